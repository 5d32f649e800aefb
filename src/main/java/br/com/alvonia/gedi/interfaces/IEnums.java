package br.com.alvonia.gedi.interfaces;

/**
 * Numeric code of a GEDI enum; the same contract as the easylayer one.
 */
public interface IEnums extends br.com.alvonia.easylayer.utils.IEnums {
}
