/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 74.
 */
public class PPCompCardNotEffectException extends PPCompException {
    public PPCompCardNotEffectException() {
        super(74, "");
    }
}
