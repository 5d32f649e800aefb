/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 64.
 */
public class PPCompCardNAuthException extends PPCompException {
    public PPCompCardNAuthException() {
        super(64, "");
    }
}
