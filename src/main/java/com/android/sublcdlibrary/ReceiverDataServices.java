/*
 * A bound Android service that listens for kernel uevents from the display's SPI link and hands
 * the raw bytes it reads to a static callback. Observation starts in onCreate and stops in
 * onDestroy. When an event reports AK_SPI_RX as READY, it reads once from the SPI device node and
 * passes the text to the callback set with setOnSubCallback.
 */
package com.android.sublcdlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.UEventObserver;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class ReceiverDataServices extends Service {

    private static final String TAG = ReceiverDataServices.class.getName();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Static, so it outlives any one service instance; set it before events arrive or replies are
     * dropped.
     */
    private static OnSubCallback call;
    private SublcdListener mObserver;

    public class LocalBinder extends Binder {
        ReceiverDataServices getService() {
            return ReceiverDataServices.this;
        }
    }

    /**
     * Runs for every uevent that matches EVENT_PATH and reacts only when its AK_SPI_RX field is
     * exactly READY.
     */
    private class SublcdListener extends UEventObserver {

        @Override
        public void onUEvent(UEvent event) {
            Log.e(TAG, "onUEvent mEvent");
            String state = event.get("AK_SPI_RX");
            Log.e(TAG, "onUEvent state = "+state);

            // With no callback set, the device is not read at all, so the pending reply stays
            // unread.
            if("READY".equals(state)){
                if(call != null){
                    call.onRecive(doReadDataFromSubLCD());
                }


            }
        }
    }

    public static void startCallback(){


    }

    public static void removeCallback(){

    }

    /**
     * Replaces any earlier callback; passing null stops delivery.
     */
    public static void setOnSubCallback(OnSubCallback obj){
        call = obj;
    }

    //-----------------------------------------------------------------------------
    //LifeCycle
    //-----------------------------------------------------------------------------

    @Override

    public void onCreate() {


        super.onCreate();
        // Observation begins here, so replies are only picked up while the service exists.
        mObserver = new SublcdListener();
        // Observation starts on service creation and stops when the service is destroyed.
        mObserver.startObserving(SubLcdConstant.EVENT_PATH);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Stops observation and drops the observer so no events come after destruction.
        if (mObserver != null) {
            mObserver.stopObserving();
            mObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Unlike the reader in BaseSubLcd, this one does not check the frame and returns whatever
     * bytes one read gives back, decoded as text.
     */
    private synchronized String doReadDataFromSubLCD() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(SubLcdConstant.SPI_PATH);
            byte[] data = new byte[1024];
            StringBuilder sb = new StringBuilder();
            int len = fileInputStream.read(data);
            if (len > 0) {
                // Uses only the bytes actually read, up to 1024.
                sb.append(new String(data,0,len));
            } else {
                if (SubLcdConstant.DEBUG_SUBLCD) Log.d(TAG, "doReadDataFromSubLCD len = " + len);
            }
            if (SubLcdConstant.DEBUG_SUBLCD) Log.d(TAG, "doReadDataFromSubLCD sb = " + sb.toString());
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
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
}
