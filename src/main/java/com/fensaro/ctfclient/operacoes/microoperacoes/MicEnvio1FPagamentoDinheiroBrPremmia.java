/*
 * Sends a cash payment 1F message whose code comes from
 * ConstantesApiCtf.PAGAMENTO_DINHEIRO_BR_PREMMIA; execute only delegates, with no check for an
 * existing approved output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FPagamentoDinheiroBrPremmia extends MicAbstractEnvio1F  {

	@Override
	protected String getCodigoTransacao(Process processo) {
		return ConstantesApiCtf.PAGAMENTO_DINHEIRO_BR_PREMMIA.getValue();
	}
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		return super.execute(processo);
	}

}
