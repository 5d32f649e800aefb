package com.obtatec.cloudpos.aidl.printer;

/**
 * Stand-in (the terminal's printer service SDK, not in the tree): a line of text and its size.
 */
public class TextUnit {
    final String text;
    final int size;

    public TextUnit(String text, int size) {
        this.text = text;
        this.size = size;
    }
}
