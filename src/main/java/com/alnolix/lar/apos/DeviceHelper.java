package com.alnolix.lar.apos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.aidl.algorithm.UAlgorithm;
import com.brirara.apiservice.aidl.beeper.UBeeper;
import com.brirara.apiservice.aidl.cashbox.UCashBox;
import com.brirara.apiservice.aidl.decodeengine.UDecodeEngine;
import com.brirara.apiservice.aidl.device.UDeviceManager;
import com.brirara.apiservice.aidl.digled.UDigled;
import com.brirara.apiservice.aidl.dock.UBTDock;
import com.brirara.apiservice.aidl.dock.UWifiDock;
import com.brirara.apiservice.aidl.dock.ethernet.UDockEthernet;
import com.brirara.apiservice.aidl.dock.serialport.UDockPort;
import com.brirara.apiservice.aidl.emv.UEMV;
import com.brirara.apiservice.aidl.ethernet.UEthernet;
import com.brirara.apiservice.aidl.exscanner.UExScanner;
import com.brirara.apiservice.aidl.felicareader.UFelicaReader;
import com.brirara.apiservice.aidl.fiscal.UFiscal;
import com.brirara.apiservice.aidl.icreader.UAT1604Reader;
import com.brirara.apiservice.aidl.icreader.UAT1608Reader;
import com.brirara.apiservice.aidl.icreader.UAT24CxxReader;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;
import com.brirara.apiservice.aidl.icreader.UPSamReader;
import com.brirara.apiservice.aidl.icreader.USIM4428Reader;
import com.brirara.apiservice.aidl.icreader.USIM4442Reader;
import com.brirara.apiservice.aidl.innerscanner.UInnerScanner;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.lki.ULKITool;
import com.brirara.apiservice.aidl.magreader.UMagReader;
import com.brirara.apiservice.aidl.magreader.industry.UIndustryMagReader;
import com.brirara.apiservice.aidl.mifare.UDesFireManager;
import com.brirara.apiservice.aidl.mifare.UMifareKeyManager;
import com.brirara.apiservice.aidl.networkmanager.UNetWorkManager;
import com.brirara.apiservice.aidl.onguard.UOnGuard;
import com.brirara.apiservice.aidl.paramfile.UParamFile;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.UPinpad;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.brirara.apiservice.aidl.resetfactory.UResetFactory;
import com.brirara.apiservice.aidl.rfreader.URFReader;
import com.brirara.apiservice.aidl.scanner.UScanner;
import com.brirara.apiservice.aidl.serialport.USerialPort;
import com.brirara.apiservice.aidl.signpanel.USignPanel;
import com.brirara.apiservice.aidl.system.USystem;
import com.brirara.apiservice.aidl.system.application.UApplication;
import com.brirara.apiservice.aidl.system.input.UInputManager;
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard;
import com.brirara.apiservice.aidl.system.location.ULocation;
import com.brirara.apiservice.aidl.system.nfc.UNfc;
import com.brirara.apiservice.aidl.system.process.UProcess;
import com.brirara.apiservice.aidl.system.security.UKeyChain;
import com.brirara.apiservice.aidl.system.setting.USetting;
import com.brirara.apiservice.aidl.system.statusbar.UStatusBar;
import com.brirara.apiservice.aidl.system.storage.UStorage;
import com.brirara.apiservice.aidl.system.systemproperty.USystemProperty;
import com.brirara.apiservice.aidl.system.telephony.UTelephony;
import com.brirara.apiservice.aidl.system.usb.UUsb;
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics;
import com.brirara.apiservice.aidl.tms.UTMS;
import com.brirara.apiservice.aidl.update.UUpdate;
import com.brirara.apiservice.aidl.vectorprinter.UVectorPrinter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DeviceHelper.<br>
 * A "singleton class" to handle easily the uSDK service connection
 * and its UDeviceService instance.<br>
 * It handle too a caching system to return specific usdk objects (like usb moudle) for any call.<br>
 * You need to use {@link #me()} to get the singleton instance of this class.<br>
 * Before using the service, you need to call {@link #bindService()}
 * be sure that the service was bound successfully,
 * if not, every calls to the service will throw an IllegalStateException.<br>
 * When you had finish with the service, don't forget to call {@link #unbindService()} to unbind it.
 */
public final class DeviceHelper {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeviceHelper.class.getSimpleName());
    private static final String ACTION_DEVICE_SERVICE = "com.brirara.apiservice";
    private static final String PACKAGE_DEVICE_SERVICE = "com.brirara.apiservice";
    private static final String EMV_LOG = "emvLog";
    // log switch, true to open the log and false to close the log
    private static final String COMMON_LOG = "commonLog";
    //////////////
    // Members //
    //////////////
    /**
     * Only unique instance of this class.
     */
    private static final DeviceHelper sInstance = new DeviceHelper();
    private final List<WeakReference<ServiceConnection>> serviceConnectionListeners = new ArrayList<>();
    private WeakReference<Context> mContext = new WeakReference<>(null);
    /**
     * uSDK UDeviceService instance.
     */
    private UDeviceService mDeviceService;

    ///////////////////////
    // Service Connector //
    ///////////////////////

    private int boundCount = 0;

    private final Semaphore waiting = new Semaphore(0);

    ///////////////////////
    // Objects Getter    //
    ///////////////////////
    /**
     * Cache system for objects created by the service.<br>
     * Objects are organized by class:<br>
     * - a single object per class, or<br>
     * - a nested map per class holding one object per id (serial name, IPP id, ...)<br>
     * You need to use {@link #get(Class, Creator)} or {@link #get(Class, Object, Creator)}
     * to access data in this map,
     * and implements a {@link Creator} to return a new object if it does not exist in map.
     * This map is flushed everytime the service is unbound or its binder dies.<br>
     */
    private Map<Class<?>, Object> objects = new HashMap<>();

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference or the
     * listener will be dropped silently.
     */
    public void addConnectionListener(ServiceConnection serviceConnection) {
        serviceConnectionListeners.add(new WeakReference<>(serviceConnection));
    }

    /**
     * Connection callback to get notified on binding.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        /**
         * The IBinder of the Service's connection have changed.
         * Create new UXXX instance using this IBinder.
         * @param className The concrete component name of the service that has
         * been connected.
         * @param binder The IBinder of the Service's communication channel,
         * which you can now make calls on.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            LOG.trace("onServiceConnected()");
            // The count is set to 1 rather than incremented. This keeps a rebind after binder
            // death from adding to the count, so later bindService calls count on top of the first
            // bind only.
            boundCount = 1;
            mDeviceService = UDeviceService.Stub.asInterface(binder); //get UDeviceService object
            login(); //login entity
            linkToDeath(binder);

            // This releases the semaphore that a blocked bindService is waiting on with
            // tryAcquire. It runs after login and linkToDeath so the service is usable once
            // bindService returns true.
            waiting.release();

            // Listeners are held as weak references, so any that have been garbage collected are
            // pruned during the walk. The iterator's remove keeps this from throwing
            // ConcurrentModificationException.
            Iterator<WeakReference<ServiceConnection>> iterator = serviceConnectionListeners.iterator();
            while (iterator.hasNext()) {
                ServiceConnection connection = iterator.next().get();
                if (connection != null) {
                    connection.onServiceConnected(className, binder);
                } else {
                    iterator.remove();
                }
            }

        }

        /**
         * The IBinder  of the Service's connection have been lost.
         * Reset the bound count and notify the registered listeners.
         * @param className The concrete component name of the service whose
         * connection has been lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            LOG.trace("onServiceDisconnected()");
            boundCount = 0;

            Iterator<WeakReference<ServiceConnection>> iterator = serviceConnectionListeners.iterator();
            while (iterator.hasNext()) {
                ServiceConnection connection = iterator.next().get();
                if (connection != null) {
                    connection.onServiceDisconnected(className);
                } else {
                    iterator.remove();
                }
            }
        }

        /**
         * Small utility to handle specific exception (service need to be rebound).
         * @param binder The IBinder  of the Service's connection. It is used to catch specific behaviour.
         */
        private void linkToDeath(IBinder binder) {
            LOG.trace("linkToDeath");
            try {
                binder.linkToDeath(() -> {
                    LOG.error("Binder is dead!");
                    //try to rebind because the service is dead :(
                    LOG.debug("Rebinding...");
                    // The count is reset first so the bindService call below takes the first-bind
                    // path instead of only incrementing.
                    boundCount = 0;
                    // Cached stubs belong to the dead binder, so the whole map is replaced and
                    // every getter creates fresh stubs after the rebind.
                    objects = new HashMap<>(); //flush objects because service is dead...
                    bindService();
                }, 0);
            } catch (RemoteException e) {
                LOG.error("linkToDeath: ", e);
            }
        }
    };

    //////////////////////
    // Static Generator //
    //////////////////////

    /**
     * Get the singleton instance of {@link DeviceHelper}.
     * @return instance
     */
    public static DeviceHelper me() {
        return sInstance;
    }

    /**
     * Start the uSDK service and keep the given context.
     * @param context the context
     * @return true if init success
     */
    public boolean init(Context context) {
        // A context that is already held means init has already succeeded, so the service is not
        // started again and the new context is ignored. If the earlier context has been garbage
        // collected, init runs again.
        Context mInnerContext = mContext.get();
        if (mInnerContext != null) {
            return true;
        }
        //create a intent to bind USDKDeviceService
        Intent intent = new Intent(ACTION_DEVICE_SERVICE);
        intent.setPackage(PACKAGE_DEVICE_SERVICE);
        //start the service
        ComponentName component = context.startService(intent);
        // Success needs both a started component and a class name that is exactly
        // USDKDeviceService. On failure the context is not kept, and bindService then fails.
        boolean success = component != null
                && component.getClassName().equals("com.brirara.apiservice.USDKDeviceService");

        if (success) {
            mContext = new WeakReference<>(context);
        }
        return success;
    }

    /////////////////
    // Service API //
    /////////////////

    /**
     * Initialize the service.<br>
     * <strong>This function is blocking, it will wait (up to 10 seconds) for the end of the binding to return.</strong><br>
     * <strong>This function count how many time the service is bound</strong>,
     * if you there is 2 bindService called and only 1 unbindService called the service will stay alive.
     * If you are calling unbindService 2 time for 2 bindService called, the service it self will be unbound.<br>
     * This behaviour prevent any other library to unbind the service when
     * you still need it, so don't be affraid to call this function multiple times
     * releasing what you didn't bind.
     * @return true if success
     */
    public boolean bindService() {
        // Only the first bind reaches the platform. Later calls only add to the count and return
        // true at once without waiting.
        if (boundCount == 0) {
            LOG.trace("Creating first bind");
            Intent intent = new Intent(ACTION_DEVICE_SERVICE);
            intent.setPackage(PACKAGE_DEVICE_SERVICE);
            boolean succ;
            Context mInnerContext = mContext.get();
            if (mInnerContext != null) {
                succ = mInnerContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE); //bind service
                if (succ) {
                    LOG.debug("Bind Service Success");
                    try {
                        // This blocks for up to 10 seconds until onServiceConnected releases the
                        // semaphore. A timeout or an interrupt makes the result false even though
                        // the platform bind was issued.
                        succ = waiting.tryAcquire(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        LOG.error("bindService: ", e);
                        succ = false;
                    }
                } else {
                    LOG.error("Bind Service FAILED");
                }
            } else {
                LOG.error("Context is null!!! - FAILED");
                succ = false;
            }
            return succ;
        } else {
            boundCount++;
            LOG.trace("Just bound a client, new count: {}", boundCount);
            return true;
        }
    }

    /**
     * Unbind the service.<br>
     * <strong>This function count how many time the service is bound</strong>,
     * if you there is 2 bindService called and only 1 unbindService called the service will stay alive.
     * If you are calling unbindService 2 time for 2 bindService called, the service it self will be unbound.<br>
     * This behaviour prevent any other library to unbind the service when
     * you still need it, so don't be affraid to call this function multiple times
     * releasing what you didn't bind.
     */
    public void unbindService() {
        // The real unbind, with logout and a cache flush, happens only when the last counted
        // client releases. With a count of 0, nothing is done and the count is not decremented, so
        // it never goes negative.
        if (boundCount == 1) {
            // Logout runs before unbinding, while mDeviceService is still connected.
            logout();
            LOG.debug("Unbinding from Service");
            objects = new HashMap<>(); // flush objects
            Context mInnerContext = mContext.get();
            if (mInnerContext != null) {
                mInnerContext.unbindService(mConnection);
            }
        }
        if (boundCount > 0) {
            boundCount--;
            LOG.trace("Removed bound client, new count: {}", boundCount);
        }
    }

    /**
     * Login and inject debug log informations.
     */
    private void login() {
        try {
            // A fresh Binder is registered with the service as this client's token.
            mDeviceService.register(null, new Binder());
            // Enable log
            boolean showLog = false;
            Context mInnerContext = mContext.get();
            if (mInnerContext != null) {
                // Both service logs are turned on only when the host app is built debuggable. If
                // there is no context, they stay off.
                showLog = (mInnerContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(EMV_LOG, showLog);
            bundle.putBoolean(COMMON_LOG, showLog);
            mDeviceService.debugLog(bundle);
        } catch (RemoteException e) {
            LOG.error("login: ", e);
        }
    }

    /**
     * Logout from the service.<br>
     * This have no effects on other clients binded to the service.
     */
    private void logout() {
        try {
            mDeviceService.unregister(null);
        } catch (RemoteException e) {
            LOG.error("logout: ", e);
        }
    }

    ///////////////////////
    // Objects Generator //
    ///////////////////////

    /**
     * Get the current usdk build number.
     * @return build number
     * @throws IllegalStateException if the build number cannot be accessed
     */
    public String build() {
        // This goes through the cached UDeviceManager, so it needs a bound service. A
        // RemoteException is turned into an IllegalStateException, and its cause is not kept.
        try {
            return me().getDeviceManager().getDeviceInfo().getBuildNumber();
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get build number");
        }
    }

    /**
     * Get or create an object.<br>
     * <strong>This function is <u>NOT</u> thread safe, be carefull !</strong>
     * @param hint objects type
     * @param creator creator for the object
     * @param <T> objects type
     * @return the requested objects
     * @throws IllegalStateException if objects cannot be retrieved
     */
    @SuppressWarnings("unchecked")
    private <T> T get(Class<T> hint, Creator<T> creator) {
        try {
            // A cache hit skips the remote call. A null result from creator is stored, but it is
            // recreated on the next call because null counts as a miss.
            T object = (T) objects.get(hint);
            if (object != null) {
                return object;
            }
            object = creator.create();
            objects.put(hint, object);

            return object;
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get " + hint.getName());
        }
    }

    /**
     * Get or create an object.<br>
     * <strong>This function is <u>NOT</u> thread safe, be carefull !</strong>
     * @param <T> the object type
     * @param hint the type of the object to create/get
     * @param objectId the id to be used during get/create, this id serve as a key inside a group of object
     * @param creator an implementation of Creator to allow the creation of the object
     * @throws IllegalStateException if fail
     * @return the requested object
     */
    @SuppressWarnings("unchecked")
    private <T, U> T get(Class<T> hint, U objectId, Creator<T> creator) {
        // Grouped entries share one outer map slot keyed by the class, holding a nested HashMap
        // keyed by objectId. Example: getPSamReader(1) and getPSamReader(2) sit under
        // UPSamReader.class as keys 1 and 2. The cast is unchecked, so a class must not be used
        // both as a single object and as a group.
        Map<U, T> container = (Map<U, T>) objects.get(hint);
        T object;
        if (container != null) {
            object = container.get(objectId);
            if (object != null) {
                return object;
            }
        } else {
            container = new HashMap<>();
            objects.put(hint, container);
        }
        try {
            // If creation fails, the empty nested map created just above stays in the cache. This
            // is harmless for later lookups.
            object = creator.create();
            container.put(objectId, object);
            return object;
        } catch (RemoteException e) {
            throw new IllegalStateException("Failed to get " + hint.getName() + "(" + objectId + ")");
        }
    }

    /**
     * Get a UDeviceManager instance: A class to manage device.
     * @return objects
     */
    public synchronized UDeviceManager getDeviceManager() {
        // Every public getter is synchronized on the singleton, which serializes access to the
        // unsynchronized get and objects map. The binder-death callback still swaps objects
        // without this lock.
        return get(UDeviceManager.class, () -> UDeviceManager.Stub.asInterface(mDeviceService.getDeviceManager()));
    }

    /**
     * Get a USerialPort object: A class to manage a serial port.
     * @param serialName the name of the serial
     * @return objects
     */
    public synchronized USerialPort getSerial(String serialName) {
        return get(USerialPort.class, serialName, () -> USerialPort.Stub.asInterface(mDeviceService.getSerialPort(serialName)));
    }

    /**
     * Get the "USBD" USerialPort object: A class to manage a serial port.
     * @return comm serial
     */
    public synchronized USerialPort getSerial() {
        // "USBD" is the serial name used by default and is cached like any other name.
        return getSerial("USBD");
    }

    /**
     * Get a UPrinter object: A class to manage the printer.
     * @return objects
     */
    public synchronized UPrinter getPrinter() {
        return get(UPrinter.class, () -> UPrinter.Stub.asInterface(mDeviceService.getPrinter()));
    }

    /**
     * Get a UMagCardReader object: A class to access the magnetic card reader.
     * @return objects
     */
    public synchronized UMagReader getMagCardReader() {
        return get(UMagReader.class, () -> UMagReader.Stub.asInterface(mDeviceService.getMagReader()));
    }

    public synchronized UIndustryMagReader getIndustryMagReader() {
        return get(UIndustryMagReader.class, () -> UIndustryMagReader.Stub.asInterface(mDeviceService.getIndustryMagReader()));
    }

    /**
     * Get the current URFReader objects.
     * @return instance
     */
    public synchronized URFReader getRFReader() {
        return get(URFReader.class, () -> {
            Bundle bundle = new Bundle();
            // One cached RF reader exists, and it is always for the "USERCARD" device.
            bundle.putString("rfDeviceName", "USERCARD");
            return URFReader.Stub.asInterface(mDeviceService.getRFReader(bundle));
        });
    }

    /**
     * Get a UICCpuReader object: A class to access IC card reader.<br>
     * <strong>I advise to use {@link #getPSamReader(int slot)} to access a SAM instead of a CPU IC,
     * and {@link #getEMV()} to access an embedded IC.</strong>
     * @return the uicpureader
     */
    public synchronized UICCpuReader getICReader() {
        return get(UICCpuReader.class, () -> UICCpuReader.Stub.asInterface(mDeviceService.getICReader(4, null)));
    }

    /**
     * Get a UPSamReader object: A class to access SAM slots.
     * @param slot the slot number to access
     * @return instance of UPsamReader
     */
    public synchronized UPSamReader getPSamReader(int slot) {
        return get(UPSamReader.class, slot, () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("slot", slot);
            return UPSamReader.Stub.asInterface(mDeviceService.getICReader(5, bundle));
        });
    }

    /**
     * Get a UPinpad object: A class to access pinpad functions.<br>
     * <strong>I do not suggest to use this object directly but favor to use {@link #getEMV}()
     * to ensure the correct chaining of command</strong>
     * @param kapGroup the index of the KapGroup to used
     * @param kapId the index inside the group to used
     * @param masterKey the index of the masterKey to used
     * @return objects
     */
    public synchronized UPinpad getPinpad(int kapGroup, int kapId, int masterKey) {
        // The key is a list because Arrays.asList compares by element values. getPinpad(1, 2, 3)
        // called twice gives equal keys and hits the same cached UPinpad, while (1, 2, 4) makes a
        // new one.
        return get(UPinpad.class, Arrays.asList(kapGroup, kapId, masterKey),
                () -> {
                    KAPId kap = new KAPId(kapGroup, kapId);
                    return UPinpad.Stub.asInterface(mDeviceService.getPinpad(kap, masterKey, "IPP"));
                });
    }

    /**
     * Get a {@link UEMV}: Class managing EMV transaction.
     * @return objects
     */
    public synchronized UEMV getEMV() {
        return get(UEMV.class, () -> UEMV.Stub.asInterface(mDeviceService.getEMV()));
    }

    /**
     * Get a ULed object: A class to access the leds.
     * @return objects
     */
    public synchronized ULed getLed() {
        return get(ULed.class, () -> ULed.Stub.asInterface(mDeviceService.getLed(null)));
    }

    public synchronized UBeeper getBeeper() {
        return get(UBeeper.class,
                () -> UBeeper.Stub.asInterface(mDeviceService.getBeeper()));
    }

    /**
     * Get a UParamFile object.
     * @param moduleName module whose param file is wanted
     * @param fileName name of the param file
     * @return objects
     */
    public synchronized UParamFile getParamFile(String moduleName, String fileName) {
        return get(UParamFile.class, Arrays.asList(moduleName, fileName),
                () -> UParamFile.Stub
                        .asInterface(mDeviceService.getParamFile(moduleName, fileName)));
    }

    /**
     * Get a UScanner object: A class to access barcode functionalities.
     * @return objects
     */
    public synchronized UScanner getScanner() {
        return get(UScanner.class, () -> UScanner.Stub.asInterface(mDeviceService.getScanner(1)));
    }

    /**
     * Get a USystemStatistics object: A class to access system informations (memory, cpu infos, etc...).
     * @return objects
     */
    public synchronized USystemStatistics getSystemStatistics() {
        return get(USystemStatistics.class,
                () -> USystemStatistics.Stub.asInterface(mDeviceService.getSystemStatistics()));
    }

    /**
     * Get a USystem object.
     * @return objects
     */

    public synchronized USystem getSystem() {
        return get(USystem.class, () -> USystem.Stub.asInterface(mDeviceService.getSystem()));
    }

    /**
     * Get a UUsb object.
     * @return objects
     */
    public synchronized UUsb getUsb() {
        // getSystem() is called inside the creator, so a USystem is created and cached first if it
        // does not exist yet. This works because synchronized is reentrant and get is not.
        return get(UUsb.class, () -> UUsb.Stub.asInterface(getSystem().getUsb()));
    }

    public synchronized UKeyChain getKeyChain() {
        return get(UKeyChain.class, () -> UKeyChain.Stub.asInterface(getSystem().getKeyChain()));
    }

    public synchronized UProcess getProcess() {
        return get(UProcess.class, () -> UProcess.Stub.asInterface(getSystem().getProcess()));
    }

    public synchronized USetting getSetting() {
        return get(USetting.class, () -> USetting.Stub.asInterface(getSystem().getSetting()));
    }

    public synchronized UStorage getStorage() {
        return get(UStorage.class, () -> UStorage.Stub.asInterface(getSystem().getStorage()));
    }

    public synchronized UTMS getTMS() {
        return get(UTMS.class, () -> UTMS.Stub.asInterface(mDeviceService.getTMS()));
    }

    public synchronized UAlgorithm getAlgorithm() {
        return get(UAlgorithm.class, () -> UAlgorithm.Stub.asInterface(mDeviceService.getAlgorithm()));
    }

    /**
     * Get a UMifareKeyManager object: A class to manage mifare keys.
     * @return objects
     */
    public synchronized UMifareKeyManager getMifareKeyManager() {
        return get(UMifareKeyManager.class,
                () -> {
                    Bundle bundle = new Bundle();
                    // Type 1 selects the key manager, and type 0 the DesFire manager.
                    bundle.putInt("mifareManagerType", 1);
                    return UMifareKeyManager.Stub.asInterface(
                            mDeviceService.getMifareManager(bundle));
                });
    }

    /**
     * Get a UDesFireManager object.
     * @return objects
     */
    public synchronized UDesFireManager getMifareDesFireManager() {
        // The value is cached under UDesFireManager.class, so getDesFireManager returns this same
        // instance, and the reverse is also true.
        return get(UDesFireManager.class,
                () -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mifareManagerType", 0);
                    return UDesFireManager.Stub.asInterface(
                            mDeviceService.getMifareManager(bundle));
                });
    }

    public synchronized UKeyboard getKeyboard() {
        return get(UKeyboard.class, () -> UKeyboard.Stub.asInterface(getSystem().getKeyboard()));
    }

    public synchronized UStatusBar getStatusBar() {
        return get(UStatusBar.class, () -> UStatusBar.Stub.asInterface(getSystem().getStatusBar()));
    }

    public synchronized UCashBox getCashBox() {
        return get(UCashBox.class, () -> UCashBox.Stub.asInterface(mDeviceService.getCashBox()));
    }

    public synchronized UDigled getDigled() {
        return get(UDigled.class, () -> UDigled.Stub.asInterface(mDeviceService.getDigled()));
    }

    public synchronized UEthernet getEthernet() {
        return get(UEthernet.class, () -> UEthernet.Stub.asInterface(mDeviceService.getEthernet()));
    }

    public synchronized UExScanner getExScanner(int type, String deviceName) {
        // type is turned into a string so the key list holds one element type. Example: (1, "A")
        // gives the key ["1", "A"].
        return get(UExScanner.class, Arrays.asList(Integer.toString(type), deviceName), () -> {
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", deviceName);
            return UExScanner.Stub.asInterface(mDeviceService.getExScanner(type, bundle));
        });
    }

    public synchronized UAT24CxxReader getAT24CXXReader(int type) {
        return get(UAT24CxxReader.class, type, () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("cardType", type);
            return UAT24CxxReader.Stub.asInterface(mDeviceService.getICReader(3, bundle));
        });
    }

    public synchronized UAT1604Reader getAT1604Reader() {
        return get(UAT1604Reader.class, () -> UAT1604Reader.Stub.asInterface(
                mDeviceService.getICReader(1, null)));
    }

    public synchronized UAT1608Reader getAT1608Reader() {
        return get(UAT1608Reader.class, () -> UAT1608Reader.Stub.asInterface(
                mDeviceService.getICReader(2, null)));
    }

    public synchronized USIM4428Reader getSIM4428Reader() {
        return get(USIM4428Reader.class, () -> USIM4428Reader.Stub.asInterface(
                mDeviceService.getICReader(6, null)));
    }

    public synchronized USIM4442Reader getSIM4442Reader() {
        return get(USIM4442Reader.class, () -> USIM4442Reader.Stub.asInterface(
                mDeviceService.getICReader(7, null)));
    }

    public synchronized ULKITool getLKITool() {
        return get(ULKITool.class, () -> ULKITool.Stub.asInterface(mDeviceService.getLKITool()));
    }

    public synchronized UPSamReader getPSamReader() {
        // This stores the UPSamReader in the nested map under UPSamReader.class that
        // getPSamReader(int) uses, with slot 1 as its id, so both calls share one cache shape.
        return get(UPSamReader.class, 1, () -> {
            Bundle bundle = new Bundle();
            // The slot is fixed at 1.
            bundle.putInt("slot", 1);
            return UPSamReader.Stub.asInterface(
                    mDeviceService.getICReader(5, bundle));
        });
    }

    public synchronized UInnerScanner getInnerScanner() {
        return get(UInnerScanner.class, () -> UInnerScanner.Stub.asInterface(mDeviceService.getInnerScanner()));
    }

    public synchronized USignPanel getSignPanel(String name) {
        return get(USignPanel.class, name, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", name);
            return USignPanel.Stub.asInterface(mDeviceService.getSignPanel(bundle));
        });
    }

    /**
     * Get a UFelicaReader object: A class to access the felica card reader.
     * @return objects
     */
    public synchronized UFelicaReader getFelicaReader() {
        return get(UFelicaReader.class, () -> UFelicaReader.Stub.asInterface(mDeviceService.getFelicaReader(null)));
    }

    public synchronized UFiscal getFiscal() {
        return get(UFiscal.class, () -> UFiscal.Stub.asInterface(mDeviceService.getFiscal(null)));
    }

    /**
     * Get a UTelephony object.
     * @return objects
     */
    public synchronized UTelephony getTelephony() {
        return get(UTelephony.class, () -> UTelephony.Stub.asInterface(getSystem().getTelephony()));
    }

    /**
     * Get a UApplication object.
     * @return objects
     */
    public synchronized UApplication getApplication() {
        return get(UApplication.class, () -> UApplication.Stub.asInterface(getSystem().getApplication()));
    }

    /**
     * Get a USystemProperty object.
     * @return objects
     */
    public synchronized USystemProperty getSystemProperty() {
        return get(USystemProperty.class, () -> USystemProperty.Stub.asInterface(getSystem().getSystemProperty()));
    }

    /**
     * Get a UInputManager object.
     * @return objects
     */
    public synchronized UInputManager getInputManager() {
        return get(UInputManager.class, () -> UInputManager.Stub.asInterface(getSystem().getInputManager()));
    }

    /**
     * Get a ULocation object.
     * @return objects
     */
    public synchronized ULocation getLocation() {
        return get(ULocation.class, () -> ULocation.Stub.asInterface(getSystem().getLocation()));
    }

    /**
     * Get a UNfc object.
     * @return objects
     */
    public synchronized UNfc getNfc() {
        return get(UNfc.class, () -> UNfc.Stub.asInterface(getSystem().getNfc()));
    }

    public synchronized UWifiDock getWifiDock() {
        return get(UWifiDock.class, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("dockName", "WIFI");
            return UWifiDock.Stub.asInterface(mDeviceService.getDock(bundle));
        });
    }

    public synchronized UBTDock getBTDock() {
        return get(UBTDock.class, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("dockName", "BT");
            return UBTDock.Stub.asInterface(mDeviceService.getDock(bundle));
        });
    }

    public synchronized UDockEthernet getWifiDockEthernet(String id) {
        // The "WIFI:" and "BT:" prefixes stop a wifi dock port and a BT dock port with the same id
        // from sharing one UDockPort cache entry. Example: "WIFI:1" and "BT:1" are different keys.
        return get(UDockEthernet.class, "WIFI:" + id,
                () -> UDockEthernet.Stub.asInterface(getWifiDock().getDockEthernet(id)));
    }

    public synchronized UDockPort getWifiDockPort(String id) {
        return get(UDockPort.class, "WIFI:" + id,
                () -> UDockPort.Stub.asInterface(getWifiDock().getDockPort(id)));
    }

    public synchronized UDockPort getBTDockPort(String id) {
        return get(UDockPort.class, "BT:" + id,
                () -> UDockPort.Stub.asInterface(getBTDock().getDockPort(id)));
    }

    public synchronized UDesFireManager getDesFireManager() {
        // This uses the same class key and the same bundle as getMifareDesFireManager, so both
        // methods share one cached UDesFireManager.
        return get(UDesFireManager.class, () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("mifareManagerType", 0);
            return UDesFireManager.Stub.asInterface(mDeviceService.getMifareManager(bundle));
        });
    }

    public synchronized UResetFactory getResetFactory() {
        return get(UResetFactory.class, () -> UResetFactory.Stub.asInterface(mDeviceService.getResetFactory()));
    }

    public synchronized UVectorPrinter getVectorPrinter() {
        return get(UVectorPrinter.class, () -> UVectorPrinter.Stub.asInterface(mDeviceService.getVectorPrinter()));
    }

    public synchronized UDecodeEngine getDecodeEngine() {
        return get(UDecodeEngine.class, () -> UDecodeEngine.Stub.asInterface(mDeviceService.getDecodeEngine()));
    }

    public synchronized UOnGuard getOnGuard() {
        return get(UOnGuard.class, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", "IPP");
            return UOnGuard.Stub.asInterface(mDeviceService.getOnGuard(bundle));
        });
    }

    public synchronized UUpdate getUpdate() {
        return get(UUpdate.class, () -> UUpdate.Stub.asInterface(mDeviceService.getModule("update", null)));
    }

    public synchronized UNetWorkManager getNetWorkManager() {
        return get(UNetWorkManager.class, () -> UNetWorkManager.Stub.asInterface(
                mDeviceService.getModule("NetWorkManager", null)));
    }

    ///////////////
    // Accessors //
    ///////////////

    public synchronized UDeviceService getDeviceService() {
        // The field is set only in onServiceConnected, so this throws until the first successful
        // bind. It is never cleared on unbind.
        if (mDeviceService == null) {
            throw new IllegalStateException("Fail to get deviceService object");
        }
        return mDeviceService;
    }

    /**
     * Functional interface to allow lambda expressions.<br>
     * The create methode is expected to call an usdk getX to return the object to encapsulate.
     * @param <T> usdk object type
     */
    @FunctionalInterface
    interface Creator<T> {
        /**
         * RemoteException is allowed through so that get can wrap it in an IllegalStateException.
         */
        T create() throws RemoteException;
    }

}
