/*
 * Chooses between a partial and a full paper cut.
 */
package br.com.alvonia.easylayer.printer;

public enum CutType {
    PAPER_PARTIAL_CUT,
    PAPER_FULL_CUT
}
