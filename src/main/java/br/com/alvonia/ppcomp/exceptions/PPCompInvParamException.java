/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 11.
 */
public class PPCompInvParamException extends PPCompException {
    public PPCompInvParamException() {
        super(11, "");
    }
}
