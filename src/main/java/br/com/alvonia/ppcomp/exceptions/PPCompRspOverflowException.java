/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 45.
 */
public class PPCompRspOverflowException extends PPCompException {
    public PPCompRspOverflowException() {
        super(45, "");
    }
}
