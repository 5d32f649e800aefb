/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 70.
 */
public class PPCompCardAppNavException extends PPCompException {
    public PPCompCardAppNavException() {
        super(70, "");
    }
}
