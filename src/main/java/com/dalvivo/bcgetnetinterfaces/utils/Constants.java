package com.dalvivo.bcgetnetinterfaces.utils;

/**
 * Classe com as constantes de retorno do EMV
 */
public class Constants {


    /**
     *  Success.
     */
    public static final int PP_OK            = (0x0000);
    /**
     *  Notification during transaction.
     */
    public static final int PP_NOTIFY        = (0x0002);
    /**
     *  Time out.
     */
    public static final int PP_TIMEOUT       = (0x000C);
    /**
     *  Invalid function call.
     */
    public static final int PP_INVCALL       = (0x000A);
    /**
     *  Invalid parameter.
     */
    public static final int PP_INVPARM       = (0x000B);
    /**
     *  Table expired, use "pp_tableLoad" to update tables.
     */
    public static final int PP_TABEXP       =  (0x0014);
    /**
     *  Table contents error.
     */
    public static final int PP_TABERR        = (0x0015);
    /**
     *  EMV application compatible with host is not present on the SAM.
     */
    public static final int PP_NOAPPLIC      = (0x0016);
    /**
     *  Internal error, actions can't be executed at this moment.
     */
    public static final int PP_EXECERR       = (0x0010);
    /**
     *  Not opened, call open before.
     */
    public static final int PP_NOTOPEN       = (0x000F);
    /**
     *  Model not available.
     */
    public static final int PP_INVMODEL      = (0x0011);
    /**
     *  Open modules fail.
     */
    public static final int PP_NOFUNC        = (0x0012);
    /**
     *  Metodo que informa que ainda esta processando ou o mesmo ja acessou o EMV kernel.
     */
    public static final int PP_PROCESSING = (0x0001);
    /**
     *  Communication error with PIN-PAD.
     */
    public static final int PP_PORTERR       = (0x001E);
    /**
     *  PIN-PAD answer with unexpected status and data.
     */
    public static final int PP_RSPERR        = (0x0021);
    /**
     *  Time out waiting for an answer from PIN-PAD.
     */
    public static final int PP_COMMTOUT      = (0x0022);
    /**
     *  Unknown status (FFFF) received from PIN-PAD without data.
     */
    public static final int PP_UNKNOWNSTAT   = (0x0020);
    /**
     *  Reading communication error with PIN-PAD.
     */
    public static final int PP_COMMERR      = (0x001F);
    /**
     *  SAM card in bad operation.
     */
    public static final int PP_INTERR        = (0x0028);
    /**
     *  SAM card in bad write to card.
     */
    public static final int PP_MCDATAERR     = (0x0029);
    /**
     *  Invalid PIN, you can retry getPIN.
     */
    public static final int PP_ERRPIN        = (0x002A);
    /**
     *  No card inserted.
     */
    public static final int PP_NOCARD        = (0x002B);  // Cartao inserido de forma incorreta.
    /**
     *  PIN entry in use in other application.
     */
    public static final int PP_PINBUSY      = (0x002C);
    /**
     *  SAM card reading error.
     */
    public static final int PP_SAMERR        = (0x0032);
    /**
     *  No SAM card on the reader.
     */
    public static final int PP_NOSAM         = (0x0033);
    /**
     *  SAM card invalid.
     */
    public static final int PP_SAMINV         = (0x0034);
    /**
     *  Dumb card.
     */
    public static final int PP_DUMBCARD         = (0x003C);
    /**
     *  Card error during transaction.
     */
    public static final int PP_ERRCARD         = (0x003D);
    /**
     *  Invalid card.
     */
    public static final int PP_CARDINV         = (0x003E);
    /**
     *  Card Blocked during transaction.
     */
    public static final int PP_CARDBLOCKED         = (0x003F);
    /**
     *  Used to represent that the transaction was canceled because the card wasn't authenticated
     */
    public static final int PP_CARDNAUTH         = (0x0040);
    /**
     *  Used to represent that the transaction was canceled because the card was expired
     */
    public static final int PP_CARDEXPIRED         = (0x0041);
    /**
     *  Used to represent that the transaction was canceled because there is a problem with the card  structure
     */
    public static final int PP_CARDERRSTRUCT         = (0x0042);
    /**
     *  Used to represent that the transaction was canceled because the card is invalid
     */
    public static final int PP_CARDINVALIDAT         = (0x0043);
    /**
     *  Used to represent that the transaction was canceled because the card had problems
     */
    public static final int PP_CARDPROBLEMS         = (0x0044);
    /**
     *  Used to represent that the transaction was canceled because that card has invalid data
     */
    public static final int PP_CARDINVDATA         = (0x0045);
    /**
     *  Used to represent that the transaction was canceled because the App had a invalid navigation
     */
    public static final int PP_CARDAPPNAV         = (0x0046);
    /**
     *  Used to represent that the transaction was canceled because the App wasn't authenticated
     */
    public static final int PP_CARDAPPNAUT         = (0x0047);
    /**
     *  Used to represent that the transaction was canceled because the card has no balance
     */
    public static final int PP_NOBALANCE         = (0x0048);
    /**
     *  Used to represent that the transaction was canceled because has extrapolated the limit for the acquirer requirements
     */
    public static final int PP_LIMITEXC         = (0x0049);
    /**
     *  Used to represent that the transaction was canceled because the card is not yet effective
     */
    public static final int PP_CARDNOTEFFECT         = (0x004A);
    /**
     *  Used to represent that the transaction was canceled because the chip wasn't properly read.
     * The transaction might have been processed using the magnetic stripe.
     */
    public static final int PP_ERRFALLBACK         = (0x004C);
    /**
     *  VC currency not allowed.
     */
    public static final int PP_VCINVCURR         = (0x004B);
    /**
     *  Used to represent that the transaction was canceled because has more then one contactless card or tag in the CL field
     */
    public static final int PP_CTLSSMULTIPLE         = (0x0050);
    /**
     *  Used to represent that the transaction was canceled because occurred a communication error
     */
    public static final int PP_CTLSSCOMMERR         = (0x0051);
    /**
     *  Used to represent that the transaction was canceled because the card is invalid
     */
    public static final int PP_CTLSSINVALIDAT         = (0x0052);
    /**
     *  Used to represent that the transaction was canceled because the card had problems
     */
    public static final int PP_CTLSSPROBLEMS         = (0x0053);
    /**
     *  Used to represent that the transaction was canceled because the card has a invalid App navigation
     */
    public static final int PP_CTLSSAPPNAV         = (0x0054);
    /**
     *  Used to represent that the transaction was canceled because the card App wasn't authenticated
     */
    public static final int PP_CTLSSAPPNAUT         = (0x0055);
    /**
     *  Used to represent that the transaction was canceled because an External CVM is required
     */
    public static final int PP_CTLSSEXTCVM         = (0x0056);
    /**
     *  Used to represent that the transaction was canceled because the chip wasn't properly read.
     * The transaction might have been processed using magnetic stripe.
     */
    public static final int PP_CTLSFALLBACK         = (0x0057);
    /**
     * back key
     */
    public static final int PP_BACKSP    = (0x0008);
    /**
     * canceled
     */
    public static final int PP_CANCEL    = (0x000D);
    /**
     * F1 key
     */
    private static final int PP_F1       = (0x0004);
    /**
     * F2 key
     */
    private static final int PP_F2       = (0x0005);
    /**
     * F3 key
     */
    private static final int PP_F3       = (0x0006);
    /**
     * F4 key
     */
    private static final int PP_F4       = (0x0007);



}
