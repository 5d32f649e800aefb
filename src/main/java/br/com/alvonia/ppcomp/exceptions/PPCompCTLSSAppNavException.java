/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 84.
 */
public class PPCompCTLSSAppNavException extends PPCompException {
    public PPCompCTLSSAppNavException() {
        super(84, "");
    }
}
