package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;

/**
 * Contains data returned by payment device.
 */

@SuppressWarnings("JavaDoc")
public class DeviceInformationReceivedEvent extends TransactionEvent {
	/**
	 * Fixed event type. Every instance is created with this type.
	 */
	public static final String TYPE = "DEVICE_INFORMATION_RECEIVED_EVENT";
	public static final Parcelable.Creator<DeviceInformationReceivedEvent> CREATOR = new BaseParcel.ParcelCreator<DeviceInformationReceivedEvent>();
		
	private String mAcquirerMid;
	private String mAcquirerTid;
	private String mPaymentApplicationName;
	private String mPaymentApplicationVersion;
	private String mState;
	private int mDebugMode;
	private String mLogicalDeviceId;
	private String mHardwareDeviceId;

	/**
	 * This class implements the method from the {@link android.os.Parcelable} interface.
	 *
	 * @param in A Parcel containing the payload for this object.
	 * @param parcelVersion version of the parcel; device ids are read from version 7 on
	 */
	public DeviceInformationReceivedEvent(Parcel in, int parcelVersion) {
		super(in, parcelVersion);
		mAcquirerMid = in.readString();
		mAcquirerTid = in.readString();
		mPaymentApplicationName = in.readString();
		mPaymentApplicationVersion = in.readString();
		mState = in.readString();
		mDebugMode = in.readInt();
    // Older parcels end after the debug mode field. For them the two device IDs stay null.
    if ( parcelVersion >= 7 ) {
      mLogicalDeviceId = in.readString();
      mHardwareDeviceId = in.readString();
    } 
	}

	/**
	 * This class implements the method from the {@link android.os.Parcelable} interface.
	 *
	 * <p>A Parcel is already open. Flatten this object into that. The {@link android.os.Parcelable.Creator Parcel.Creator}
	 * contract defines the constructor the must be implemented by
	 * classes that can write themselves and reconstruct themselves
	 * from a Parcel. The constructed object has to initialized in the same order he existing object is written in {@link #writeToParcel(Parcel, int)}.
	 *
	 * @param out        The {@link android.os.Parcel Parcel} in which the object should be written.
	 * @param flags      Additional flags about how the object should be written.
	 *                   May be {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE 0} or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE 1}.
	 */
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Written after the base event fields, in the order the Parcel constructor reads them.
		out.writeString(mAcquirerMid);
		out.writeString(mAcquirerTid);
		out.writeString(mPaymentApplicationName);
		out.writeString(mPaymentApplicationVersion);
		out.writeString(mState);
		out.writeInt(mDebugMode);		
    // Must use the same version check as the Parcel constructor, or readers will go out of step
    // with the stream. If the version is below 7, the device IDs are dropped.
    if ( getParcelVersion() >= 7 ) {
      out.writeString(mLogicalDeviceId);
      out.writeString(mHardwareDeviceId);
    } 
	}
	
	/**
	 * Package-private constructor
	 * @param sessionID
	 * @param diagnosticID
	 * @param message
	 */
	DeviceInformationReceivedEvent(String sessionID,int diagnosticID, String message) {
		// The device fields start out null, with a debug mode of 0, until the package setters fill
		// them in.
		super(sessionID,diagnosticID, TYPE, message);
	}
	
	/**
	 * @return acquirer merchant id
	 */
	public String getAcquirerMerchantId() {
		return mAcquirerMid;
	}
	/**
	 * @return acquirer terminal id
	 */
	public String getAcquirerTerminalId() {
		return mAcquirerTid;
	}
	/**
	 * @return debug mode
	 */
	public int getDebugMode() {
		return mDebugMode;
	}
	/**
	 * @return hardware device id
	 */
	public String getHardwareDeviceId() {
		return mHardwareDeviceId;
	}
	/**
	 * @return logical device id
	 */
	public String getLogicalDeviceId() {
		return mLogicalDeviceId;
	}
	/** 
	 * @return payment application name
	 */
	public String getPaymentApplicationName() {
		return mPaymentApplicationName;
	}
	/** 
	 * @return payment application version
	 */
	public String getPaymentApplicationVersion() {
		return mPaymentApplicationVersion;
	}
	
	/** 
	 * @return payment application state
	 */
	public String getState() {
		return mState;
	}

	void setAcquirerMid(String acquirerMid) {
		mAcquirerMid = acquirerMid;
	}

	void setAcquirerTid(String acquirerTid) {
		mAcquirerTid = acquirerTid;
	}

	void setDebugMode(int debugMode) {
		mDebugMode = debugMode;
	}

	void setHardwareDeviceId(String hardwareDeviceId) {
		mHardwareDeviceId = hardwareDeviceId;
	}

	void setLogicalDeviceId(String logicalDeviceId) {
		mLogicalDeviceId = logicalDeviceId;
	}

	void setPaymentApplicationName(String paymentApplicationName) {
		mPaymentApplicationName = paymentApplicationName;
	}

	void setPaymentApplicationVersion(String paymentApplicationVersion) {
		mPaymentApplicationVersion = paymentApplicationVersion;
	}

	void setState(String state) {
		this.mState = state;
	}
}
