/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 8001.
 */
public class PPCompJNIException extends PPCompException {
    public PPCompJNIException() {
        super(8001, "");
    }
}
