/*
 * Drives the Alvonia SK-210 printer and barcode scanner. Printing turns the text into blocks
 * (wrapped text lines or QR bitmaps), packs them into pages no taller than 700 px, renders each
 * page to a bitmap and queues it. A background thread then waits an estimated time, cuts the
 * paper, recycles the bitmaps and resolves the call. A shared finished flag makes sure the call is
 * settled only once, whether by the printer error listener, the background thread or the
 * empty-output path. Scanning starts the shared CodeScanner, and the scanned code arrives later
 * through proccessActivityResult as a window event.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.alvonia.easylayer.codescanner.CodeScanner;
import br.com.alvonia.easylayer.printer.CutType;
import br.com.alvonia.easylayer.printer.PrintConfig;
import br.com.alvonia.easylayer.printer.Printer;
import br.com.alvonia.easylayer.printer.PrinterError;
import br.com.alvonia.easylayer.printer.PrinterException;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@CapacitorPlugin(
    name = "AlvoniaSK210"
)
public class AlvoniaSK210 extends Plugin {

    /**
     * Main-thread handler from which proccessActivityResult removes a pending scanner start.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards scannerState and pendingStartRunnable, which proccessActivityResult reads and changes
     * together.
     */
    private static final Object scannerLock = new Object();
    /**
     * proccessActivityResult sets this back to IDLE whenever an activity result arrives.
     */
    private static ScannerState scannerState = ScannerState.IDLE;
    private static Runnable pendingStartRunnable = null;
    private static final long SCANNER_START_DELAY_MS = 400L;
    /**
     * Used when the caller gives no column count or a non-positive one.
     */
    private static final int DEFAULT_COLUMNS = 36;
    /**
     * Width in pixels of every page bitmap; text is wrapped to this width minus PADDING_X on each
     * side, which is 368 px.
     */
    private static final int PAPER_WIDTH = 384;
    private static final int DEFAULT_TEXT_SIZE = 24;
    private static final int MIN_TEXT_SIZE = 10;
    private static final int MAX_TEXT_SIZE = 72;
    private static final int PADDING_X = 8;
    /**
     * Added twice to each text line's height, and three times in total to each rendered page.
     */
    private static final int PADDING_Y = 1;
    /**
     * QR codes are encoded as 220 x 220 bitmaps and centred on the page.
     */
    private static final int QR_CODE_SIZE = 220;
    /**
     * Pages are flushed before a block would push them past this height; a single taller block
     * still gets its own page.
     */
    private static final int PAGE_MAX_HEIGHT = 700;

    private enum ScannerState {
        IDLE,
        STARTING,
        RUNNING,
        STOPPING
    }

    /**
     * Static, so the activity and the scanner are shared by every instance of this plugin.
     */
    public static Activity activity;
    public static CodeScanner codeScanner;

    public AlvoniaSK210() {
        // Each construction replaces the shared activity with MainActivity's current one.
        activity = MainActivity.getCurrentActivity();
    }

    /**
     * Creates the scanner only once and reuses it after that; returns null while no scanner exists
     * and no activity is given.
     */
    private static CodeScanner ensureCodeScanner(Activity activity) {
        if (codeScanner == null && activity != null) {
            codeScanner = CodeScanner.getInstance(activity);
        }
        return codeScanner;
    }

    @PluginMethod
    public void printEscPos(PluginCall call) {
        // The device model is checked before anything else, so other devices are rejected without
        // touching the printer.
        if (!isAlvoniaSK210()) {
            call.reject("Dispositivo não é um Alvonia SK-210.");
            return;
        }

        try {
            Printer printer;
            List<Bitmap> printedBitmaps = new ArrayList<>();
            // Set by whichever path settles the call first; every later path checks it with
            // compareAndSet and returns without calling resolve or reject.
            AtomicBoolean finished = new AtomicBoolean(false);
            AtomicBoolean waitStarted = new AtomicBoolean(false);
            Context context = this.getContext();
            if (context == null) {
                call.reject("Contexto indisponível.");
                return;
            }
            Integer columnsParam = call.getInt("columns");
            // A missing, zero or negative column count falls back to 36, which gives 24 px text.
            int columns = columnsParam != null && columnsParam > 0 ? columnsParam : DEFAULT_COLUMNS;
            String text = call.getString("text");
            // Rejects null or empty text, so later steps always have at least one line to split.
            if (text == null || text.isEmpty()) {
                call.reject("Texto não informado.");
                return;
            }

            AppLogger.log(context, "INFO", "SK-210: Iniciando impressão.");
            AppLogger.log(context, "INFO", "SK-210: columns recebidas = " + columns);
            AppLogger.log(context, "INFO", "SK-210: textSize calculado = " + resolveTextSizeForColumns(columns));

            // Errors reject the call, but a success callback only logs it; completion is signalled
            // by the timed thread below.
            Printer.Listener listener = new Printer.Listener() {
                @Override
                public void onPrinterError(PrinterError printerError) {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    String err = "Erro na impressora.";
                    try {
                        // Uses the error's cause as the rejection message when there is one;
                        // otherwise the generic message stays.
                        if (printerError != null && printerError.getCause() != null) {
                            err = String.valueOf(printerError.getCause());
                        }
                    } catch (Exception ignored) {
                    }
                    // Bitmaps are released before rejecting, because the waiting thread will
                    // return early once finished is set.
                    recyclePrintedBitmaps(printedBitmaps);
                    call.reject(err);
                }

                @Override
                public void onPrinterSuccessful(int requestId) {
                    AppLogger.log(context, "INFO", "SK-210: onPrinterSuccessful recebido. requestId=" + requestId);
                }
            };

            AppLogger.log(context, "INFO", "SK-210: Gerando instância da impressora.");
            printer = Printer.getInstance(context, listener);

            AppLogger.log(context, "INFO", "SK-210: Montando blocos para impressão em bitmap. columns=" + columns);
            // Text is split into blocks, their heights are summed for the wait estimate, and then
            // the blocks are paged and sent as bitmaps.
            List<PrintBlock> blocks = buildBlocksFromText(text, columns);
            int totalHeight = calculateTotalBlocksHeight(blocks);

            AppLogger.log(context, "INFO", "SK-210: Enviando bitmap(s) para impressora.");
            int printedPages = printBlocksAsBitmaps(printer, blocks, columns, printedBitmaps);
            AppLogger.log(context, "INFO", "SK-210: Páginas bitmap enfileiradas: " + printedPages);

            // Zero pages happen when every line is a QR marker with no data, for example the text
            // ":qrcode:". The call then resolves without a cut.
            if (printedPages <= 0) {
                recyclePrintedBitmaps(printedBitmaps);
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                call.resolve();
                return;
            }

            // Sleeping and cutting run on a new thread so the plugin call returns at once.
            if (waitStarted.compareAndSet(false, true)) {
                final int waitTime = estimatePrintWaitTime(printedPages, totalHeight);
                new Thread(() -> {
                    try {
                        AppLogger.log(context, "INFO", "SK-210: Aguardando tempo conservador para finalização. tempoMs=" + waitTime + ", paginas=" + printedPages + ", alturaTotal=" + totalHeight);
                        // The whole job length is estimated from height, so the cut does not wait
                        // for any printer callback.
                        Thread.sleep(waitTime);

                        if (printer != null) {
                            try {
                                AppLogger.log(context, "INFO", "SK-210: Efetuando corte do papel.");
                                // A failed cut is only logged; the call still resolves after the
                                // pause below.
                                printer.cutPaper(CutType.PAPER_PARTIAL_CUT);
                            } catch (Exception e) {
                                AppLogger.logError(context, "Erro no corte", e);
                            }
                        }

                        // The bitmaps are recycled only after the cut and a further 700 ms pause.
                        Thread.sleep(700L);
                        recyclePrintedBitmaps(printedBitmaps);

                        // If the error listener already rejected the call, this thread stops here
                        // and does not resolve.
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        call.resolve();
                    } catch (Exception e) {
                        recyclePrintedBitmaps(printedBitmaps);
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        call.reject(e.getMessage() != null ? e.getMessage() : "Erro finalização.");
                    }
                }).start();
            }

        } catch (OutOfMemoryError e) {
            // Bitmap allocation for large pages can run out of memory; that case is logged and
            // rejected with its own message.
            AppLogger.logError(this.getContext(), "Memória insuficiente ao gerar impressão.", e);
            call.reject("Memória insuficiente ao gerar impressão.");
        } catch (PrinterException e) {
            String message = e.getMessage();
            // PrinterException comes from printImage while pages are being queued.
            AppLogger.logError(this.getContext(), message != null ? message : "Falha ao imprimir.", e);
            call.reject(message != null ? message : "Falha ao imprimir.");
        } catch (Exception e) {
            call.reject("Erro geral.");
        }
    }

    private static float resolveTextSizeForColumns(int columns) {
        int safeColumns = columns > 0 ? columns : DEFAULT_COLUMNS;
        // 24px at 36 columns, scaled inversely with the column count
        float size = 864f / safeColumns;
        // Sizes are clamped to 10 to 48 px. For example, 48 columns give 18 px, 12 columns would
        // give 72 px and are capped at 48, and 100 columns would give 8.64 px and are raised to
        // 10.
        if (size < 10f) size = 10f;
        if (size > 48f) size = 48f;
        return size;
    }

    /**
     * Uses bold monospace text with anti-aliasing, dithering and filtering turned off, so glyphs
     * are drawn without grey edge pixels. Measuring and rendering both build their paint here, so
     * wrap widths match what is drawn.
     */
    private static Paint createTextPaint(int columns) {
        Paint paint = new Paint();
        int color = Color.BLACK;
        paint.setColor(color);
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
        paint.setTypeface(typeface);
        float textSize = resolveTextSizeForColumns(columns);
        paint.setTextSize(textSize);
        paint.setAntiAlias(false);
        paint.setDither(false);
        paint.setFilterBitmap(false);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Wraps greedily one character at a time, measuring each longer prefix and starting a new part
     * when it would exceed the width. A null or empty line returns a single empty part, so blank
     * lines still take up one line of height.
     */
    private static List<String> splitTextByWidth(String line, Paint paint, int maxWidthPx) {
        List<String> parts = new ArrayList<>();
        if (line == null || line.isEmpty()) {
            parts.add("");
            return parts;
        }
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            StringBuilder next = new StringBuilder();
            next.append(current.toString()).append(c);
            float w = paint.measureText(next.toString());
            if (w <= maxWidthPx) {
                current.append(c);
            } else {
                // Without this check, a first character wider than the limit would add an empty
                // part; instead that character is placed alone on its own part.
                if (current.length() > 0) {
                    parts.add(current.toString());
                }
                current = new StringBuilder();
                current.append(c);
            }
        }
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts;
    }

    private static List<PrintBlock> buildBlocksFromText(String text, int columns) {
        List<PrintBlock> blocks = new ArrayList<>();
        Paint paint = createTextPaint(columns);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Every text block gets the font height, descent minus ascent rounded up, plus 2 px of
        // padding.
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent) + PADDING_Y * 2;
        int usable = PAPER_WIDTH - PADDING_X * 2;
        // The -1 limit keeps trailing empty lines, so "a\n" becomes two blocks: "a" and a blank
        // line.
        String[] lines = text.split("\n", -1);
        for (String rawLine : lines) {
            String line = rawLine == null ? "" : rawLine;
            // Any text before the marker is dropped, and only the trimmed data after the first
            // marker is encoded.
            if (line.contains(":qrcode:")) {
                String data = "";
                String[] parts = line.split(":qrcode:", 2);
                if (parts.length > 1) {
                    data = parts[1].trim();
                }
                if (!data.isEmpty()) {
                    Bitmap qr = QRCodeUtil.encodeAsBitmap(data, QR_CODE_SIZE, QR_CODE_SIZE);
                    // A QR line with no data, or whose encoding returns null, adds no block at
                    // all.
                    if (qr != null) {
                        // The QR block reserves 4 px below the bitmap.
                        blocks.add(PrintBlock.bitmap(qr, qr.getHeight() + 4));
                    }
                }
                continue;
            }
            // Barcode data is printed as wrapped plain text, not drawn as a barcode image.
            if (line.contains(":barcode:")) {
                String data = "";
                String[] parts = line.split(":barcode:", 2);
                if (parts.length > 1) {
                    data = parts[1].trim();
                }
                if (!data.isEmpty()) {
                    for (String part : splitTextByWidth(data, paint, usable)) {
                        blocks.add(PrintBlock.text(part, lineHeight));
                    }
                }
                continue;
            }
            for (String part : splitTextByWidth(line, paint, usable)) {
                blocks.add(PrintBlock.text(part, lineHeight));
            }
        }
        return blocks;
    }

    private static Bitmap renderBlocksToBitmap(List<PrintBlock> blocks, int columns) {
        Paint paint = createTextPaint(columns);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The page height is the sum of the block heights plus 3 px of padding, 1 px above and 2
        // px below. For example, 23 lines of 30 px give a 693 px bitmap.
        int height = PADDING_Y;
        for (PrintBlock block : blocks) {
            height += block.height;
        }
        height += PADDING_Y * 2;
        Bitmap bitmap = Bitmap.createBitmap(PAPER_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int white = Color.WHITE;
        canvas.drawColor(white);
        int y = PADDING_Y;
        for (PrintBlock block : blocks) {
            if (block.type == PrintBlock.TYPE_TEXT) {
                // The ascent is negative, so subtracting it moves the baseline down until the tops
                // of the glyphs sit at y.
                float textY = y - fm.ascent;
                String text = block.text != null ? block.text : "";
                canvas.drawText(text, PADDING_X, textY, paint);
                y += block.height;
            } else if (block.type == PrintBlock.TYPE_BITMAP && block.bitmap != null) {
                // Centres the bitmap horizontally; a 220 px QR code starts at (384 - 220) / 2 =
                // 82.
                int left = (PAPER_WIDTH - block.bitmap.getWidth()) / 2;
                canvas.drawBitmap(block.bitmap, left, y, null);
                y += block.height;
            }
        }
        return bitmap;
    }

    /**
     * Plain sum without the per-page padding; it is used only for the wait estimate.
     */
    private static int calculateTotalBlocksHeight(List<PrintBlock> blocks) {
        int height = 0;
        for (PrintBlock block : blocks) {
            height += block.height;
        }
        return height;
    }

    private static int estimatePrintWaitTime(int pageCount, int totalHeight) {
        // Integer division counts only whole 100px steps. Example: 1050px gives 10*125 + 500 =
        // 1750ms. The result is at least 500ms and at most 5000ms per page.
        int timeMs = (totalHeight / 100) * 125;
        timeMs += 500;
        if (timeMs < 500) {
            timeMs = 500;
        }
        int maxMs = 5000 * Math.max(1, pageCount);
        if (timeMs > maxMs) {
            timeMs = maxMs;
        }
        return timeMs;
    }

    /**
     * Skips null and already recycled bitmaps and ignores errors, then clears the list. A second
     * call therefore does nothing, which matters because both the error path and the timed thread
     * may call this.
     */
    private static void recyclePrintedBitmaps(List<Bitmap> printedBitmaps) {
        for (Bitmap bitmap : printedBitmaps) {
            if (bitmap == null) {
                continue;
            }
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        printedBitmaps.clear();
    }

    /**
     * Packs blocks into pages in order and flushes the current page when the next block would push
     * it past 700 px. For example, with 30 px blocks, 23 fit in 690 px and the 24th starts a new
     * page. Every queued bitmap is added to printedBitmaps so the caller can recycle it later. The
     * return value is the number of pages queued.
     */
    private static int printBlocksAsBitmaps(Printer printer, List<PrintBlock> blocks, int columns, List<Bitmap> printedBitmaps) throws PrinterException {
        int pageCount = 0;
        List<PrintBlock> pageBlocks = new ArrayList<>();
        int pageHeight = 0;
        PrintConfig config = new PrintConfig();
        for (PrintBlock block : blocks) {
            if (!pageBlocks.isEmpty() && pageHeight + block.height > PAGE_MAX_HEIGHT) {
                Bitmap bitmap = renderBlocksToBitmap(pageBlocks, columns);
                printer.printImage(config, bitmap);
                printedBitmaps.add(bitmap);
                pageCount++;
                pageBlocks.clear();
                pageHeight = 0;
            }
            pageBlocks.add(block);
            pageHeight += block.height;
        }
        if (!pageBlocks.isEmpty()) {
            Bitmap bitmap = renderBlocksToBitmap(pageBlocks, columns);
            printer.printImage(config, bitmap);
            printedBitmaps.add(bitmap);
            pageCount++;
        }
        return pageCount;
    }

    /**
     * Resolves as soon as scanning starts. The code read is delivered later by
     * proccessActivityResult as a codeReadEvent.
     */
    @PluginMethod
    public void startBarcodeScanner(PluginCall call) {
        if (!isAlvoniaSK210()) {
            call.reject("Dispositivo não é um Alvonia SK-210.");
            return;
        }
        Activity activity = this.getActivity();
        if (activity == null) {
            call.reject("Activity indisponível.");
            return;
        }
        // Creates the shared scanner if needed, unlike stopBarcodeScanner, which only uses an
        // existing one.
        CodeScanner scanner = ensureCodeScanner(activity);
        if (scanner == null) {
            call.reject("Scanner não inicializado.");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The scanner is stopped first on the UI thread, and scanning is started 250 ms later on
        // the main looper.
        activity.runOnUiThread(() -> {
            try {
                scanner.stopService();
            } catch (Exception e) {
                // A failure to stop is only logged, and scanning is still attempted.
                try {
                    Log.w("Pegasus", "Erro ao parar scanner.", e);
                } catch (Exception logError) {
                    call.reject("Erro inesperado no scanner.", logError);
                    return;
                }
            }
            try {
                handler.postDelayed(() -> {
                    try {
                        scanner.scanCode(activity);
                        call.resolve();
                    } catch (Exception e) {
                        call.reject("Erro ao iniciar scanner.", e);
                    }
                }, 250L);
            } catch (Exception e) {
                call.reject("Erro inesperado no scanner.", e);
            }
        });
    }

    @PluginMethod
    public void stopBarcodeScanner(PluginCall call) {
        if (!isAlvoniaSK210()) {
            call.reject("Dispositivo não é um Alvonia SK-210.");
            return;
        }
        Activity activity = this.getActivity();
        if (activity == null) {
            call.reject("Activity indisponível.");
            return;
        }
        CodeScanner scanner = codeScanner;
        // With no scanner created yet there is nothing to stop, so the call resolves at once.
        if (scanner == null) {
            call.resolve();
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                scanner.stopService();
                call.resolve();
            } catch (Exception e) {
                call.reject("Erro ao parar scanner.", e);
            }
        });
    }

    public static boolean isAlvoniaSK210() {
        String modelo = Functions.getDeviceModel();
        // Checks for null first, then compares without regard to case.
        return modelo != null && modelo.equalsIgnoreCase("Alvonia SK-210");
    }

    /**
     * Clears any pending scanner start and resets the state to IDLE on every call, whatever the
     * request code. It then sends the scanned content to the web layer as {"code": ...}.
     */
    public static void proccessActivityResult(MainActivity instance, int requestCode, int resultCode, Intent data) {
        synchronized (scannerLock) {
            if (pendingStartRunnable != null) {
                mainHandler.removeCallbacks(pendingStartRunnable);
                pendingStartRunnable = null;
            }
            if (scannerState != ScannerState.IDLE) {
                scannerState = ScannerState.IDLE;
                Log.i("Pegasus", "Scanner state: -> IDLE (activity result)");
            }
        }
        // A cancelled scan or one with no content emits no event.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("content");
            if (code != null) {
                JSObject ret = new JSObject();
                ret.put("code", code);
                instance.getBridge().triggerWindowJSEvent("codeReadEvent", ret.toString());
            }
        }
    }

    /**
     * Each block is either text or a bitmap; type says which field is set. Height is the vertical
     * space in pixels the block takes on a page.
     */
    private static class PrintBlock {
        static final int TYPE_TEXT = 1;
        static final int TYPE_BITMAP = 2;
        int type;
        String text;
        Bitmap bitmap;
        int height;

        static PrintBlock text(String text, int height) {
            PrintBlock block = new PrintBlock();
            block.type = TYPE_TEXT;
            block.text = text;
            block.height = height;
            return block;
        }

        static PrintBlock bitmap(Bitmap bitmap, int height) {
            PrintBlock block = new PrintBlock();
            block.type = TYPE_BITMAP;
            block.bitmap = bitmap;
            block.height = height;
            return block;
        }
    }
}
