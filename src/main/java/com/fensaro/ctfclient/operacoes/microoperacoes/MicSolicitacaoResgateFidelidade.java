package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Microoperacao para solicitacao resgate de fidelidade, chama a API TEF
 * para comunicar com o CTF, e em seguida trata os retornos do CTF, 
 * chamando os comandos para obter mais dados.
 *
 */
public class MicSolicitacaoResgateFidelidade extends MicAbstractTrataRetornoRespostaAutorizadora{
	/**
	 * Adds nothing to the shared flow; only the transaction code differs.
	 */
	@Override
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		return super.execute(process);
	}
	@Override
	protected String getCodigoTransacao(Process process) {
		String codigoTransacao = null;
		// Only OP_RESGATE_FIDELIDADE is accepted; any other operation type throws
		// IllegalStateException.
		if(OperationEnum.OP_RESGATE_FIDELIDADE.getDescription().equals(contexto.getTipoOperacao())){
			codigoTransacao = "3T";
		}else{
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		return codigoTransacao;
	}
}
