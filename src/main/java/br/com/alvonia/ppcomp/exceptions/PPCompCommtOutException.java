/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 34.
 */
public class PPCompCommtOutException extends PPCompException {
    public PPCompCommtOutException() {
        super(34, "");
    }
}
