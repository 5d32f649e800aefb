/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 78.
 */
public class PPCompErrMaxAidException extends PPCompException {
    public PPCompErrMaxAidException() {
        super(78, "");
    }
}
