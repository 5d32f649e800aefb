/*
 * Cryptography contract exposing only RNG, which returns bytes and may fail with GediException.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;

/**
 * Cryptography of the terminal.
 */
public interface ICRYPT {
    byte[] RNG(int k) throws GediException;
}
