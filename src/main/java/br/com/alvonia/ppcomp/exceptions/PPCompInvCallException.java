/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 10.
 */
public class PPCompInvCallException extends PPCompException {
    public PPCompInvCallException() {
        super(10, "");
    }
}
