/*
 * Holds an alternative message pair for five contactless response codes that replaces the general
 * mapping when selected. getEnumByKey checks these five first and, for any other key, delegates to
 * EMVMessageErrorCode.getEnumByKey. The result is therefore the override when one exists, else the
 * general entry, and PP_NONRESP for unknown keys. The messages are resolved through
 * InternacionalizacaoUtil on each getter call.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

public enum EMVTopMessageErrorCode implements IEMVMessageErrorCode {

	PP_CTLSSINVALIDAT(EMVResponseCode.PP_CTLSSINVALIDAT, MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT_TOP, MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT_TOP),
	PP_CTLSSPROBLEMS(EMVResponseCode.PP_CTLSSPROBLEMS, MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS_TOP, MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS_TOP),
	PP_CTLSSAPPNAV(EMVResponseCode.PP_CTLSSAPPNAV, MessageEnum.REMCAR_OPER_CTLSS_APP_NAV_TOP, MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV_TOP),
	PP_CTLSSAPPNAUT(EMVResponseCode.PP_CTLSSAPPNAUT, MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT_TOP, MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT_TOP),
	PP_CTLSIFCHG(EMVResponseCode.PP_CTLSIFCHG, MessageEnum.REMCAR_OPER_CTLSS_TOP, MessageEnum.REMCAR_PINPAD_CTLSS_TOP),
	;

	private final EMVResponseCode emvResponseCode;
	private final MessageEnum consMsgDisplay;
	private final MessageEnum consMsgPinPad;

	EMVTopMessageErrorCode(EMVResponseCode emvResponseCode, MessageEnum consMsgDisplay, MessageEnum consMsgPinPad) {
		this.emvResponseCode = emvResponseCode;
		this.consMsgDisplay = consMsgDisplay;
		this.consMsgPinPad = consMsgPinPad;
	}

	/**
	 * Returns null internally only as a "not found" marker; it never reaches the caller.
	 */
	public static IEMVMessageErrorCode getEnumByKey(int key) {
		IEMVMessageErrorCode code = Arrays.stream(EMVTopMessageErrorCode.values())
				.filter(e -> e.getEmvResponseCode().getId().intValue()==key).findFirst().orElse(null);
		// For example, a key equal to PP_NOCARD's id is absent from this enum, so the call falls
		// through and returns EMVMessageErrorCode.PP_NOCARD.
		if(code==null)
			return EMVMessageErrorCode.getEnumByKey(key);
		return code;
	}

	@Override
	public String getMsgDisplay() {
		return InternacionalizacaoUtil.getInstance().getMessage(consMsgDisplay);
	}

	@Override
	public String getMsgPinPad() {
		return InternacionalizacaoUtil.getInstance().getMessage(consMsgPinPad);
	}

	@Override
	public String toString() {
		return "EMVTopMessageErrorCode{" +
				"msgDisplay='" + getMsgDisplay() + '\'' +
				", msgPinPad='" + getMsgPinPad() + '\'' +
				", " + this.emvResponseCode +
				'}';
	}

	@Override
	public EMVResponseCode getEmvResponseCode() {
		return this.emvResponseCode;
	}

}
