/*
 * Prints text from the web layer on a thermal printer through the Termica API in one of three
 * ways: as raw bytes, line by line with printer-drawn barcodes and QR codes, or as raw text blocks
 * mixed with those codes. Each method sets the current activity and opens a connection with the
 * same fixed arguments. It then prints, cuts only for non-empty text, closes the connection and
 * resolves with no data.
 */
package com.taldalio.pegasus;

import com.altania.e1.Impressora.Termica;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AltaniaM10")
public class AltaniaM10 extends Plugin {
    @PluginMethod
    public void DirectIO(final PluginCall call) {
        String text = call.getString("text");

        byte[] bytes = text.getBytes();

        Termica.setActivity(MainActivity.getCurrentActivity());
        Termica.AbreConexaoImpressora(6, "M8", "", 0);
        Termica.DirectIO(bytes, bytes.length, null, null);
        
        if (text.length() > 0) {
            Termica.Corte(0);
        }
        
        Termica.FechaConexaoImpressora();

        call.resolve();
    }

    @PluginMethod
    public void printEscPos(final PluginCall call) {
        String text = call.getString("text");
        text.getBytes();

        Termica.setActivity(MainActivity.getCurrentActivity());
        Termica.AbreConexaoImpressora(6, "M8", "", 0);
        
        for (String line : text.split("\n")) {
            // "ref:barcode:123" splits into ["ref", "123"], so only "123" is printed as a barcode
            // and "ref" is dropped. A marker with nothing after it yields one element, and that
            // line prints as text.
            if (line.split(":barcode:").length > 1) {
                Termica.DefinePosicao(1);
                Termica.ImpressaoCodigoBarras(5, line.split(":barcode:")[1], 40, 4, 4);
                continue;
            }

            if (line.split(":qrcode:").length > 1) {
                Termica.DefinePosicao(1);
                Termica.ImpressaoQRCode(line.split(":qrcode:")[1], 3, 3);
                continue;
            }

            Termica.ImpressaoTexto(line, 1, 0, 0);
        }

        if (text.length() > 0) {
            Termica.Corte(0);
        }
        
        Termica.FechaConexaoImpressora();

        call.resolve();
    }

    @PluginMethod
    public void printHybrid(final PluginCall call) {
        String text = call.getString("text");

        Termica.setActivity(MainActivity.getCurrentActivity());
        Termica.AbreConexaoImpressora(6, "M8", "", 0);

        // * Use split with -1 to preserve empty lines
        String[] lines = text.split("\n", -1);
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            boolean isLastLine = (i == lines.length - 1);

            // With a limit of 2, everything after the first marker is the payload. The QR test
            // runs first, so a line holding both markers prints a QR code.
            String[] qrSplit = line.split(":qrcode:", 2);
            String[] barSplit = line.split(":barcode:", 2);

            if (qrSplit.length > 1) {
                // Flushing first keeps the printed order: "A\nB\n:qrcode:X\nC" sends "A\nB\n",
                // then QR code X, then "C" at the end.
                this.flushBuffer(buffer);

                // * Print text before marker
                if (qrSplit[0].length() > 0) {
                    byte[] preText = (qrSplit[0] + "\n").getBytes();
                    Termica.DirectIO(preText, preText.length, null, null);
                }

                Termica.DefinePosicao(1);
                Termica.ImpressaoQRCode(qrSplit[1], 3, 3);
                Termica.DefinePosicao(0);
            } else if (barSplit.length > 1) {
                this.flushBuffer(buffer);

                if (barSplit[0].length() > 0) {
                    byte[] preText = (barSplit[0] + "\n").getBytes();
                    Termica.DirectIO(preText, preText.length, null, null);
                }

                Termica.DefinePosicao(1);
                Termica.ImpressaoCodigoBarras(5, barSplit[1], 40, 4, 4);
                Termica.DefinePosicao(0);
            } else {
                buffer.append(line);
                // No newline follows the final line, so a text ending in "\n" still ends with just
                // one.
                if (!isLastLine) buffer.append("\n");
            }
        }

        this.flushBuffer(buffer);

        if (text.length() > 0) {
            Termica.Corte(0);
        }

        Termica.FechaConexaoImpressora();

        call.resolve();
    }

    /**
     * An empty buffer sends nothing. Otherwise its text goes out as raw bytes and the builder is
     * emptied for the next run of plain lines.
     */
    private void flushBuffer(final StringBuilder buffer) {
        if (buffer.length() > 0) {
            byte[] bytes = buffer.toString().getBytes();
            Termica.DirectIO(bytes, bytes.length, null, null);
            buffer.setLength(0);
        }
    }
}
