/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 14.
 */
public class PPCompAlreadyOpenException extends PPCompException {
    public PPCompAlreadyOpenException() {
        super(14, "");
    }
}
