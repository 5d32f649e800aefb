/*
 * Exposes one printer API over two separate remote printer services. Most public methods read
 * ServiceManager.getDeviceModel() and return 21 for model 2. They send model 1 through the
 * IServiceManagerF100/IPrinterF100 pair and every other model through IServiceManager/IPrinter.
 * Each private helper looks up the service manager and printer binder again on every call,
 * forwards its arguments, and turns a missing binder or a RemoteException into a fixed error code
 * instead of throwing. Most methods hand the service's int status straight back, while print and
 * printRemaining report only through an OnPrinterCallback. One shared instance from getInstance
 * holds the Context that every lookup uses.
 */
package com.bellevan.library.smartpos.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListener;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100;
import com.bellevan.apiservice.aidl.printer.IPrinter;
import com.bellevan.apiservice.aidl.printer.IPrinterF100;
import com.bellevan.apiservice.aidl.printer.StatusPrinter;
import com.bellevan.apiservice.aidl.printer.StatusPrinterF100;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * 打印管理类
 */
public class Printer {

    /**
     * Printer 单例引用
     */
    private static Printer instance;

    /**
     * Activity 的context
     */
    Context context;

    /**
     * Private, so instances come only from getInstance; the context stored here is the one every
     * later service lookup in this class passes to ServiceManager.
     */
    private Printer(Context context) {
        this.context = context;
    }

    /**
     * Checks the service manager on every call and returns null when the check fails, even if an
     * instance already exists, so callers must handle null each time. Only the first successful
     * call builds the instance, so a different context passed by a later caller is ignored and the
     * first one stays in use.
     */
    public static Printer getInstance(Context context) {
        synchronized (Printer.class) {
            if (!ServiceManager.checkServiceManager(context))
                return null;
            // The check and the lazy creation run under the class lock, so two threads cannot both
            // see null and build two separate instances.
            if (instance == null)
                instance = new Printer(context);
            return instance;
        }
    }
    //--------------------------open-------------------------------------

    /**
     * Open Printer.
     */
    private int open_F200() {
        // A null manager and a null printer binder both give -536674303, while a RemoteException
        // from any call inside this try gives -536674302, so callers can tell an absent service
        // from a failed transaction.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            // Stub.asInterface turns the raw IBinder from getPrinter into a typed proxy and yields
            // null when that binder is null, which is the case the next check catches.
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The service's own status is returned unchanged, so callers see its codes mixed with
            // this wrapper's negative codes and with 21 from the model guard.
            return printer.open();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * open F100 Printer
     */
    private int open_F100() {
        // Same steps and error codes as open_F200, but through getServiceManagerF100 and the
        // IPrinterF100 interface, which the F100 service exposes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.open();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Open Printer.
     */
    public int open() {
        // Model 2 is rejected with 21; model 1 is the F100, everything else the F200.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        // The model is read again here rather than kept from the first check; every public method
        // reads it afresh on each call, so no model is cached in this class.
        if (ServiceManager.getDeviceModel() == 1) {
            return open_F100();
        } else {
            return open_F200();
        }
    }

    //--------------------------close-------------------------------------
    /**
     * Close printer.
     */
    private int close_F200() {
        // The binder is fetched again instead of reusing the one from open, because this class
        // holds no printer proxy between calls; open and close are linked only by state kept in
        // the service.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The close status from the service is passed back as is; this class does not track
            // whether the printer is currently open.
            return printer.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Close printer.
     */
    private int close_F100() {
        // F100 counterpart of close_F200, with the same lookup order and the same -536674303 and
        // -536674302 codes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Close printer.
     */
    public int close() {
        // The model-2 guard comes before any lookup, so a model-2 device never touches either
        // service and always gets 21.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return close_F100();
        } else {
            return close_F200();
        }

    }

    //--------------------------startCaching-------------------------------------
    /**
     * Start caching print content.
     */
    private int startCaching_F200() {
        // Caching is started on the service side. This class records no caching flag, so the
        // sequence of startCaching, content calls, then print, as the method comments describe, is
        // left for the caller to keep.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The service's status is returned unchanged; a non-zero value means the service did
            // not report success.
            return printer.startCaching();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Start caching print content.
     */
    private int startCaching_F100() {
        // F100 counterpart: same lookups and codes, but startCaching goes to IPrinterF100.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.startCaching();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Start caching print content.
     */
    public int startCaching() {
        // Dispatches on the model like the other wrappers; a caller that skips this call still
        // reaches print, since nothing here enforces the order.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return startCaching_F100();
        } else {
            return startCaching_F200();
        }
    }

    //--------------------------setGray-------------------------------------
    /**
     * Set the printer print grayscale.
     */
    private int setGray_F200(int nGray) {
        // nGray goes to the service without any range check in this class; any limit is applied by
        // the service and shows up only in its return code.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setGray(nGray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Set the printer print grayscale.
     */
    private int setGray_F100(int nGray) {
        // F100 counterpart of setGray_F200; nGray is forwarded unchecked here as well.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setGray(nGray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Set the printer print grayscale.
     */
    public int setGray(int nGray) {
        // Both branches receive the same nGray value, so a caller-side range check, if wanted, has
        // to happen before this call.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setGray_F100(nGray);
        } else {
            return setGray_F200(nGray);
        }
    }

    //--------------------------setFont-------------------------------------
    /**
     * Set the printer print font.
     */
    private int setFont_F200(Bundle bundle) {
        // The bundle crosses the binder as given. Its keys are read by the service, except size,
        // which the public setFont has already checked before this helper runs.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setFont(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Set the printer print font.
     */
    private int setFont_F100(Bundle bundle) {
        // F100 counterpart: the same already-checked bundle goes to IPrinterF100.setFont.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setFont(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }


    /**
     * Set the printer print font.
     */
    public int setFont(Bundle bundle) {
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        // Font sizes above 380 are rejected
        if (bundle.getInt("size") > 380) {
            // Worked example: size 380 passes on to the service, while 381 returns 1 without any
            // lookup. A bundle with no size key reads as 0 through Bundle.getInt and passes. The
            // bundle must be non-null here, because getInt is called on it before any other check.
            return 1;
        }
        // The size check sits between the model guard and the dispatch. It therefore covers both
        // families, while model 2 still gets 21 even when its size would have been rejected.
        if (ServiceManager.getDeviceModel() == 1) {
            return setFont_F100(bundle);
        } else {
            return setFont_F200(bundle);
        }
    }

    //--------------------------setSpace-------------------------------------
    /**
     * Set the spacing distance between lines.
     */
    private int setSpace_F200(int x, int y) {
        // x and y are passed to the service in the same order; their units and any bounds are
        // decided on the service side, not here.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setSpace(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Set the spacing distance between lines.
     */
    private int setSpace_F100(int x, int y) {
        // F100 counterpart of setSpace_F200, with identical forwarding and error codes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setSpace(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }


    /**
     * Set the spacing distance between lines.
     */
    public int setSpace(int x, int y) {
        // No argument checks run before dispatch, so negative or zero spacing reaches whichever
        // service handles this model.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setSpace_F100(x, y);
        } else {
            return setSpace_F200(x, y);
        }
    }

    //--------------------------setMargin-------------------------------------
    /**
     * Set the left and right margins of the paper.
     *
     * @param x left margin
     * @param y right margin
     */
    private int setMargin_F200(int x, int y) {
        // Neither margin is checked against zero, against the other margin or against the paper
        // width here; a rejection can only come back as the service's status.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setMargin(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Set the left and right margins of the paper.
     *
     * @param x left margin
     * @param y right margin
     */
    private int setMargin_F100(int x, int y) {
        // F100 counterpart: x as the left margin and y as the right margin go to
        // IPrinterF100.setMargin unchanged.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setMargin(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * Set the left and right margins of the paper.
     *
     * @param x left margin
     * @param y right margin
     */
    public int setMargin(int x, int y) {
        // Same guard and dispatch as the other setters; the margin values pass through untouched
        // on both paths.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setMargin_F100(x, y);
        } else {
            return setMargin_F200(x, y);
        }
    }

    //--------------------------setAlignStyle-------------------------------------
    /**
     * Set the printing alignment method.
     */
    private int setAlignStyle_F200(int nAlign) {
        // nAlign is forwarded unchecked, so any int reaches the service and only its return code
        // shows whether the value was accepted.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setAlignStyle(nAlign);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Set the printing alignment method.
     */
    private int setAlignStyle_F100(int nAlign) {
        // F100 counterpart of setAlignStyle_F200.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setAlignStyle(nAlign);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }


    /**
     * Set the printing alignment method.
     */
    public int setAlignStyle(int nAlign) {
        // Dispatch only; this class defines no alignment constants, so valid values come from the
        // service's conventions.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setAlignStyle_F100(nAlign);
        } else {
            return setAlignStyle_F200(nAlign);
        }
    }

    //--------------------------printStr-------------------------------------
    /**
     * Print text.
     */
    private int printStr_F200(String text) {
        // Null text is rejected with -536674301 before any lookup. This code differs from the
        // missing-service code, so callers can tell bad input from an absent service.
        if (text == null) {
            return -536674301;
        }
        // The limit counts UTF-16 chars through String.length, so 2047 chars pass and 2048 return
        // 1 with no IPC. A character outside the Basic Multilingual Plane counts as two toward the
        // limit.
        if (text.length() > 2047) {
            return 1;
        }
        // The service is contacted only after both input checks pass, so a rejected string costs
        // no binder transaction.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printStr(text);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print text.
     */
    private int printStr_F100(String text) {
        // The F100 helper repeats the same null and length checks, so both device families enforce
        // identical text rules.
        if (text == null) {
            return -536674301;
        }
        // Same boundary as the F200 path: length 2047 is allowed, 2048 gives 1.
        if (text.length() > 2047) {
            return 1;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printStr(text);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print text.
     */
    public int printStr(String text) {
        // Validation lives in the helpers, not here, so model 2 gets 21 before any text check,
        // even when the text is null.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printStr_F100(text);
        } else {
            return printStr_F200(text);
        }
    }

    //--------------------------printBmp-------------------------------------
    /**
     * Print the Bitmap.
     */
    private int printBmp_F200(Bitmap bitmap) {
        // The Bitmap is parcelled across the binder as is. A very large bitmap can exceed the
        // binder transaction size limit, and the resulting TransactionTooLargeException is a
        // RemoteException, so it ends in this catch as -536674302.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // Whatever scaling or conversion the bitmap needs is left to the service; this method
            // does not inspect its size or format.
            return printer.printBmp(bitmap);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print the Bitmap.
     */
    private int printBmp_F100(Bitmap bitmap) {
        // F100 counterpart of printBmp_F200, with the same parcelling behaviour and error codes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printBmp(bitmap);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print the Bitmap.
     */
    public int printBmp(Bitmap bitmap) {
        // Dispatch only; the bitmap reference goes unchanged to whichever helper matches the
        // model.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printBmp_F100(bitmap);
        } else {
            return printBmp_F200(bitmap);
        }
    }

    //--------------------------printQRCode-------------------------------------
    /**
     * Print QRCode.
     *
     * @param nHeight height of the printed QR code
     */
    private int printQRCode_F200(byte[] barcode, int nHeight) {
        // The barcode bytes and nHeight go to the service untouched. Choosing the byte encoding of
        // the content is the caller's job, since nothing here converts it.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printQRCode(barcode, nHeight);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print QRCode.
     *
     * @param nHeight height of the printed QR code
     */
    private int printQRCode_F100(byte[] barcode, int nHeight) {
        // F100 counterpart: same arguments and the same -536674303 and -536674302 codes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printQRCode(barcode, nHeight);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print QRCode.
     *
     * @param nHeight height of the printed QR code
     */
    public int printQRCode(byte[] barcode, int nHeight) {
        // No argument checks before dispatch; an empty or null array reaches the service, which
        // reports through its status.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printQRCode_F100(barcode, nHeight);
        } else {
            return printQRCode_F200(barcode, nHeight);
        }
    }

    //--------------------------print-------------------------------------
    /**
     * Send the cached content to the printer; the result arrives through the callback.
     */
    private void print_F200(final OnPrinterCallback onPrinterCallback) {
        // A null callback ends the call silently before any lookup, since this method returns
        // nothing and would have nowhere to report a result.
        if (onPrinterCallback == null) {
            return;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                // Lookup failures go to onError with the same codes the int-returning methods use,
                // so callers handle every outcome through the callback alone.
                onPrinterCallback.onError(-536674303);
                return;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                onPrinterCallback.onError(-536674303);
                return;
            }
            // The anonymous Stub is a local binder given to the service, which later calls
            // onSuccess or onError on it. Those calls arrive on a binder thread rather than the
            // caller's thread, so the callback must not assume the main thread.
            printer.print(new IOnPrinterListener.Stub() {

                @Override
                public void onSuccess() throws RemoteException {
                    // Forwards success to the caller's callback without adding any state of its
                    // own.
                    onPrinterCallback.onSuccess();
                }

                @Override
                public void onError(int nErrCode) throws RemoteException {
                    onPrinterCallback.onError(nErrCode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException from the lookup or from sending the print request is reported as
            // -536674302 through onError.
            onPrinterCallback.onError(-536674302);
        }

    }

    /**
     * Send the cached content to the printer; the result arrives through the callback.
     */
    private void print_F100(final OnPrinterCallback onPrinterCallback) {
        // Same null-callback rule as print_F200: nothing is looked up and nothing is reported.
        if (onPrinterCallback == null) {
            return;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                onPrinterCallback.onError(-536674303);
                return;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                onPrinterCallback.onError(-536674303);
                return;
            }
            // The callback is wrapped in the F100 listener type; apart from that interface the
            // forwarding matches print_F200 exactly.
            printer.print(new IOnPrinterListenerF100.Stub() {

                @Override
                public void onSuccess() throws RemoteException {
                    onPrinterCallback.onSuccess();
                }

                @Override
                public void onError(int nErrCode) throws RemoteException {
                    onPrinterCallback.onError(nErrCode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // RemoteException reaches the callback as -536674302, as on the F200 path.
            onPrinterCallback.onError(-536674302);
        }

    }

    /**
     * Send the cached content to the printer; the result arrives through the callback.
     */
    public void print(final OnPrinterCallback onPrinterCallback) {
        // Unlike most public methods, print has no model-2 guard, so model 2 falls into the else
        // branch and goes through the F200 path.
        if (ServiceManager.getDeviceModel() == 1) {
            print_F100(onPrinterCallback);
        } else {
            print_F200(onPrinterCallback);
        }
    }

    //--------------------------feed-------------------------------------
    /**
     * Print and feed paper.
     *
     * @param nLen paper feed height
     */
    private int feed_F200(final int nLen) {
        // Negative lengths return 1 without any IPC; zero is allowed and reaches the service.
        if (nLen < 0) {
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // nLen is passed as given, so its unit is whatever the service uses for feed height.
            return printer.feed(nLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print and feed paper.
     *
     * @param nLen paper feed height
     */
    private int feed_F100(final int nLen) {
        // F100 counterpart with the same rule: nLen below 0 gives 1, and 0 and above go to
        // IPrinterF100.feed.
        if (nLen < 0) {
            return 1;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.feed(nLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * Print and feed paper.
     *
     * @param nLen paper feed height
     */
    public int feed(final int nLen) {
        // The model-2 guard runs before the helpers' nLen check, so model 2 gets 21 even for a
        // negative length.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return feed_F100(nLen);
        } else {
            return feed_F200(nLen);
        }
    }

    //--------------------------getStatus-------------------------------------

    /**
     * To get the status of printing device
     */
    private int getStatus_F200(PrintStatus printStatus) {
        // A null target returns 1 before any lookup, because results are delivered only by writing
        // into printStatus.
        if (printStatus == null) {
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The service fills this StatusPrinter during getStatus. Fields are copied into the
            // caller's PrintStatus only when result is 0, so on any failure printStatus keeps
            // whatever values it held before.
            StatusPrinter statusPrinter = new StatusPrinter();
            int result = printer.getStatus(statusPrinter);
            if (result == 0) {
                printStatus.setmGray(statusPrinter.getmGray());
                printStatus.setmIsHavePaper(statusPrinter.getmIsHavePaper());
                printStatus.setmTemperature(statusPrinter.getmTemperature());
                // On the F200 path the low-battery flag is copied along with gray, paper and
                // temperature.
                printStatus.setmIsLowBattery(statusPrinter.getmIsLowBaterry());
            }
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * To get the status of printing device
     */
    private int getStatus_F100(PrintStatus printStatus) {
        if (printStatus == null) {
            return 1;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The F100 path copies gray, paper and temperature only. setmIsLowBattery is never
            // called here, so that field of printStatus keeps its earlier value on F100 devices.
            StatusPrinterF100 statusPrinter = new StatusPrinterF100();
            int result = printer.getStatus(statusPrinter);
            if (result == 0) {
                printStatus.setmGray(statusPrinter.getmGray());
                printStatus.setmIsHavePaper(statusPrinter.getmIsHavePaper());
                printStatus.setmTemperature(statusPrinter.getmTemperature());
            }
            // The service status is returned either way, so callers should read printStatus only
            // after checking for 0.
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }

    }

    /**
     * To get the status of printing device
     */
    public int getStatus(PrintStatus printStatus) {
        // Same guard and dispatch as the other wrappers; both helpers share the rule that
        // printStatus must be non-null.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return getStatus_F100(printStatus);
        } else {
            return getStatus_F200(printStatus);
        }
    }

    //--------------------------getUsedPaperLenManage-------------------------------------

    /**
     * To get the used paper length.
     *
     * @return the length, or -1 when the call fails
     */
    private int getUsedPaperLenManage_F200() {
        // One-element array that the service fills with the length; it is read only after the
        // service returns 0.
        int[] functionResult = new int[1];
        int result;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The first argument is fixed at 0 on this path; the value of interest comes back in
            // functionResult[0], not in the return value.
            result = printer.usedPaperLenManage(0, functionResult);
        } catch (RemoteException e) {
            // A RemoteException returns -1 here, not -536674302 as in the earlier helpers, while a
            // missing manager or binder still returns -536674303.
            e.printStackTrace();
            return -1;
        }
        // Worked example: result 0 with functionResult[0] holding 120 returns 120, while any
        // non-zero result returns -1 whatever the array holds.
        if (result != 0) {
            return -1;
        } else {
            return functionResult[0];
        }
    }

    /**
     * To get the used paper length.
     *
     * @return the length, or -1 when the call fails
     */
    private int getUsedPaperLenManage_F100() {
        // F100 counterpart using the same one-element array and the same -1 mapping.
        int[] functionResult = new int[1];
        int result;
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            result = printer.usedPaperLenManage(0, functionResult);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
        // Same decision as the F200 helper: only a zero status lets the stored length through.
        if (result != 0) {
            return -1;
        } else {
            return functionResult[0];
        }
    }

    /**
     * To get the used paper length.
     *
     * @return the length, or -1 when the call fails
     */
    public int getUsedPaperLenManage() {
        // Guard and dispatch match the other wrappers; only the helpers turn the service status
        // into a length or -1.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return getUsedPaperLenManage_F100();
        } else {
            return getUsedPaperLenManage_F200();
        }

    }

    //--------------------------setBckColor-------------------------------------
    /**
     * Set or cancel the inverse printing mode.
     *
     * @param nColor true to print inverted, false to cancel
     */
    private int setBckColor_F200(boolean nColor) {
        // Most helpers from here on map a RemoteException to -1 rather than -536674302, while a
        // missing manager or binder still gives -536674303.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The boolean goes straight to the service; true turns inverse printing on and false
            // cancels it.
            return printer.setBckColor(nColor);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Set or cancel the inverse printing mode.
     *
     * @param nColor true to print inverted, false to cancel
     */
    private int setBckColor_F100(boolean nColor) {
        // F100 counterpart of setBckColor_F200, with the same -1 on RemoteException.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setBckColor(nColor);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Set or cancel the inverse printing mode.
     *
     * @param nColor true to print inverted, false to cancel
     */
    public int setBckColor(boolean nColor) {
        // Dispatch only, with the model-2 guard first.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setBckColor_F100(nColor);
        } else {
            return setBckColor_F200(nColor);
        }
    }

    //--------------------------printStrVertical-------------------------------------
    /**
     * Print a string rotated by 90 degrees.
     */
    private int printStrVertical_F200(String text) {
        // Unlike printStr, no null or 2047-character check runs here, so text of any length,
        // including null, goes to the service and only its status reports a problem.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            // The angle is fixed at +90 on both paths, so through this class printStrRotate is
            // only ever reached with that one rotation.
            return printer.printStrRotate(+90, text);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Print a string rotated by 90 degrees.
     */
    private int printStrVertical_F100(String text) {
        // F100 counterpart, also fixed at +90 degrees.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printStrRotate(+90, text);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Print a string rotated by 90 degrees.
     */
    public int printStrVertical(String text) {
        // Same guard and dispatch pattern; both helpers pass the text unchanged.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printStrVertical_F100(text);
        } else {
            return printStrVertical_F200(text);
        }
    }

    //--------------------------moveTo-------------------------------------
    /**
     * Move printing head to designated coordinates.
     */
    private int moveTo_F200(int x, int y) {
        // moveTo forwards x and y unchanged to the service's printMoveTo; nothing is checked
        // against the paper size here.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printMoveTo(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Move printing head to designated coordinates.
     */
    private int moveTo_F100(int x, int y) {
        // F100 counterpart of moveTo_F200, returning -1 on RemoteException.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printMoveTo(x, y);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Move printing head to designated coordinates.
     */
    public int moveTo(int x, int y) {
        // Coordinates go unmodified to whichever family handles the current model.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return moveTo_F100(x, y);
        } else {
            return moveTo_F200(x, y);
        }
    }

    //--------------------------printQRCodeEx-------------------------------------
    /**
     * Print a QR code with options given in the bundle.
     *
     * @param text    content of the QR code
     */
    private int printQRCodeEx_F200(byte[] text, Bundle bundle) {
        // The content bytes and the option bundle are both forwarded without checks; which bundle
        // keys take effect is decided by the service.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printQRCodeEx(text, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Print a QR code with options given in the bundle.
     *
     * @param text    content of the QR code
     */
    private int printQRCodeEx_F100(byte[] text, Bundle bundle) {
        // F100 counterpart of printQRCodeEx_F200 with the same forwarding and codes.
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printQRCodeEx(text, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Print a QR code with options given in the bundle.
     *
     * @param text    content of the QR code
     */
    public int printQRCodeEx(byte[] text, Bundle bundle) {
        // No bundle inspection here, unlike setFont's size check; the bundle may be passed through
        // even if it is null or empty.
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printQRCodeEx_F100(text, bundle);
        } else {
            return printQRCodeEx_F200(text, bundle);
        }
    }

    // Only available on the F200 service; other models get 21.
    public int detectBlackMark(int type, int action) {
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        } else {
            // The F200 call is done inline instead of through an _F200 helper. It uses the same
            // lookup codes and -1 on RemoteException, and type and action pass through unchecked.
            try {
                IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
                IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
                if (printer == null) {
                    return -536674303;
                }
                return printer.detectBlackMark(type, action);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
    }


    /**
     * Forwards nFontStatus to IPrinter.setFontStatus; a missing manager or binder gives -536674303
     * and a RemoteException gives -1.
     */
    private int setFontStatus_F200(int nFontStatus) {
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setFontStatus(nFontStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 counterpart: the same value goes to IPrinterF100.setFontStatus with the same error
     * mapping.
     */
    private int setFontStatus_F100(int nFontStatus) {
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setFontStatus(nFontStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Dispatches nFontStatus by model behind the usual model-2 guard; no range check runs before
     * either helper.
     */
    public int setFontStatus(int nFontStatus) {
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setFontStatus_F100(nFontStatus);
        } else {
            return setFontStatus_F200(nFontStatus);
        }
    }

    /**
     * Forwards the double-width flag to IPrinter.setDoubleStatus, returning -536674303 when no
     * binder is available and -1 on RemoteException.
     */
    private int setDoubleStatus_F200(boolean isDoubleWidth) {
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setDoubleStatus(isDoubleWidth);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 counterpart: the flag goes to IPrinterF100.setDoubleStatus with the same codes.
     */
    private int setDoubleStatus_F100(boolean isDoubleWidth) {
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.setDoubleStatus(isDoubleWidth);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Model 2 gets 21, model 1 the F100 helper and every other model the F200 helper, with the
     * flag passed through as given.
     */
    public int setDoubleStatus(boolean isDoubleWidth) {
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return setDoubleStatus_F100(isDoubleWidth);
        } else {
            return setDoubleStatus_F200(isDoubleWidth);
        }
    }

    /**
     * Passes lineHeight, fontSize and the three strings unchanged. Unlike setFont, fontSize is not
     * compared with 380 here, and unlike printStr the strings are not checked for null or length.
     */
    public int printThreeStrInOneLine(int lineHeight, int fontSize, String leftStr, String middleStr, String rightStr) {
        if (ServiceManager.getDeviceModel() == 2) {
            return 21;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            return printThreeStrInOneLine_F100(lineHeight, fontSize, leftStr, middleStr, rightStr);
        } else {
            return printThreeStrInOneLine_F200(lineHeight, fontSize, leftStr, middleStr, rightStr);
        }
    }

    /**
     * F200 helper for the three-column line: one service call carries all five arguments, with -1
     * on RemoteException.
     */
    private int printThreeStrInOneLine_F200(int lineHeight, int fontSize, String leftStr, String middleStr, String rightStr) {
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinter printer = IPrinter.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printThreeStrInOneLine(lineHeight, fontSize, leftStr, middleStr, rightStr);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * F100 helper for the three-column line, identical except for the service and printer
     * interfaces it uses.
     */
    private int printThreeStrInOneLine_F100(int lineHeight, int fontSize, String leftStr, String middleStr, String rightStr) {
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                return -536674303;
            }
            return printer.printThreeStrInOneLine(lineHeight, fontSize, leftStr, middleStr, rightStr);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Print the remaining content; only the F100 supports this, other models report 21 to the callback.
     */
    public void printRemaining(OnPrinterCallback ipPrinterListener) {
        // The model-2 branch calls onError before any null check, so the listener must be non-null
        // on model 2; only the model-1 helper tolerates a null listener.
        if (ServiceManager.getDeviceModel() == 2) {
            ipPrinterListener.onError(21);
            return;
        }
        if (ServiceManager.getDeviceModel() == 1) {
            printRemaining_F100(ipPrinterListener);
        } else {
            // Models other than 1 and 2 also get 21 through onError, so only F100 devices ever
            // reach the service from here.
            ipPrinterListener.onError(21);
        }
    }

    /**
     * Opens the F100 printer and then asks it to print the remaining content, passing the outcome
     * to ipPrinterListener. A missing manager or binder gives -536674303 and a RemoteException
     * gives -536674302, both through onError.
     */
    private void printRemaining_F100(final OnPrinterCallback ipPrinterListener) {
        if (ipPrinterListener == null) {
            return;
        }
        try {
            IServiceManagerF100 serviceManager = ServiceManager.getServiceManagerF100(context);
            if (serviceManager == null) {
                ipPrinterListener.onError(-536674303);
                return;
            }
            IPrinterF100 printer = IPrinterF100.Stub.asInterface(serviceManager.getPrinter());
            if (printer == null) {
                ipPrinterListener.onError(-536674303);
                return;
            }
            // The status from open is not checked; printRemaining is sent whatever open returns,
            // and only its outcome reaches the listener.
            printer.open();
            // As in print, the service calls this stub back later on a binder thread, so the
            // listener runs off the caller's thread.
            printer.printRemaining(new IOnPrinterListenerF100.Stub() {

                @Override
                public void onSuccess() throws RemoteException {
                    ipPrinterListener.onSuccess();
                }

                @Override
                public void onError(int errResult) throws RemoteException {
                    ipPrinterListener.onError(errResult);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException from open or from printRemaining ends here with -536674302, the
            // same code print uses, not the -1 of the later helpers.
            ipPrinterListener.onError(-536674302);
        }


    }


}
