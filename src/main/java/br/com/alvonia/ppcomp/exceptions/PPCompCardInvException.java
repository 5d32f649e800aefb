/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 62.
 */
public class PPCompCardInvException extends PPCompException {
    public PPCompCardInvException() {
        super(62, "");
    }
}
