/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 42.
 */
public class PPCompErrPinException extends PPCompException {
    public PPCompErrPinException() {
        super(42, "");
    }
}
