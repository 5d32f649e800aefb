/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 18.
 */
public class PPCompNoFuncException extends PPCompException {
    public PPCompNoFuncException() {
        super(18, "");
    }
}
