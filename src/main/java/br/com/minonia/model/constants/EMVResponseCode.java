/*
 * Maps integer return codes to named constants. getEnumByKey scans values() in order and returns
 * null for a number with no constant, such as 9, 16 or 94, so callers must handle null.
 */
package br.com.minonia.model.constants;

/**
 * Codigos de retorno do pinpad (biblioteca compartilhada / EMV).
 * <p>
 * Os valores 0 a 87 sao os codigos de retorno padrao do pinpad (os mesmos de RetornoHelper.Retornos);
 * os retornos proprios do CTFClient, que o pinpad nao devolve, usam 88 a 93 e os da camada EMV 100 a 106.
 */
public enum EMVResponseCode {

	PP_OK(0),
	PP_PROCESSING(1),
	PP_NOTIFY(2),
	PP_NOSEC(3),
	PP_F1(4),
	PP_F2(5),
	PP_F3(6),
	PP_F4(7),
	PP_BACKSP(8),
	PP_INVCALL(10),
	PP_INVPARM(11),
	PP_TIMEOUT(12),
	PP_CANCEL(13),
	PP_ALREADYOPEN(14),
	PP_NOTOPEN(15),
	PP_TABEXP(20),
	PP_NOAPPLIC(22),
	PP_ERROR_23(23),
	PP_ERROR_24(24),
	PP_ERROR_25(25),
	PP_ERROR_26(26),
	PP_ERROR_27(27),
	PP_ERROR_28(28),
	PP_ERROR_29(29),
	PP_PORTERR(30),
	PP_COMMERR(31),
	PP_RSPERR(33),
	PP_COMMTOUT(34),
	PP_MCDATAERR(41),
	PP_ERRPIN(42),
	PP_NOCARD(43),
	PP_SAMERR(50),
	PP_DUMBCARD(60),
	PP_ERRCARD(61),
	PP_CARDINV(62),
	PP_CARDBLOCKED(63),
	PP_CARDNAUTH(64),
	PP_CARDEXPIRED(65),
	PP_CARDERRSTRUCT(66),
	PP_CARDINVALIDAT(67),
	PP_CARDPROBLEMS(68),
	PP_CARDINVDATA(69),
	PP_CARDAPPNAV(70),
	PP_CARDAPPNAUT(71),
	PP_NOBALANCE(72),
	PP_LIMITEXC(73),
	PPC_ERRFALBACK(76),
	PPC_CARDBLOCKED(79),
	PP_CTLSSMULTIPLE(80),
	PP_CTLSSCOMMERR(81),
	PP_CTLSSINVALIDAT(82),
	PP_CTLSSPROBLEMS(83),
	PP_CTLSSAPPNAV(84),
	PP_CTLSSAPPNAUT(85),
	/**
	 * Listed out of numeric order, 87 before 86. Lookup scans every constant, so the order does
	 * not change any result.
	 */
	PP_CTLSIFCHG(87),
	PP_CTLSEXTCVM(86),
	PP_CTLSAMOUNTINV(89),
	PP_DENIEDBYCARD(90),
	PP_NONRESP(91),
	PP_CONTINUE(92),
	PP_ERROCARTAOABORT(93),
	/**
	 * The ids jump here from 93 to 100, leaving 94 to 99 without a constant.
	 */
	PPEMV_CARDNOTIDENTIFIED(100),
	PPEMV_INVALIDINPUT(101),
	PPEMV_INVALIDOPERATION(102),
	PPEMV_INVALIDOUTPUT(103),
	PPEMV_INVALIDRESPONSE(104),
	PPEMV_MISSINGBYTES(105),
	PPEMV_SMALLBUFFER(106);

	/**
	 * Boxed, but comparing it with the int argument in getEnumByKey unboxes it, so values are
	 * compared rather than references.
	 */
	private final Integer id;

	EMVResponseCode(int id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Returns the constant's name, e.g. PP_TIMEOUT for id 12.
	 */
	public String getCode() {
		return name();
	}

	/**
	 * @return o codigo com o id dado, ou null se nao houver.
	 */
	public static EMVResponseCode getEnumByKey(int id) {
		for (EMVResponseCode code : values()) {
			if (code.id == id) {
				return code;
			}
		}
		return null;
	}
}
