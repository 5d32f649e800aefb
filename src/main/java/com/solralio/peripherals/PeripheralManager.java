/*
 * Binds the peripherals service by explicit package and class name and keeps its interface once
 * the connection arrives. getPeripherals creates at most one cash drawer and one scanner, gives
 * each this manager, and returns the same instance on later calls. Status listeners are kept in
 * lists keyed by peripheral type, created on first use, and shared with the peripherals through
 * getListeners.
 */
package com.solralio.peripherals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solralio.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the peripherals service and hands out its peripherals (the cash drawer and the scanner),
 * keeping the status listeners of each peripheral type.
 */
public class PeripheralManager {
    private static final String TAG = "PeripheralManager";
    public static final String PERIPHERALS_SERVICE_CLASS_NAME = "com.solralio.peripherals.service.PeripheralService";

    /**
     * Null until onServiceConnected runs, which happens after the constructor has returned, and
     * null again after a disconnect; callers must check it or mServiceBound before calling the
     * service.
     */
    IPeripheralService mService;
    boolean mServiceBound;

    private final Context mContext;
    private final HashMap<String, List<PeripheralStatusListener>> mListeners = new HashMap<>();
    private CashDrawer mCashDrawer;
    private Scanner mScanner;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IPeripheralService.Stub.asInterface(service);
            mServiceBound = true;
            Log.d(TAG, "peripherals service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
            mService = null;
        }
    };

    public PeripheralManager(Context context) {
        mContext = context;
        Intent intent = new Intent();
        intent.setClassName(DirectPrintManager.PERIPHERALS_SERVICE_PACKAGE, PERIPHERALS_SERVICE_CLASS_NAME);
        // BIND_AUTO_CREATE starts the service if it is not running; a false result means the bind
        // failed and no connection callback follows.
        boolean result = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        Log.d(TAG, "result of bindService: " + result);
    }

    /**
     * The peripherals of the type: CashDrawer.PERIPHERAL_TYPE or Scanner.PERIPHERAL_TYPE.
     */
    public List<Peripheral> getPeripherals(String peripheralType) {
        List<Peripheral> peripherals = new ArrayList<>();
        if (CashDrawer.PERIPHERAL_TYPE.equals(peripheralType)) {
            if (mCashDrawer == null) {
                // Created once per manager with id 1 and then reused, so every caller shares the
                // same drawer object.
                mCashDrawer = new CashDrawer(1);
                mCashDrawer.setPeripheralManager(this);
            }
            peripherals.add(mCashDrawer);
        } else if (Scanner.PERIPHERAL_TYPE.equals(peripheralType)) {
            if (mScanner == null) {
                mScanner = new Scanner(1);
                mScanner.setPeripheralManager(this, mContext);
            }
            peripherals.add(mScanner);
        }
        // An unrecognized or null type gives an empty list, not null.
        return peripherals;
    }

    public void addListener(String peripheralType, PeripheralStatusListener listener) {
        getListeners(peripheralType).add(listener);
    }

    List<PeripheralStatusListener> getListeners(String peripheralType) {
        List<PeripheralStatusListener> listeners = mListeners.get(peripheralType);
        // The new list is stored in the map, so a listener added now is in the same list a
        // peripheral later reads for that type.
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(peripheralType, listeners);
        }
        return listeners;
    }
}
