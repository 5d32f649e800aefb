/*
 * Declares the binder interface of a terminal device service and implements both ends of it. On
 * the service side, Stub.onTransact reads each call's arguments from a Parcel and invokes the
 * matching method. On the client side, Stub.Proxy writes the same arguments in the same order and
 * sends them with transact. Most methods return the raw IBinder of one device module, which the
 * caller must wrap in that module's own interface. asInterface chooses between a direct local
 * object and a Proxy, and a Proxy whose transact returns false forwards the call to the default
 * implementation set once through setDefaultImpl.
 */
package com.brirara.apiservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.pinpad.KAPId;

/**
 * The device service of the terminal (bound by action and package "com.brirara.apiservice"):
 * client registration and the binders of each device module.
 */
public interface UDeviceService extends IInterface {
    /**
     * The Bundle travels as a presence flag followed by its contents, and the client binder as a
     * strong binder, so the service receives a live reference to the caller's object or null.
     */
    void register(Bundle param, IBinder client) throws RemoteException;
    /**
     * Sends only the nullable Bundle, using the same flag layout as register but with no binder
     * after it.
     */
    void unregister(Bundle param) throws RemoteException;
    /**
     * The switch Bundle is sent with the same null flag as register; a null switch arrives at the
     * service as null.
     */
    void debugLog(Bundle logSwitch) throws RemoteException;
    /**
     * Each getter here returns a module's IBinder or null; the caller has to null-check it and
     * wrap it in the matching interface before making calls on it.
     */
    IBinder getDeviceManager() throws RemoteException;
    /**
     * deviceName is sent as a plain string with no flag, and a null name arrives as null.
     */
    IBinder getSerialPort(String deviceName) throws RemoteException;
    IBinder getPrinter() throws RemoteException;
    IBinder getMagReader() throws RemoteException;
    IBinder getIndustryMagReader() throws RemoteException;
    IBinder getRFReader(Bundle param) throws RemoteException;
    /**
     * cardType is written before the Bundle's flag, and the Stub reads them back in that same
     * order.
     */
    IBinder getICReader(int cardType, Bundle param) throws RemoteException;
    /**
     * The KAPId is written first with its own presence flag, then keySystem as an int, then
     * deviceName as a string.
     */
    IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException;
    IBinder getEMV() throws RemoteException;
    IBinder getLed(Bundle param) throws RemoteException;
    IBinder getBeeper() throws RemoteException;
    /**
     * The two strings are sent in parameter order, moduleName before fileName.
     */
    IBinder getParamFile(String moduleName, String fileName) throws RemoteException;
    /**
     * cameraId is sent as a bare int with no flag, so it can never arrive as null.
     */
    IBinder getScanner(int cameraId) throws RemoteException;
    IBinder getSystemStatistics() throws RemoteException;
    IBinder getSystem() throws RemoteException;
    IBinder getTMS() throws RemoteException;
    IBinder getAlgorithm() throws RemoteException;
    IBinder getMifareManager(Bundle param) throws RemoteException;
    IBinder getCashBox() throws RemoteException;
    IBinder getDigled() throws RemoteException;
    IBinder getEthernet() throws RemoteException;
    /**
     * type is written before the Bundle's flag, the same order as getICReader.
     */
    IBinder getExScanner(int type, Bundle param) throws RemoteException;
    IBinder getLKITool() throws RemoteException;
    IBinder getInnerScanner() throws RemoteException;
    IBinder getSignPanel(Bundle param) throws RemoteException;
    IBinder getFelicaReader(Bundle param) throws RemoteException;
    IBinder getFiscal(Bundle param) throws RemoteException;
    IBinder getDock(Bundle param) throws RemoteException;
    IBinder getResetFactory() throws RemoteException;
    IBinder getVectorPrinter() throws RemoteException;
    IBinder getDecodeEngine() throws RemoteException;
    IBinder getOnGuard(Bundle param) throws RemoteException;
    /**
     * Generic lookup by module name plus a Bundle; it has the highest transaction code,
     * FIRST_CALL_TRANSACTION + 35.
     */
    IBinder getModule(String moduleName, Bundle param) throws RemoteException;

    /**
     * No-op implementation with no binder, suited as a fallback for setDefaultImpl.
     */
    class Default implements UDeviceService {
        @Override
        public void register(Bundle param, IBinder client) throws RemoteException {
        }

        @Override
        public void unregister(Bundle param) throws RemoteException {
        }

        @Override
        public void debugLog(Bundle logSwitch) throws RemoteException {
        }

        @Override
        public IBinder getDeviceManager() throws RemoteException {
            // Every getter in Default returns null, so a call that falls back here gives the
            // caller no module, and the caller must check for that before wrapping the result.
            return null;
        }

        @Override
        public IBinder getSerialPort(String deviceName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getPrinter() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getMagReader() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getIndustryMagReader() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getRFReader(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getICReader(int cardType, Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getEMV() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getLed(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBeeper() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getParamFile(String moduleName, String fileName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getScanner(int cameraId) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getSystemStatistics() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getSystem() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getTMS() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getAlgorithm() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getMifareManager(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getCashBox() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getDigled() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getEthernet() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getExScanner(int type, Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getLKITool() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getInnerScanner() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getSignPanel(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getFelicaReader(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getFiscal(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getDock(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getResetFactory() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getVectorPrinter() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getDecodeEngine() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getOnGuard(Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder getModule(String moduleName, Bundle param) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // asBinder is null as well, so Default cannot be sent across binder, and asInterface
            // on that null returns null.
            return null;
        }
    }

    /**
     * Service side: a concrete service extends Stub and implements the interface methods, and
     * Binder delivers each incoming call to onTransact on a binder thread.
     */
    public abstract static class Stub extends Binder implements UDeviceService {
        /**
         * The Proxy writes this string first in every request, onTransact checks it with
         * enforceInterface, and queryLocalInterface uses it to find a local object; both ends must
         * use exactly the same value.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.UDeviceService";

        /**
         * Codes are numbered by method position from FIRST_CALL_TRANSACTION, which is 1, so
         * register is 1 and getModule is 36. Service and client must agree on every number, and
         * inserting or reordering a method shifts the later codes and sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_debugLog = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getDeviceManager = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getSerialPort = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPrinter = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getMagReader = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getIndustryMagReader = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getRFReader = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getICReader = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getPinpad = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getEMV = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getLed = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getBeeper = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getParamFile = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getScanner = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getSystemStatistics = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getSystem = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getTMS = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getAlgorithm = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getMifareManager = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getCashBox = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getDigled = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getEthernet = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getExScanner = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getLKITool = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getInnerScanner = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getSignPanel = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getFelicaReader = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getFiscal = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getDock = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getResetFactory = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getVectorPrinter = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getDecodeEngine = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getOnGuard = IBinder.FIRST_CALL_TRANSACTION + 34;
        /**
         * A new method has to take the next free offset, 36, so that the codes already in use keep
         * their meaning.
         */
        static final int TRANSACTION_getModule = IBinder.FIRST_CALL_TRANSACTION + 35;

        /**
         * attachInterface records this object under DESCRIPTOR, so that queryLocalInterface can
         * return it in asInterface when client and service are in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one exists, and otherwise a proxy
         * to the remote side.
         */
        public static UDeviceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was attached under DESCRIPTOR; calls on that object then run directly, with no
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UDeviceService) {
                return (UDeviceService) iin;
            }
            // Any other binder is wrapped in a new Proxy on every call. Nothing checks that the
            // remote side implements this interface until its enforceInterface sees the token on
            // the first transaction.
            return new UDeviceService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so a service can return it directly, for example from
            // onBind.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the arguments in exactly the order the Proxy wrote them, calls the
            // method on this object, then writes the no-exception header and, for getters, the
            // result binder.
            switch (code) {
                // A descriptor query is answered with DESCRIPTOR and skips the token check,
                // because that request carries no arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_register: {
                    // Throws before any argument is read when the request's leading token is not
                    // DESCRIPTOR, so a call meant for another interface never reaches register.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 means the caller passed null; any other value means
                    // Bundle contents follow and are rebuilt by Bundle.CREATOR. The Proxy writes 1
                    // for a non-null Bundle.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // Must be read after the Bundle, because the Proxy writes the client binder
                    // last; a client that sent none gives null.
                    IBinder _client = data.readStrongBinder();
                    this.register(_param, _client);
                    // The reply of a void method holds only this header, which the Proxy's
                    // readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the flagged Bundle follows the token; no binder is read, unlike
                    // register.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.unregister(_param);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_debugLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // The switch Bundle uses the same 0-or-1 flag, so a caller's null arrives here
                    // as null.
                    Bundle _logSwitch = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.debugLog(_logSwitch);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceManager: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token. Whatever the service returns, null included,
                    // is passed on by writeStrongBinder after the header.
                    IBinder _result = this.getDeviceManager();
                    reply.writeNoException();
                    // The binder follows the header, matching the Proxy, which calls readException
                    // before readStrongBinder.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSerialPort: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name is read with no flag; readString gives null when the caller wrote a
                    // null string.
                    String _deviceName = data.readString();
                    IBinder _result = this.getSerialPort(_deviceName);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like every argument-free getter, this reads nothing past the token before
                    // calling the method.
                    IBinder _result = this.getPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getMagReader: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getMagReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getIndustryMagReader: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getIndustryMagReader();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getRFReader: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The Bundle has already been rebuilt or set to null from its flag by the time
                    // getRFReader runs.
                    IBinder _result = this.getRFReader(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getICReader: {
                    data.enforceInterface(DESCRIPTOR);
                    // cardType is read before the Bundle flag because the Proxy writes them in
                    // that order; swapping the two reads would take the card type as the flag.
                    int _cardType = data.readInt();
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getICReader(_cardType, _param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPinpad: {
                    data.enforceInterface(DESCRIPTOR);
                    // KAPId uses the same flag-then-contents layout and is rebuilt by
                    // KAPId.CREATOR; keySystem and deviceName come after it.
                    KAPId _kapId = data.readInt() != 0 ? KAPId.CREATOR.createFromParcel(data) : null;
                    int _keySystem = data.readInt();
                    String _deviceName = data.readString();
                    IBinder _result = this.getPinpad(_kapId, _keySystem, _deviceName);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getEMV();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getLed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Led Bundle follows the token with its 0-or-1 flag, like the other Bundle
                    // getters.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getLed(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getBeeper: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getBeeper();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getParamFile: {
                    data.enforceInterface(DESCRIPTOR);
                    // moduleName is read before fileName, which is the order the Proxy writes
                    // them.
                    String _moduleName = data.readString();
                    String _fileName = data.readString();
                    IBinder _result = this.getParamFile(_moduleName, _fileName);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getScanner: {
                    data.enforceInterface(DESCRIPTOR);
                    // cameraId is a bare int with no flag in front of it.
                    int _cameraId = data.readInt();
                    IBinder _result = this.getScanner(_cameraId);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSystemStatistics: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSystemStatistics();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSystem: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSystem();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getTMS: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getTMS();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getAlgorithm: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getAlgorithm();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getMifareManager: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Mifare Bundle is read through the same flag check before the method is
                    // called.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getMifareManager(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getCashBox: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getCashBox();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getDigled: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getDigled();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getEthernet: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getEthernet();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getExScanner: {
                    data.enforceInterface(DESCRIPTOR);
                    // type is read first and then the Bundle flag, the same int-then-Bundle order
                    // as getICReader.
                    int _type = data.readInt();
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getExScanner(_type, _param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getLKITool: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getLKITool();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getInnerScanner: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getInnerScanner();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSignPanel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flagged Bundle is the only argument; the returned binder may be null and
                    // is written as such.
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getSignPanel(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getFelicaReader: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getFelicaReader(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getFiscal: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getFiscal(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getDock: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getDock(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getResetFactory: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getResetFactory();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getVectorPrinter: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getVectorPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getDecodeEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getDecodeEngine();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getOnGuard: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getOnGuard(_param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getModule: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here the name string comes before the Bundle flag; the Proxy writes them in
                    // this same order.
                    String _moduleName = data.readString();
                    Bundle _param = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = this.getModule(_moduleName, _param);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Codes not listed, such as one added by a newer client, go to Binder.onTransact,
            // which returns false for a code it does not know. The client's transact then reports
            // false, and its Proxy may fall back to the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process. Each method takes two Parcels, writes the
         * token and the arguments, calls transact as a blocking two-way call (flags 0), reads the
         * exception header and the result, and recycles both Parcels in finally.
         */
        private static class Proxy implements UDeviceService {
            /**
             * The remote binder that every transact goes through; it is set once in the
             * constructor and never replaced.
             */
            private IBinder mRemote;
            /**
             * Shared by all Proxy instances; Stub.setDefaultImpl fills it and Stub.getDefaultImpl
             * reads it.
             */
            public static UDeviceService sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so passing the interface back
                // through binder sends the original reference.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void register(Bundle param, IBinder client) throws RemoteException {
                // Parcels come from a pool and must be handed back with recycle. The finally block
                // does this even on the early return to the default implementation or when an
                // exception is thrown.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, because the service's enforceInterface checks it
                    // before reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle is sent as a single 0 int; a non-null one is sent as 1
                    // followed by its contents, which the Stub decodes with Bundle.CREATOR.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The client binder is written last, after the Bundle, matching the Stub's
                    // read order.
                    _data.writeStrongBinder(client);
                    // With flags 0 the calling thread blocks until the service's method returns
                    // and the reply is filled in.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // A false status with a default implementation set hands the same arguments to
                    // it and returns at once; with none set, the code reads the reply as usual.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().register(param, client);
                        return;
                    }
                    // Rethrows an exception the service reported in the reply; otherwise it
                    // consumes the header the Stub wrote with writeNoException.
                    _reply.readException();
                } finally {
                    // Recycling here, in finally, also covers the early return after the call to
                    // the default implementation.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same request layout as register, minus the client binder.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregister(param);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void debugLog(Bundle logSwitch) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (logSwitch != null) {
                        _data.writeInt(1);
                        logSwitch.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The flagged switch Bundle is the only argument; the reply carries no result,
                    // just the exception header.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_debugLog, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().debugLog(logSwitch);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared before the try so that the binder read from the reply can still be
                // returned after both Parcels are recycled.
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token, so its code alone decides which module's
                    // binder comes back.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceManager, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback's result is returned directly; the finally block still
                        // recycles both Parcels.
                        return Stub.getDefaultImpl().getDeviceManager();
                    }
                    _reply.readException();
                    // Read only after readException, in the Stub's header-then-binder order; null
                    // when the service returned none.
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSerialPort(String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null deviceName is written as a null string and arrives at the service as
                    // null.
                    _data.writeString(deviceName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSerialPort, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSerialPort(deviceName);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the printer binder is read from the reply after the
                    // header.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPrinter, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPrinter();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMagReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments; a null result has to be handled by the caller.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMagReader, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMagReader();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getIndustryMagReader() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same token-only layout as getMagReader, but a separate code,
                    // FIRST_CALL_TRANSACTION + 7.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIndustryMagReader, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIndustryMagReader();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getRFReader(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The RF Bundle is written with its 1 or 0 flag right after the token.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRFReader, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRFReader(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getICReader(int cardType, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cardType is written before the Bundle flag; reversing these writes would
                    // make the Stub read the card type as the flag.
                    _data.writeInt(cardType);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getICReader, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getICReader(cardType, param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // KAPId is flagged like a Bundle and written with its own writeToParcel; a
                    // null KAPId sends only the 0.
                    if (kapId != null) {
                        _data.writeInt(1);
                        kapId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // keySystem and then deviceName follow the KAPId, in the order the Stub reads
                    // them.
                    _data.writeInt(keySystem);
                    _data.writeString(deviceName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPinpad, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPinpad(kapId, keySystem, deviceName);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getEMV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request for the EMV module's binder, which the caller wraps
                    // before use.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEMV, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getEMV();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getLed(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Led Bundle follows the token with a presence flag, as in the other
                    // Bundle getters.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLed, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLed(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getBeeper() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments; the beeper binder, or null, is read after the header.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBeeper, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBeeper();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getParamFile(String moduleName, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // moduleName then fileName, in the order the Stub reads them.
                    _data.writeString(moduleName);
                    _data.writeString(fileName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getParamFile, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getParamFile(moduleName, fileName);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getScanner(int cameraId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cameraId is written as a bare int; any value is passed through to the
                    // service unchanged.
                    _data.writeInt(cameraId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getScanner, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getScanner(cameraId);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSystemStatistics() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the reply holds the header and then the statistics
                    // binder.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemStatistics, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystemStatistics();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSystem() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the token; a false status falls back to the default
                    // implementation's getSystem.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystem, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystem();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getTMS() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same token-only layout, sent with the TMS code, FIRST_CALL_TRANSACTION + 18.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getTMS, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTMS();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getAlgorithm() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments; the algorithm binder is read only after readException
                    // succeeds.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAlgorithm, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAlgorithm();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getMifareManager(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Mifare Bundle is flagged so that null survives the trip and reaches the
                    // service as null.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMifareManager, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMifareManager(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getCashBox() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; a null reply binder is returned to the caller as is.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCashBox, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCashBox();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getDigled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments; a false status hands the call to the default
                    // implementation's getDigled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDigled, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDigled();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getEthernet() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same token-only layout, sent with the Ethernet code, FIRST_CALL_TRANSACTION
                    // + 23.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthernet, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getEthernet();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getExScanner(int type, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is written before the Bundle flag, as the Stub expects.
                    _data.writeInt(type);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getExScanner, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getExScanner(type, param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getLKITool() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the tool's binder follows the exception header in the
                    // reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getLKITool, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLKITool();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getInnerScanner() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments; this is a separate code from getScanner and sends no cameraId.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInnerScanner, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInnerScanner();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getSignPanel(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The sign panel Bundle is flagged and written right after the token.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSignPanel, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSignPanel(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getFelicaReader(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Felica Bundle uses the 1-or-0 flag; a null one sends only the 0.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFelicaReader, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getFelicaReader(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getFiscal(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The fiscal Bundle follows the token; the service reads its flag before
                    // building it.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFiscal, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getFiscal(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getDock(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The dock Bundle is sent with the same flag layout as the other Bundle
                    // getters.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDock, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDock(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getResetFactory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; the binder comes back through the reply like every other
                    // module getter.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getResetFactory, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getResetFactory();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getVectorPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments and uses code FIRST_CALL_TRANSACTION + 32.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getVectorPrinter, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVectorPrinter();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getDecodeEngine() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Token-only request; a false status falls back to the default
                    // implementation's getDecodeEngine.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDecodeEngine, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDecodeEngine();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getOnGuard(Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The OnGuard Bundle is flagged so that a null argument arrives as null.
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getOnGuard, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOnGuard(param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getModule(String moduleName, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The name string is written before the Bundle flag, the order the Stub reads
                    // them in for getModule.
                    _data.writeString(moduleName);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getModule, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // On fallback both arguments are passed on unchanged, and the finally
                        // block still frees the Parcels.
                        return Stub.getDefaultImpl().getModule(moduleName, param);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(UDeviceService impl) {
            // Example: setDefaultImpl(a) returns true; a later setDefaultImpl(b) returns false and
            // a stays in place; setDefaultImpl(null) returns false and changes nothing.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UDeviceService getDefaultImpl() {
            // Every Proxy method reads this when transact returns false; null means no fallback is
            // used.
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
