/*
 * Distinguishes amounts measured in money from amounts measured in points.
 */
package br.com.minonia.model.constants;

public enum AmountType {
    FINANCIAL,
    POINTS;
}
