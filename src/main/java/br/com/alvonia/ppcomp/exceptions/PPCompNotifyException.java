/*
 * Status exception whose message the caller supplies, unlike the empty-message siblings.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Pinpad status 2.
 */
public class PPCompNotifyException extends PPCompException {
    public PPCompNotifyException(String message) {
        super(2, message);
    }
}
