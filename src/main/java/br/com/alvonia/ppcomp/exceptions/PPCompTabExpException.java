/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 20.
 */
public class PPCompTabExpException extends PPCompException {
    public PPCompTabExpException() {
        super(20, "");
    }
}
