/*
 * Checked exception holding a GEDI return code; the int constructors translate the raw value
 * through GEDI_e_Ret.valueOf.
 */
package br.com.alvonia.gedi.exceptions;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;

/**
 * Failure of a GEDI call, carrying its return code.
 */
public class GediException extends Exception {
    private final GEDI_e_Ret errorCode;

    public GediException(int errorCode) {
        // Example: 10300 gives CRYPT_ERROR and the message "GEDI error 10300"; an unlisted value
        // such as 5 gives a null error code.
        this(GEDI_e_Ret.valueOf(errorCode), "GEDI error " + errorCode, null);
    }

    public GediException(int errorCode, String message, Throwable cause) {
        this(GEDI_e_Ret.valueOf(errorCode), message, cause);
    }

    public GediException(GEDI_e_Ret errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public GEDI_e_Ret getErrorCode() {
        return errorCode;
    }
}
