package br.com.alvonia.ppcomp;

/**
 * Common marker of the PPComp API classes (PPComp, PPCompException).
 */
public interface IPPCompConstants {
}
