/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 82.
 */
public class PPCompCTLSSInvalidatException extends PPCompException {
    public PPCompCTLSSInvalidatException() {
        super(82, "");
    }
}
