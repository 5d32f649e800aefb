/*
 * Barcode symbologies, each with a fixed numeric code from 0 to 15 in declaration order, returned
 * through IEnums.getValue.
 */
package br.com.alvonia.easylayer.printer;

import br.com.alvonia.easylayer.utils.IEnums;

/**
 * Symbologies a barcode can be printed in.
 */
public enum BarcodeType implements IEnums {
    AZTEC(0),
    CODABAR(1),
    CODE_39(2),
    CODE_93(3),
    CODE_128(4),
    DATA_MATRIX(5),
    EAN_8(6),
    EAN_13(7),
    ITF(8),
    MAXICODE(9),
    PDF_417(10),
    QR_CODE(11),
    RSS_14(12),
    RSS_EXPANDED(13),
    UPC_A(14),
    UPC_E(15);

    /**
     * Kept apart from ordinal(), so reordering the constants leaves each code unchanged unless its
     * argument changes.
     */
    private final int value;

    BarcodeType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
