/*
 * Defines the package's return codes: zero for success and negative values for failures, grouped
 * into numeric ranges (-1 to -5, -21 to -24, -80 to -86, -88 to -96). Some values in the ranges
 * are unused, such as -4 and -87. HCLESS_ErrorCode.translateError produces only some of these
 * codes; -21 and -92, for example, come from none of its cases.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

public class HCLESS_RetCode {

	/**
	 * The only success code; translateError maps every non-negative raw code to it.
	 */
	public final static int HCLESSERR_NONE = 0x0000;
	public final static int HCLESSERR_INVPARAM = -1;
	public final static int HCLESSERR_BUFOVFL = -2;
	/**
	 * Fallback result from translateError for any negative raw code it does not list.
	 */
	public final static int HCLESSERR_EXECERR = -3;
	public final static int HCLESSERR_OPERCANC = -5;

	public final static int HCLESSERR_NOCARD = -21;
	public final static int HCLESSERR_CARDMUTE = -22;
	public final static int HCLESSERR_CTLSCOMMERR = -23;
	public final static int HCLESSERR_IFDCOMMERR = -24;
	public final static int HCLESSERR_SERVNALLOWED = -88;
	public final static int HCLESSERR_FALLBACK = -89;
	public final static int HCLESSERR_CARDAPPNAUT = -90;

	/**
	 * translateError produces these for specific raw codes, such as -4104 giving
	 * HCLESSERR_CARDBLOCKED (-81).
	 */
	public final static int HCLESSERR_ONEAPPINVALIDAT = -80;
	public final static int HCLESSERR_CARDBLOCKED = -81;
	public final static int HCLESSERR_CARDPROBLEM = -82;
	public final static int HCLESSERR_INVCARDDATA = -83;
	public final static int HCLESSERR_NOCANDIDATE = -84;
	public final static int HCLESSERR_SELECTFAILED = -85;
	public final static int HCLESSERR_OBJNOTFOUND = -86;

	public final static int HCLESSERR_INVMODEL = -91;
	public final static int HCLESSERR_INVCALL = -92;
	public final static int HCLESSERR_PROCESSING = -93;
	public final static int HCLESSERR_SEEPHONEERR = -94;
	public final static int HCLESSERR_SEEPHONEOK = -95;
	/**
	 * translateError returns this only for raw code -2002.
	 */
	public final static int HCLESSERR_TOOMANY_CARDS = -96;

}
