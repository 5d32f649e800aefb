/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 101.
 */
public class PPCompMFErrFmtException extends PPCompException {
    public PPCompMFErrFmtException() {
        super(101, "");
    }
}
