/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 68.
 */
public class PPCompCardProblemsException extends PPCompException {
    public PPCompCardProblemsException() {
        super(68, "");
    }
}
