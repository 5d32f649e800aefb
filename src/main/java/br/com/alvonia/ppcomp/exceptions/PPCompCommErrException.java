/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 31.
 */
public class PPCompCommErrException extends PPCompException {
    public PPCompCommErrException() {
        super(31, "");
    }
}
