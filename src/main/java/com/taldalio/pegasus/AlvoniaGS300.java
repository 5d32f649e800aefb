/*
 * Detects the Alvonia GS300 by device model and exposes two plugin calls: one prints text through
 * the AP80 print helper and the other writes text to the secondary LCD. Printing splits the text
 * into lines and queues each one as a barcode, a QR code or plain text, then starts the job and,
 * for non-empty text, feeds and cuts the paper.
 */
package com.taldalio.pegasus;

import android.content.Context;
import android.text.Layout;

import com.android.sublcdlibrary.SubLcdException;
import com.android.sublcdlibrary.SubLcdHelper;
import com.jalmetro.AP80.sdkhelper.AP80PrintHelper;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(
    name = "AlvoniaGS300"
)
public class AlvoniaGS300 extends Plugin {

    /**
     * The model string is compared without regard to case.
     */
    public static boolean isAlvoniaGS300() {
        String modelo = Functions.getDeviceModel();
        return modelo.equalsIgnoreCase("Alvonia GS300");
    }

    @PluginMethod
    public void printEscPos(PluginCall call) {
        String text = call.getString("text");
        byte[] data = text.getBytes();

        Context context = this.getContext();
        AP80PrintHelper helper = AP80PrintHelper.getInstance();
        // The helper is initialised with the plugin's context on every call, before any line is
        // queued.
        helper.initPrint(context);

        String[] lines = text.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Only the part between the first and second marker is used, so ":barcode:123" prints
            // "123". A line that ends with the marker has no second part, because split drops
            // trailing empty strings, so it falls through to plain text printing.
            String[] barcodeParts = line.split(":barcode:");

            if (barcodeParts.length > 1) {
                String barData = barcodeParts[1];
                helper.printBarCode(barData, 4, 50, 1, 1, 0);
                continue;
            }

            String[] qrcodeParts = line.split(":qrcode:");

            if (qrcodeParts.length > 1) {
                String qrData = qrcodeParts[1];
                helper.printQRCode(qrData, 2, 1);
                continue;
            }

            helper.printData(line, 24, 0, false, 0, 80, 0);
        }

        // Printing is started once, after every line has been queued.
        helper.printStart();

        // Paper is fed and cut only for non-empty text, but printStart above still runs for an
        // empty string.
        if (text.length() > 0) {
            helper.lineFeed(3);
            helper.cutPaper(1);
        }

        call.resolve();
    }

    @PluginMethod
    public void writeTextOnSubDisplay(PluginCall call) {
        String text = call.getString("text");
        String alignParam = call.getString("align");
        Integer sizeParam = call.getInt("size");

        // Any align value other than "center" or "right", including null, keeps normal alignment;
        // "right" maps to ALIGN_OPPOSITE.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;

        if ("center".equals(alignParam)) {
            align = Layout.Alignment.ALIGN_CENTER;
        }

        if ("right".equals(alignParam)) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }

        // When no size is given, the text is sent with size 60.
        if (sizeParam == null) {
            sizeParam = 60;
        }

        try {
            SubLcdHelper helper = SubLcdHelper.getInstance();
            helper.init(this.getContext());
            helper.sendText(text, align, sizeParam);

            call.resolve();
        } catch (SubLcdException e) {
            call.reject(e.getMessage());
        }
    }
}
