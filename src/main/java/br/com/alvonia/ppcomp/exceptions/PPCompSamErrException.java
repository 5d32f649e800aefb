/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 50.
 */
public class PPCompSamErrException extends PPCompException {
    public PPCompSamErrException() {
        super(50, "");
    }
}
