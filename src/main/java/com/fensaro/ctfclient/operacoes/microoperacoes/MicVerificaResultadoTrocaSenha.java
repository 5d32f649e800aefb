/*
 * Validates the outcome of a PIN-change operation from the first character of the issuer script
 * result in the API input. This happens only when the chip finish decision stored in the Contexto
 * singleton is 0 and the operation type is the PIN-change description. "2" yields SUCCESS_APPROVED
 * with a success text. "1" yields SUCCESS_DENIED, sets return 5 and a remove-card message, and
 * also writes a failure text. Any other case returns UNECESSARY. montaMsgDisplay writes the text
 * into the API output's CTF display field, prefixed with its length.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicVerificaResultadoTrocaSenha {

	/**
	 * Both codes are compared only with the first character of the issuer script result.
	 */
	private static final String TROCA_SENHA_FALHA = "1";

	private static final String TROCA_SENHA_OK = "2";

	public static final String SUCCESS_APPROVED = "SUCCESS_APPROVED";

	public static final String SUCCESS_DENIED = "SUCCESS_DENIED";

	public static final String UNECESSARY = "UNECESSARY";

	private static final String MSG_TROCA_SENHA_OK = "SUCESSO NA TROCA DE SENHA";

	private static final String MSG_TROCA_SENHA_FALHA = "FALHA NA TROCA DE SENHA";

	/**
	 * Logger.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
					.getLogger(CTFClientCore.class);

	public String execute(final Process process) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		// A non-zero chip finish decision skips validation entirely and ends in UNECESSARY.
		if (Contexto.getContexto().getPinInfo().getDecisaoFinishChip() == 0) {

			String issuerScriptResult = entradaApiTefC.getIssuerScriptResult();
			if (Contexto.getContexto().getTipoOperacao()
							.equals(OperationEnum.OP_TROCA_SENHA.getDescription())) {
				// A null or empty result is logged and treated as UNECESSARY, not as a failure.
				if (issuerScriptResult != null && issuerScriptResult.length() > 0) {
					if (issuerScriptResult.substring(0, 1).equals(TROCA_SENHA_OK)) {
						this.montaMsgDisplay(saidaApiTefC, MSG_TROCA_SENHA_OK);
						return SUCCESS_APPROVED;
					} else if (issuerScriptResult.substring(0, 1).equals(TROCA_SENHA_FALHA)) {
						// On failure the API return becomes 5 and the remove-card text shows that
						// the transaction was not approved.
						Contexto.getContexto().getSaidaApiTefC().setRetorno(5);
						Contexto.getContexto()
										.setRemoveCardMessage(
														InternacionalizacaoUtil
																		.getInstance()
																		.getMessage(
																						MessageEnum.REMCAR_TRANS_NAO_APROV));
						this.montaMsgDisplay(saidaApiTefC, MSG_TROCA_SENHA_FALHA);
						return SUCCESS_DENIED;
					} else {
						// An unknown first character is only logged, and the flow continues as if
						// no check were needed.
						logger.warn("Saida inesperada do ISR: '"
										+ issuerScriptResult.substring(0, 1) + "'");
						return UNECESSARY;
					}
				} else {
					logger.info("ISR vazio");
					return UNECESSARY;
				}
			} else {
				logger.info("Validação do ISR não será realizada");
			}

		}
		return UNECESSARY;
	}

	/**
	 * Prefixes the message with its length in four zero-padded digits, so "SUCESSO NA TROCA DE
	 * SENHA" (25 characters) becomes "0025SUCESSO NA TROCA DE SENHA". A null or empty message
	 * leaves the display field untouched.
	 */
	public void montaMsgDisplay(final SaidaApiTefC saida, String mensagem) {
		if (mensagem != null && mensagem.length() > 0) {
			// adiciona na saida o tamanho da mensagem (4 digitos) seguido
			// da propria mensagem
			String lenMsg = "";
			lenMsg = String.valueOf(mensagem.length());
			lenMsg = StringUtil.completaString(lenMsg, 4, '0', StringUtil.COMPLETAR_ESQUERDA);
			lenMsg += mensagem;
			saida.setDisplayCTF(lenMsg);
		}
	}

}
