/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 60.
 */
public class PPCompDumbCardException extends PPCompException {
    public PPCompDumbCardException() {
        super(60, "");
    }
}
