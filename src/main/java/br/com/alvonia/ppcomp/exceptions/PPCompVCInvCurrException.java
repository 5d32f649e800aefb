/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 75.
 */
public class PPCompVCInvCurrException extends PPCompException {
    public PPCompVCInvCurrException() {
        super(75, "");
    }
}
