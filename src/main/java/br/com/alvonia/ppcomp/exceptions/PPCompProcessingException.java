/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 1.
 */
public class PPCompProcessingException extends PPCompException {
    public PPCompProcessingException() {
        super(1, "");
    }
}
