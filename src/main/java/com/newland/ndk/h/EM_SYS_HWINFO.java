package com.newland.ndk.h;

/** Newland NDK: which information NDK_SysGetPosInfo gives. */
public class EM_SYS_HWINFO {
	public static final int SYS_HWINFO_GET_POS_USN = 1;
	public static final int SYS_HWINFO_GET_POS_PSN = 2;
}
