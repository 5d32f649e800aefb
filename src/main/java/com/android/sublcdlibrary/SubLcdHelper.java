/*
 * A singleton facade that turns text, bitmaps, QR content and firmware files into display commands
 * and sends them through SubLcdUtils2, inheriting the image helpers from BaseSubLcd. init must be
 * called first, since it creates and starts the shared SubLcdUtils2; release, readData and every
 * send call dereference it. Replies come back through onReplyData, which stores the data for
 * getData and passes it on to the callback set with SetCalBack.
 */
package com.android.sublcdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Layout;

import com.xcheng.sublcdservice.SubLcdUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import static com.android.sublcdlibrary.SubLcdConstant.*;

public class SubLcdHelper extends  BaseSubLcd implements SubLcdUtils2.SubLcdUtilsListener{

    private static final Object mLock = new Object();
    public static final String SDK_VERSION = "AndroidSDK_V1.0";
    /**
     * Static, so it holds the most recent reply across all instances; it stays at "Null" until the
     * first reply arrives.
     */
    private static String str_data = "Null";
    private VuleCalBack calback;
    public static SubLcdHelper instance = null;
    private static Context mContext = null;
    /**
     * Created once by the first init call and shared after that; later init calls only start it
     * again.
     */
    private static SubLcdUtils2 subLcdUtils2 = null;

    /**
     * Lazily creates the single instance; the static synchronized method is enough on its own to
     * keep two threads from both creating it.
     */
    public static synchronized SubLcdHelper getInstance()
    {
        if (instance == null) {
            synchronized (mLock) {
                instance = new SubLcdHelper();
            }
        }
        return instance;
    }

    /**
     * Registers the instance it is called on as the SubLcdUtils2 listener and uses the application
     * context, then returns the singleton.
     */
    public  SubLcdHelper init(Context context)
    {
        if(null == subLcdUtils2){
            subLcdUtils2 = new SubLcdUtils2(context.getApplicationContext(),this);
        }

        subLcdUtils2.doSubLcdStart();

        return SubLcdHelper.getInstance();
    }
    @Override
    public void onServiceConnected() {

    }
    public void release() {
        subLcdUtils2.doSubLcdStop();
    }

    public void readData()
    {
        subLcdUtils2.doReadDataPackage();

    }




    /**
     * Both overloads go through SubLcdUtils2 rather than the inherited doSendDataToSubLcd.
     */
    private void sendData( byte Type, byte data[]) throws SubLcdException {
        subLcdUtils2.doSendDataToSubLcd(Type, data);
    }

    private void sendData(byte Type, String data) throws SubLcdException {
        subLcdUtils2.doSendDataToUpgradeSubLcd(Type, data);
    }

    public void setCallback(OnSubCallback obj) {
        addOnSubCallback(obj);
    }

   public void sendText( String text, Layout.Alignment alignment, int size) throws SubLcdException {
       // Draws the text on an 800x480 canvas, rotates it by 90 degrees to 480x800, then
       // JPEG-encodes it at that size, so the resize step scales by 1.
       sendData(CMD_PROTOCOL_BMP_DISPLAY,doBitmapToByte(doRotateBitmap(doCreateBitmap(text,alignment,DEFAULT_SUBLCD_HEIGHT,DEFAULT_SUBLCD_WIDTH,size),90)));
    }

    public void sendBitmap( Bitmap bitmap) throws SubLcdException {
        sendData(CMD_PROTOCOL_BMP_DISPLAY,doBitmapToByte(bitmap));
    }

    public void sendScan() throws SubLcdException {
        sendData(CMD_PROTOCOL_START_SCAN,new byte[]{0x35});
    }

    public void sendBacklightOpen() throws SubLcdException {
        sendData( CMD_PROTOCOL_BACKLIGHT,new byte[]{0x01});
    }

    public void sendBacklightClose() throws SubLcdException {
        sendData( CMD_PROTOCOL_BACKLIGHT,new byte[]{0x00});
    }

    /**
     * Recycles the input bitmap, so the caller must not use it afterwards; the callers here pass
     * bitmaps made only for this call.
     */
    public Bitmap doRotateBitmap(Bitmap bitmap, float rotateDegree) {
        Bitmap rotaBitmap = null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(rotateDegree);
        rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        bitmap.recycle();
        return rotaBitmap;
    }

    public void contentToConvertQRCode( String content) throws SubLcdException {
        Bitmap bitmap = RQCode.getRQCode(content);
        sendData(CMD_PROTOCOL_BMP_DISPLAY,doBitmapToByte(doRotateBitmap(bitmap,90)));
    }

    public void getVersion() throws SubLcdException {
        sendData( CMD_PROTOCOL_VERSION,new byte[]{0x35});
    }

    /**
     * Sends the file name first, waits 3 seconds, then sends the whole file read into memory as
     * one update frame; a missing file throws FileNotFoundException after the name has already
     * gone out.
     */
    public void updateFirmware( String name, String path) throws SubLcdException, FileNotFoundException {
        byte[] fileName = name.getBytes();
        File file = new File(path);
        sendData( CMD_PROTOCOL_FILE_NAME,fileName);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendData( CMD_PROTOCOL_UPDATE,doReadByteFromStream(new FileInputStream(file)));
    }

    public void updateFreshFirmware( String name, String path) throws SubLcdException, FileNotFoundException {
        byte[] fileName = name.getBytes();
        sendData( CMD_PROTOCOL_FILE_NAME,fileName);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Here the path string itself is handed to SubLcdUtils2 rather than the file's bytes.
        sendData( CMD_PROTOCOL_UPDATE,path);
    }

    public  interface VuleCalBack {
        void datatrigger(String data,int cmd);
    }
    @Override
    public void onReplyData(SubLcdUtils2.SubLcdReceiveData subLcdReceiveData) {
        str_data = subLcdReceiveData.data;
        // A local copy, so the callback that passes the null check is the same one that gets
        // called.
        VuleCalBack calback1 = this.calback;
        if ((calback1 != null)){
            calback1.datatrigger(str_data, subLcdReceiveData.cmd);
        }
    }

    /**
     * Null is ignored, so once a callback is set it cannot be cleared through this method.
     */
    public void SetCalBack(VuleCalBack vuleCalBack) {
        if(vuleCalBack != null) {
            this.calback = vuleCalBack;
        }
    }

    public String getData()
    {
        // Returns the last reply seen by any instance, or "Null" before the first one.
        return  str_data;
    }
}
