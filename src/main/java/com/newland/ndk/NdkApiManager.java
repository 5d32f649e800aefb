package com.newland.ndk;

import com.newland.ndk.h.ST_SEC_KCV_INFO;

/**
 * Newland NDK (native device API): the entry point to the IC card, security and system modules. Each module's
 * methods are the NDK functions the library implements natively (0 = success, negative = NDK error code).
 */
public class NdkApiManager {
	private static NdkApiManager instance;
	private final IcCard icCard = new IcCard();
	private final SecN secN = new SecN();
	private final SysN sysN = new SysN();

	public static synchronized NdkApiManager getNdkApiManager() {
		if (instance == null) {
			instance = new NdkApiManager();
		}
		return instance;
	}

	public IcCard getIcCard() {
		return icCard;
	}

	public SecN getSecN() {
		return secN;
	}

	public SysN getSysN() {
		return sysN;
	}

	/** IC card slots. */
	public static class IcCard {
		/** status[0]: bit 0 set when a card is in the contact slot. */
		public native int NDK_IccDetect(int[] status);
	}

	/** Security module: keys, DUKPT, PIN entry on the virtual PIN pad. */
	public static class SecN {
		public native int NDK_SecVppTpInit(byte[] numKeyTable, byte[] funcKeyTable, byte[] param);
		public native int NDK_SecGetPinDukpt(byte keyIndex, String expPinLen, String pan, byte[] ksn, byte[] pinBlock, byte mode, int timeoutMs);
		public native int NDK_SecGetPinResult(byte[] pinBlock, int[] status);
		public native int NDK_SecGetPinResultDukpt(byte[] pinBlock, byte[] ksn, int[] status);
		public native int NDK_SecGetDukptKsn(byte keyIndex, byte[] ksn);
		public native int NDK_SecIncreaseDukptKsn(byte keyIndex);
		public native int NDK_SecLoadTIK(byte keyIndex, byte srcKeyIndex, byte keyLen, byte[] keyValue, byte[] ksn, ST_SEC_KCV_INFO kcvInfo);
		public native int NDK_SecCalcDesDukpt(byte keyIndex, byte keyType, String iv, int dataLen, byte[] data, byte[] out, byte[] ksn, byte mode);
	}

	/** System module. */
	public static class SysN {
		/** Writes the asked information (EM_SYS_HWINFO) into buf; len[0] is the buffer size. */
		public native int NDK_SysGetPosInfo(int type, int[] len, byte[] buf);
	}
}
