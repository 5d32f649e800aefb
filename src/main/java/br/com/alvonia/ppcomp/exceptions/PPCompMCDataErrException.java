/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 41.
 */
public class PPCompMCDataErrException extends PPCompException {
    public PPCompMCDataErrException() {
        super(41, "");
    }
}
