/*
 * Receives a finished BCResponse through its single onResult method.
 */
package br.com.dranomex.bc;

public interface BcOutputCallback {
    void onResult(BCResponse result);
}
