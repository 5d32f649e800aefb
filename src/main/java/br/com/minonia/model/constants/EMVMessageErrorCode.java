/*
 * Maps each EMV response code to a pair of localized messages: one for the operator display and
 * one for the pin pad. getEnumByKey finds an entry by the numeric id of its response code and
 * falls back to PP_NONRESP when nothing matches. The message getters resolve the stored
 * MessageEnum keys through the InternacionalizacaoUtil singleton on every call rather than once at
 * construction. The entries and their getters are reached through IEMVMessageErrorCode, which
 * EMVTopMessageErrorCode also implements and falls back to for codes it does not cover.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

public enum EMVMessageErrorCode implements IEMVMessageErrorCode {

	/**
	 * Besides mapping its own code, this entry is what getEnumByKey returns for any key that
	 * matches no entry.
	 */
	PP_NONRESP(EMVResponseCode.PP_NONRESP, MessageEnum.REMCAR_OPER_PINPAD_ERROR, MessageEnum.REMCAR_OPER_PINPAD_ERROR),
	PP_OK(EMVResponseCode.PP_OK, MessageEnum.REMCAR_OPER_REMOVE_DEFAULT, MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
	/**
	 * Both message keys are null here, so getMsgDisplay, getMsgPinPad and toString pass null to
	 * getMessage for this entry.
	 */
	PP_CONTINUE(EMVResponseCode.PP_CONTINUE, null, null),
	PP_TABEXP(EMVResponseCode.PP_TABEXP, MessageEnum.REMCAR_OPER_REMOVE_DEFAULT, MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
	/**
	 * Display and pin pad keys are chosen per entry and need not match: here the operator sees the
	 * pin pad error text while the pin pad shows the default remove message.
	 */
	PP_NOAPPLIC(EMVResponseCode.PP_NOAPPLIC, MessageEnum.REMCAR_OPER_PINPAD_ERROR, MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
	PP_MCDATAERR(EMVResponseCode.PP_MCDATAERR, MessageEnum.REMCAR_OPER_DATAERR, MessageEnum.REMCAR_PINPAD_DATAERR),
	PP_NOCARD(EMVResponseCode.PP_NOCARD, MessageEnum.REMCAR_OPER_CARD_REMOVED, MessageEnum.REMCAR_PINPAD_CARD_REMOVED),
	PP_SAMERR(EMVResponseCode.PP_SAMERR, MessageEnum.REMCAR_OPER_SAM_ERROR, MessageEnum.REMCAR_PINPAD_SAM_ERROR),
	PP_DUMBCARD(EMVResponseCode.PP_DUMBCARD, MessageEnum.REMCAR_OPER_CARD_ERROR, MessageEnum.REMCAR_PINPAD_CARD_ERROR),
	PP_ERRCARD(EMVResponseCode.PP_ERRCARD, MessageEnum.REMCAR_OPER_CARD_ERROR, MessageEnum.REMCAR_PINPAD_CARD_ERROR),
	PP_CARDINV(EMVResponseCode.PP_CARDINV, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CARDBLOCKED(EMVResponseCode.PP_CARDBLOCKED, MessageEnum.REMCAR_OPER_CARD_BLOCKED, MessageEnum.REMCAR_PINPAD_CARD_BLOCKED),
	PP_CARDNAUTH(EMVResponseCode.PP_CARDNAUTH, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CARDEXPIRED(EMVResponseCode.PP_CARDEXPIRED, MessageEnum.REMCAR_OPER_CARD_EXPIRED, MessageEnum.REMCAR_PINPAD_CARD_EXPIRED),
	PP_CARDERRSTRUCT(EMVResponseCode.PP_CARDERRSTRUCT, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CARDINVALIDAT(EMVResponseCode.PP_CARDINVALIDAT, MessageEnum.REMCAR_OPER_INVALIDATED_CARD, MessageEnum.REMCAR_PINPAD_INVALIDATED_CARD),
	PP_CARDPROBLEMS(EMVResponseCode.PP_CARDPROBLEMS, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CARDINVDATA(EMVResponseCode.PP_CARDINVDATA, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CARDAPPNAV(EMVResponseCode.PP_CARDAPPNAV, MessageEnum.REMCAR_OPER_INVALID_MODE, MessageEnum.REMCAR_PINPAD_INVALID_MODE),
	PP_CARDAPPNAUT(EMVResponseCode.PP_CARDAPPNAUT, MessageEnum.REMCAR_OPER_NAUT_CARD, MessageEnum.REMCAR_PINPAD_NAUT_CARD),
	PP_NOBALANCE(EMVResponseCode.PP_NOBALANCE, MessageEnum.REMCAR_OPER_NO_BALANCE, MessageEnum.REMCAR_PINPAD_NO_BALANCE),
	PP_LIMITEXC(EMVResponseCode.PP_LIMITEXC, MessageEnum.REMCAR_OPER_LIM_EXCEEDED, MessageEnum.REMCAR_PINPAD_LIM_EXCEEDED),
	PPC_ERRFALBACK(EMVResponseCode.PPC_ERRFALBACK, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PPC_CARDBLOCKED(EMVResponseCode.PPC_CARDBLOCKED, MessageEnum.REMCAR_OPER_CARD_BLOCKED, MessageEnum.REMCAR_PINPAD_CARD_BLOCKED),
	PP_CTLSSMULTIPLE(EMVResponseCode.PP_CTLSSMULTIPLE, MessageEnum.REMCAR_OPER_CTLSS_MULTIPLE, MessageEnum.REMCAR_PINPAD_CTLSS_MULTIPLE),
	PP_CTLSSCOMMERR(EMVResponseCode.PP_CTLSSCOMMERR, MessageEnum.REMCAR_OPER_CTLSS_COMM_ERROR, MessageEnum.REMCAR_PINPAD_CTLSS_COMM_ERROR),
	PP_CTLSSINVALIDAT(EMVResponseCode.PP_CTLSSINVALIDAT, MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT, MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT),
	PP_CTLSSPROBLEMS(EMVResponseCode.PP_CTLSSPROBLEMS, MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS, MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS),
	PP_CTLSSAPPNAV(EMVResponseCode.PP_CTLSSAPPNAV, MessageEnum.REMCAR_OPER_CTLSS_APP_NAV, MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV),
	PP_CTLSSAPPNAUT(EMVResponseCode.PP_CTLSSAPPNAUT, MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT, MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT),
	PP_CTLSEXTCVM(EMVResponseCode.PP_CTLSEXTCVM,  MessageEnum.REMCAR_OPER_CTLS_EXT_CVM, MessageEnum.REMCAR_PINPAD_CTLS_EXT_CVM),
	PP_CTLSIFCHG(EMVResponseCode.PP_CTLSIFCHG, MessageEnum.REMCAR_OPER_CTLSS, MessageEnum.REMCAR_PINPAD_CTLSS),
	PP_DENIEDBYCARD(EMVResponseCode.PP_DENIEDBYCARD, MessageEnum.REMCAR_OPER_NAUT_CARD, MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO),
	PPEMV_INVALIDINPUT(EMVResponseCode.PPEMV_INVALIDINPUT, MessageEnum.REMCAR_OPER_PINPAD_ERROR, MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
	PPEMV_INVALIDOUTPUT(EMVResponseCode.PPEMV_INVALIDOUTPUT, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PPEMV_INVALIDRESPONSE(EMVResponseCode.PPEMV_INVALIDRESPONSE, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PPEMV_MISSINGBYTES(EMVResponseCode.PPEMV_MISSINGBYTES, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PPEMV_INVALIDOPERATION(EMVResponseCode.PPEMV_INVALIDOPERATION, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PPEMV_CARDNOTIDENTIFIED(EMVResponseCode.PPEMV_CARDNOTIDENTIFIED, MessageEnum.REMCAR_OPER_CART_INVAL, MessageEnum.REMCAR_PINPAD_CART_INVAL),
	PPEMV_SMALLBUFFER(EMVResponseCode.PPEMV_SMALLBUFFER, MessageEnum.REMCAR_OPER_INVALID_CARD, MessageEnum.REMCAR_PINPAD_INVALID_CARD),
	PP_CTLSAMOUNTINV(EMVResponseCode.PP_CTLSAMOUNTINV, MessageEnum.REMCAR_OPER_AMOUNT_INV, MessageEnum.REMCAR_PINPAD_AMOUNT_INV)
	;

	/**
	 * The response code whose numeric id getEnumByKey compares against the requested key.
	 */
	private final EMVResponseCode emvResponseCode;
	/**
	 * Message key for the operator display, resolved to text only when getMsgDisplay runs.
	 */
	private final MessageEnum consMsgDisplay;
	/**
	 * Message key for the pin pad screen, resolved to text only when getMsgPinPad runs.
	 */
	private final MessageEnum consMsgPinPad;

	EMVMessageErrorCode(EMVResponseCode emvResponseCode, MessageEnum consMsgDisplay, MessageEnum consMsgPinPad) {
		this.emvResponseCode = emvResponseCode;
		this.consMsgDisplay = consMsgDisplay;
		this.consMsgPinPad = consMsgPinPad;
	}

	/**
	 * Scans values() in declaration order and returns the first entry whose response code id
	 * equals key. If two entries shared an id, the one declared earlier would win. A key that
	 * matches no entry yields PP_NONRESP rather than null, so callers always get an instance. The
	 * declared return type is the interface so EMVTopMessageErrorCode can delegate here and hand
	 * back either enum.
	 */
	public static IEMVMessageErrorCode getEnumByKey(int key) {
		return Arrays.stream(EMVMessageErrorCode.values())
				.filter(e -> e.getEmvResponseCode().getId().intValue()==key).findFirst().orElse(PP_NONRESP);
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
		// Builds its text from both getters, so each call performs two message lookups and
		// includes the response code's own toString.
		return "EMVMessageCode{" +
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
