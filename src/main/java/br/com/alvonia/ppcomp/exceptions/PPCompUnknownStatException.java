/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 32.
 */
public class PPCompUnknownStatException extends PPCompException {
    public PPCompUnknownStatException() {
        super(32, "");
    }
}
