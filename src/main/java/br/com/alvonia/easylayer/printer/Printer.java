package br.com.alvonia.easylayer.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import br.com.alvonia.easylayer.utils.BarCodeConfig;
import br.com.alvonia.easylayer.utils.PictureConfig;
import br.com.alvonia.easylayer.utils.Ret;
import br.com.alvonia.easylayer.utils.Status;
import br.com.alvonia.easylayer.utils.StringConfig;

import com.obtatec.cloudpos.aidl.printer.AidlPrinter;
import com.obtatec.cloudpos.aidl.printer.AidlPrinterListener;
import com.obtatec.cloudpos.aidl.printer.PrintCuttingMode;
import com.obtatec.cloudpos.aidl.printer.PrintTemplate;
import com.obtatec.cloudpos.aidl.printer.TextUnit;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Singleton facade over the terminal's printer service. Each job is queued in printRequests in
 * insertion order and printed one at a time on the PrintWorker thread, which waits for the
 * service's finish or error callback before removing the job.
 */
public class Printer implements Html2BitmapTask.Callback {

    private static Listener listener;
    private static PrintWorker printWorker;
    private static Printer printer;
    /**
     * Printable width in dots. Auto-resize, HTML and barcode sizes are derived from it; printXml
     * scales to 480 regardless of it.
     */
    private static int MAX_PRINT_WIDTH = 384;
    /**
     * Set by the print callbacks and polled by PrintWorker to know when the current job is done.
     * It is cleared before each job is sent and when the head request is not ready to print.
     */
    private static boolean isPrinterFinish;
    /**
     * True when a cut was deferred because other jobs were queued. While true, PrintWorker skips
     * new jobs until onPrintFinish performs the cut.
     */
    private static boolean cutIsOn;

    /**
     * Bumped by each public print call and again by addPrintRequest, then decremented in
     * processRequest and reset to 0 when the queue drains. The cut logic depends on its value, so
     * ids are not plain sequential numbers.
     */
    private Integer printIdRequest = 0;
    private CutType cutType;
    private boolean isHtml = false;
    private Context mContext;
    private final LinkedHashMap<Integer, PrintRequest> printRequests;
    private static AidlPrinter printerSDK;
    private AidlPrinterListener aidlPrinterListener;
    private static final String keyOrientation = "Orientation";
    private SharedPreferences sPreferences;
    private static int DEFAULT_OFFSET = 0;
    private static PrinterUtils printerUtils;
    private PrintTemplate template;


    private Printer(Context context) {
        mContext = context;
        // The print manager has to be obtained here, because getStatus and processRequest use this
        // static reference without checking it for null.
        printerSDK = DeviceServiceManager.getInstance(context).getPrintManager();

        printRequests = new LinkedHashMap<>();
        printWorker = new PrintWorker();
        printWorker.start();
        template = PrintTemplate.getInstance();
        template.init(mContext);
        // The preferences file and its boolean key share the name "Orientation". true means
        // INVERTED, and it is read again for every job so that changes apply to later jobs.
        sPreferences = context.getSharedPreferences(keyOrientation,
                Context.MODE_PRIVATE);

    }

    /**
     * The instance is created only on devices whose manufacturer is "Alvonia"; on other devices
     * this returns null. The listener is replaced on every call, even when an instance already
     * exists.
     */
    public static Printer getInstance(Context context, Listener listener) {
        if (printer == null && Build.MANUFACTURER.equals("Alvonia")) {
            printer = new Printer(context);
            printerUtils = new PrinterUtils(context);
            // Busy-waits until the worker thread has built its Handler. Otherwise
            // checkPendingRequests could run before then and throw a NullPointerException on
            // handler.
            while (printWorker.handler == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Printer.listener = listener;
        return printer;

    }

    public int printText(int offset, TextFormat format, String text) {

        // The counter is bumped here and again inside addPrintRequest, so one call advances it by
        // two.
        printIdRequest = printIdRequest + 1;

        if (format == null) {
            format = new TextFormat();
        }

        StringConfig config = new StringConfig(
                offset,
                format,
                text,
                sPreferences.getBoolean(keyOrientation, false)
        );

        PrintRequest request = new PrintRequest(
                printIdRequest,
                PrintRequest.Type.TEXT,
                config,
                text,
                true);

        int id = addPrintRequest(request);

        checkPendingRequests();

        return id;

    }

    public int printText(String text) {
        return printText(DEFAULT_OFFSET, new TextFormat(), text);
    }

    public int printText(TextFormat textFormat, String text) {
        return printText(DEFAULT_OFFSET, textFormat, text);
    }

    public int printImage(int offset, PrintConfig printConfig, Bitmap bitmap) {

        printIdRequest = printIdRequest + 1;

        if (printConfig == null) {
            printConfig = new PrintConfig();
        }

        PictureConfig pictureConfig = new PictureConfig(
                offset,
                printConfig,
                bitmap,
                sPreferences.getBoolean(keyOrientation, false)
        );

        PrintRequest request = new PrintRequest(
                printIdRequest,
                PrintRequest.Type.IMAGE,
                pictureConfig,
                bitmap,
                true);

        int id = addPrintRequest(request);

        checkPendingRequests();

        return id;
    }

    /**
     * Print an image.
     *
     * @param printConfig print configuration
     * @param bitmap      bitmap that will be printed.
     * @return print request id
     */
    public int printImage(PrintConfig printConfig, Bitmap bitmap) {
        return printImage(DEFAULT_OFFSET, printConfig, bitmap);
    }

    /**
     * Print an imagem with auto-resize.
     *
     * @param bitmap bitmap that will be printed.
     * @return print request id
     * @throws PrinterException throws exception if exists errors.
     */
    public int printImageAutoResize(Bitmap bitmap) throws PrinterException {

        printIdRequest = printIdRequest + 1;

        int height;
        int width;
        int maxPrintWidth;

        width = bitmap.getWidth();

        height = bitmap.getHeight();

        maxPrintWidth = MAX_PRINT_WIDTH;

        // Bitmaps that fit are printed at their own size, centred, without scaling.
        if (width <= maxPrintWidth) {
            return printImage(
                    new PrintConfig(
                            width,
                            height,
                            Alignment.CENTER),
                    bitmap
            );
        }

        // Keeps the aspect ratio with integer division. For example, 768x200 becomes 384 by
        // (200*384)/768 = 100.
        int newHeight = (height * maxPrintWidth) / width;

        return printImage(
                new PrintConfig(
                        maxPrintWidth,
                        newHeight,
                        Alignment.CENTER
                ),
                bitmap
        );
    }

    /**
     * Print an HTML Layout for Android application
     *
     * @param context the current context
     */
    public int printHtml(Context context, PrintConfig printConfig, String htmlCode, Boolean preserveAspectRatio) {

        printIdRequest = printIdRequest + 1;

        // A placeholder that is not ready to print keeps this job's place in the queue while the
        // HTML renders. PrintWorker stalls on it until onHtml2BitmapCompleted replaces it under
        // the same id.
        PrintRequest request = new PrintRequest(PrintRequest.Type.IMAGE, false);
        int requestId = addPrintRequest(request);
        new Html2BitmapTask(context, htmlCode, printConfig, requestId, this, preserveAspectRatio).execute();

        return requestId;
    }

    /**
     * Print an HTML Layout for Android application
     *
     * @param htmlCode     The HTML code.
     * @return print request id
     * @throws PrinterException throws exception if exists errors.
     */
    public int printHtml(Context context, String htmlCode) throws PrinterException {

        PrintConfig config = new PrintConfig();
        config.setWidth(MAX_PRINT_WIDTH);
        return printHtml(context, config, htmlCode, false);
    }

    @Override
    public void onHtml2BitmapCompleted(PrintConfig printConfig, Bitmap bitmap, int id) {

        PrinterUtils printerUtils = new PrinterUtils(mContext);
        bitmap = printerUtils.applyIntensityLevel(bitmap, PrinterUtils.INTENSITY_LEVEL_4);

        PictureConfig pictureConfig = new PictureConfig(
                DEFAULT_OFFSET,
                printConfig,
                bitmap,
                sPreferences.getBoolean(keyOrientation, false)
        );

        // Tells PrintWorker to post one extra wake-up after this job is removed.
        isHtml = true;

        printRequests.put(id, new PrintRequest(
                id,
                PrintRequest.Type.IMAGE,
                pictureConfig,
                bitmap,
                true));

        checkPendingRequests();
    }

    /**
     * Makes a table from an matrix to print.
     *
     * @param tableFormat Table's style; the default style is used when null.
     * @param columns     Columns name, leave in blank to hide the column header.
     * @param rows        Rows and each row's columns.
     * @return The request id; if there are pending requests it will place this new at the end.
     * @throws PrinterException throws exception if exists errors.
     */
    public int printTable(Context context, TableFormat tableFormat, List<String> columns, List<List<String>> rows) throws PrinterException {

        printIdRequest = printIdRequest + 1;

        if (tableFormat == null) {
            tableFormat = new TableFormat();
        }
        if (columns == null) {
            columns = new ArrayList<>();
        }
        if (rows == null) {
            rows = new ArrayList<>();
        }

        // Columns and cells are inserted into the HTML as-is, so markup inside them is rendered,
        // not escaped.
        String htmlCode = buildHtmlCode(tableFormat, columns, rows);

        // print the html code with printHtml method.
        return printHtml(context, htmlCode);
    }

    /**
     * Makes a table from an matrix to print with default styles and no column header.
     *
     * @param rows    Rows and each row's columns.
     * @return The request id; if there are pending requests it will place this new at the end.
     * @throws PrinterException throws exception if exists errors.
     */
    public int printTable(Context context, List<List<String>> rows) throws PrinterException {
        return printTable(context, new TableFormat(), new ArrayList<>(), rows);
    }

    /**
     * Makes a table from an matrix to print with header.
     *
     * @param columns Columns name
     * @param rows    Rows and each row's columns. With default styles.
     * @return The request id; if there are pending requests it will place this new at the end.
     * @throws PrinterException throws exception if exists errors.
     */
    public int printTable(Context context, List<String> columns, List<List<String>> rows) throws PrinterException {
        return printTable(context, new TableFormat(), columns, rows);
    }

    public void printXml(Receipt xml)  {

        //Gera um bitmap a partir da View do xml
        Bitmap bitmap = new Xml().generateBitmapByViewID(
                mContext.getApplicationContext(),
                xml);

        //Redimensiona o bitmap para 480px de largura mantendo a altura original
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                480,
                bitmap.getHeight(),
                false
        );

        //Adiciona a imagem a uma fila de corte (cortar a imagem pela regra de altura de linhas (y))
        ArrayList<Bitmap> croppedImages = Image.croppedImage(scaledBitmap);

        //Efetua a impressão das imagens da fila
        PrinterUtils printerUtils = getPrinterUtils();
        //Verifica se possui necessidade de inverter a ordem para rotacionar

        if (getPrinterOrientation().equals(OrientationType.INVERTED)) {

            for (int i = croppedImages.size() - 1; i >= 0; i--){

                Bitmap blackAndWhiteBitmap = printerUtils.toMonochromatic(
                        croppedImages.get(i),
                        0.9);

                try {
                    printImageAutoResize(blackAndWhiteBitmap);

                } catch (PrinterException e) {
                    // Wrapped because printXml declares no checked exceptions.
                    throw new RuntimeException(e);
                }
            }
        }else {
            for (Bitmap img: croppedImages) {
                Bitmap blackAndWhiteBitmap = printerUtils.toMonochromatic(
                        img,
                        0.9);

                try {
                    printImageAutoResize(blackAndWhiteBitmap);

                } catch (PrinterException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Scroll the thermal paper.
     *
     * @param lineSteps number of blank lines to feed.
     * @return print request id.
     */
    public int scrollPaper(int lineSteps) {

        printIdRequest = printIdRequest + 1;

        PrintRequest request = new PrintRequest(
                printIdRequest,
                PrintRequest.Type.SCROLL,
                lineSteps,
                lineSteps,
                true);

        return addPrintRequest(request);
    }

    /**
     * Cut the thermal paper.
     *
     * @param cutType type of cut that will be performed.
     * @return print request id.
     */
    public int cutPaper(CutType cutType) {
        // Feeds one line before the cut. Unlike the other calls, it does not increment
        // printIdRequest itself, so the cut shares the id sequence with that scroll. Both are
        // queued under the queue's lock: were the worker to take the scroll in between, its
        // decrement would give the cut the scroll's id, and the cut would replace the scroll.
        synchronized (printRequests) {
            printer.scrollPaper(1);

            PrintRequest request = new PrintRequest(
                    printIdRequest,
                    PrintRequest.Type.CUT,
                    cutType,
                    cutType,
                    true);

            return addPrintRequest(request);
        }
    }

    /**
     * Print a barcode sized according to its {@link BarcodeFormat.Size}.
     *
     * @param barcodeFormat format and size how it will be printed.
     * @param barcodecontent content for barcode
     * @return print request id.
     */
    public int printBarcode(BarcodeFormat barcodeFormat, String barcodecontent) {

        printIdRequest = printIdRequest + 1;

        // The enum value is matched by its string name; any size other than FULL_PAPER and
        // HALF_PAPER gets the quarter size.
        BarcodeSize barCodeSize = calculateBarcodeSize(barcodeFormat.getSize().toString());

        BarCodeConfig barCodeConfig = new BarCodeConfig(
                barcodecontent,
                barcodeFormat,
                barCodeSize.width,
                barCodeSize.height,
                sPreferences.getBoolean(keyOrientation, false));

        PrintRequest request = new PrintRequest(
                printIdRequest,
                PrintRequest.Type.BARCODE,
                barCodeConfig,
                barcodecontent,
                true);

        int id = addPrintRequest(request);

        checkPendingRequests();

        return id;
    }

    /**
     * Gets status from thermal printer.
     *
     * @return thermal printer state.
     * @throws PrinterException exception if printer have failed.
     */
    public Status getStatus() throws PrinterException {

        Status status;
        int resultStatus;

        try {
            resultStatus = printerSDK.getPrinterState();

            // Maps the service's state codes 0, 1 and 2; every other value becomes UNKNOWN_ERROR.
            switch (resultStatus) {
                case 0:
                    status = Status.OK;
                    break;
                case 1:
                    status = Status.OUT_OF_PAPER;
                    break;
                case 2:
                    status = Status.OVERHEAT;
                    break;
                default:
                    status = Status.UNKNOWN_ERROR;
                    break;
            }
        } catch (RemoteException e) {
            // Throws printer exception
            throw new PrinterException(buildExceptionMessage(e));
        }
        return status;
    }

    /**
     * Start processor for print request
     *
     * @param printRequest that will be printed.
     */
    private void processRequest(final PrintRequest printRequest) {

        try {
            // Undoes one of the two increments each queued job added.
            printIdRequest = printIdRequest - 1;

            // The template is shared, so it is cleared to stop the previous job's units from
            // printing again.
            template.clear();

            printerSDK.open();

            // Gray level for the print head, set on every job.
            printerSDK.setPrinterGray(20);

            switch (printRequest.getType()) {

                case IMAGE:
                case HTML:
                case TABLE:
                case XML:
                    PictureConfig pictureConfig = (PictureConfig) printRequest.getConfiguration();
                    template.add(pictureConfig.getImageUnit());
                    break;
                case TEXT:
                    StringConfig stringConfig = (StringConfig) printRequest.getConfiguration();
                    template.add(stringConfig.getImageUnit());
                    break;
                case BARCODE:

                    BarCodeConfig barcode = (BarCodeConfig) printRequest.getConfiguration();
                    template.add(barcode.getImageUnit());

                    break;
                case SCROLL:
                    int scroll = (Integer) printRequest.getConfiguration();
                    for (int i = 0; i < scroll; i++) {
                        // Each fed line is a newline text unit of size 20.
                        template.add(new TextUnit("\n", 20));
                    }

                    break;

                case CUT:
                    cutType = (CutType) printRequest.getConfiguration();

                    // The cut happens at once only when it is the sole queued job and the counter
                    // shows nothing else pending. Otherwise it is deferred to onPrintFinish
                    // through cutIsOn.
                    if ((printRequests.size() == 1) && (printIdRequest == 1)) {
                        printerSDK.cuttingPaper(getCutting(cutType));
                    } else {
                        cutIsOn = true;
                    }

                    break;

            }
            // Every job type, including scroll and cut, is rendered into one bitmap and sent
            // through the image queue.
            printerSDK.addRuiImage(template.getPrintBitmap(), 0);

            printerSDK.printRuiQueue(new AidlPrinterListener.Stub() {

                @Override
                public void onError(int error) throws RemoteException {
                    try {
                        // The error code is thrown and caught at once so that it goes through the
                        // same reporting path as other exceptions.
                        throw new RemoteException("Erro durante a impressão: " + error);
                    } catch (Exception e) {
                        handlerException(printRequest.getId(), e);
                        // Releases PrintWorker's wait even though the job failed; the worker then
                        // removes the job.
                        isPrinterFinish = true;
                        if (!printRequests.isEmpty()) {
                            checkPendingRequests();
                        } else {
                            // The printer is closed and the counter reset only once the queue is
                            // empty.
                            printerSDK.close();
                            printIdRequest = 0;
                        }
                    }
                }

                @Override
                public void onPrintFinish() throws RemoteException {
                    try {
                        isPrinterFinish = true;
                        if (cutIsOn) {
                            // Performs the deferred cut after the job before it has finished.
                            printerSDK.cuttingPaper(getCutting(cutType));
                            cutIsOn = false;
                            if (!printRequests.isEmpty()) {
                                checkPendingRequests();
                            }
                        } else {
                            if (!printRequests.isEmpty()) {
                                checkPendingRequests();
                            } else {
                                printerSDK.close();
                                printIdRequest = 0;
                            }
                        }
                        // Reached after the printer may already be closed; an exception thrown by
                        // the listener is reported as an error for the same id.
                        listener.onPrinterSuccessful(printRequest.getId());
                    } catch (Exception e) {
                        handlerException(printRequest.getId(), e);
                    }
                }
            });

        } catch (RemoteException e) {
            handlerException(printRequest.getId(), e);
            // No callback will arrive for this job, so PrintWorker's wait is released here.
            isPrinterFinish = true;
        }

        // Posts another wake-up after the job is handed to the service. The worker is still inside
        // this call, so the message waits behind the current job.
        checkPendingRequests();
        return;
    }

    public void setPrinterOrientation(OrientationType orientation) {
        if (orientation == OrientationType.INVERTED) {
            sPreferences.edit().putBoolean(keyOrientation, true).apply();
        } else {
            sPreferences.edit().putBoolean(keyOrientation, false).apply();
        }
    }

    public OrientationType getPrinterOrientation() {
        boolean isFlipped = sPreferences.getBoolean(keyOrientation, false);
        if (isFlipped) {
            return OrientationType.INVERTED;
        } else {
            return OrientationType.DEFAULT;
        }
    }

    /**
     * Sets the listener that receives print results.
     *
     * @param listener an implementation of {@link Printer.Listener}.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private PrintCuttingMode getCutting(CutType cutType) {

        if (cutType == CutType.PAPER_FULL_CUT) {
            return PrintCuttingMode.CUTTING_MODE_FULL;
        }

        // Every cut type other than PAPER_FULL_CUT maps to the partial-cut mode.
        return PrintCuttingMode.CUTTING_MODE_HALT;
    }

    /**
     * Returns a reference for the printer utils.
     *
     * @return PrinterUtils.
     */
    public PrinterUtils getPrinterUtils() {
        return printerUtils;
    }

    /**
     * Does nothing.
     */
    public void resetPaperUsage() throws PrinterException {
    }

    /**
     * Exception message build for RemoteException
     *
     * @param e exception.
     * @return message.
     */
    private String buildExceptionMessage(RemoteException e) {
        // The message text appears twice: once as the message and again after "Error code".
        return (e.getMessage()
                + " - Cause: " + (e.getCause() != null ? e.getCause().getMessage() : "")
                + " - Error code: " + e.getMessage());
    }

    private String buildHtmlCode(TableFormat tableFormat, List<String> columns, List<List<String>> rows) {

        StringBuilder sb = new StringBuilder();

        sb.append(buildHtmlHead(tableFormat));
        sb.append("<body><table><tr>");

        for (String column : columns) {

            sb.append("<th>");
            sb.append(column);
            sb.append("</th>");
        }

        sb.append("</tr>");

        for (List<String> cells : rows) {

            sb.append("<tr>");

            for (String cell : cells) {

                sb.append("<td>");
                sb.append(cell);
                sb.append("</td>");
            }
            sb.append("</tr>");
        }

        sb.append("</table></body> </html> ");

        return sb.toString();
    }

    private String buildHtmlHead(TableFormat tableFormat) {
        return "<!DOCTYPE html><html><head>" +
                " <meta charset='UTF-8'>" +
                "<style type='text/css'>" +
                "      h6 { font-size: 50%; }" +
                "      h5 { font-size: 80%; }" +
                "      h4 { font-size: 100%; }" +
                "      h3 { font-size: 150%; }" +
                "      h2 { font-size: 200%; }" +
                "      h1 { font-size: 250%; }" +
                "      right { float:right; }" +
                "      left { float:left; }" +
                "      hr { border-top: 2px solid black; }" +
                "      table { width: 100%; margin-bottom: 1rem;" +
                "              display: table; border-spacing: 3px;}" +
                "      th {text-align: " + tableFormat.getHeaderAlignment() + "; vertical-align: middle;}" +
                "      td {text-align: " + tableFormat.getRowAlignment() + "; vertical-align: middle;}" +
                "      body { font-size: " + tableFormat.getFontSize() + "px; font-family: sans serif}" +
                "</style></head>";
    }

    public class BarcodeSize {
        int width;
        int height;
    }

    private Printer.BarcodeSize calculateBarcodeSize(String size) {

        BarcodeSize barcodeSize = new BarcodeSize();

        // FULL_PAPER is 384x192, HALF_PAPER 192x96, and anything else 96x48, each keeping a 2:1
        // ratio.
        if (size.equals(BarcodeFormat.Size.FULL_PAPER.toString())) {
            barcodeSize.width = MAX_PRINT_WIDTH;
            barcodeSize.height = MAX_PRINT_WIDTH / 2;
        } else if (size.equals(BarcodeFormat.Size.HALF_PAPER.toString())) {
            barcodeSize.width = MAX_PRINT_WIDTH / 2;
            barcodeSize.height = MAX_PRINT_WIDTH / 4;
        } else {
            barcodeSize.width = MAX_PRINT_WIDTH / 4;
            barcodeSize.height = MAX_PRINT_WIDTH / 8;
        }
        return barcodeSize;
    }

    private void checkPendingRequests() {
        if (!printRequests.isEmpty()) {
            // Posts an empty message; the worker decides what to do from the queue state, not from
            // message content.
            printWorker.handler.sendMessage(new Message());
        }
    }

    private int addPrintRequest(PrintRequest request) {

        // Update the number of requests.
        int previousId = printIdRequest;
        printIdRequest++;

        // Generate an id for the request from the count before the update.
        int id = previousId % Integer.MAX_VALUE;

        // Add to the queue
        if ((printIdRequest != 0) && (printRequests.isEmpty())) {
            request.setId(id);
            synchronized (printRequests) {
                printRequests.put(request.getId(), request);
            }
            checkPendingRequests();

        } else {
            // Set the id to this request.
            request.setId(id);

            // Put the request into the printRequests queue
            synchronized (printRequests) {
                printRequests.put(request.getId(), request);
            }

        }
        return id;
    }

    private Integer getFirstRequest() {

        synchronized (printRequests) {

            Integer id = null;

            if (!printRequests.isEmpty()) {
                // The first key is the oldest request because LinkedHashMap keeps insertion order.
                id = printRequests.keySet().iterator().next();
            }
            // 0 means the queue is empty, but 0 is also a valid request id.
            return (id != null) ? id : 0;
        }
    }

    /**
     * Reports an exception of a print request to the listener.
     *
     * @param requestId id of the failed request.
     * @param e         exception that occurred.
     */
    private void handlerException(int requestId, Exception e) {

        // The hash code of the exception object is reported as the error code, so it differs for
        // each occurrence.
        int errorCode = e.hashCode();
        String cause = (e.getCause() != null) ? e.getCause().getMessage() : "";

        // An exception without a message falls through to the generic error.
        if (Objects.equals(e.getMessage(), Ret.PRNTR_OUT_OF_PAPER)) {
            listener.onPrinterError(new PrinterError(requestId, errorCode,
                    PrinterErrorCode.PRINTER_OUT_OF_PAPER.getDescription()));
        } else if (Objects.equals(e.getMessage(), Ret.PRNTR_NOT_READY)) {
            listener.onPrinterError(new PrinterError(requestId, errorCode,
                    PrinterErrorCode.PRINTER_NOT_READY.getDescription()));
        } else {
            listener.onPrinterError(new PrinterError(requestId, errorCode, e.getMessage() + " " + cause));
        }

        // A failure cancels any deferred cut.
        cutIsOn = false;
        e.printStackTrace();
    }

    public interface Listener {

        /**
         * Print successful response.
         */
        void onPrinterSuccessful(int id);

        /**
         * Printer received an error
         *
         * @param data represent the error that occurred
         */
        void onPrinterError(final PrinterError data);
    }


    private class PrintWorker extends Thread {

        Handler handler;

        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    // The head job is found under the queue's lock, which the puts from other
                    // threads and this worker's remove take too.
                    if (printRequests.isEmpty()) return;

                    PrintRequest request = null;

                    try {
                        request = printRequests.get(getFirstRequest());
                    } catch (ConcurrentModificationException e) {
                        Log.e("getFirstRequest", "Error to get first print request");
                    }
                    if ((request != null) && request.isReadyToPrint()) {
                        if (!cutIsOn) {
                            isPrinterFinish = false;
                            processRequest(request);
                            // Blocks this looper until the service callback sets isPrinterFinish,
                            // so jobs never overlap. The flag is cleared before each job is sent.
                            while (!isPrinterFinish) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            // Removes whatever is at the head now, which is assumed to be the job
                            // just printed.
                            synchronized (printRequests) {
                                printRequests.remove(getFirstRequest());
                            }
                            if (!printRequests.isEmpty()) {
                                checkPendingRequests();
                            }
                            if (isHtml) {
                                checkPendingRequests();
                                isHtml = false;
                            }
                        }
                    } else {
                        // The head is a pending HTML placeholder or missing, so the worker does
                        // nothing until the next wake-up.
                        isPrinterFinish = false;
                    }
                }
            };
            Looper.loop();
        }
    }
}
