package com.bellevan.library.smartpos.magreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.magreader.IMagReadListener;
import com.bellevan.apiservice.aidl.magreader.IMagReader;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Magnetic stripe reader: waits for a swipe and hands its tracks to the callback (on a binder
 * thread). -536674303 means the service is not there and -536674302 that the call failed.
 */
public class MagReader {
    private static MagReader instance;
    private final Context context;

    private MagReader(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static MagReader getInstance(Context context) {
        synchronized (MagReader.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new MagReader(context);
            }
            return instance;
        }
    }

    private IMagReader service() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : IMagReader.Stub.asInterface(sm.getMagReader());
    }

    public void readMagCard(int mode, int timeout, final OnMagReadCallback callback) {
        try {
            IMagReader service = service();
            if (service == null) {
                callback.onError(-536674303);
                return;
            }
            service.readMagCard(mode, timeout, new IMagReadListener.Stub() {
                @Override
                public void onTrackData(byte[] track1, byte[] track2, byte[] track3) {
                    TrackDataInfo info = new TrackDataInfo();
                    info.setmTrack1Data(track1);
                    info.setmTrack2Data(track2);
                    info.setmTrack3Data(track3);
                    callback.onTrackData(info);
                }

                @Override
                public void onError(int errorCode) {
                    callback.onError(errorCode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onError(-536674302);
        }
    }

    public void cancel() {
        try {
            IMagReader service = service();
            if (service != null) {
                service.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
