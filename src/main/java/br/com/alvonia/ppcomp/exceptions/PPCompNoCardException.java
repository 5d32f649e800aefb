/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 43.
 */
public class PPCompNoCardException extends PPCompException {
    public PPCompNoCardException() {
        super(43, "");
    }
}
