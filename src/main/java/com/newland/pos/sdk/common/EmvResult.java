/*
 * Negative result codes from IC card EMV processing, separating plain failure, fallback,
 * application-init failure and init cancellation.
 */
package com.newland.pos.sdk.common;

public class EmvResult
{
    /**
     * ic开卡失败，不需原路返回。
     */
    public static final int EMV_FAIL = -2;
    /**
     * ic开卡读卡错误，需要原路返回。
     */
    public static final int EMV_FALLBACK = -103;
    /**
     * ic开卡应用初始化失败
     */
    public static final int EMV_INITAPP_FAIL = -100;
    /**
     * ic开卡应用初始化已取消
     */
    public static final int EMV_INITAPP_QUIT = -101;
}
