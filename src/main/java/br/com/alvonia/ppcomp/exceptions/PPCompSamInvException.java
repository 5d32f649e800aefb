/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 52.
 */
public class PPCompSamInvException extends PPCompException {
    public PPCompSamInvException() {
        super(52, "");
    }
}
