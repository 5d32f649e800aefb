/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 40.
 */
public class PPCompIntErrException extends PPCompException {
    public PPCompIntErrException() {
        super(40, "");
    }
}
