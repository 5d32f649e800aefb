/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 12.
 */
public class PPCompTimeoutException extends PPCompException {
    public PPCompTimeoutException() {
        super(12, "");
    }
}
