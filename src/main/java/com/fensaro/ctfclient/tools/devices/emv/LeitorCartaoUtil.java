package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.model.constants.EMVResponseCode;

/**
 * Helpers that tell pinpad communication failures apart from other return codes.
 */
public class LeitorCartaoUtil {

	/**
	 * A null output gives false. Otherwise the return code is mapped through EMVResponseCode
	 * before the check.
	 */
	public static boolean isErrCommPinpad(SaidaCheckEventEMV saidaCheckEventEMV) {
		if(saidaCheckEventEMV != null){
			return isErrCommPinpad(EMVResponseCode.getEnumByKey(saidaCheckEventEMV.getRetorno()).getId()); 
		}
		return false;
	}

	/**
	 * PP_COMMERR (Erro de comunicação com o Pinpad), PP_RSPERR (Resposta invalida do
	 * pinpad), PP_NOTOPEN (Porta do Pinpad fechada)
	 */
	public static boolean isErrCommPinpad(int statusCode) {
		return (statusCode == EMVResponseCode.PP_COMMERR.getId() ||
				statusCode == EMVResponseCode.PP_RSPERR.getId() ||
				statusCode == EMVResponseCode.PP_NOTOPEN.getId());
	}
}
