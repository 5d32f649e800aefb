/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 79.
 */
public class PPCompCardBlockedException extends PPCompException {
    public PPCompCardBlockedException() {
        super(79, "");
    }
}
