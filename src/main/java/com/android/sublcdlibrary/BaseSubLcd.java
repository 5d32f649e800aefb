/*
 * Builds framed commands for a secondary display, writes them to the SPI device node, and renders
 * text or images into JPEG bytes to send as display payloads. doSendDataToSubLcd assembles each
 * frame as a 6-byte header, the payload, then a 3-byte trailer holding a CRC and a stop byte, and
 * writes it through one lazily opened output stream that is closed after every frame. Replies are
 * read back from the same device node by MyReceiver, which checks the reply's start byte and
 * passes the payload text to the static callback set with addOnSubCallback.
 */
package com.android.sublcdlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static com.android.sublcdlibrary.SubLcdConstant.*;

public class  BaseSubLcd  implements  SubLcdCommon{

    private static final String TAG = BaseSubLcd.class.getName();

    /**
     * Device stream shared by the send path; it is null between frames because writeToFile closes
     * and clears it after each write, so every frame reopens the device.
     */
    private FileOutputStream output;
    /**
     * Static, so one callback is shared by every instance and the latest addOnSubCallback call
     * replaces any earlier one.
     */
    private static OnSubCallback mCall;

    private void openFileOutputStream(){
        try {
            if (output == null) {
                output = new FileOutputStream(new File(SPI_PATH));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void closeFileOutputStream(){
        if(output != null){
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
    }

    /**
     * Frame layout: header [0xAA, cmdType, 4-byte big-endian length], payload, then 2 CRC bytes
     * and 0x0A, so a 1-byte payload yields a 10-byte write; synchronized so frames from different
     * threads are not interleaved on the device.
     */
    @Override
    public synchronized void doSendDataToSubLcd(byte cmdType, byte[] data) throws SubLcdException {
        if (data != null) {
            openFileOutputStream();
            int size = data.length;
            try{
                byte[] headData = doGeneralStartBytes(cmdType, size);

                //计算crc
                String str_hex = doGetModBusCRC(data);

                //生成尾数据
                byte[] tail = doGeneralStopBytes(str_hex);
                if (DEBUG_SUBLCD) Log.d(TAG, "doSendDataToSubLCD hex = "+str_hex);
                if (DEBUG_SUBLCD) Log.d(TAG, "doSendDataToSubLCD size = "+size);

                // Merging with an empty array gives a fresh copy of the header, which the payload
                // and trailer are then appended to.
                byte[] bytes = byteMerger(new byte[0],headData);
                bytes = byteMerger(bytes,data);

                byte[] all_tx = byteMerger(bytes,tail);
                if (DEBUG_SUBLCD) Log.d(TAG, "doSendDataToSubLCD all_tx size = "+all_tx.length);

                // writeToFile already closes the stream and sets it to null, so the following
                // close call only matters if the stream was left open.
                writeToFile(all_tx);
                closeFileOutputStream();
                if (DEBUG_SUBLCD) Log.d(TAG, "doSendDataToSubLCD tail = " + Arrays.toString(tail));
            } catch (Exception e){
                // Any failure while building or writing the frame is logged only when debugging is
                // on and is not rethrown, so the caller gets no exception here.
                closeFileOutputStream();
                if (DEBUG_SUBLCD) Log.i(TAG, "doSendDataToSubLCD e:"+e.toString());
            }

        } else {
            // A null payload sends nothing at all, not even an empty frame.
            if (DEBUG_SUBLCD) Log.e(TAG, "doSendDataToSubLCD NoData");
        }

    }

    /**
     * Returns a new array of bt1 followed by bt2; neither input is modified.
     */
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * 计算crc单元:ModBusCRC16校验
     *
     * @param data 要检验的数据
     * @return 高低字节交换后得到的的校验码
     */
    private String doGetModBusCRC(byte[] data) {
        // ModBus CRC-16 done MSB-first: each byte is bit-reversed before being mixed into the high
        // byte, with polynomial 0x8005 and start value 0xFFFF.
        int crc16 = 0xFFFF;
        for (int i = 0; i < data.length; i++) {
            // This reverses the caller's payload array in place; the loop after the CRC loop
            // reverses it back so the bytes sent afterwards are unchanged.
            data[i] = doReverseByte(data[i]);
            crc16 ^= (data[i] << 8);
            for (int j = 0; j < 8; j++) {
                if ((crc16 & 0x8000) != 0) {
                    crc16 = ((crc16 << 1) ^ 0x8005) & 0xFFFF;
                } else {
                    crc16 = (crc16 << 1) & 0xFFFF;
                }
            }
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = doReverseByte(data[i]);
        }

        // Each CRC byte is bit-reversed to undo the MSB-first processing, then the two are swapped
        // so the low byte comes first in the result.
        byte low_byte = doReverseByte((byte) (crc16 & 0x00ff));   //高低位交换
        byte high_byte = doReverseByte((byte) ((crc16 & 0xff00) >> 8));
        crc16 = ((low_byte & 0xFF) << 8) | (high_byte & 0xFF);

        // Leading zeros are lost here, e.g. 0x00A1 becomes "a1", which is why doGeneralStopBytes
        // pads the string.
        return Integer.toHexString(crc16 & 0xFFFF);
    }


    /**
     * 生成尾数据
     *
     * @param crc 校验和
     */
    private byte[] doGeneralStopBytes(String crc) {
        byte[] bb = new byte[3];
        String hex = crc;
        // Left-pads to four hex digits, e.g. "a1" becomes "00a1", giving the two bytes 0x00 and
        // 0xA1.
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        byte[] bb1 = doHexStrToBytes(hex);
        bb[0] = bb1[0];
        bb[1] = bb1[1];
        bb[2] = SubLcdConstant.FLAG_SUBLCD_STOP;    //0A结尾
        return bb;
    }

    /**
     * 将指定字符串TO字节数组.
     *
     * @param str need string
     * @return byte
     */
    private byte[] doHexStrToBytes(String str) {
        // Blank input returns an empty array; doGeneralStopBytes always passes at least four
        // characters, so it never gets this result.
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }

        // Two characters per byte; with an odd length the last character is ignored.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return bytes;
    }

    /**
     * Writes, flushes and closes in one pass, reopening the stream first if it is null; on error
     * the stream is closed and cleared so the next frame starts fresh.
     */
    private synchronized void writeToFile(byte[] data) {

        try {
            if(output == null){
                openFileOutputStream();
            }
            if (DEBUG_SUBLCD) Log.d(TAG, "writeFile start");
            output.write(data);
            if (DEBUG_SUBLCD) Log.d(TAG, "writeFile flush");
            output.flush();
            if (DEBUG_SUBLCD) Log.d(TAG, "writeFile close");
            output.close();
            output = null;
            if (DEBUG_SUBLCD) Log.d(TAG, "writeFile release");
        } catch (Exception e) {
            Log.d(TAG, "writeFile error = "+e);
            closeFileOutputStream();
            e.printStackTrace();
        }
    }

    public byte[] doBitmapToByte(Bitmap bitmap){
        // Letterboxes the image onto a white 480x800 canvas before JPEG encoding, so every image
        // payload has the same pixel size.
        Bitmap tempBitmap = doResizeBitmap(bitmap, DEFAULT_SUBLCD_WIDTH,DEFAULT_SUBLCD_HEIGHT);
        return doReadBitmatToBytes(tempBitmap);
    }

    /**
     * Draws black anti-aliased text wrapped to width onto a new width x height ARGB bitmap
     * starting at the top-left corner.
     */
    public static Bitmap doCreateBitmap(String text,Layout.Alignment alignment, int width, int height, int size) {
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(size);

        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        int textHeight = fontMetrics.bottom-fontMetrics.top;

        Rect r = new Rect();
        mTextPaint.getTextBounds(text,0,text.length(),r);
        int textWidth = r.right-r.left;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(0xFF, 0x00, 0x00, 0x00);
        textPaint.setTextSize(size);
        textPaint.setAntiAlias(true);
        // StaticLayout breaks lines at the given width; text taller than height is cut off by the
        // bitmap's edge.
        StaticLayout myStaticLayout = new StaticLayout(text, textPaint,
                width, alignment, 1.0F, 0, true);
        canvas.save();
        canvas.translate(0, 0);
        myStaticLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Scales the image to fit inside w x h with its aspect ratio kept, then centres it on white.
     */
    public  Bitmap doResizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale_w = (float) w / width;
        float scale_h = (float) h / height;
        // The smaller ratio wins so both sides fit; e.g. 960x800 into 480x800 gives 0.5 and 1.0,
        // so scale is 0.5 and the image becomes 480x400.
        float scale = scale_w > scale_h ? scale_h : scale_w;

        // Centring offsets; in the 480x400 example dx = 240 - 240 = 0 and dy = 400 - 200 = 200.
        float dx = (w / 2) - (width * scale / 2);
        float dy = (h / 2) - (height * scale / 2);

        Bitmap scale_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scale_bitmap);
        // Fills the canvas so the margins, and any transparent pixels, come out white after JPEG
        // encoding.
        canvas.drawColor(Color.WHITE);
        canvas.save();
        Bitmap temp = doResizeBitmap(bitmap,scale);
        canvas.drawBitmap(temp,dx,dy,null);
        canvas.restore();

        return scale_bitmap;
    }

    /**
     * 改变图片大小
     *
     * @param bgimage 原图片
     * @param scale   缩放比例
     */
    public Bitmap doResizeBitmap(Bitmap bgimage, float scale) {
        // 获取这个图片的宽和高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 缩放图片动作
        matrix.postScale(scale,scale);
        // Returns a new bitmap scaled by the matrix, with filtering; the source bitmap is left as
        // it is.
        return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix,
                true);
    }

    public byte[] doReadBitmatToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; the compressed bytes form the display payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * On any broadcast it reads one reply from the device and passes it to the shared static
     * callback.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = doReadDataFromSubLCD();
            if (DEBUG_SUBLCD) Log.d(TAG, "doReadDataFromSubLCD sb = " + str);
            mCall.onRecive(str);
        }
    }

    private synchronized String doReadDataFromSubLCD() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(SPI_PATH);
            byte[] data = new byte[1024];
            StringBuilder sb = new StringBuilder();
            // One read of at most 1024 bytes; a reply that arrives in several pieces is not put
            // back together.
            int len = fileInputStream.read(data);
            if (len > 0) {
                int receive_start = byteToInteger(data[0]);
                int sublcd_start = byteToInteger(FLAG_SUBLCD_RECEIVE_START);

                if (DEBUG_SUBLCD) Log.e(TAG, "doReadDataFromSubLCD receive_start = " + receive_start);
                if (DEBUG_SUBLCD) Log.e(TAG, "doReadDataFromSubLCD SUBLCD_START = " + sublcd_start);

                if (receive_start == sublcd_start) {
                    // Reply layout: byte 0 is the 0xA1 start flag, byte 4 holds the payload length
                    // (0 to 255), and the payload starts at byte 5.
                    int size = data[4] & 0xFF; //返回数据的长度
                    byte[] temp = new byte[size];
                    System.arraycopy(data, 5, temp, 0, size);
                    sb.append( new String(temp, 0, size));
                } else {
                    if (DEBUG_SUBLCD) Log.e(TAG, "doReadDataFromSubLCD data is incorrect,drop it!");
                    // A reply with the wrong start byte yields this fixed text instead of the
                    // payload, so callers get a string in every case.
                    sb.append(new String(" data is incorrect"));
                }
            } else {
                if (DEBUG_SUBLCD) Log.e(TAG, "doReadDataFromSubLCD len = " + len);
            }
            if (DEBUG_SUBLCD) Log.d(TAG, "doReadDataFromSubLCD sb = " + sb.toString());
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Read errors become an empty string; the finally block still closes the stream.
            return "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Masks the byte to an unsigned value, e.g. (byte) 0xA1 becomes 161.
     */
    private Integer byteToInteger(Byte b) {
        return b & 0xFF;
    }


    /**
     * Reads the stream to its end into memory and closes it; returns null if anything fails.
     */
    public byte[] doReadByteFromStream(InputStream is) {
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            is.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 生成固定的首数据
     *
     * @param data
     */
    private byte[] doGeneralStartBytes(byte cmdType, int data) {
        // Header: start flag 0xAA, command byte, then the payload length in four bytes.
        byte[] sendData = new byte[6];
        sendData[0] = SubLcdConstant.FLAG_SUBLCD_START;
        sendData[1] = cmdType;
        // Length is big-endian, e.g. 300 becomes 00 00 01 2C.
        sendData[2] = (byte) ((data >> 24) & 0xff);
        sendData[3] = (byte) ((data >> 16) & 0xff);
        sendData[4] = (byte) ((data >> 8) & 0xff);
        sendData[5] = (byte) (data & 0xff);
        return sendData;
    }


    /**
     * Reverses the bit order of a byte, e.g. 0x01 becomes 0x80 and 0x0A becomes 0x50.
     */
    private byte doReverseByte(byte b) {
        byte rs = 0;
        for (int i = 0; i < 8; i++) {
            if (i > 3) {
                // The upper four bits move right by 2i-7 places; bit 7 moves to bit 0 and bit 4 to
                // bit 3.
                rs |= (((1 << i) & b) >> (2 * i - 7));
            } else {
                rs |= (((1 << i) & b) << (7 - 2 * i));
            }
        }
        return rs;
    }

    /**
     * Sets the static callback shared by all instances, replacing any earlier one.
     */
    public void addOnSubCallback( OnSubCallback obj) {
        mCall = obj;
    }

    public void removeSubCallback() {

    }
}
