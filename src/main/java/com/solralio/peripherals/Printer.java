/*
 * Holds one printer's record and carries it across process boundaries as an Android Parcelable.
 * writeToParcel and the private Parcel constructor must move the fields in the same fixed order:
 * local id, name, address, driver, default flag, favorite flag, updated-at, paper width, cutter
 * capabilities. CREATOR is the entry point Android uses to call that constructor when
 * unmarshalling. All other members are plain accessors with no validation.
 */
package com.solralio.peripherals;

import android.os.Parcel;
import android.os.Parcelable;

public class Printer implements Parcelable {
	
    private static final String TAG = "PrinterParcel"; 

    
    /**
     * @hide
     */
    public static final int PRINTER_FULL_CUT = 0;
    /**
     * @hide
     */
    public static final int PRINTER_NO_CUT = 1;
    /**
     * @hide
     */
    public static final int PRINTER_PARTIAL_CUT = 2;
    private boolean mIsDefault;
    private boolean mIsFavorite;
    private int mPaperWidth;
    private int [] mCutterCapabilities;
    
    private String mAddress;
    private String mDriver;
    private String mLocalId;
    private String mName;
    private String mUpdatedAt;
    
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names. Swapping or adding a read on only one side shifts every later value. Only the int 1
     * becomes true, so any other stored int reads as false.
     */
    private Printer(Parcel parcel) {
    	setLocalId(parcel.readString());
		setName(parcel.readString());
		setAddress(parcel.readString());
		setDriver(parcel.readString());
		setDefault(parcel.readInt() == 1);
		setFavorite(parcel.readInt() == 1);
		setUpdatedAt(parcel.readString());
		setPaperWidth(parcel.readInt());
		// createIntArray reads the length-prefixed array that writeIntArray wrote. A null array
		// written on the other side comes back as null.
		setCutterCapabilities(parcel.createIntArray());
    }
    
    public Printer() {
    }

    /**
     * Android looks up this static field by name to rebuild Printer objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<Printer> CREATOR = new Creator<Printer>() {
		@Override
		public Printer createFromParcel(Parcel source) {
			
			return new Printer(source);
		}

		@Override
		public Printer[] newArray(int size) {
			
			return new Printer[size];
		}
	};

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(getLocalId());
		dest.writeString(getName());
		dest.writeString(getAddress());
		dest.writeString(getDriver());
		// Booleans are stored as 1 or 0 so that the constructor's == 1 test restores them.
		dest.writeInt(isDefault() ? 1 : 0);
		dest.writeInt(isFavorite() ? 1 : 0);
		dest.writeString(getUpdatedAt());
		dest.writeInt(getPaperWidth());
		dest.writeIntArray(getCutterCapabilities());
	}

	public String getAddress() {
		return mAddress;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it are seen by this object.
	 */
	public int []getCutterCapabilities() {
		return mCutterCapabilities;
	}

	public String getDriver() {
		return mDriver;
	}

	public String getLocalId() {
		return mLocalId;
	}

	public String getName() {
		return mName;
	}

	public int getPaperWidth() {
		return mPaperWidth;
	}

	public String getUpdatedAt() {
		return mUpdatedAt;
	}

	public boolean isDefault() {
		return mIsDefault;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * Keeps the caller's array reference as given, with no copy.
	 */
	public void setCutterCapabilities(int [] cutterCapabilities) {
		this.mCutterCapabilities = cutterCapabilities;
	}

	public void setDefault (boolean isDefault) {
		this.mIsDefault = isDefault;
	}

	public void setDriver(String driver) {
		this.mDriver = driver;
	}

	public void setFavorite(boolean isFavorite) {
		this.mIsFavorite = isFavorite;
	}

	public void setLocalId(String localId) {
		this.mLocalId = localId;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setPaperWidth(int paperWidth) {
		this.mPaperWidth = paperWidth;
	}

	public void setUpdatedAt(String updatedAt) {
		this.mUpdatedAt = updatedAt;
	}
	
}
