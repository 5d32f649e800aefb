/*
 * Prints text from the web layer on a GEDI printer, drawing each line as text or, for ":qrcode:"
 * lines, as a QR code. A static flag makes GEDI.init run once per process. Each call then
 * initializes the printer, queues lines with DrawStringExt or DrawBarCode and prints them with
 * Output. Any exception rejects the call with its message.
 */
package com.taldalio.pegasus;

import android.graphics.Paint;
import android.graphics.Typeface;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AlvoniaGPOS")
public class AlvoniaGPOS extends Plugin {
    public static Boolean initialized = false;

    @PluginMethod
    public void printEscPos(final PluginCall call) {
        try {
            final String text = call.getString("text");

            if (!AlvoniaGPOS.initialized) {
                GEDI.init(this.getContext());
                // The flag is set only after init returns, so an init that throws is retried on
                // the next call.
                initialized = true;
            }

            final IPRNTR printer = GEDI.getInstance().getPRNTR();
            printer.Init();

            final String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // A ":barcode:" line is dropped whole, including any text before the marker.
                if (line.split(":barcode:").length > 1) {
                    // * Barcode lines are skipped
                    continue;
                } else if (line.split(":qrcode:").length > 1) {
                    GEDI_PRNTR_st_BarCodeConfig config = new GEDI_PRNTR_st_BarCodeConfig();
                    config.barCodeType = GEDI_PRNTR_e_BarCodeType.QR_CODE;
                    config.height = 380;
                    config.width = 380;

                    // Only the part between the first and second marker is encoded; text before
                    // the marker is not printed.
                    String qrcodeData = line.split(":qrcode:")[1];
                    printer.DrawBarCode(config, qrcodeData);
                } else {
                    // The paint is rebuilt for every line, using a normal-style typeface at size
                    // 20, left aligned, with offset and line spacing of 20.
                    final Typeface TYPEFACE_BOLD = Typeface.create("NORMAL", Typeface.NORMAL);
    
                    GEDI_PRNTR_st_StringConfig strConf = new GEDI_PRNTR_st_StringConfig(new Paint());
                    strConf.paint.setTextAlign(Paint.Align.LEFT);
                    strConf.offset = 20;
                    strConf.lineSpace = 20;
                    strConf.paint.setTypeface(TYPEFACE_BOLD);
                    strConf.paint.setTextSize(20);
                    
                    printer.DrawStringExt(strConf, line);
                }
            }

            // Drawn lines are only queued until Output, so an empty text prints nothing.
            if (text.length() > 0) {
                printer.Output();
            }
            
            call.resolve();
        } catch (GediException exception) {
            call.reject(exception.getMessage());
        } catch (Exception exception) {
            call.reject(exception.getMessage());
        }
    }
}
