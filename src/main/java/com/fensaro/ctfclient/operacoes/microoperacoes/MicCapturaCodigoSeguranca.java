/*
 * Fills the CVV2 field of the API input when the API output asks for it. The value is a CodigoCvv
 * built as present, illegible or non-existent. The length limits come from the output when both
 * are positive, and default to 3 to 5 otherwise. Integration input is checked first: an explicit
 * code is range-checked, a multi-terminal entry is stored as illegible unless the CVV2 is
 * mandatory, and any failure records an integration error and returns INVALID_LENGTH_AC. Otherwise
 * a keypad loop runs, followed by a length check and, for an empty optional code, a reason menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.model.CodingCvvBuilder;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.ArrayUtils;

public class MicCapturaCodigoSeguranca extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_MOTIVO = "USERCANCEL_MOTIVO";
	public static final String INVALID_LENGTH = "INVALID_LENGTH";
	public static final String INVALID_LENGTH_AC = "INVALID_LENGTH_AC";
	public static final String ERRO_IS_REQUIRED = "ERRO_IS_REQUIRED";

	private static final String MSG_INVALID_COD_SEGURANCA = "COD. SEGURANCA INVALIDO";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		SaidaApiTefC saidaTefC = contexto.getSaidaApiTefC();

		// When no CVV2 is requested, the method returns SUCESS without touching the input.
		if (saidaTefC.isPedeCVV2()) {

			String codigo = "";
			int capturaComSucesso;
			EventoTeclado teclado;

			if (contexto.getEntradaApiTefC().getCvv2() != null) {
				return FILLED;
			}

			int tamanhoMinimoCodigoSeguranca;
			int tamanhoMaximoCodigoSeguranca;

			// Both limits must be positive; for example, a minimum of 4 with a maximum of 0 falls
			// back to 3 to 5.
			if (saidaTefC.getTamanhoMinimoCodigoSeguranca() > 0 && saidaTefC.getTamanhoMaximoCodigoSeguranca() > 0) {
				tamanhoMinimoCodigoSeguranca = saidaTefC.getTamanhoMinimoCodigoSeguranca();
				tamanhoMaximoCodigoSeguranca = saidaTefC.getTamanhoMaximoCodigoSeguranca();
			} else {
				tamanhoMinimoCodigoSeguranca = 3;
				tamanhoMaximoCodigoSeguranca = 5;
			}

			if (entradaIntegracao != null) {
				
				if (entradaIntegracao.isCodigoSeguracaCtrl()) {
					String codigoSeguraca = entradaIntegracao.getCodigoSeguraca();

					// Length is checked before trimming, so with limits 3 to 5 a code of three
					// spaces passes the check and is stored as non-existent.
					if (codigoSeguraca.length() >= tamanhoMinimoCodigoSeguranca && codigoSeguraca.length() <= tamanhoMaximoCodigoSeguranca) {

						if (codigoSeguraca.trim().isEmpty()) {
							insertCodingCVV(CodingCvvBuilder.buildNonExistant());
							return SUCESS;
						} 
						else {
							insertCodingCVV(CodingCvvBuilder.buildPresent(codigoSeguraca));
							return SUCESS;
						}
					} 
					else {
						// The error is kept in the context, and the returned INVALID_LENGTH_AC
						// tells the caller to stop.
						contexto.setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.COD_SEGURANCA_INVALIDO, MSG_INVALID_COD_SEGURANCA));

						return INVALID_LENGTH_AC;
					}
				} 
				else if (entradaIntegracao.isMultiTerminal()) {
					// A multi-terminal entry carries no code, so a mandatory CVV2 fails and an
					// optional one is recorded as illegible.
					if (saidaTefC.isObrigatorioCVV2()) {
						contexto.setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.COD_SEGURANCA_INVALIDO, MSG_INVALID_COD_SEGURANCA));

						return INVALID_LENGTH_AC;
					} 
					else {
						insertCodingCVV(CodingCvvBuilder.buildIlegible());
						return SUCESS;
					}
				}
			}

			ControladorPerifericos perifericos = process.getPerifericos();

			// repeat while a mandatory code is empty or a typed code is too short
			do {
				// On a retry, the previously typed code is passed as the third argument.
				teclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CVV_CODIGO_SEGURANCA)),
						ConstantesApiAc.CAP_CVV2, codigo);
				if (teclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USERCANCEL;
				}

				codigo = StringUtil.retornaStringDigitada(teclado.getStringLida(), teclado.getNumCaracteresDigitados());
				
				// With a minimum of 3: "12" repeats the prompt, "" repeats it only when the CVV2
				// is mandatory, and "123456" ends the loop and is rejected as too long below.
				if(codigo.isEmpty() && saidaTefC.isObrigatorioCVV2()) {
					capturaComSucesso = 0;
				}else if(codigo.length() >= tamanhoMinimoCodigoSeguranca || codigo.isEmpty()) {
					capturaComSucesso = 2;
				}else {
					capturaComSucesso = 0;
				}
			} while (capturaComSucesso != 2);			

			// After the loop, the code is either empty or at least the minimum length, so the else
			// branch handles an empty code or one longer than the maximum.
			if (codigo.length() >= tamanhoMinimoCodigoSeguranca && codigo.length() <= tamanhoMaximoCodigoSeguranca) {
				insertCodingCVV(CodingCvvBuilder.buildPresent(codigo));
			} else {
				if ("".equals(codigo)) {
					LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CVV_TITLE_MOTIVO), true);
					// The item values "0" and "1" are what the menu's finishing key is compared
					// with below.
					menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CVV_ITEM_MOTIVO1), "0"));
					menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CVV_ITEM_MOTIVO2), "1"));

					String[] opcoesDiretas = ArrayUtils.EMPTY_STRING_ARRAY;

					EventoTeclado tecladoMotivo = perifericos.imprimeMenu(menu, opcoesDiretas, null);
					if ("VOLTA".equals(tecladoMotivo.getTeclaFinalizadora())) {
						// Cancelling the reason menu stores a null CVV.
						insertCodingCVV(null);
						return USERCANCEL_MOTIVO;
					} else {
						// A key other than "0" or "1" leaves the CVV unset, and the method still
						// returns SUCESS.
						switch (tecladoMotivo.getTeclaFinalizadora()) {
						case "0":
							insertCodingCVV(CodingCvvBuilder.buildIlegible());
							break;
						case "1":
							insertCodingCVV(CodingCvvBuilder.buildNonExistant());
							break;
						}

					}

				} else {
					// The message is confirmed first; the CVV is left unset and the caller
					// receives INVALID_LENGTH.
					exibeMensagem(process.getPerifericos(), inter.getMessage(MessageEnum.CVV_INVALID_LENGTH));
					return INVALID_LENGTH;
				}
			}
			
		} else {
			return SUCESS;
		}
		return SUCESS;

	}

	/**
	 * All CVV writes in this class go through here into the context's API input.
	 */
	private void insertCodingCVV(CodigoCvv codigoCvv) {
		contexto.getEntradaApiTefC().setCvv2(codigoCvv);

	}

	private void exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		LayoutDisplay layout = new LayoutDisplay(mensagem);
		perifericos.confirmaDado(layout);
	}

}
