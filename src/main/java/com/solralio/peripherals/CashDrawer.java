/*
 * Represents a USB cash drawer peripheral whose one action, open, goes through the bound service
 * held by a PeripheralManager. open hands an IAsyncCallback to the service. Each status the
 * service reports is stored in mStatus and pushed to every listener the manager keeps for
 * PERIPHERAL_TYPE. Only mId survives parceling.
 */
package com.solralio.peripherals;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.solralio.utilities.Log;

import java.util.HashMap;
import java.util.List;

public class CashDrawer extends Peripheral {

	private static String TAG = "CashDrawer";

	public static final String CAPABILITY_OPEN_QUERY = "com.solralio.peripherals.CAPABILITY_CASH_DRAWER_OPEN_QUERY";
	public static final String PERIPHERAL_TYPE = "CASH_DRAWER";

	private static final String CASH_DRAWER_NAME = "CashDrawer";

	private int mId;
	private PeripheralManager manager;
	public static final String STATUS_OPEN = "com.solralio.peripherals.STATUS_OPEN";
	public static final String STATUS_CLOSED = "com.solralio.peripherals.STATUS_CLOSED";

	/**
	 * Starts as the disconnected status and changes only through fireStatusChange.
	 */
	private String mStatus = "com.solralio.peripherals.STATUS_DISCONNECTED";

	protected CashDrawer(int id) {
		mId = id;
	}
	
	/**
	 * create a new instance from a parcel
	 */
	CashDrawer(Parcel parcel) {
		// readFromParcel overwrites this at once. A parceled copy carries no manager or status, so
		// it reports disconnected and needs setPeripheralManager before open.
		mId = 1;
		readFromParcel(parcel);
	}
	
	private void readFromParcel(Parcel parcel) {
		mId = parcel.readInt();
	}
	
	public static final Parcelable.Creator<CashDrawer> CREATOR 
			= new Parcelable.Creator<CashDrawer>() {
				public CashDrawer createFromParcel(Parcel p) {
					return new CashDrawer(p);
				}
				
				public CashDrawer[] newArray(int size) {
					return new CashDrawer[size];
				}
			};

	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeInt(mId);
	}

	@Override
	public String getConnectionType() {
		return "com.solralio.peripherals.USB_CONNECTION_TYPE";
	}

	@Override
	public String getPeripheralType() {
		return PERIPHERAL_TYPE;
	}
	/**
	 * setPeripheralManager must be called first, because manager is dereferenced at once. When the
	 * service is not bound, open returns silently and fires no status event.
	 */
	public void open() {
		Log.d(TAG, " open:" + manager.mServiceBound);
		if (!(manager.mServiceBound)) {
			return;
		}

		IAsyncCallback callback = new IAsyncCallback.Stub() {
			@Override
			public void handleResponse(String status) {
				Log.d(TAG, "handleResponse: " + status);
				fireStatusChange(status);
			}
		};
		try {
			manager.mService.openCashDrawer(callback);
		}
		catch (RemoteException e) {
			Log.e(TAG, "Exception in openCashDrawer", e);
			// A failed remote call is reported to listeners as disconnected.
			fireStatusChange("com.solralio.peripherals.STATUS_DISCONNECTED");
		}
	}
	/**
	 * mStatus is updated even for a null or empty status, but listeners are told only of non-empty
	 * ones.
	 */
	private void fireStatusChange(String status) {
		List<PeripheralStatusListener>listeners = manager.getListeners(
				CashDrawer.PERIPHERAL_TYPE);
		mStatus = status;
		if (status != null && status.length() > 0) {
			for (PeripheralStatusListener listener:listeners) {
				listener.onStatusChanged(this, status, null);
			}
		}
	}

	@Override
	public String getId() {
		return String.valueOf(mId);
	}

	@Override
	public String getModel() {
		return null;
	}

	@Override
	public String getName() {
		return CASH_DRAWER_NAME;
	}

	@Override
	public boolean endSession() {
		return false;
	}

	@Override
	public boolean isCapable(String capability) {
		// A null capability throws NullPointerException, and only CAPABILITY_OPEN_QUERY gives
		// true.
		return capability.equals(CAPABILITY_OPEN_QUERY);
	}

	@Override
	public String getStatus() {
		return mStatus;
	}

	@Override
	public boolean startSession() {
		return false;
	}

	@Override
	public HashMap<String, Object> getAttributes() {
		return null;
	}

	@Override
	public String getHardwareId() {
		return null;
	}

	void setPeripheralManager(PeripheralManager manager) {
		this.manager = manager;
	}
}
