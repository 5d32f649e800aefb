/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 77.
 */
public class PPCompInvAmountException extends PPCompException {
    public PPCompInvAmountException() {
        super(77, "");
    }
}
