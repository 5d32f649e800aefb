/*
 * Holds one candidate application entry as fixed-size byte buffers, most paired with a separate
 * one-byte length, and moves it across a Binder call through a Parcel. writeToParcel emits the
 * fields in a fixed sequence, and the Parcel constructor reads them back in that same sequence
 * into buffers already allocated at their declared sizes. Because the reader fills preallocated
 * arrays, each array set on the sending side must keep its declared size for the object to be
 * rebuilt.
 */
package com.obtatec.cloudpos.aidl.emv.level2;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.cloudpos.struct.BaseStruct;

/**
 * AID列表信息
 */
public class CandList extends BaseStruct implements Parcelable {
	/**
	 * Icc-AID 长度
	 */
	public byte ucIccAidLen;
	/**
	 * Fixed at 17 bytes; ucIccAidLen is a separate byte and nothing here checks it against this
	 * size.
	 */
	public byte[] aucIccAID = new byte[17];
	/**
	 * Card应用名称标签 长度
	 */
	public byte ucAppLabelLen;
	/**
	 * Card应用名称标签
	 */
	public byte[] aucAppLabel = new byte[17];
	/**
	 * Card首选名称标签 长度
	 */
	public byte ucPreferNameLen;
	public byte[] aucPreferName = new byte[17];

	/**
	 * AID优先级
	 */
	public byte ucPriority;

	/**
	 * Kernel ID 长度
	 */
	public byte ucKernIDLen;

	/**
	 * Kernel ID
	 */
	public byte[] aucKernelID = new byte[8];

	/**
	 * 终端辅助AID 长度
	 */
	public byte ucTmAidLen;
	/**
	 * 终端辅助AID
	 */
	public byte[] aucTmAID = new byte[17];

	/**
	 * 发卡方国家代码
	 */
	public byte[] aucIssCountryCode = new byte[2];
	/**
	 * 发卡方标识号(IIN)
	 */
	public byte[] aucIssIDNum = new byte[3];

	/**
	 * 需求Kernel ID 长度
	 */
	public byte ucReqKernIDLen;
	/**
	 * 需求Kernel ID
	 */
	public byte[] aucReqKernelID = new byte[8];

	/**
	 * This length byte and the 11-byte buffer below travel as a pair, just before aucReaderTTQ.
	 */
	public byte ucExtendedSelLen;
	public byte[] aucExtendedSel = new byte[11];

	/**
	 * A four-byte buffer with no length byte of its own; it is the last item written and read.
	 */
	public byte[] aucReaderTTQ = new byte[4];

	public CandList() {
	}


	/**
	 * Field initializers run before this body, so every array already has its declared size here.
	 * readByteArray then requires the incoming array to have exactly that size: an aucKernelID
	 * sent as 5 bytes makes the read throw instead of shrinking the buffer.
	 */
	protected CandList(Parcel in) {
		ucIccAidLen = in.readByte();
		if(aucIccAID == null) {
			aucIccAID = new byte[17];
		}
		in.readByteArray(aucIccAID);
		ucAppLabelLen = in.readByte();
		if(aucAppLabel == null) {
			aucAppLabel = new byte[17];
		}
		in.readByteArray(aucAppLabel);
		ucPreferNameLen = in.readByte();
		if(aucPreferName == null) {
			aucPreferName = new byte[17];
		}
		in.readByteArray(aucPreferName);
		ucPriority = in.readByte();
		ucKernIDLen = in.readByte();
		if(aucKernelID == null) {
			aucKernelID = new byte[8];
		}
		in.readByteArray(aucKernelID);
		ucTmAidLen = in.readByte();
		if(aucTmAID == null) {
			aucTmAID = new byte[17];
		}
		in.readByteArray(aucTmAID);
		if(aucIssCountryCode == null) {
			aucIssCountryCode = new byte[2];
		}
		in.readByteArray(aucIssCountryCode);
		if(aucIssIDNum == null) {
			aucIssIDNum = new byte[3];
		}
		in.readByteArray(aucIssIDNum);
		ucReqKernIDLen = in.readByte();
		if(aucReqKernelID == null) {
			aucReqKernelID = new byte[8];
		}
		in.readByteArray(aucReqKernelID);
		ucExtendedSelLen = in.readByte();
		if(aucExtendedSel == null) {
			aucExtendedSel = new byte[11];
		}
		in.readByteArray(aucExtendedSel);
		if(aucReaderTTQ == null) {
			aucReaderTTQ = new byte[4];
		}
		in.readByteArray(aucReaderTTQ);
	}

	/**
	 * Lets Android rebuild single instances and arrays of them when this type is unmarshalled.
	 */
	public static final Creator<CandList> CREATOR = new Creator<CandList>() {
		@Override
		public CandList createFromParcel(Parcel in) {
			return new CandList(in);
		}

		@Override
		public CandList[] newArray(int size) {
			return new CandList[size];
		}
	};

	/**
	 * Writes 18 items in the exact order the Parcel constructor reads them. Inserting, removing or
	 * reordering a field here must be mirrored there, or later fields are read from the wrong
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(ucIccAidLen);
		dest.writeByteArray(aucIccAID);
		dest.writeByte(ucAppLabelLen);
		dest.writeByteArray(aucAppLabel);
		dest.writeByte(ucPreferNameLen);
		dest.writeByteArray(aucPreferName);
		dest.writeByte(ucPriority);
		dest.writeByte(ucKernIDLen);
		dest.writeByteArray(aucKernelID);
		dest.writeByte(ucTmAidLen);
		dest.writeByteArray(aucTmAID);
		dest.writeByteArray(aucIssCountryCode);
		dest.writeByteArray(aucIssIDNum);
		dest.writeByte(ucReqKernIDLen);
		dest.writeByteArray(aucReqKernelID);
		dest.writeByte(ucExtendedSelLen);
		dest.writeByteArray(aucExtendedSel);
		dest.writeByteArray(aucReaderTTQ);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the internal buffer, so changes the caller makes to it show up in the next
	 * writeToParcel.
	 */
	public byte[] getAucAppLabel() {
		return aucAppLabel;
	}

	public byte[] getAucExtendedSel() {
		return aucExtendedSel;
	}

	public byte[] getAucIccAID() {
		return aucIccAID;
	}

	public byte[] getAucIssCountryCode() {
		return aucIssCountryCode;
	}

	public byte[] getAucIssIDNum() {
		return aucIssIDNum;
	}

	public byte[] getAucKernelID() {
		return aucKernelID;
	}

	public byte[] getAucPreferName() {
		return aucPreferName;
	}

	public byte[] getAucReaderTTQ() {
		return aucReaderTTQ;
	}

	public byte[] getAucReqKernelID() {
		return aucReqKernelID;
	}

	public byte[] getAucTmAID() {
		return aucTmAID;
	}

	public byte getUcAppLabelLen() {
		return ucAppLabelLen;
	}

	public byte getUcExtendedSelLen() {
		return ucExtendedSelLen;
	}

	/**
	 * Returns an int while the field is a signed byte, so values above 127 come back negative: a
	 * stored length of (byte)0x90 returns -112.
	 */
	public int getUcIccAidLen() {
		return ucIccAidLen;
	}

	public byte getUcKernIDLen() {
		return ucKernIDLen;
	}

	public byte getUcPreferNameLen() {
		return ucPreferNameLen;
	}

	public byte getUcPriority() {
		return ucPriority;
	}

	public byte getUcReqKernIDLen() {
		return ucReqKernIDLen;
	}

	public byte getUcTmAidLen() {
		return ucTmAidLen;
	}

	/**
	 * Stores the caller's array itself, with no size check; an array other than 17 bytes here
	 * would no longer match the size the receiving constructor reads into.
	 */
	public void setAucAppLabel(byte[] aucAppLabel) {
		this.aucAppLabel = aucAppLabel;
	}

	public void setAucExtendedSel(byte[] aucExtendedSel) {
		this.aucExtendedSel = aucExtendedSel;
	}

	public void setAucIccAID(byte[] aucIccAID) {
		this.aucIccAID = aucIccAID;
	}

	public void setAucIssCountryCode(byte[] aucIssCountryCode) {
		this.aucIssCountryCode = aucIssCountryCode;
	}

	public void setAucIssIDNum(byte[] aucIssIDNum) {
		this.aucIssIDNum = aucIssIDNum;
	}

	public void setAucKernelID(byte[] aucKernelID) {
		this.aucKernelID = aucKernelID;
	}

	public void setAucPreferName(byte[] aucPreferName) {
		this.aucPreferName = aucPreferName;
	}

	public void setAucReaderTTQ(byte[] aucReaderTTQ) {
		this.aucReaderTTQ = aucReaderTTQ;
	}

	public void setAucReqKernelID(byte[] aucReqKernelID) {
		this.aucReqKernelID = aucReqKernelID;
	}

	public void setAucTmAID(byte[] aucTmAID) {
		this.aucTmAID = aucTmAID;
	}

	public void setUcAppLabelLen(byte ucAppLabelLen) {
		this.ucAppLabelLen = ucAppLabelLen;
	}

	public void setUcExtendedSelLen(byte ucExtendedSelLen) {
		this.ucExtendedSelLen = ucExtendedSelLen;
	}

	/**
	 * Takes a byte, although getUcIccAidLen hands the value back as a sign-extended int.
	 */
	public void setUcIccAidLen(byte ucIccAidLen) {
		this.ucIccAidLen = ucIccAidLen;
	}

	public void setUcKernIDLen(byte ucKernIDLen) {
		this.ucKernIDLen = ucKernIDLen;
	}

	public void setUcPreferNameLen(byte ucPreferNameLen) {
		this.ucPreferNameLen = ucPreferNameLen;
	}

	public void setUcPriority(byte ucPriority) {
		this.ucPriority = ucPriority;
	}

	public void setUcReqKernIDLen(byte ucReqKernIDLen) {
		this.ucReqKernIDLen = ucReqKernIDLen;
	}

	public void setUcTmAidLen(byte ucTmAidLen) {
		this.ucTmAidLen = ucTmAidLen;
	}
}
