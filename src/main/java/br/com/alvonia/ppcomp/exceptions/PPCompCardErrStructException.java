/*
 * Carries a fixed pinpad status code and an empty message; takes no arguments.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 66.
 */
public class PPCompCardErrStructException extends PPCompException {
    public PPCompCardErrStructException() {
        super(66, "");
    }
}
