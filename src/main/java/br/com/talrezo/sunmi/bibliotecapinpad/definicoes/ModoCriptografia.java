/*
 * Declaration order is the digit sent: reordering the constants changes
 * Utils.obtemModoCriptografia, where DUKPT_DES gives "1".
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Modo de criptografia do Pinpad; a posição de cada constante é o dígito de modo enviado nos comandos.
 */
public enum ModoCriptografia {
    MK_WK_DES,
    DUKPT_DES,
    MK_WK_3DES,
    DUKPT_3DES
}
