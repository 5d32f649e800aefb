/*
 * Shared contract for enums that expose a fixed integer code through getCod.
 */
package br.com.peltemex.satid.enums;

public interface IEnumCodes {
    int getCod();
}
