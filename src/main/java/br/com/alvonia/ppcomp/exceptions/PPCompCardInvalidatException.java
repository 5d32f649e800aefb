/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 67.
 */
public class PPCompCardInvalidatException extends PPCompException {
    public PPCompCardInvalidatException() {
        super(67, "");
    }
}
