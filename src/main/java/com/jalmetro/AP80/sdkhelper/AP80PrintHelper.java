package com.jalmetro.AP80.sdkhelper;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;

import com.jalmetro.AP80.printerlibrary.AbstractPrinter;
import com.jalmetro.AP80.printerlibrary.PrinterManager;
import com.jalmetro.AP80.printerlibrary.text.PrinterViewManager;
import com.jalmetro.AP80.printerlibrary.utils.HPRTUtils;

import java.io.ByteArrayOutputStream;

/**
 * The AP80 printer: text, barcodes and QR codes are turned into printer commands by the printer
 * library and queued; printStart sends the queue to the printer. Feeds and cuts go out at once.
 */
public class AP80PrintHelper extends AbstractPrinter {
    private static AP80PrintHelper instance;

    private final ByteArrayOutputStream fila = new ByteArrayOutputStream();

    public static synchronized AP80PrintHelper getInstance() {
        if (instance == null) {
            instance = new AP80PrintHelper();
        }
        return instance;
    }

    @Override
    public void initPrint(Context ctx) {
        super.initPrint(ctx);
        fila.reset();
    }

    @Override
    public void printData(String content, int offset, int font, boolean allBold, int widthSize, int heightSize, int blankLine) {
        enfileirar(PrinterManager.printText(getContext(), content));
    }

    /**
     * @param type     symbology (see FormatBarcodeHelper)
     * @param height   height in dots
     * @param width    width of the narrowest bar in dots
     * @param align    0 left, 1 center, 2 right
     * @param hri      font of the human-readable text
     */
    @Override
    public void printBarCode(String value, int type, int height, int width, int align, int hri) {
        try {
            enfileirar(HPRTUtils.creatBarcode(getContext(), value, align, type, width, height, hri));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * @param modulesize size of a module, 1 to 16 (80 dots each step)
     * @param errorlevel not used by the image path
     */
    @Override
    public void printQRCode(String value, int modulesize, int errorlevel) {
        int lado = 80 * Math.max(1, modulesize);
        enfileirar(PrinterViewManager.createPrinterQRCodeBytes(value, 1, lado, lado));
    }

    @Override
    public void printStart() {
        byte[] dados = fila.toByteArray();
        fila.reset();
        if (dados.length > 0) {
            HPRTPrinterHelper.WriteData(dados);
        }
    }

    @Override
    public void lineFeed(int count) {
        HPRTPrinterHelper.WriteData(new byte[]{0x1B, 'd', (byte) count});
    }

    @Override
    public void cutPaper(int width) {
        HPRTPrinterHelper.WriteData(PrinterManager.FeedPaperCutPartial());
    }

    @Override
    public void sendRawData(byte[] data) {
        HPRTPrinterHelper.WriteData(data);
    }

    private void enfileirar(byte[] dados) {
        if (dados != null) {
            fila.write(dados, 0, dados.length);
        }
    }
}
