/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 15.
 */
public class PPCompNotOpenException extends PPCompException {
    public PPCompNotOpenException() {
        super(15, "");
    }
}
