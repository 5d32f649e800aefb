/*
 * Translates raw negative error codes into the HCLESS_RetCode values used by this package, folding
 * many raw codes into each category. Every translation is logged through HCLESS_Log and to Android
 * logcat before it is returned.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import android.util.Log;

public class HCLESS_ErrorCode {

	/**
	 * Each listed raw code maps to exactly one category; for example -4132 and -4131 both give
	 * HCLESSERR_OPERCANC (-5), and -2803 alone gives HCLESSERR_CARDMUTE (-22).
	 */
	protected static int translateError(int errorCode) {

		int ret;

		switch (errorCode) {

			case -4138:
			case -50026:
			case -50025:
			case -4005:
				ret = HCLESS_RetCode.HCLESSERR_SELECTFAILED;
				break;

			case -4137:
			case -4111:
			case -4129:
			case -4128:
			case -4127:
			case -4126:
			case -4124:
			case -4123:
			case -4122:
			case -4121:
			case -4119:
			case -4118:
			case -4117:
			case -4116:
			case -4115:
			case -4114:
			case -4113:
			case -4109:
			case -4108:
			case -4103:
				ret = HCLESS_RetCode.HCLESSERR_CARDPROBLEM;
				break;

			case -4132:
			case -4131:
				ret = HCLESS_RetCode.HCLESSERR_OPERCANC;
				break;

			case -4002:
			case -2804:
			case -2801:
			case -2550:
			case -2520:
			case -4102:
			case -4101:
			case -4100:
				ret = HCLESS_RetCode.HCLESSERR_CTLSCOMMERR;
				break;

			case -4001:
			case -4144:
			case -4141:
			case -4120:
				ret = HCLESS_RetCode.HCLESSERR_FALLBACK;
				break;

			case -2803:
				ret = HCLESS_RetCode.HCLESSERR_CARDMUTE;
				break;

			case -50019:
			case -4500:
				ret = HCLESS_RetCode.HCLESSERR_INVPARAM;
				break;

			case -4506:
				ret = HCLESS_RetCode.HCLESSERR_INVCARDDATA;
				break;

			case -2002:
				ret = HCLESS_RetCode.HCLESSERR_TOOMANY_CARDS;
				break;

			case -4125:
			case -4107:
			case -4106:
				ret = HCLESS_RetCode.HCLESSERR_NOCANDIDATE;
				break;

			case -4105:
				ret = HCLESS_RetCode.HCLESSERR_ONEAPPINVALIDAT;
				break;

			case -4104:
				ret = HCLESS_RetCode.HCLESSERR_CARDBLOCKED;
				break;

			// Unlisted codes split by sign: 5 gives HCLESSERR_NONE (0), while an unlisted negative
			// such as -1 gives HCLESSERR_EXECERR (-3).
			default:
				if (errorCode >= 0) {
					ret = HCLESS_RetCode.HCLESSERR_NONE;
				} else {
					ret = HCLESS_RetCode.HCLESSERR_EXECERR;
				}
		}

		HCLESS_Log.show("HCLESS_ErrorCode.translateError - in = [%d] - out = [%d]", errorCode, ret);
		// Writes the same input/output pair to Android logcat at debug level.
		Log.d("BCSunMi v1.40", "<HCLESS.translateError> in(" + errorCode + ") - out(" + ret + ")");

		return ret;
	}

}
