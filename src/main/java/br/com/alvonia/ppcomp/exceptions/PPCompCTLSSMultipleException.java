/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 80.
 */
public class PPCompCTLSSMultipleException extends PPCompException {
    public PPCompCTLSSMultipleException() {
        super(80, "");
    }
}
