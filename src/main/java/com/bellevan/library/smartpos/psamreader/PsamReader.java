package com.bellevan.library.smartpos.psamreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.psamreader.IPsamReader;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * SAM card slots 1 and 2. Like the other modules, -536674303 means the service is not there and
 * -536674302 that the call to it failed.
 */
public class PsamReader {
    private static PsamReader instance;
    private final Context context;

    private PsamReader(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static PsamReader getInstance(Context context) {
        synchronized (PsamReader.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new PsamReader(context);
            }
            return instance;
        }
    }

    private IPsamReader reader() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : IPsamReader.Stub.asInterface(sm.getPsamReader());
    }

    /**
     * Powers the card in the slot up; its ATR comes back in atr.
     */
    public int reset(int slot, BytesTypeValue atr) {
        try {
            IPsamReader reader = reader();
            if (reader == null) {
                return -536674303;
            }
            BytesValue atrFromRpc = new BytesValue();
            int ret = reader.reset(slot, atrFromRpc);
            if (ret == 0) {
                atr.setData(atrFromRpc.getData());
            }
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int close(int slot) {
        try {
            IPsamReader reader = reader();
            return reader == null ? -536674303 : reader.close(slot);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int sendApduCustomer(int slot, byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) {
        try {
            IPsamReader reader = reader();
            return reader == null ? -536674303 : reader.sendApduCustomer(slot, apdu, apduLen, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * 1 in status when a card is in the slot.
     */
    public int getCardStatus(int slot, IntTypeValue status) {
        try {
            IPsamReader reader = reader();
            if (reader == null) {
                return -536674303;
            }
            int[] out = new int[1];
            int ret = reader.getCardStatus(slot, out);
            status.setData(out[0]);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }
}
