/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 33.
 */
public class PPCompRspErrException extends PPCompException {
    public PPCompRspErrException() {
        super(33, "");
    }
}
