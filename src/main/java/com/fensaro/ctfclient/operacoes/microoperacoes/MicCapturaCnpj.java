/*
 * Fills the CNPJ of the shared API input and returns a status string. A value already set gives
 * FILLED. Integration input carrying a type-1 document is validated with CnpjUtil and either
 * stored or reported as error 5318 (INVALID_CNPJ_AC). Otherwise the user types until exactly 14
 * characters are entered. That value is validated once, and on failure a confirmation screen
 * decides between INVALID_CNPJ and USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.CnpjUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCnpj {

	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CNPJ = "INVALID_CNPJ";
	public static final String INVALID_CNPJ_AC = "INVALID_CNPJ_AC";

	public static final String SUCESS = "SUCESS";

	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		if (entrada.getCnpj() != null) {
			return FILLED;
		}
		
		// All three flags and a document type of 1 are required; any other type falls through to
		// keyboard capture.
		if(Contexto.getContexto().getEntradaIntegracao() != null &&  Contexto.getContexto().getEntradaIntegracao().isDocumentoCtrl() && Contexto.getContexto().getEntradaIntegracao().isTipoDocumentoCtrl() &&  Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() == 1) {
			String cnpj = Contexto.getContexto().getEntradaIntegracao().getDocumento();
			if (CnpjUtil.validaCnpj(cnpj)) {
				entrada.setCnpj(cnpj); 
				return SUCESS;
			} else {
				// The error message is the localized invalid-CNPJ text, and the user is never
				// prompted on this path.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318, inter.getMessage(MessageEnum.CAPCNP_INVALID_CNPJ)));
				return INVALID_CNPJ_AC;
			}
			 
		}

		ControladorPerifericos perifericos = processo.getPerifericos();

		String cnpj = null;
		int tamanho = 0;
		// Loops on typed length only; check digits are not tested until after the loop.
		while (tamanho != 14) {

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPCNP_TITLE)),
							ConstantesApiAc.CAP_CNPJ);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			tamanho = eventoTeclado.getNumCaracteresDigitados();
			// Keeps the last getNumCaracteresDigitados characters of the read string.
			int index = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			cnpj = eventoTeclado.getStringLida().substring(index);
			
		}

		// An invalid CNPJ is not re-prompted here and the input stays unset; the status goes back
		// to the caller.
		if(CnpjUtil.validaCnpj(cnpj)) {
			entrada.setCnpj(cnpj);		
			return SUCESS;
		} else {
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCNP_INVALID_CNPJ)));
			// ENTRA confirms the error and returns INVALID_CNPJ; any other finishing key is
			// treated as a cancel.
			if(eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return INVALID_CNPJ;
			} else {
				return USER_CANCEL;
			}
			
		}
		
	}

}
