package br.com.talrezo.sunmi.ppcomp.hemv;

import android.util.Log;

/**
 * Return Codes.
 *
 */
public final class HEMVRetCode {
    
    /**
     * Return code OK
     */
    public static final int ERR_NONE = 0;
    
    /**
     * ERROR Invalid parameter.
     */
    public static final int ERR_INVPARAM = -1;
    
    /**
     * ERROR Buffer overflow.
     */
    public static final int ERR_BUFOVFL = -2;
    
    /**
     * ERROR Execution error.
     */
    public static final int ERR_EXECERR = -3;
    
    /**
     * ERROR Badly formatted TLV
     */
    public static final int ERR_BADTLVFORMAT = -4;
    
    /**
     * Canceled by the operator.
     */
    public static final int ERR_OPERCANC = -5;
    
    /**
     * Command Timeout 
     */
    public static final int ERR_TIMEOUT = -6;
    
    // IFD codes (2x)
    
    /**
     * No card inserted.
     */
    public static final int ERR_NOCARD = -21;
    
    /**
     * Card does not answer reset.
     */
    public static final int ERR_CARDMUTE = -22;
    
    /**
     * Error in communication with the card.
     */
    public static final int ERR_ICCCOMMERR = -23;
    
    /**
     * IFD communication problem.
     */
    public static final int ERR_IFDCOMMERR = -24;
    
    // EMV codes (8x)
    
    /**
     * Invalid card data.
     */
    public static final int ERR_INVCARDDATA = -83;
    
    /**
     * Card problems (AC).
     */
    public static final int ERR_CARDPROBLEM = -82;
    
    /**
     * Card block.
     */
    public static final int ERR_CARDBLOCKED = -81;
    
    /**
     * One application is invalid.
     */
    public static final int ERR_ONEAPPINVALIDAT = -80;
    
    // Application selection (AP)
    
    /**
     * No candidate application (or no common application).
     */
    public static final int ERR_NOCANDIDATE = -84;
    
    /**
     * Incompatible application selected.
     */
    public static final int ERR_SELECTFAILED = -85;
    
    /**
     * Requested object not found.
     */
    public static final int ERR_OBJNOTFOUND = -86;
    
    /**
     * Application not allowed.
     */
    public static final int ERR_SERVNALLOWED = -88;
    
    /**
     * Technical fallback 
     */
    public static final int ERR_FALLBACK = -89;
    
    /**
     * Card with no application in common
     */
    protected static final int ERR_CARDAPPNAUT = -90;
    
    /**
     * Holds the raw SunMi SDK code from the last setLastErrorCode call, not a HEMV code;
     * getLastError translates it on every read.
     */
    private static volatile int lastErrorCode = ERR_NONE;
    
    /**
     * Maps the last SunMi SDK code to a HEMV return code.
     */
    protected static int getLastError() {
        // Logs only non-zero codes, so the polling loops that call this repeatedly stay quiet
        // while nothing has failed.
        if ( lastErrorCode != ERR_NONE ) {
            Log.d( "BCSunMi v1.40" , "<getLastError> - lastErrorCode=(" + lastErrorCode + ")" );
        }
        switch (lastErrorCode) {
            
            case 0 :
                return ERR_NONE;
            
            // Unknown error
            default:
                // Any SDK code not listed below, including unknown positive values, is reported as
                // ERR_CARDPROBLEM rather than passed through.
                return ERR_CARDPROBLEM;
            
            // Several SDK codes may share one HEMV code; adding a new mapping means adding a case
            // label here, since the default swallows everything else.
            case -50020 :
                return ERR_OPERCANC;
            case -50021 :
            case -30014 :
                return ERR_TIMEOUT;
            case -4500 :
                return ERR_INVPARAM;
            case -4506 :
                return ERR_OBJNOTFOUND;
            case -4001 :
            case -4103 :
                return ERR_FALLBACK;
            case -4005 :
            case -4138 :
                return ERR_SELECTFAILED;
            case -4106 :
            case -4107 :
            case -4125 :
                return ERR_NOCANDIDATE;
            case -4108 :
            case -4116 :
            case -4119 :
            case -4121 :
                return ERR_INVCARDDATA;
            case -4114 :
            case -4115 :
            case -4118 :
                return ERR_ICCCOMMERR;
            // This yields the protected ERR_CARDAPPNAUT, so callers outside the package may
            // receive a value they have no public constant for.
            case -4102 :
                return ERR_CARDAPPNAUT;
            case -4104 :
                return ERR_CARDBLOCKED;
            case -4105 :
                return ERR_ONEAPPINVALIDAT;
        }
        
    }
    
    /**
     * Stores the code as given; the message is ignored. Passing a HEMV code such as
     * ERR_NOCANDIDATE (-84) is not listed above, so getLastError maps it to ERR_CARDPROBLEM.
     */
    protected static void setLastErrorCode( int err , String errMessage ) {
        lastErrorCode = err;
    }

}
