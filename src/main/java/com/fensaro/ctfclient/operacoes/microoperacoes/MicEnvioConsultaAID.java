/*
 * Sends the G6 AID query after setting TEF flow 30 on the context input. On a zero return code, it
 * copies the reply's network/index list into the context. The query is skipped when a consultation
 * output already exists, and no transaction code is supplied.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvioConsultaAID extends MicAbstractEnvioConsulta {

	public MicEnvioConsultaAID() {
		super();
	}

	@Override
	protected String getOperacao() {
		return "G6";
	}

	@Override
	public String execute(Process parProcess) throws ExcecaoNaoLocal {		
		if(contexto.getSaidaConsulta() != null) {
			return "UNECESSARY";
		}
		EntradaApiTefC parametrosEntrada = contexto.getEntradaApiTefC();
		parametrosEntrada.setFluxoTef(30);
		contexto.atualizaEntradaApiTefC(parametrosEntrada);
		String retorno = super.execute(parProcess);
		setListAID();
		return retorno;
	}

	protected void setListAID() {
		SaidaApiTefC saida = contexto.getSaidaConsulta();
		if(saida.getRetorno() == 0) {
			contexto.setListIdRedeIndTab(saida.getListIdRedIndTab());
		}		
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		return null;
	}
}
