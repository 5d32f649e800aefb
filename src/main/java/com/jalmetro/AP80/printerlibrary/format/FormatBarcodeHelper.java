/*
 * Maps a numeric barcode type code to a ZXing BarcodeFormat and counts how many modules given
 * content encodes to. Both methods use the same code table, running from 0 for UPC-A to 8 for
 * CODE128. Codes outside the table resolve to CODE128 in each method, so the format and the width
 * agree for any one type value.
 */
package com.jalmetro.AP80.printerlibrary.format;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEWriter;

public class FormatBarcodeHelper {

    /**
     * get the barcode format
     */
    public static BarcodeFormat getBarcodeFromTable(int type) {
        // CODE_128 is preset, so any type not matched below, such as 9 or -1, keeps it.
        BarcodeFormat format = BarcodeFormat.CODE_128;
        // 0:UPC-A, 1:UPC-E, 2:JAN13(EAN13), 3:JAN8(EAN8), 4:CODE39, 5:ITF, 6:CODABAR, 7:CODE93, 8:CODE128
        switch (type) {
            case 0:
                format = BarcodeFormat.UPC_A;
                break;
            case 1:
                format = BarcodeFormat.UPC_E;
                break;
            case 2:
                format = BarcodeFormat.EAN_13;
                break;
            case 3:
                format = BarcodeFormat.EAN_8;
                break;
            case 4:
                format = BarcodeFormat.CODE_39;
                break;
            case 5:
                format = BarcodeFormat.ITF;
                break;
            case 6:
                format = BarcodeFormat.CODABAR;
                break;
            case 7:
                format = BarcodeFormat.CODE_93;
                break;
            case 8:
                format = BarcodeFormat.CODE_128;
                break;
        }
        return format;
    }

    /**
     * get the width pixel by the orientation of barcode
     */
    public static int getBarcodeWidth(int type, String contents) {
        // The result is the length of the ZXing module pattern, with one boolean per bar or space
        // module, rather than a pixel count.
        boolean[] code = null;
        switch (type) {
            // UPC-A is measured as EAN-13 with a leading 0, which encodes the same bars. A
            // 12-digit UPC-A value becomes a 13-digit EAN-13 string and gives 95 modules.
            case 0: // UPC-A, encoded as EAN13 with a leading zero
                EAN13Writer c0 = new EAN13Writer();
                code = c0.encode("0" + contents);
                break;
            case 1: // UPC-E
                UPCEWriter c1 = new UPCEWriter();
                code = c1.encode(contents);
                break;
            case 2: // JAN13(EAN13)
                EAN13Writer c2 = new EAN13Writer();
                code = c2.encode(contents);
                break;
            case 3: // JAN8(EAN8)
                EAN8Writer c3 = new EAN8Writer();
                code = c3.encode(contents);
                break;
            case 4: // CODE39
                Code39Writer c4 = new Code39Writer();
                code = c4.encode(contents);
                break;
            case 5: // ITF
                ITFWriter c5 = new ITFWriter();
                code = c5.encode(contents);
                break;
            case 6: // CODABAR
                CodaBarWriter c6 = new CodaBarWriter();
                code = c6.encode(contents);
                break;
            case 7: // CODE93
                Code93Writer c7 = new Code93Writer();
                code = c7.encode(contents);
                break;
            default: // CODE128
                Code128Writer c8 = new Code128Writer();
                code = c8.encode(contents);
                break;
        }
        // Nothing here catches the exception a ZXing writer throws on content it cannot encode, so
        // that exception reaches the caller.
        return code.length;
    }
}
