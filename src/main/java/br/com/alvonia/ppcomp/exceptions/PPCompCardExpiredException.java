/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 65.
 */
public class PPCompCardExpiredException extends PPCompException {
    public PPCompCardExpiredException() {
        super(65, "");
    }
}
