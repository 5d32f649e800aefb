/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 69.
 */
public class PPCompCardInvDataException extends PPCompException {
    public PPCompCardInvDataException() {
        super(69, "");
    }
}
