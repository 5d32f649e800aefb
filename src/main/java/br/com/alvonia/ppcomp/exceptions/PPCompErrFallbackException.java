/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 76.
 */
public class PPCompErrFallbackException extends PPCompException {
    public PPCompErrFallbackException() {
        super(76, "");
    }
}
