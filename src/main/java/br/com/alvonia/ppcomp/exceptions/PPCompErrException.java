/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 1000.
 */
public class PPCompErrException extends PPCompException {
    public PPCompErrException() {
        super(1000, "");
    }
}
