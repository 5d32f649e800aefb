/*
 * Selects whether a cipher call encrypts or decrypts data.
 */
package br.com.alvonia.gedi.enums;

/**
 * Direction of a cipher operation.
 */
public enum GEDI_CRYPT_e_Op {
    ENCRYPTION,
    DECRYPTION
}
