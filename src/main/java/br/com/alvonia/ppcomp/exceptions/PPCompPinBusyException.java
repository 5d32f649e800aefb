/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 44.
 */
public class PPCompPinBusyException extends PPCompException {
    public PPCompPinBusyException() {
        super(44, "");
    }
}
