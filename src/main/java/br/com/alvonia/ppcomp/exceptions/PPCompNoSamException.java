/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 51.
 */
public class PPCompNoSamException extends PPCompException {
    public PPCompNoSamException() {
        super(51, "");
    }
}
