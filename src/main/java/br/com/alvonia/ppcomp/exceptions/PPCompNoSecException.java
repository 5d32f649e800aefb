/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 3.
 */
public class PPCompNoSecException extends PPCompException {
    public PPCompNoSecException() {
        super(3, "");
    }
}
