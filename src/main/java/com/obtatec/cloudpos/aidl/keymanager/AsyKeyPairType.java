/*
 * Wraps a byte buffer that holds asymmetric key parts as a chain of records: a one-byte tag, a
 * two-byte little-endian length and then that many value bytes. The getters pass a tag to
 * analyseData, which walks the chain recursively to find it. The buffer crosses a Parcel as an int
 * count, followed by the bytes only when that count is positive.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class AsyKeyPairType implements Parcelable {

    private byte[] data;

    private int dataLen;

	/**
	 * These are the tags that analyseData searches for. The search gives up as soon as it meets a
	 * tag larger than the wanted one, so records must be in ascending tag order.
	 */
	private static final int ASY_KEY_RSA_N = 1;
	private static final int ASY_KEY_RSA_E = 2;
	private static final int ASY_KEY_RSA_D = 3;
	private static final int ASY_KEY_RSA_P = 4;
	private static final int ASY_KEY_RSA_Q = 5;
	private static final int ASY_KEY_RSA_ENCRYPT_D = 6;

	/**
	 * ECC密钥X坐标
	 */
	private static final int ASY_KEY_ECC_PUB_X = 0x0F;

	/**
	 * ECC密钥Y坐标
	 */
	private static final int ASY_KEY_ECC_PUB_Y = 0x10;

	/**
	 * ECC密钥私钥
	 */
	private static final int ASY_KEY_ECC_PRI = 0x11;


    public AsyKeyPairType() {
        data = null;
    }
    public AsyKeyPairType(byte[] data) {
        this.data = data;
        if (data != null) {
            dataLen = data.length;
        } else {
            dataLen = 0;
        }
    }
    private AsyKeyPairType(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A null array is ignored, and so is an array shorter than the current length. If a buffer
     * already exists, only its first dataLen bytes are overwritten. Otherwise the given array is
     * kept and its length adopted.
     */
    public void setData(byte[] data) {
        if (data == null) {
            return;
        }
        if (this.dataLen > data.length) {
            return;
        }
        if (this.data != null) {
            System.arraycopy(data, 0, this.data, 0, this.dataLen);
        } else {
            this.dataLen = data.length;
            this.data = data;
        }
    }
    public byte[] getData() {
        return data;
    }

	public byte[] getRsaKeyModulus() {
		return analyseData(data, ASY_KEY_RSA_N);
	}

	public byte[] getRsaKeyPubExp() {
		return analyseData(data, ASY_KEY_RSA_E);
	}

	public int getRsaKeyBits() {
		return -1;
	}

	public byte[] getECCKeyPubX() {
		return analyseData(data, ASY_KEY_ECC_PUB_X);
	}

	public byte[] getECCKeyPubY() {
		return analyseData(data, ASY_KEY_ECC_PUB_Y);
	}

	public byte[] analyseData(byte[] buf, int searchTag) {
		if(buf == null) {
			return null;
		}
		try {
			int parseTag = buf[0];
			// two-byte little-endian length, read as unsigned bytes
			int flenth = (buf[1] & 0xFF) + (buf[2] & 0xFF) * 256;

			// Example: for buf 01 02 00 AA BB 02 01 00 03 and searchTag 2, the first record has
			// tag 1 and length 2. The remaining 4 bytes are searched next, where tag 2 matches and
			// {03} is returned. An empty or truncated buffer throws and gives null.
			if(parseTag > searchTag) {
				return null;
			}

			if(parseTag == searchTag) {
				byte[] fbuf = new byte[flenth];
				System.arraycopy(buf, 3, fbuf, 0, fbuf.length);
				return fbuf;
			} else {
				byte[] temp = new byte[buf.length - 3 - flenth];
				System.arraycopy(buf, 3 + flenth, temp, 0, temp.length);
				return analyseData(temp, searchTag);
			}
		} catch (Exception e) {
			return null;
		}
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(dataLen);
        if (dataLen > 0) {
            out.writeByteArray(data);
        }
    }

    public void readFromParcel(Parcel in) {
        dataLen = in.readInt();
        if (dataLen > 0) {
            data = new byte[dataLen];
            in.readByteArray(data);
        }
    }

    public static final Parcelable.Creator<AsyKeyPairType> CREATOR = new Parcelable.Creator<AsyKeyPairType>() {

        public AsyKeyPairType createFromParcel(Parcel source) {
            return new AsyKeyPairType(source);
        }

        public AsyKeyPairType[] newArray(int size) {
            return new AsyKeyPairType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
