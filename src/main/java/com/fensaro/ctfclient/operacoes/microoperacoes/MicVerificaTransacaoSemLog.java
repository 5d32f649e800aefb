/*
 * Decides whether the current transaction is one without a log entry. This is so when contexto
 * already carries the flag or when the authorizer response code is exactly "0F0" or "F0", in which
 * case the flag is set here. In both cases, when the integration input marks a multi-terminal
 * request, a TRANSACAO_NAO_ESTA_NO_LOG error is recorded. The result is TRANS_SEM_LOG,
 * ERROR_NOT_CARD when newly flagged with no card in context, or TRANS_NO_LOG after clearing the
 * flag.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

/**
 * <p>Title: MicVerificaTransacaoSemLog.java </p>
 *
 * <p>Description: Tem por objetivo verificar se é uma transação que fez consulta
 * ao serviço de autorizadora, permaneceu sem comunicação com HOST para autorização.
 * Seta informação sobre transação sem log, caso positivo. </p>
 */
public class MicVerificaTransacaoSemLog extends MicAbstractBase {

	public static final String ERROR_NOT_CARD = "ERROR_NOT_CARD";

	public static final String TRANS_NO_LOG = "TRANS_NO_LOG";

	public static final String TRANS_SEM_LOG = "TRANS_SEM_LOG";

	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		String retorno = TRANS_NO_LOG;

		// An existing flag short-circuits the check, so the authorizer code is not examined.
		if (contexto.isTransacaoSemLog()) {
			if (isMultiTerminalViaIntegracao()) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.TRANSACAO_NAO_ESTA_NO_LOG,
						"A TRANSACAO NAO ESTA NO LOG"));
			}
			retorno = TRANS_SEM_LOG;
		} else if (isTransacaoSemLogOkParaAutorizadora(contexto.getSaidaApiTefC()
				.getCodigoRespostaAutorizadora())) {

			contexto.setTransacaoSemLog(true);
			if (isMultiTerminalViaIntegracao()) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.TRANSACAO_NAO_ESTA_NO_LOG,
						"A TRANSACAO NAO ESTA NO LOG"));
			}

			// The card is reset only outside multi-terminal integration. With no card,
			// ERROR_NOT_CARD is returned, but the flag set above stays true.
			if (contexto.getCartao() != null) {
				if (!isMultiTerminalViaIntegracao()) {
					contexto.resetCartao();
				}
				retorno = TRANS_SEM_LOG;
			} else {
				retorno = ERROR_NOT_CARD;
			}
		} else {
			// Clearing the flag explicitly means later steps see false even if an earlier step had
			// set it.
			contexto.setTransacaoSemLog(false);
		}
		return retorno;

	}

	private boolean isMultiTerminalViaIntegracao() {
		return contexto.getEntradaIntegracao() != null
				&& contexto.getEntradaIntegracao().isMultiTerminal();
	}

	private boolean isTransacaoSemLogOkParaAutorizadora(
			String codigoRespostaAutorizadora) {
		// Exact string match, so any other code, including one differing only in padding, is not
		// treated as without log.
		return codigoRespostaAutorizadora.equals("0F0")
				|| codigoRespostaAutorizadora.equals("F0");
	}

}
