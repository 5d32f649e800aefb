/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 100.
 */
public class PPCompMFNFoundException extends PPCompException {
    public PPCompMFNFoundException() {
        super(100, "");
    }
}
