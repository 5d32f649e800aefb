/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 71.
 */
public class PPCompCardAppNautException extends PPCompException {
    public PPCompCardAppNautException() {
        super(71, "");
    }
}
