package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The output barcode element shall be used in case the OutputFormat is set to
 * Barcode.
 */

@Deprecated
public class OutputBarcode implements Parcelable {
	/**
	 * Force the Barcode type to one of the following:DisplayEnums.BarcodeType
	 * strings
	 */
	public String BarcodeType = new String();

	/**
	 * The data which will represent the barcode value.
	 */
	public String BarcodeValue = new String();

	/**
	 * Default class constructor
	 */
	public OutputBarcode() {
	}

	/**
	 * Parcelable implementation.
	 *
	 * @param in
	 *            the in.
	 */
	protected OutputBarcode(final Parcel in) {
		// The read order must match writeToParcel: type, then value.
		BarcodeType = in.readString();
		BarcodeValue = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Both strings are written in the order the Parcel constructor reads them back.
		dest.writeString(BarcodeType);
		dest.writeString(BarcodeValue);
	}

	public static final Creator<OutputBarcode> CREATOR =
			new Creator<OutputBarcode>() {
		@Override
		public OutputBarcode createFromParcel(final Parcel in) {
			return new OutputBarcode(in);
		}

		@Override
		public OutputBarcode[] newArray(final int size) {
			return new OutputBarcode[size];
		}
	};
}
