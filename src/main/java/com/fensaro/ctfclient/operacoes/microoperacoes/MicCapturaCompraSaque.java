/*
 * Sets the cashback (withdrawal) amount for a purchase with withdrawal. When integration controls
 * the amount, it is checked against the host maximum. A positive amount is rejected when the
 * payment does not allow withdrawal. Either failure records an integration error and returns
 * ERROR_AC. Without integration control, and only when withdrawal is allowed, the operator types
 * up to 8 digits read as cents, and an invalid amount offers a retry through INVALID_NUMBER.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Essa microOperacao trata da captura da compra acompanhada de saque.
 * 
 */
public class MicCapturaCompraSaque extends MicAbstractBase {

	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	private static final String MSG_DADOS_INVALIDOS = "DADOS INVALIDOS";

	/**
	 * Método que captura a compra acompanhada de saque.
	 * 
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC apiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC cntxpgto = contexto.getSaidaApiTefC();

		// Any existing cashback value, including zero, ends the step at once.
		if (apiTefC.getValorCashBack() != null)
			return FILLED;

		ControladorPerifericos perifericos = process.getPerifericos();

		if (entradaIntegracao != null && entradaIntegracao.isValorSaqueCtrl()) {
			// Both branches below read cntxpgto without a null check, so this step requires the
			// payment output to be present.
			if (cntxpgto.isCompraSaque()) {
				if (isValidaValorSaque(entradaIntegracao.getValorSaque()))
					contexto.getEntradaApiTefC().setValorCashBack(entradaIntegracao.getValorSaque());
				else {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,
							MSG_DADOS_INVALIDOS));
					return ERROR_AC;
				}
			} else if (entradaIntegracao.getValorSaque().longValue() > 0L) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,
						MSG_DADOS_INVALIDOS));
				return ERROR_AC;
			} else {
				contexto.getEntradaApiTefC().setValorCashBack(new BigDecimal(0));
			}
		} else {

			if (cntxpgto.isCompraSaque()) {

				String nomeIssuer = cntxpgto.getNomeIssuer();
				// The screen title is the issuer name, falling back to the logo text when the name
				// is null or empty.
				String tituloTela = nomeIssuer == null || nomeIssuer.isEmpty() ? cntxpgto.getLogomarca() : nomeIssuer;
				LayoutDisplay lyDspValorSaque = new LayoutDisplay();
				lyDspValorSaque.addLinha(new Linha(tituloTela));
				lyDspValorSaque.addLinha(new Linha(inter.getMessage(MessageEnum.CAPCOMSAQ_TITLE)));
				// limita a captura do valor de saque a 8 posições
				EventoTeclado eTecladoVsq = (EventoTeclado) perifericos.capturaDado(lyDspValorSaque,
						ConstantesApiAc.CAP_VALOR_SAQUE, false, 8, false);
				if (eTecladoVsq.getTeclaFinalizadora().equals("VOLTA"))
					return USERCANCEL;
				else {
					BigDecimal valor;
					int posIni = eTecladoVsq.getStringLida().length() - eTecladoVsq.getNumCaracteresDigitados();
					String valStringAux = eTecladoVsq.getStringLida().substring(posIni);
					// An empty entry becomes "000", which is 0.00 after the point shift; it passes
					// validation and leaves cashback unset.
					if (valStringAux.isEmpty())
						valStringAux = "000";
					valor = new BigDecimal(valStringAux);
					// Typed digits are cents; for example "1050" becomes 1050 and then 10.50.
					valor = valor.movePointLeft(2);

					if (!isValidaValorSaque(valor)) {
						// ENTRA on the error screen returns INVALID_NUMBER so the caller can
						// prompt again; any other key is treated as a cancel.
						if (exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos).equals(
								"ENTRA"))
							return INVALID_NUMBER;
						else
							return USERCANCEL;
					}

					// Only a positive amount is stored, so after a zero entry getValorCashBack
					// stays null and a rerun prompts again instead of returning FILLED.
					if (valor.doubleValue() > 0)
						contexto.getEntradaApiTefC().setValorCashBack(valor);
				}
			}
		}
		return SUCESS;
	}

	/**
	 * Método que valida o valor de saque intrudizido
	 * 
	 * @param valorSaque
	 * @return boolean
	 */
	private boolean isValidaValorSaque(BigDecimal valorSaque) {
		// The limit applies only when the host maximum is set and positive, otherwise every amount
		// passes; compareTo == 1 means strictly greater, so with a maximum of 100.00 the value
		// 100.00 passes and 100.01 fails.
		BigDecimal valMaxSaque = contexto.getSaidaApiTefC().getValorMaxSaque();
		if (valMaxSaque != null && valMaxSaque.doubleValue() > 0)
			if (valorSaque.compareTo(valMaxSaque) == 1)
				return false;

		return true;
	}

	/**
	 * Método que exibe a mensagem no display
	 * 
	 * @param mensagem
	 * @throws ExcecaoNaoLocal
	 */
	private String exibeMensagem(String mensagem, ControladorPerifericos peri) throws ExcecaoNaoLocal {

		// Returns the name of the key that closed the confirmation screen, which callers compare
		// with "ENTRA".
		EventoTeclado tecladoEventoConfirmacao = (EventoTeclado) peri.confirmaDado(new LayoutDisplay(mensagem));

		return tecladoEventoConfirmacao.getTeclaFinalizadora();
	}

}
