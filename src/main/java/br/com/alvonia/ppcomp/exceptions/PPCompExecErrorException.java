/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 16.
 */
public class PPCompExecErrorException extends PPCompException {
    public PPCompExecErrorException() {
        super(16, "");
    }
}
