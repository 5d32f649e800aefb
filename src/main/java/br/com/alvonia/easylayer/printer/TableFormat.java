/*
 * TableFormat is a mutable holder of table styling: an alignment for the header row, an alignment
 * for body rows, and a font size. The no-argument constructor leaves them at LEFT, LEFT and 10.
 */
package br.com.alvonia.easylayer.printer;

/**
 * Classe utilizada para formatação de tabelas apresentadas durante a impressão.
 */
public class TableFormat {

    private Alignment headerAlignment = Alignment.LEFT;
    private Alignment rowAlignment = Alignment.LEFT;
    private int fontSize = 10;

    public TableFormat() {
    }

    public TableFormat(Alignment headerAlignment, Alignment rowAlignment, int fontSize) {
        this.headerAlignment = headerAlignment;
        this.rowAlignment = rowAlignment;
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Alignment getHeaderAlignment() {
        return headerAlignment;
    }

    public Alignment getRowAlignment() {
        return rowAlignment;
    }

    /**
     * Unlike TextFormat.setFontSize, this setter accepts any value, including zero or negative
     * sizes.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setHeaderAlignment(Alignment headerAlignment) {
        this.headerAlignment = headerAlignment;
    }

    public void setRowAlignment(Alignment rowAlignment) {
        this.rowAlignment = rowAlignment;
    }
}
