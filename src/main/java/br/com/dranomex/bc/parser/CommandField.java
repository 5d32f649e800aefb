/*
 * Describes one fixed-width reply field that CommandParser.generateResponse pads and joins.
 */
package br.com.dranomex.bc.parser;

interface CommandField {
    public boolean isMandatory();

    public boolean isPadded();

    public String getName();

    boolean isRightPadded();

    public int getLen();

    String getPaddedCharacter();
}
