/*
 * Carries fingerprint capture settings across a Parcel: width, height, threshold, a timeout,
 * format, compress, security level, finger position and an LFD level, each with a plain getter and
 * setter. The Parcel constructor reads the nine values in exactly the order writeToParcel writes
 * them, and timeOut is the only long among them. Any new field must therefore go in at the same
 * position in both methods, or every later value is read from the wrong bytes.
 */
package com.obtatec.cloudpos.aidl.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

public class FingerprintParam implements Parcelable {

	private int width;
	private int height;
	private int threshold;
	private long timeOut;
	/**
	 * These defaults apply only to objects built with the no-argument constructor. The Parcel
	 * constructor overwrites every field, so a received object keeps whatever the sender held.
	 */
	private int format = 0;
	private int compress = 0;
	private int mSecurityLevel = 4;
	private int mFingerPosition = 0;
	private int mLfdLevel = 0;

	public FingerprintParam() {}

	public FingerprintParam(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		threshold = in.readInt();
		timeOut = in.readLong();
		format = in.readInt();
		compress = in.readInt();
		mSecurityLevel = in.readInt();
		mFingerPosition = in.readInt();
		mLfdLevel = in.readInt();

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(width);
		out.writeInt(height);
		out.writeInt(threshold);
		// timeOut is the one eight-byte value. Writing it with writeInt, or reading it with
		// readInt, would shift each field that follows it on the receiving side.
		out.writeLong(timeOut);
		out.writeInt(format);
		out.writeInt(compress);
		out.writeInt(mSecurityLevel);
		out.writeInt(mFingerPosition);
		out.writeInt(mLfdLevel);

	}

	public static final Parcelable.Creator<FingerprintParam> CREATOR = new Parcelable.Creator<FingerprintParam>() {

		public FingerprintParam createFromParcel(Parcel source) {
			return new FingerprintParam(source);
		}

		public FingerprintParam[] newArray(int size) {
			return new FingerprintParam[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor or other special Parcel object.
		return 0;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setCompress(int compress) {
		this.compress = compress;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public int getFormat() {
		return format;
	}

	public int getCompress() {
		return compress;
	}

	public int getSecurityLevel() {
		return mSecurityLevel;
	}

	public void setSecurityLevel(int level) {
		mSecurityLevel = level;

	}

	public int getFingerPosition() {
		return mFingerPosition;
	}

	public void setFingerPosition(int pos) {
		mFingerPosition = pos;
	}

	public int getLfdLevel() {
		return mLfdLevel;
	}

	public void setLfdLevel(int level) {
		mLfdLevel = level;
	}

}
