/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 81.
 */
public class PPCompCTLSSCommErrException extends PPCompException {
    public PPCompCTLSSCommErrException() {
        super(81, "");
    }
}
