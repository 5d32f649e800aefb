/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 21.
 */
public class PPCompTabErrException extends PPCompException {
    public PPCompTabErrException() {
        super(21, "");
    }
}
