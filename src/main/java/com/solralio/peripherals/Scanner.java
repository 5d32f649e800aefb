/*
 * Exposes the device camera as a barcode Scanner peripheral. Its status is read from the
 * PeripheralManager's bound service and is also overwritten by status broadcasts. initiateScan
 * turns a caller's attribute map into extras on an Intent and starts it from the caller's
 * activity. Scan results and status changes come back as broadcasts to the receiver registered in
 * setPeripheralManager, which forwards them to every SCANNER-type PeripheralStatusListener through
 * onStatusChanged. setPeripheralManager must run before initiateScan, startSession or endSession,
 * because they dereference mManager. Parcelling carries only the numeric id.
 */
package com.solralio.peripherals;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Scanner extends Peripheral {

    private static String TAG = "Scanner";

    public static final String PERIPHERAL_TYPE =  "SCANNER";

    /**
     * These two actions are the ones the receiver is registered for in setPeripheralManager.
     */
    public static final String INTENT_SCANDATA = "com.swordfish.scandata";
    public static final String INTENT_SCANSTATUS = "com.swordfish.scanstatus";
    public static final String BARCODE_EXTRA = "barcode";
    public static final String FORMAT_EXTRA = "format";
    /**
     * Extra key that holds the new status string in a status broadcast.
     */
    public static final String BROADCAST_SCANNER_STATUS = "ScannerStatus";
    /**
     * The position, size, gravity, light, facing, camera-switch, beep and single-scan keys name
     * extras that initiateScan puts on the scan Intent. TIME_EXTRA is read back in scanData.
     */
    public static final String XPOS_EXTRA = "xpos";
    public static final String YPOS_EXTRA = "ypos";
    public static final String WIDTH_EXTRA = "width";
    public static final String HEIGHT_EXTRA = "height";
    public static final String GRAVITY_EXTRA = "gravity";
    public static final String LEDSTATE_EXTRA = "ledState";
    public static final String FACING_EXTRA = "facing";
    public static final String SWITCH_CAMERA_EXTRA = "switchcamera";
    public static final String BEEP_EXTRA = "beep";
    public static final String SINGLESCAN_EXTRA = "SingleScan";
    public static final String TIME_EXTRA = "time";

    private static final String SCANNER_NAME = "Scanner";

    /**
     * Status: Scanner is currently scanning a barcode.
     * Value is {@value}.
     */
    public static final String STATUS_SCANNING = "com.solralio.peripherals.STATUS_SCANNING";

    /**
     * Status: Scanner has detected a barcode.
     * Value is {@value}.
     */
    public static final String STATUS_BARCODE_DETECTED = "com.solralio.peripherals.STATUS_BARCODE_DETECTED";

    /**
     * Status: Scanner is suspended.
     * Value is {@value}.
     */
    public static final String STATUS_SUSPENDED = "com.solralio.peripherals.STATUS_SUSPENDED";

    /**
     * Scanner capability : name {@value}
     */
    public static final String CAPABILITY_ACTIVATE_LIGHT = "com.solralio.peripherals.CAPABILITY_LIGHT";

    /**
     * Scanner capability : name {@value}
     */

    public static final String CAPABILITY_CONTINUOUS_SCANNING = "com.solralio.peripherals.CAPABILITY_CONTINUOUS_SCANNING";
    /**
     * Scanner capability : name {@value}
     */
    public static final String CAPABILITY_DISPLAY_SCAN_FEED = "com.solralio.peripherals.CAPABILITY_DISPLAY_SCAN_FEED";
    /**
     * Scanner capability : name {@value}
     */
    public static final String CAPABILITY_LIMIT_SCAN_AREA = "com.solralio.peripherals.CAPABILITY_LIMIT_SCAN_AREA";
    /**
     * Scanner capability : name {@value}
     */
    public static final String CAPABILITY_PLAY_SCAN_SOUND = "com.solralio.peripherals.CAPABILITY_PLAY_SCAN_SOUND";

    /**
     * Scanner capability : name {@value}
     */
    public static final String CAPABILITY_SET_SCAN_DIRECTION = "com.solralio.peripherals.CAPABILITY_SET_SCAN_DIRECTION";

    /**
     * Scanner attribute :name {@value}.
     * Attribute is only in initiateScan.
     * Value is boolean.  Make active/inactive scan light when scan initiated.
     * Default value is true
     */
    public static final String ATTRIBUTE_ACTIVATE_LIGHT = "com.solralio.peripherals.ATTRIBUTE_ACTIVATE_LIGHT";

    /**
     * Scanner attribute : name {@value}.
     * Value is string. Barcode scanned (if a barcode was successfully scanned)
     */
    public static final String ATTRIBUTE_BARCODE = "com.solralio.peripherals.ATTRIBUTE_BARCODE";

    /**
     * Scanner attribute :name {@value}.
     * Attribute is only in initiateScan.
     * Value is boolean.  If true, will continue scanning.
     * Default value is true.
     */
    public static final String ATTRIBUTE_CONTINUOUS_SCAN = "com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN";

    /**
     * Scanner attribute :name {@value}.
     * Attribute is only in initiateScan.
     * Value is Activity or Fragment.
     */
    public static final String ATTRIBUTE_DISPLAY_FEED_PARENT = "com.solralio.peripherals.ATTRIBUTE_DISPLAY_FEED_PARENT";

    /**
     * Scanner attribute :name {@value}.
     * Attribute is only in initiateScan.
     * Play sound when barcode decoded successfully.
     * Value is boolean.  Default value is false.
     */
    public static final String ATTRIBUTE_PLAY_SOUND = "com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND";

    /**
     * Scanner attribute : name {@value}.
     * Value is string.  Format of barcode decoded (if a barcode was successfully scanned)
     */
    public static final String ATTRIBUTE_BARCODE_FORMAT = "com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT";

    /**
     * Optional attribute name {@value}.
     * Must be a Rect object.
     */
    public static final String ATTRIBUTE_SCAN_AREA_LIMIT = "com.solralio.peripherals.ATTRIBUTE_SCAN_AREA_LIMIT";

    /**
     * Camera gravity attribute name {@value}.
     * Value is the integer value of the gravity.
     * By default no gravity is passed on.
     */

    public static final String ATTRIBUTE_VIEW_GRAVITY = "com.solralio.peripherals.ATTRIBUTE_VIEW_GRAVITY";

    /**
     * Optional attribute name {@value}.
     * Set direction that scanner is facing.
     * Value is int
     * The default value is 2
     */
    public static final String ATTRIBUTE_SET_DIRECTION = "com.solralio.peripherals.ATTRIBUTE_SET_DIRECTION";

    // Camera to use on Android phones and tablets
    public static final int FRONT_CAMERA = 1;
    /**
     * initiateScan sends either this value or FRONT_CAMERA in the facing extra, depending on the
     * direction attribute.
     */
    public static final int REAR_CAMERA = 0;
    public static final int CAMERA_NOT_SET = -1;

    private static void LogD(String s) {
    	Log.d(TAG, s);
    }

	/**
	 * The only state written to or read from a Parcel.
	 */
	private int mId;
    private PeripheralManager mManager;
    /**
     * The map passed to the latest initiateScan that got past the status check, or null before
     * that. getAttributes returns this same reference.
     */
    private HashMap<String, Object> mAttributes = null;

    /**
     * Used until a refresh from the service or a status broadcast replaces it. getUpdatedStatus
     * keeps the current value when the service is unbound or the remote call fails.
     */
    private String mStatus = "com.solralio.peripherals.STATUS_DISCONNECTED";
    Scanner (int id) {
        mId =  id;
    }
    /**
     * Restores only the id. The manager is unset and the status returns to its field default, so
     * setPeripheralManager is needed before use.
     */
    Scanner(Parcel parcel) {
        readFromParcel(parcel);
    }


    public static final Parcelable.Creator<Scanner> CREATOR = new Parcelable.Creator<Scanner>() {
        @Override
        public Scanner createFromParcel(Parcel source) {

            return new Scanner(source);
        }

        @Override
        public Scanner[] newArray(int size) {

            return new Scanner[size];
        }
    };


    /**
     * Reads the single int that writeToParcel writes.
     */
    public void readFromParcel(Parcel parcel) {

        mId = parcel.readInt();

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeInt(mId);

    }

    /**
     * Send a request to the peripheral to initiate a Scan
     * The peripheral's status (return value) should be the same as the status received from
     * getStatus(). This method should be used when the app wants to ensure the status prior to
     * initiating a scan.
     * @param attributes the attributes allow the caller to override the peripheral's
     *                   initial settings.  If the caller wants a peripheral's initial
     *                   setting, the caller should not set the attribute.
     * @return  a {@see Peripheral} status
     */
    public String initiateScan(HashMap<String, Object> attributes) {
        // Refreshes the status first. If it is not the ready string, listeners get the current
        // status with null attributes and no scan starts.
        getUpdatedStatus();
        if (!mStatus.equals("com.solralio.peripherals.STATUS_READY")) {
            broadcastStatusChange(mStatus, null);
            return mStatus;
        }

        LogD(" initiateScan:" + mManager.mServiceBound);
        // Replaces the stored attributes before the parent check, so an early return below still
        // leaves this map in place.
        mAttributes = attributes;

        // An Activity is used directly and a Fragment gives its host activity. Any other value or
        // a missing key leaves activity null, and the method returns an empty string without
        // launching anything.
        Object feedObj = mAttributes.get(ATTRIBUTE_DISPLAY_FEED_PARENT);
        Activity activity = null;
        if(feedObj instanceof  Activity) {
            activity = (Activity) feedObj;
        } else if (feedObj instanceof Fragment) {
            activity = ((Fragment) feedObj).getActivity();
        }

        if (activity == null) {
            return "";
        }

        // With no area given, the top-left quarter of the screen is used. For example, a 1080x1920
        // display gives Rect(0,0,540,960), which later becomes xpos 0, ypos 0, width 540, height
        // 960.
        Rect rescanArea = (Rect) mAttributes.get(ATTRIBUTE_SCAN_AREA_LIMIT);
        if (rescanArea == null) {
            DisplayMetrics d = activity.getResources().getDisplayMetrics();
            int width=d.widthPixels;
            int height=d.heightPixels;
            rescanArea = new Rect(0, 0, width/2, height/2);
        }
        int gravity = 0;
        if(mAttributes.containsKey(ATTRIBUTE_VIEW_GRAVITY)) {
            // The Object is unboxed to int, so a value that is not an Integer throws
            // ClassCastException here.
            gravity = (int) mAttributes.get(ATTRIBUTE_VIEW_GRAVITY);
        }
        // The default direction is 2. Direction 1 gives rear camera with switch false, 2 gives
        // rear with switch true, 3 gives front with switch false, and 4 gives front with switch
        // true. Any other value behaves like 3.
        int direction = 2;
        if(mAttributes.containsKey(ATTRIBUTE_SET_DIRECTION)) {
            direction = (int) mAttributes.get(ATTRIBUTE_SET_DIRECTION);
        }
        boolean useRearCamera = (direction == 1 || direction == 2);  // Directions 1 and 2 use the rear camera
        boolean useBuiltinHw = (direction == 2 || direction == 4);

        boolean ledState = true;
        if(mAttributes.containsKey(ATTRIBUTE_ACTIVATE_LIGHT)) {
            // Cast to Boolean and unboxed, so a present key mapped to null throws
            // NullPointerException. The same applies to the two boolean attributes below.
            ledState = (Boolean) mAttributes.get(ATTRIBUTE_ACTIVATE_LIGHT);
        }

        boolean continuousScanning = true;
        if(mAttributes.containsKey(ATTRIBUTE_CONTINUOUS_SCAN)) {
            continuousScanning = (Boolean) mAttributes.get(ATTRIBUTE_CONTINUOUS_SCAN);
        }
        boolean playSound = false;
        if(mAttributes.containsKey(ATTRIBUTE_PLAY_SOUND)) {
            playSound = (Boolean) mAttributes.get(ATTRIBUTE_PLAY_SOUND);
        }


        LogD("direction: " + direction + "  activateLight:" + ledState + " playSound:" + playSound + " continuousScan:" + continuousScanning);

        Intent intent = new Intent("com.solralio.swordfish.zbar.scan");
        // The single-scan extra is the inverse of continuous scanning, so the default continuous
        // true sends false.
        intent.putExtra(SINGLESCAN_EXTRA, !continuousScanning);

        intent.putExtra(XPOS_EXTRA, rescanArea.left);
        intent.putExtra(YPOS_EXTRA, rescanArea.top);
        int width = rescanArea.right - rescanArea.left;
        int height = rescanArea.bottom - rescanArea.top;
        // Size extras are sent only when both sides are positive. For example, Rect(10,20,10,50)
        // has width 0, so only xpos 10 and ypos 20 go out.
        if (width > 0 && height > 0) {
            intent.putExtra(WIDTH_EXTRA, width);
            intent.putExtra(HEIGHT_EXTRA, height);
        }
        // Gravity 0 means not set, so the extra is omitted.
        if( gravity != 0) {
            intent.putExtra(GRAVITY_EXTRA, gravity);
        }
        // Sends 1 for the front camera and 0 for the rear camera.
        intent.putExtra(FACING_EXTRA, !useRearCamera ? FRONT_CAMERA :  REAR_CAMERA);

        intent.putExtra(LEDSTATE_EXTRA, ledState);

        intent.putExtra(SWITCH_CAMERA_EXTRA, useBuiltinHw);
        intent.putExtra(BEEP_EXTRA,playSound);

        // Starts the activity by its implicit action. The status returned here is the ready value
        // checked at the top.
        activity.startActivity(intent);
        return mStatus;
    }
    /**
     * Retrieve barcode formats that the scanner is capable to scanning
     * @return a List of the supported barcode formats.
     */
    public List<String> getSupportedBarcodeFormats() {
        // Maps the format codes 0 through 16 inclusive, giving 17 entries in code order.
        List<String> formats = new ArrayList<String>();
        for (int i = 0;  i <= 16; i++) {
            formats.add(ScannerBarcodeFormat.barcodeToString(i));
        }

        return formats;
    }

    @Override
    public String getId() {
        // The int id rendered as a decimal string.
        return String.valueOf(mId);
    }

    @Override
    public String getHardwareId() {
        return null;
    }

    @Override
    public String getName() {
        return SCANNER_NAME;
    }

    @Override
    public String getModel() {
        return null;
    }

    public boolean isBuiltinCamera() {
        return true;
    }

    @Override
    public String getConnectionType() {
        return "com.solralio.peripherals.BUILTIN_CONNECTION_TYPE";
    }

    @Override
    public String getPeripheralType() {
        return PERIPHERAL_TYPE;
    }
    @Override
    public String getStatus() {
        return mStatus;
    }

    @Override
    public boolean startSession() {
        // Returns true only when the freshly refreshed status equals the ready string.
        getUpdatedStatus();
        LogD("startSession...." + mStatus);
        if(mStatus.equals("com.solralio.peripherals.STATUS_READY")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean endSession() {
        // If the refreshed status is scanning, listeners are told busy and false is returned.
        // Otherwise they are told ready and true is returned. mStatus itself is not changed here
        // in either case.
        getUpdatedStatus();
        LogD("Scanner status:" + mStatus);
        if (mStatus.equals(STATUS_SCANNING)) {
            broadcastStatusChange("com.solralio.peripherals.STATUS_BUSY", null);
            return false;
        }
        broadcastStatusChange("com.solralio.peripherals.STATUS_READY", null);
        return true;
    }

    @Override
    public boolean isCapable(String capability) {

        // Exact string comparison against the six capability constants. A null capability throws
        // NullPointerException.
        return (capability.equals(CAPABILITY_CONTINUOUS_SCANNING)
                || capability.equals(CAPABILITY_DISPLAY_SCAN_FEED)
                || capability.equals(CAPABILITY_LIMIT_SCAN_AREA)
                || capability.equals(CAPABILITY_PLAY_SCAN_SOUND)
                || capability.equals(CAPABILITY_SET_SCAN_DIRECTION)
                || capability.equals(CAPABILITY_ACTIVATE_LIGHT));
    }

    @Override
    public HashMap<String, Object> getAttributes() {
        return mAttributes;
    }

    void setPeripheralManager(PeripheralManager manager, Context context) {
        mManager = manager;
        // The same receiver is registered twice, once per action, on the given context. Each call
        // to this method registers it again.
        context.registerReceiver(mBroadcastReceiver, new IntentFilter(INTENT_SCANDATA));
        context.registerReceiver(mBroadcastReceiver, new IntentFilter(INTENT_SCANSTATUS));

    }
    private void getUpdatedStatus() {
        LogD( " getUpdatedStatus...");
        // Does nothing while the service is unbound. On RemoteException it logs the error and
        // keeps the previous status.
        if (mManager.mServiceBound) {
            try {
                mStatus = mManager.mService.getScannerStatus();
                LogD( " getUpdatedStatus..mStatus:." + mStatus);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception in getScannerStatus", e);
            }
        }
    }

    /**
     * Pushes the local status to the service. It is skipped silently when the service is unbound
     * and only logged on a remote failure.
     */
    private void updateStatus() {
        if (mManager.mServiceBound) {
            try {
                mManager.mService.setScannerStatus(mStatus);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception in setScannerStatus", e);
            }
        }
    }
    private void scanData(Intent intent) {

        String barcode = intent.getStringExtra(BARCODE_EXTRA);
        // A missing format or time extra becomes -1. The time is logged as seconds.
        int format =  intent.getIntExtra(FORMAT_EXTRA, -1);
        int time = intent.getIntExtra(TIME_EXTRA, -1);
        LogD("scandata barcode:" + barcode  + " format:" + format);
        Log.d(TAG + " PERFORMANCE", "scan time:" + time + " secs");
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(ATTRIBUTE_BARCODE, barcode);
        // Listeners receive the barcode text and the format's string form under the two result
        // attribute keys.
        attributes.put(ATTRIBUTE_BARCODE_FORMAT, ScannerBarcodeFormat.barcodeToString(format));
        broadcastStatusChange(STATUS_BARCODE_DETECTED, attributes);

    }

    private void broadcastStatusChange(String status,  HashMap<String, Object> attributes) {
        // The listener list is fetched again on every call and each listener is invoked
        // synchronously in list order, on the calling thread.
        List<PeripheralStatusListener> listeners =  mManager.getListeners(PERIPHERAL_TYPE);
        LogD("broadcastStatusChange listeners: " + " " + listeners.size());
        for (PeripheralStatusListener l: listeners) {
            l.onStatusChanged(this, status, attributes);
        }

    }
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action. A status broadcast overwrites mStatus with its extra,
            // which is null if the extra is absent, and then forwards it to listeners.
            if(INTENT_SCANDATA.equals(intent.getAction())) {
                scanData(intent);
            } else if (INTENT_SCANSTATUS.equals(intent.getAction())) {
                LogD("Update status");
                mStatus = intent.getStringExtra(BROADCAST_SCANNER_STATUS);
                broadcastStatusChange(mStatus, null);
            }
        }
    };
    /**
     * Returns 0 because the parcel contains only an int and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
