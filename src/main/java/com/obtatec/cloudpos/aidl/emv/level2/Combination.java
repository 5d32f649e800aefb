/*
 * Bundles one set of selection and limit settings (an AID, a kernel ID, a reader value, limit byte
 * arrays and eleven int settings) and ships them through a Parcel. Unlike the other parcelable
 * structures here, its byte arrays start as null and are read with createByteArray. That call
 * allocates an array of whatever length was written, so arrays of any size, or null, survive the
 * trip. readFromParcel does the reading for both the Parcel constructor and any caller refilling
 * an existing instance, and must follow writeToParcel's order exactly.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

public class Combination extends BaseStruct implements Parcelable {
	/**
	 * The only 64-bit field; it is written and read first, with writeLong and readLong.
	 */
	private long ulTermFLmt = 0;
	/**
	 * All seven byte arrays stay null until set or read. writeByteArray sends null as an absent
	 * array, and createByteArray restores it as null.
	 */
	private byte[] aucRdClssTxnLmt = null;
	private byte[] aucRdCVMLmt = null;
	private byte[] aucRdClssFLmt = null;
	private byte[] aucAID = null;
	private byte[] aucKernelID = null;
	private byte[] aucReaderTTQ = null;
	private byte[] aucRFU = null;
	private int ucTermFLmtFlg = 0;
	private int ucRdClssTxnLmtFlg = 0;
	private int ucRdCVMLmtFlg = 0;
	private int ucRdClssFLmtFlg = 0;
	private int ucZeroAmtNoAllowed = 0;
	private int ucCrypto17Flg = 0;
	private int ucExSelectSuppFlg = 0;
	private int ucStatusCheckFlg = 0;
	/**
	 * Nothing ties ucAidLen or ucKernIDLen to the actual lengths of aucAID and aucKernelID; both
	 * are stored and sent as given.
	 */
	private int ucAidLen = 0;
	private int ucPartMatch = 0;
	private int ucKernIDLen = 0;

	public Combination() {
	}

	protected Combination(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Overwrites every field, so a reused instance keeps nothing from its earlier contents. The
	 * order is one long, seven arrays, then eleven ints. A mismatch with writeToParcel shifts
	 * every later value, for example reading an int where an array length was written.
	 */
	public void readFromParcel(Parcel in) {
		ulTermFLmt = in.readLong();
		aucRdClssTxnLmt = in.createByteArray();
		aucRdCVMLmt = in.createByteArray();
		aucRdClssFLmt = in.createByteArray();
		aucAID = in.createByteArray();
		aucKernelID = in.createByteArray();
		aucReaderTTQ = in.createByteArray();
		aucRFU = in.createByteArray();
		ucTermFLmtFlg = in.readInt();
		ucRdClssTxnLmtFlg = in.readInt();
		ucRdCVMLmtFlg = in.readInt();
		ucRdClssFLmtFlg = in.readInt();
		ucZeroAmtNoAllowed = in.readInt();
		ucCrypto17Flg = in.readInt();
		ucExSelectSuppFlg = in.readInt();
		ucStatusCheckFlg = in.readInt();
		ucAidLen = in.readInt();
		ucPartMatch = in.readInt();
		ucKernIDLen = in.readInt();
	}

	/**
	 * Used by Android to unmarshal single instances and arrays of them.
	 */
	public static final Parcelable.Creator<Combination> CREATOR = new Parcelable.Creator<Combination>() {

		@Override
		public Combination createFromParcel(Parcel in) {
			return new Combination(in);
		}

		@Override
		public Combination[] newArray(int size) {
			return new Combination[size];
		}

	};

	/**
	 * Must stay the mirror of readFromParcel: adding a field means adding it at the same position
	 * in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ulTermFLmt);
		dest.writeByteArray(aucRdClssTxnLmt);
		dest.writeByteArray(aucRdCVMLmt);
		dest.writeByteArray(aucRdClssFLmt);
		dest.writeByteArray(aucAID);
		dest.writeByteArray(aucKernelID);
		dest.writeByteArray(aucReaderTTQ);
		dest.writeByteArray(aucRFU);
		dest.writeInt(ucTermFLmtFlg);
		dest.writeInt(ucRdClssTxnLmtFlg);
		dest.writeInt(ucRdCVMLmtFlg);
		dest.writeInt(ucRdClssFLmtFlg);
		dest.writeInt(ucZeroAmtNoAllowed);
		dest.writeInt(ucCrypto17Flg);
		dest.writeInt(ucExSelectSuppFlg);
		dest.writeInt(ucStatusCheckFlg);
		dest.writeInt(ucAidLen);
		dest.writeInt(ucPartMatch);
		dest.writeInt(ucKernIDLen);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Getters return the stored arrays themselves, so edits by the caller change what is sent
	 * next.
	 */
	public byte[] getAucAID() {
		return aucAID;
	}

	public byte[] getAucKernelID() {
		return aucKernelID;
	}

	public byte[] getAucRFU() {
		return aucRFU;
	}

	public byte[] getAucRdCVMLmt() {
		return aucRdCVMLmt;
	}

	public byte[] getAucRdClssFLmt() {
		return aucRdClssFLmt;
	}

	public byte[] getAucRdClssTxnLmt() {
		return aucRdClssTxnLmt;
	}

	public byte[] getAucReaderTTQ() {
		return aucReaderTTQ;
	}

	public int getUcAidLen() {
		return ucAidLen;
	}

	public int getUcCrypto17Flg() {
		return ucCrypto17Flg;
	}

	public int getUcExSelectSuppFlg() {
		return ucExSelectSuppFlg;
	}

	public int getUcKernIDLen() {
		return ucKernIDLen;
	}

	public int getUcPartMatch() {
		return ucPartMatch;
	}

	public int getUcRdCVMLmtFlg() {
		return ucRdCVMLmtFlg;
	}

	public int getUcRdClssFLmtFlg() {
		return ucRdClssFLmtFlg;
	}

	public int getUcRdClssTxnLmtFlg() {
		return ucRdClssTxnLmtFlg;
	}

	public int getUcStatusCheckFlg() {
		return ucStatusCheckFlg;
	}

	public int getUcTermFLmtFlg() {
		return ucTermFLmtFlg;
	}

	public int getUcZeroAmtNoAllowed() {
		return ucZeroAmtNoAllowed;
	}

	public long getUlTermFLmt() {
		return ulTermFLmt;
	}

	/**
	 * Setters keep the given array without copying or checking its length; any length, including
	 * null, can be parcelled here.
	 */
	public void setAucAID(byte[] aucAID) {
		this.aucAID = aucAID;
	}

	public void setAucKernelID(byte[] aucKernelID) {
		this.aucKernelID = aucKernelID;
	}

	public void setAucRFU(byte[] aucRFU) {
		this.aucRFU = aucRFU;
	}

	public void setAucRdCVMLmt(byte[] aucRdCVMLmt) {
		this.aucRdCVMLmt = aucRdCVMLmt;
	}

	public void setAucRdClssFLmt(byte[] aucRdClssFLmt) {
		this.aucRdClssFLmt = aucRdClssFLmt;
	}

	public void setAucRdClssTxnLmt(byte[] aucRdClssTxnLmt) {
		this.aucRdClssTxnLmt = aucRdClssTxnLmt;
	}

	public void setAucReaderTTQ(byte[] aucReaderTTQ) {
		this.aucReaderTTQ = aucReaderTTQ;
	}

	public void setUcAidLen(int ucAidLen) {
		this.ucAidLen = ucAidLen;
	}

	public void setUcCrypto17Flg(int ucCrypto17Flg) {
		this.ucCrypto17Flg = ucCrypto17Flg;
	}

	public void setUcExSelectSuppFlg(int ucExSelectSuppFlg) {
		this.ucExSelectSuppFlg = ucExSelectSuppFlg;
	}

	public void setUcKernIDLen(int ucKernIDLen) {
		this.ucKernIDLen = ucKernIDLen;
	}

	public void setUcPartMatch(int ucPartMatch) {
		this.ucPartMatch = ucPartMatch;
	}

	public void setUcRdCVMLmtFlg(int ucRdCVMLmtFlg) {
		this.ucRdCVMLmtFlg = ucRdCVMLmtFlg;
	}

	public void setUcRdClssFLmtFlg(int ucRdClssFLmtFlg) {
		this.ucRdClssFLmtFlg = ucRdClssFLmtFlg;
	}

	public void setUcRdClssTxnLmtFlg(int ucRdClssTxnLmtFlg) {
		this.ucRdClssTxnLmtFlg = ucRdClssTxnLmtFlg;
	}

	public void setUcStatusCheckFlg(int ucStatusCheckFlg) {
		this.ucStatusCheckFlg = ucStatusCheckFlg;
	}

	public void setUcTermFLmtFlg(int ucTermFLmtFlg) {
		this.ucTermFLmtFlg = ucTermFLmtFlg;
	}

	public void setUcZeroAmtNoAllowed(int ucZeroAmtNoAllowed) {
		this.ucZeroAmtNoAllowed = ucZeroAmtNoAllowed;
	}

	public void setUlTermFLmt(long ulTermFLmt) {
		this.ulTermFLmt = ulTermFLmt;
	}

}
