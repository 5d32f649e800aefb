/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 102.
 */
public class PPCompMFErrException extends PPCompException {
    public PPCompMFErrException() {
        super(102, "");
    }
}
