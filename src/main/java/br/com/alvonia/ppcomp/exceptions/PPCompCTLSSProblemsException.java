/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 83.
 */
public class PPCompCTLSSProblemsException extends PPCompException {
    public PPCompCTLSSProblemsException() {
        super(83, "");
    }
}
