/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 35.
 */
public class PPCompDataNotFoundException extends PPCompException {
    public PPCompDataNotFoundException() {
        super(35, "");
    }
}
