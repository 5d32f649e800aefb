/*
 * Holds one record with a 10-byte PAN buffer, a 3-byte reserved buffer and a 1024-byte data
 * buffer, with int length and sequence values alongside, and passes it through a Parcel. The
 * Parcel constructor reads in the order writeToParcel writes, filling the preallocated buffers, so
 * the sender's arrays must keep those sizes.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 掉电记录
 */
public class ClssTornLogRecord implements Parcelable {

	private byte[] aucPAN = new byte[10];
	private int ucPANLen;
	private int ucPANSeqFlg;
	private int ucPANSeq;
	private byte[] aucRFU = new byte[3];
	private byte[] aucTornData = new byte[1024];
	private int unTornDataLen;

	public ClssTornLogRecord() {
	}

	/**
	 * Keeps the given arrays as they are, without copying or size checks; arrays not sized 10, 3
	 * and 1024 would make the read on the receiving side throw.
	 */
	public ClssTornLogRecord(byte[] aucPAN, int ucPANLen, int ucPANSeqFlg, int ucPANSeq, byte[] aucRFU, byte[] aucTornData, int unTornDataLen) {
		this.aucPAN = aucPAN;
		this.ucPANLen = ucPANLen;
		this.ucPANSeqFlg = ucPANSeqFlg;
		this.ucPANSeq = ucPANSeq;
		this.aucRFU = aucRFU;
		this.aucTornData = aucTornData;
		this.unTornDataLen = unTornDataLen;
	}


	/**
	 * aucPAN is read straight into its 10-byte initializer array; readByteArray throws if the
	 * written array had another length.
	 */
	protected ClssTornLogRecord(Parcel in) {
		in.readByteArray(aucPAN);
		ucPANLen = in.readInt();
		ucPANSeqFlg = in.readInt();
		ucPANSeq = in.readInt();
		if(aucRFU == null) {
			aucRFU = new byte[3];
		}
		in.readByteArray(aucRFU);
		if(aucTornData == null) {
			aucTornData = new byte[1024];
		}
		in.readByteArray(aucTornData);
		unTornDataLen = in.readInt();
	}

	public static final Creator<ClssTornLogRecord> CREATOR = new Creator<ClssTornLogRecord>() {
		@Override
		public ClssTornLogRecord createFromParcel(Parcel in) {
			return new ClssTornLogRecord(in);
		}

		@Override
		public ClssTornLogRecord[] newArray(int size) {
			return new ClssTornLogRecord[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(aucPAN);
		dest.writeInt(ucPANLen);
		dest.writeInt(ucPANSeqFlg);
		dest.writeInt(ucPANSeq);
		dest.writeByteArray(aucRFU);
		// The whole buffer goes out every time, all 1024 bytes even when unTornDataLen is smaller;
		// the length travels separately right after it.
		dest.writeByteArray(aucTornData);
		dest.writeInt(unTornDataLen);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public byte[] getAucPAN() {
		return aucPAN;
	}

	public byte[] getAucRFU() {
		return aucRFU;
	}

	public byte[] getAucTornData() {
		return aucTornData;
	}

	public int getUcPANLen() {
		return ucPANLen;
	}

	public int getUcPANSeq() {
		return ucPANSeq;
	}

	public int getUcPANSeqFlg() {
		return ucPANSeqFlg;
	}

	public int getUnTornDataLen() {
		return unTornDataLen;
	}

	public void setAucPAN(byte[] aucPAN) {
		this.aucPAN = aucPAN;
	}

	public void setAucRFU(byte[] aucRFU) {
		this.aucRFU = aucRFU;
	}

	public void setAucTornData(byte[] aucTornData) {
		this.aucTornData = aucTornData;
	}

	public void setUcPANLen(int ucPANLen) {
		this.ucPANLen = ucPANLen;
	}

	public void setUcPANSeq(int ucPANSeq) {
		this.ucPANSeq = ucPANSeq;
	}

	public void setUcPANSeqFlg(int ucPANSeqFlg) {
		this.ucPANSeqFlg = ucPANSeqFlg;
	}

	public void setUnTornDataLen(int unTornDataLen) {
		this.unTornDataLen = unTornDataLen;
	}
}
