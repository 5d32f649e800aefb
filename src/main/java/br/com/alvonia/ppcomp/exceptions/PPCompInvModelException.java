/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 17.
 */
public class PPCompInvModelException extends PPCompException {
    public PPCompInvModelException() {
        super(17, "");
    }
}
