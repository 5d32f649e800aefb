/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 85.
 */
public class PPCompCTLSSAppNautException extends PPCompException {
    public PPCompCTLSSAppNautException() {
        super(85, "");
    }
}
