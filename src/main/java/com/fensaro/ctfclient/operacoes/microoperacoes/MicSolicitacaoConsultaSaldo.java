/*
 * Balance inquiry for withdrawals that reuses the request and response handling inherited from
 * MicAbstractTrataRetornoRespostaAutorizadora. It supplies only the transaction code, which is
 * chosen from the operation type held in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

public class MicSolicitacaoConsultaSaldo extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		return super.execute(process);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fensaro.ctfclient.operacoes.microoperacoes.
	 * MicAbstractTrataRetornoRespostaAutorizadora #getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process)
	 */
	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {

		// Refreshes the encrypted input from the encryption table each time a code is requested,
		// even when no code matches and the method throws.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		String tipoOperacao = contexto.getTipoOperacao();
		// Credit withdrawal inquiry maps to "3H" and debit withdrawal inquiry to "30"; any other
		// type throws.
		if (OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription().equals(tipoOperacao)) {
			return "3H";
		} else if (OperationEnum.OP_CONSULTA_SAQUE_DEBITO.getDescription().equals(tipoOperacao)) {
			return "30";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
