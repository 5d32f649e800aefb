package br.com.talrezo.sunmi.posplug.bas;

/**
 * All errors are negative and grouped by range: XPLG from -1 to -20, HW from -80 to -89, POS from
 * -200 to -299. XPLG_OK is 0.
 */
public class ReturnCodes {


    public static final int XPLG_OK = 0;                   //No error
    /**
     * The MIN and MAX bounds are private, so range checks can only be done inside this class.
     */
    private static final int XPLG_MINERR = (-20);              //lowest error code for POSPlug
    private static final int XPLG_MAXERR = (-1);               //highest error code for POSPlug
    public static final int XPLG_LIBNOTFOUND = (-6);           //External library not found
    public static final int XPLG_CONFIGERR = (-5);           //Configuration error (syntax)
    public static final int XPLG_INVNAME = (-4);             //Invalid name

    public static final int XPLG_INVCMD = (-10);
    public static final int XPLG_INVMODEL = (-9);          //Invalid model
    public static final int XPLG_INVPARAM = (-8);            //Invalid parameter in function call

    /**
     * XPLG_ALREADYOPEN shares -1 with XPLG_MAXERR, the top of the XPLG range.
     */
    public static final int XPLG_ALREADYOPEN = (-1);           //POSPlug already open
    /**
     * HW_INVPORT equals HW_MAXERR, the first HW code.
     */
    public static final int HW_INVPORT = (-80);            //Invalid port could not be opened
    private static final int HW_MAXERR = (-80);                //highest POSPlug hardware error code
    private static final int HW_MINERR = (-89);                //lowest POSPlug hardware error code

    public static final int POS_NOKEY = (-214);             //No key hit
    public static final int POS_FILE_ERR = (-212);             //低层驱动报错
    public static final int POS_NOCARD = (-219);             //Non-contact card not inserted
    public static final int POS_MGCARD_ERR = (-211);             //Magnetic stripe card undetected (偶发)
    public static final int POS_RADIO_ERR = (-216);             //Non-contact card communications error
    public static final int POS_HWERR = (-205);             //Hardware low level (maybe maintenance bus)
    public static final int HW_COMMTOUT = (-81);            //Timeout while waiting for response from device
    public static final int POS_BACKSP = (-215);             //当底层键值是nVirtKey == 0x7f时（但点击到退格时返回的是0x08）
    public static final int XPLG_TOOMANYOPEN = (-11);          //Reached limit of available POSPlug handles
    public static final int XPLG_BUFFER_OVFLW = (-12);          //buffer overflow
    public static final int XPLG_WRONGVERSION = (-13);          //wrong version
    public static final int POS_INVDATE = (-203);            //Invalid date
    public static final int POS_MOD_ERR = (-213);           //从mtd读取数据错误、mtd不存在错误、MAC地址错误、BLUETOOTH地址错误(non-vital)
    public static final int HW_HWERR = (-82);            //Low level hardware failure
    public static final int XPLG_INTERNALERROR = (-7);           //Internal (strange) error in POSPlug
    public static final int POS_CANCEL = (-210);             //用户取消
    public static final int POS_CLESS_ERR = (-218);             //Non-contact card not detected
    public static final int POS_PRERR = (-206);          //Pinpad Error (at pin_prompt or pin_enter_plain/encrypted)
    public static final int XPLG_INVHANDLE = (-2);             //Invalid dialog (or other class) handle passed
    /**
     * POS_ICCARD_OK, POS_MGCARD_OK and POS_CLESS_OK report success but still fall in the negative
     * POS error range, so a plain negative check treats them as errors.
     */
    public static final int POS_ICCARD_OK = (-200);             //IC card inserted
    public static final int POS_INVTIME = (-204);           //Invalid time
    public static final int HW_TXERR = (-83);            //TX error
    public static final int POS_PRERRVOLT = (-207);          //PIN pad not responding (at pin_prompt or pin_enter_plain/encrypted)
    public static final int POS_BACK = (-202);             //返回（底层键值nVirtKey == 0xfe, 暂时无用）
    public static final int XPLG_INVLICENSE = (-14);         //invalid license count
    public static final int POS_TIMEOUT = (-209);           //Timeout
    public static final int XPLG_NOFUNC = (-3);                //Function not available on this hardware

    public static final int HW_RADIO_ERR = (-84);           //Radio Power is OFF
    private static final int POS_MAXERR = (-200);               //highest POSPlug error code
    public static final int POS_MGCARD_OK = (-201);         //磁条卡插入
    public static final int POS_CLESS_OK = (-217);            //Non-contact card detected
    private static final int POS_MINERR = (-299);               //lowest POSPlug error code
    /**
     * POS_NOPAPER has no description; its value lies in the POS range.
     */
    public static final int POS_NOPAPER = (-208);
}
