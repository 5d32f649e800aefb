/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 13.
 */
public class PPCompCancelException extends PPCompException {
    public PPCompCancelException() {
        super(13, "");
    }
}
