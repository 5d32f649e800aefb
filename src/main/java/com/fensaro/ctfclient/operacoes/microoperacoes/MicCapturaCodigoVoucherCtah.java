/*
 * Captures the voucher code into the shared input object when the payment output asks for one, and
 * returns one of four status strings. A code that is already set is used first. Next come the
 * values supplied by integration. Only after those is the operator prompted at the keyboard.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Essa classe trata da capturar do campo Código do Voucher.
 * 
 */
public class MicCapturaCodigoVoucherCtah extends MicAbstractBase {

	public static final String UNECESSARY 	= "UNECESSARY";
	public static final String FILLED		= "FILLED";
	public static final String SUCCESS 		= "SUCCESS";
	public static final String USER_CANCEL 	= "USER_CANCEL";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC apiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC cntxpgto = contexto.getSaidaApiTefC();
		// A null payment output skips the capture entirely with UNECESSARY, so no prompt is shown.
		if (cntxpgto != null && cntxpgto.isCapturaCodigoVoucher()) {
			if (apiTefC.getCodigoVoucherCtah() != null)
				return FILLED;
			if (entradaIntegracao != null) {
				if (entradaIntegracao.isCodigoVoucherCtahCtrl()) {
					apiTefC.setCodigoVoucherCtah(entradaIntegracao.getCodigoVoucherCtah());
					return SUCCESS;
				}
				// In multi-terminal mode SUCCESS is returned without setting any code, so the
				// voucher code stays as it was.
				if (entradaIntegracao.isMultiTerminal())
					return SUCCESS;
			}

			EventoTeclado eTecladoDv = (EventoTeclado) process.getPerifericos().capturaDado(
					new LayoutDisplay(inter.getMessage(MessageEnum.CAPVOU_TITLE)), ConstantesApiAc.CAP_CODIGO_VOUCHER_CTAH);
			if (eTecladoDv.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			} else {
				// Keeps only the last getNumCaracteresDigitados characters of the read string and
				// trims them; for example "   12345" with 5 typed gives posIni 3 and the code
				// "12345".
				int posIni = eTecladoDv.getStringLida().length() - eTecladoDv.getNumCaracteresDigitados();
				apiTefC.setCodigoVoucherCtah(eTecladoDv.getStringLida().substring(posIni).trim());
			}

			return SUCCESS;
		} else {
			return UNECESSARY;
		}
	}

}
