/*
 * Keys for the two strings in the map that GOCHelper.goOnChipInputHelper returns.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

public enum Inputs {
    INPUT,
    TAGS_EMV
}
