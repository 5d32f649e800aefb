package com.jalmetro.AP80.printerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jalmetro.AP80.printerlibrary.format.PrinterAttributes;
import com.jalmetro.AP80.printerlibrary.text.PrinterViewManager;

/**
 * Builds printer command byte arrays; it never sends them, so callers must write the returned
 * bytes to the device themselves.
 */
public class PrinterManager {

    private static final String TAG = "PrinterManager";

    private Handler mHandler;

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, such as the main thread.
     */
    public PrinterManager() {
        mHandler = new Handler();
    }

    /**
     * wrap the paper before you finish you work
     * wrap paper for several times and print 40 lines at one time
     *
     * @param count the times of the wrap
     */
    public synchronized static byte[] printWrapPaper(int count) {
        return printWrapPaper(count, 40);
    }

    /**
     * wrap the paper before you finish you work
     * wrap paper for several times and print several lines at one time
     *
     * @param times the times of the wrap
     * @param lines the lines of the wrap in each time
     */
    public static synchronized byte[] printWrapPaper(int times, int lines) {
        // Each time adds lines blank raster rows, so times 2 with lines 40 gives 80 rows.
        return getWrapPaperByte(times, lines);
    }

    /**
     * Every printText and printBitmap overload returns an empty array on any exception, so a
     * failure shows up only as an empty result and a stack trace.
     */
    public synchronized static byte[] printText(Context context, String text) {
        try {
            return PrinterViewManager.createPrinterTextBytes(context, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Add the attribute of the text and print by the attribute
     *
     * @param context the context
     * @param align   the alignment of the text
     * @param font    the size of the font
     * @param text    the text
     */
    public synchronized static byte[] printText(Context context, int align, int font, String text) {
        try {
            return PrinterViewManager.createPrinterTextWithFont(context, align, font, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Add the attribute of the text and print by the attribute
     *
     * @param context    the context
     * @param attributes the attribute spread of the text
     * @param text       the text
     */
    public synchronized static byte[] printText(Context context, PrinterAttributes attributes, String text) {
        try {
            return PrinterViewManager.createPrinterTextBytes(context, attributes, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Print plain text as tabular text
     *
     * @param format the format to create a table
     * @param text   the text
     */
    public synchronized static byte[] printText(Context context, PrinterAttributes[] format, String[] text) {
        try {
            return PrinterViewManager.createPrinterTextBytes(context, format, text, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Print plain text as tabular text
     *
     * @param text          the text
     * @param textWeight    the weight  of every text
     * @param columnsOffset the column offset
     */
    public synchronized static byte[] printText(Context context, String[] text, int[] textWeight,
                                                int columnsOffset[]) {
        try {
            return PrinterViewManager.createPrinterTextBytes(context, text, textWeight, columnsOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Print plain text as tabular text
     *
     * @param format the attributes of every column
     * @param text   the text of every column
     * @param ifWrap whether to split the long string to increase the line print
     */
    public synchronized static byte[] printText(Context context, PrinterAttributes[] format,
                                                String[] text, boolean ifWrap) {
        try {
            return PrinterViewManager.createPrinterTextBytes(context, format,
                    text, ifWrap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public synchronized static byte[] printBitmap(Context context, Bitmap bitmap) {
        try {
            return PrinterViewManager.createPrinterBitmapBytes(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public synchronized static byte[] printBitmap(Context context, PrinterAttributes attributes, Bitmap bitmap) {
        try {
            return PrinterViewManager.createPrinterBitmapBytes(context, attributes, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public synchronized static byte[] printBitmapWidth(Context context, Bitmap bitmap) {
        try {
            return PrinterViewManager.createPrinterBitmapBytesWidth(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 设置二维码 ，如果字符过多会出现错误。搜寻合适的二位码版本
     *
     * @param content the content of the QR code
     * @param type    the correction
     * @param align   the position of the QR code
     */
    public synchronized static byte[] printQRCode(String content, int type, int align) {
        try {
            // align = 0,//二维码 打印位置
            // type= 10;//二维码 矫正 3- 30；
            return PrinterViewManager.createPrinterQRCodeBytes(content, type, align);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 设置二维码 content 内容，modulesize打印大小（1-16），errorlevel矫正度（0，1，2，3），指定合适的二维码版本
     *
     * @param content    the content of the QR code
     * @param correction the correction level
     * @param modulus    the module size
     * @param version    the QR code version
     */
    public synchronized static byte[] printQRCode(String content, int correction, int modulus, int version) {
        try {
            // corrention  0:7%  1:15% 2:25% 3:30%
            // modulus = 8;// [1 - 16]
            // version = 3;// 【3 -30）

            return PrinterViewManager.createPrinterQRCodeBytes(content, correction, modulus, version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * Set the alignment of the barcode, 0 Align left, 1 Align in the center, 2 Align to the right
     *
     * @param code         the content of the barcode
     * @param weight       the width
     * @param height       the height
     * @param align        the alignment
     * @param textPosition whether to show the text
     */
    public synchronized static byte[] printBarCode(Context context, String code, int weight, int height, int align, boolean textPosition) {
        try {
            //code ：条形码 内容, weight ：宽度(2 - 6 ), height : 高度， align ：对其方式 (居左 0，居中 1，居右 2),
            //textPosition ：是否显示文字。
            return PrinterViewManager.createPrinterBarCodeBytes(context, code, weight, height, align, textPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 设置条形码，size:条码高度， 2 <= width <= 9
     * 推荐r: 100 <= height <= 255
     * textPosition:字体位置，配合｛@link IPrinter｝ 明确位置
     */
    public synchronized static byte[] printBarCode(Context context, String content, int size, int width, int height, int textPosition, int style) {
        try {
            //content => the text of barCode , size ：宽度(2 - 6 ), height : 高度，
            // textPosition ：位置 (0 不显示，1顶部，2底部，3顶部和底部都显示), style 样式（0 宋体，1 黑体）
            return PrinterViewManager.createPrinterBarCodeBytes(context, content, size, width, height, textPosition, style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * generate the wrap paper data
     *
     * @param times the times of the wrap you need to print
     * @param lines the lines of the wrap in the each time
     * @return the wrap paper data
     */

    private static byte[] getWrapPaperByte(int times, int lines) {
        // No overflow check; a large times times lines yields a huge or negative array size.
        int length = times * lines;
        // 48 bytes per row is 384 dots wide; the data is all zeros, so the printer feeds blank
        // paper.
        return generateWrap(length, 48);
    }

    // raster bit image command: header, width in bytes, line count, blank lines, two trailing zero bytes
    private static byte[] generateWrap(int repeat, int widthBytesCount) {
        byte[] command = new byte[4 + repeat * widthBytesCount + 6];
        int index = 0;
        index = setCmdFormat(command, index);

        // Width and height are written low byte first; values of 65536 or more lose their upper
        // bits.
        index = setCommQuality(command, widthBytesCount, index);
        index = setCommQuality(command, widthBytesCount >> 8, index);
        index = setCommQuality(command, repeat, index);
        index = setCommQuality(command, repeat >> 8, index);
        for (int i = 0; i < repeat; i++) {
            for (int j = 0; j < widthBytesCount; j++) {
                command[index++] = 0x00;
            }
        }
        command[index++] = 0x00;
        command[index] = 0x00;
        return command;
    }


    /**
     * Writes GS v 0 with mode byte 0, the raster bit image header; the four size bytes must follow
     * it in order.
     */
    private static int setCmdFormat(byte[] command, int index) {
        command[index++] = 0x1D;
        command[index++] = 0x76;
        command[index++] = 0x30;
        command[index++] = 0x00;
        return index;
    }

    /**
     * Stores only the low 8 bits of value and returns the next write index.
     */
    private static int setCommQuality(byte[] command, int value, int index) {
        byte b = (byte) (value & 0xFF);
        command[index++] = b;
        return index;
    }

    /**
     * the method for full cut
     * @return  full cut command
     */
    public static byte[] FeedPaperCutAll(){
        return new byte[] {0x1d,0x56,65,0};
    }

    /**
     * Function 66 requests a partial cut; the feed byte is 0.
     */
    public static byte[] FeedPaperCutPartial(){
        return new byte[] {0x1d,0x56,66,0};
    }


}
