/*
 * PPCompException with a fixed status code and an empty message.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 72.
 */
public class PPCompNoBalanceException extends PPCompException {
    public PPCompNoBalanceException() {
        super(72, "");
    }
}
