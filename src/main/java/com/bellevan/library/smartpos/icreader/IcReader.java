package com.bellevan.library.smartpos.icreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.icreader.IIcReader;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Contact card reader. Like the other modules, -536674303 means the service is not there and
 * -536674302 that the call to it failed.
 */
public class IcReader {
    private static IcReader instance;
    private final Context context;

    private IcReader(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static IcReader getInstance(Context context) {
        synchronized (IcReader.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new IcReader(context);
            }
            return instance;
        }
    }

    private IIcReader reader() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : IIcReader.Stub.asInterface(sm.getIcReader());
    }

    /**
     * Powers the card up; its ATR comes back in atr.
     */
    public int reset(BytesTypeValue atr) {
        try {
            IIcReader reader = reader();
            if (reader == null) {
                return -536674303;
            }
            BytesValue atrFromRpc = new BytesValue();
            int ret = reader.reset(atrFromRpc);
            if (ret == 0) {
                atr.setData(atrFromRpc.getData());
            }
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int close() {
        try {
            IIcReader reader = reader();
            return reader == null ? -536674303 : reader.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) {
        try {
            IIcReader reader = reader();
            return reader == null ? -536674303 : reader.sendApduCustomer(apdu, apduLen, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * 1 in status when a card is in the slot.
     */
    public int getCardStatus(IntTypeValue status) {
        try {
            IIcReader reader = reader();
            if (reader == null) {
                return -536674303;
            }
            int[] out = new int[1];
            int ret = reader.getCardStatus(out);
            status.setData(out[0]);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }
}
