/*
 * Horizontal placement choices for laying out printed content.
 */
package br.com.alvonia.easylayer.printer;

/**
 * Horizontal alignment of what is printed.
 */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
