/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 9.
 */
public class PPCompErrPktSecException extends PPCompException {
    public PPCompErrPktSecException() {
        super(9, "");
    }
}
