/*
 * Integer codes naming each kind of transaction handed to EMV processing, from balance query and
 * sale through authorization, refund and void, to the electronic-cash purchase, load and balance
 * operations.
 */
package com.newland.pos.sdk.common;

/**
 * The codes run from 100 to 115 with no gaps and no repeats, so each value names exactly one
 * transaction kind.
 */
public class EmvTransType
{
    /** 余额查询 */
    public static final int TRANS_BALANCE = 100;
    /** 消费 */
    public static final int TRANS_SALE = 101;
    /** 授权交易 */
    public static final int TRANS_AUTHSALE = 102;
    /** 授权完成 */
    public static final int TRANS_AUTHSALEOFF = 103;
    /** 预授权 */
    public static final int TRANS_PREAUTH = 104;
    /** 退货 */
    public static final int TRANS_REFUND = 105;
    /** 撤销 */
    public static final int TRANS_VOID_SALE = 106;
    /** 授权交易撤销 */
    public static final int TRANS_VOID_AUTHSALE = 107;
    /** 预授权撤销 */
    public static final int TRANS_VOID_PREAUTH = 108;
    /** ic退货 */
    public static final int TRANS_EMV_REFUND = 109;
    /** 电子现金消费 */
    public static final int TRANS_EC_PURCHASE = 110;
    /** 电子现金圈存 */
    public static final int TRANS_EC_LOAD = 111;
    /** 电子现金现金圈存 */
    public static final int TRANS_EC_LOAD_CASH = 112;
    /** 电子现金非绑定圈存 */
    public static final int TRANS_EC_LOAD_NOT_BIND = 113;
    /** 电子现金取消圈存 */
    public static final int TRANS_EC_VOID_LOAD_CASH = 114;
    /** 电子现金余额查询 */
    public static final int TRANS_EC_BALANCE = 115;
}
