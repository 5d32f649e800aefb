/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 61.
 */
public class PPCompErrCardException extends PPCompException {
    public PPCompErrCardException() {
        super(61, "");
    }
}
