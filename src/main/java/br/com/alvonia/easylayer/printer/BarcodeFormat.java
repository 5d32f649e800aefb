/*
 * Holds the settings for one barcode: its type, a size that defaults to HALF_PAPER, and a white
 * space value that defaults to 0. The constructors that take a size reject PDF_417 combined with
 * SMALL by throwing PrinterException. The one-argument constructor keeps the default size.
 */
package br.com.alvonia.easylayer.printer;

public class BarcodeFormat {

    public BarcodeFormat(BarcodeType barCodeType) {
        this.barCodeType = barCodeType;
    }

    public BarcodeFormat(BarcodeType barCodeType, Size size) throws PrinterException {
        // Types are matched by getValue(), so any type that shares PDF_417's value is rejected
        // too.
        if (barCodeType.getValue() == BarcodeType.PDF_417.getValue() && size.equals(Size.SMALL)) {
            throw new PrinterException("Tamanho inválido (SMALL) para o BarCode selecionado.");
        }

        this.barCodeType = barCodeType;
        this.size = size;
    }

    public BarcodeFormat(BarcodeType barCodeType, Size size, int whiteSpace) throws PrinterException {
        if (barCodeType.getValue() == BarcodeType.PDF_417.getValue() && size.equals(Size.SMALL)) {
            throw new PrinterException("Tamanho inválido (SMALL) para o BarCode selecionado.");
        }

        this.barCodeType = barCodeType;
        this.size = size;
        this.whiteSpace = whiteSpace;
    }

    private BarcodeType barCodeType;
    /**
     * Field initializers run before each constructor body, so this default survives only in the
     * one-argument constructor.
     */
    private Size size = Size.HALF_PAPER;
    private int whiteSpace;

    public BarcodeType getBarCodeType() {
        return barCodeType;
    }

    public Size getSize() { return size; }

    public int getWhiteSpace() { return whiteSpace; }

    public void setBarCodeType(BarcodeType barCodeType) { this.barCodeType = barCodeType; }

    /**
     * Stores any size, including SMALL for a PDF_417 type; the size check runs only in the
     * constructors.
     */
    public void setSize(Size size) { this.size = size; }

    public void setWhiteSpace(int whiteSpace) { this.whiteSpace = whiteSpace; }

    public enum Size {
        /**
         * Small code.
         * Not available for PDF417 code.
         */
        SMALL,
        /**
         * Half the printer paper.
         */
        HALF_PAPER,
        /**
         * Full paper
         */
        FULL_PAPER
    }
}
