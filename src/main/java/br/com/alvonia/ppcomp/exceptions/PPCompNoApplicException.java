/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 22.
 */
public class PPCompNoApplicException extends PPCompException {
    public PPCompNoApplicException() {
        super(22, "");
    }
}
