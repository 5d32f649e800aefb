/*
 * Decides whether a pre-authorization code is needed and, if it is, sets it in the API input from
 * an existing value, from the integration's additional info, or from the keypad.
 * isCapturaPreAutorizacao applies one rule to pre-authorization confirmations and another rule,
 * limited to typed cards, to all other operations; both rules use the two authorization-code flags
 * from the API output. With web integration, a missing code is logged and the method still returns
 * SUCESS. An empty keypad entry shows an error screen, and the key pressed there selects
 * INVALID_CODIGO or USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;


public class MicCapturaCodigoPreAutorizacao extends MicAbstractBase {

	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		// This check runs before the filled check, so a code already present is ignored when
		// capture is not needed.
		if (!isCapturaPreAutorizacao(contexto.getSaidaApiTefC())) {
			return UNECESSARY;
		}

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		int posicao;
		String codigo;
		EventoTeclado teclado;

		if (entradaApiTefC.getCodigoAutorizacao() != null) {
			return FILLED;
		}

		if (contexto.getEntradaIntegracao() != null) {
			// The integration's additional-info value is taken as the authorization code without
			// any check.
			if (contexto.getEntradaIntegracao().isInfoAdicionaisCtrl()) {
				entradaApiTefC.setCodigoAutorizacao(contexto.getEntradaIntegracao().getInfoAdicionais());
				return SUCESS;
			}
		}

		if (config.isIntegracaoWeb()) {
			// The result is still SUCESS, so the flow continues with the code unset.
			logger.warn("Integração Web e código de pré-autorização não preenchido");
			return SUCESS;
		}

		ControladorPerifericos perifericos = process.getPerifericos();
		teclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODPREAUT_TITLE)), ConstantesApiAc.CAP_CODIGO_PRE_AUTORIZACAO, true, 7, true);
		if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}
		
		posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
		codigo = teclado.getStringLida().substring(posicao);
		// For example, a read string of length 10 with 0 typed characters gives position 10 and an
		// empty code.
		if (codigo.isEmpty()) {
			// Only "ENTRA" on the error screen yields INVALID_CODIGO; any other finishing key
			// cancels.
			if (exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPCODPREAUT_ERROR)).equals("ENTRA")) {
				return INVALID_CODIGO;
			} else {
				return USER_CANCEL;
			}
		}
		entradaApiTefC.setCodigoAutorizacao(codigo);		
		
		return SUCESS;
	}

	/**
	 * Shows the message for confirmation and returns the finishing key pressed.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		LayoutDisplay layout = new LayoutDisplay(mensagem);
		EventoTeclado teclado = (EventoTeclado) perifericos.confirmaDado(layout);
		return teclado.getTeclaFinalizadora();
	}

	/**
	 * Returns false for a null output. For a pre-authorization confirmation, flags null and null
	 * are both blank, so capture is needed, while flags "0" and "0" give false. For other
	 * operations the decision goes to the typed-card rule.
	 */
	protected boolean isCapturaPreAutorizacao(SaidaApiTefC saidaTefC) {

		if (saidaTefC != null) {
			if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
				// && binds tighter than ||, so the condition reads as (both flags blank) or
				// isCaptura.
				if (StringUtils.isBlank(saidaTefC.getFlagCodAutDig()) && StringUtils.isBlank(saidaTefC.getFlagCodAutMag()) || isCaptura(saidaTefC)) {
					return true;
				}
			} else {
				return isCapturaPreAutorizacaoOperacaoCreditoDigitado(saidaTefC);
			}
		} else {
			return false;
		}
		return false;
	}

	private boolean isCapturaPreAutorizacaoOperacaoCreditoDigitado(SaidaApiTefC saidaTefC) {
		// Only typed cards can require the code outside a confirmation.
		if (contexto.getCartao() == Cartao.DIGITADO) {
			// Unlike the confirmation rule, two blank flags mean no capture here.
			if (StringUtils.isBlank(saidaTefC.getFlagCodAutDig()) && StringUtils.isBlank(saidaTefC.getFlagCodAutMag())) {
				return false;
			}
			return this.isCaptura(saidaTefC);
		}
		return false;
	}

	/**
	 * Returns true unless both flags equal "0"; a null flag counts as not "0". For example,
	 * digitado "0" with magnetic "1" gives true.
	 */
	private boolean isCaptura(SaidaApiTefC saidaTefC) {
		return !"0".equals(saidaTefC.getFlagCodAutDig()) || !"0".equals(saidaTefC.getFlagCodAutMag());
	}
}
