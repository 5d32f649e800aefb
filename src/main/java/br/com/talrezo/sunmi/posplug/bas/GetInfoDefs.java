package br.com.talrezo.sunmi.posplug.bas;

/**
 * Info identifiers passed to POSPlugGetInfo. They are not contiguous, so they are matched by
 * value.
 */
public class GetInfoDefs {


    public static final int POSINFO_SERNUM = 1;                //Get the serial number
    public static final int POSINFO_MODEL = 44;                //Get the model name

    public static final int POSINFO_BATTERY = 22;            //Get the Battery status
    public static final int POSINFO_OSVERSION = 26;            //Get OS Version
    public static final int POSINFO_BATTERYLEVEL = 48;        //get battery level 0~100%

    public static final int POSINFO_SIMSERNUM = 11;            //Get the SIM serial number
    public static final int POSINFO_SIMIMSINUM = 32;        //Get the SIM IMSI number

    public static final int POSINFO_GSMRSSI = 18;            //Get the RSSI reported by the GSM Modem
    public static final int POSINFO_WIFISIGNAL = 41;        //WIFI AP signal strength
    public static final int POSINFO_IMEI = 52;                 //Get the Hand IMEI number

    //battery status flags returned in LONG format
    public static final long POSINF_BAT_FULLCHARGE = 0x00000001L;
    public static final long POSINF_BAT_LOWCHARGE = 0x00000002L;
    public static final long POSINF_BAT_VERYLOWCHARGE = 0x00000004L;
    public static final long POSINF_BAT_NOBATTERY = 0x00000008L;
    public static final long POSINF_BAT_ONMAINS = 0x00000010L;
    public static final long POSINF_BAT_RECHARGING = 0x00000020L;
    public static final long POSINF_BAT_DECHARGING = 0x00000040L;


}
