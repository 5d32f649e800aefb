/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 19.
 */
public class PPCompErrMandatException extends PPCompException {
    public PPCompErrMandatException() {
        super(19, "");
    }
}
