/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 73.
 */
public class PPCompLimitExcException extends PPCompException {
    public PPCompLimitExcException() {
        super(73, "");
    }
}
