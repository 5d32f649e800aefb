/*
 * Holds the parts of an RSA key (modulus, exponents, primes) or an ECC key (public point X/Y,
 * private value), along with a key index and type, and carries them across processes as a
 * Parcelable. Each part is a byte array paired with a length field, and every setter keeps the two
 * in step. The parcel constructor and writeToParcel use that length to decide whether the array is
 * present, and the packing methods skip any part whose length is zero. getKeyData picks the RSA or
 * ECC packer by keyType and returns one buffer: the index, then tag-length-value elements.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class AsymmetricKey implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<AsymmetricKey> CREATOR = new Parcelable.Creator<AsymmetricKey>() {
        @Override
        public AsymmetricKey createFromParcel(Parcel source) {
            return new AsymmetricKey(source);
        }

        @Override
        public AsymmetricKey[] newArray(int size) {
            return new AsymmetricKey[size];
        }
    };

    /**
     * These are the tag bytes written in front of each packed element: the RSA packer uses the
     * first five and the ECC packer the last three.
     */
    private static int ASY_KEY_RSA_N = 0x01;
    private static int ASY_KEY_RSA_E = 0x02;
    private static int ASY_KEY_RSA_D = 0x03;
    private static int ASY_KEY_RSA_P = 0x04;
    private static int ASY_KEY_RSA_Q = 0x05;
    private static int ASY_KEY_ECC_PUB_X = 0x0F;
    private static int ASY_KEY_ECC_PUB_Y = 0x10;
    private static int ASY_KEY_ECC_PRI = 0x11;
    //key type RSA or ECC.
    private int keyType = -1;
    //modulus
    private byte[] mAsyKeyRsaN;
    /**
     * Each length field mirrors its array's length and is 0 when the array is null; zero means the
     * part is absent from both the parcel and the packed buffer.
     */
    private int mAsyKeyRsaNLen = 0;
    //public exponent
    private byte[] mAsyKeyRsaE;
    private int mAsyKeyRsaELen = 0;
    //private exponent
    private byte[] mAsyKeyRsaD;
    private int mAsyKeyRsaDLen = 0;
    //Prime factor p of n.
    private byte[] mAsyKeyRsaP;
    private int mAsyKeyRsaPLen = 0;
    //Prime factor q of n.
    private byte[] mAsyKeyRsaQ;
    private int mAsyKeyRsaQLen = 0;
    //ECC public point
    private byte[] mAsyKeyECCPubX;
    private int mAsyKeyECCPubXLen = 0;

    private byte[] mAsyKeyECCPubY;
    private int mAsyKeyECCPubYLen = 0;

    private byte[] mAsyKeyECCPri;
    private int mAsyKeyECCPriLen = 0;
    
    /**
     * Only the low 8 bits reach the packed buffer, since the packers write it as a single first
     * byte; -1 is the unset value.
     */
    private int keyIndex = -1;

    /**
     * Sets only type and index, so every key part stays absent (length 0) until a setter supplies
     * it. A null type throws NullPointerException at getType().
     */
    public AsymmetricKey(AsyKeyType type,int keyIndex) {
        super();
        this.keyType = type.getType();
        this.keyIndex = keyIndex;
    }

    /**
     * Reads keyIndex, keyType, then for each of the eight parts an int length followed by the
     * array only when that length is non-zero, matching writeToParcel field for field. A part
     * written as absent stays null here, so an empty array set before parceling comes back as
     * null.
     */
    public AsymmetricKey(Parcel in) {
        keyIndex = in.readInt();
        keyType = in.readInt();
        mAsyKeyRsaNLen = in.readInt();
        if (mAsyKeyRsaNLen != 0) {
            mAsyKeyRsaN = new byte[mAsyKeyRsaNLen];
            // readByteArray fills the preallocated array and throws if the parceled array's own
            // length differs from the int read just before it.
            in.readByteArray(mAsyKeyRsaN);
        }
        mAsyKeyRsaELen = in.readInt();
        if (mAsyKeyRsaELen != 0) {
            mAsyKeyRsaE = new byte[mAsyKeyRsaELen];
            in.readByteArray(mAsyKeyRsaE);
        }
        mAsyKeyRsaDLen = in.readInt();
        if (mAsyKeyRsaDLen != 0) {
            mAsyKeyRsaD = new byte[mAsyKeyRsaDLen];
            in.readByteArray(mAsyKeyRsaD);
        }
        mAsyKeyRsaPLen = in.readInt();
        if (mAsyKeyRsaPLen != 0) {
            mAsyKeyRsaP = new byte[mAsyKeyRsaPLen];
            in.readByteArray(mAsyKeyRsaP);
        }
        mAsyKeyRsaQLen = in.readInt();
        if (mAsyKeyRsaQLen != 0) {
            mAsyKeyRsaQ = new byte[mAsyKeyRsaQLen];
            in.readByteArray(mAsyKeyRsaQ);
        }
        mAsyKeyECCPubXLen = in.readInt();
        if (mAsyKeyECCPubXLen != 0) {
            mAsyKeyECCPubX = new byte[mAsyKeyECCPubXLen];
            in.readByteArray(mAsyKeyECCPubX);
        }
        mAsyKeyECCPubYLen = in.readInt();
        if (mAsyKeyECCPubYLen != 0) {
            mAsyKeyECCPubY = new byte[mAsyKeyECCPubYLen];
            in.readByteArray(mAsyKeyECCPubY);
        }
        mAsyKeyECCPriLen = in.readInt();
        if (mAsyKeyECCPriLen != 0) {
            mAsyKeyECCPri = new byte[mAsyKeyECCPriLen];
            in.readByteArray(mAsyKeyECCPri);
        }
    }

    /**
     * Stores the caller's arrays without copying. A null argument clears the component (length 0).
     */
    public void setAsyKeyRsaKey(byte[] mAsyKeyRsaN, byte[] mAsyKeyRsaE, byte[]
            mAsyKeyRsaD, byte[] mAsyKeyRsaP, byte[] mAsyKeyRsaQ) {
        this.mAsyKeyRsaN = mAsyKeyRsaN;
        this.mAsyKeyRsaE = mAsyKeyRsaE;
        this.mAsyKeyRsaD = mAsyKeyRsaD;
        this.mAsyKeyRsaP = mAsyKeyRsaP;
        this.mAsyKeyRsaQ = mAsyKeyRsaQ;
        this.mAsyKeyRsaNLen = mAsyKeyRsaN == null ? 0 : mAsyKeyRsaN.length;
        this.mAsyKeyRsaELen = mAsyKeyRsaE == null ? 0 : mAsyKeyRsaE.length;
        this.mAsyKeyRsaDLen = mAsyKeyRsaD == null ? 0 : mAsyKeyRsaD.length;
        this.mAsyKeyRsaPLen = mAsyKeyRsaP == null ? 0 : mAsyKeyRsaP.length;
        this.mAsyKeyRsaQLen = mAsyKeyRsaQ == null ? 0 : mAsyKeyRsaQ.length;

    }

    /**
     * Like setAsyKeyRsaKey, it stores the arrays as given, and a null argument clears that part.
     */
    public void setAsyKeyECCKey(byte[] mAsyKeyECCPubX,byte[] mAsyKeyECCPubY, byte[] mAsyKeyECCPri) {
        this.mAsyKeyECCPri = mAsyKeyECCPri;
        this.mAsyKeyECCPubX = mAsyKeyECCPubX;
        this.mAsyKeyECCPubY = mAsyKeyECCPubY;
        this.mAsyKeyECCPriLen = mAsyKeyECCPri == null ? 0 : mAsyKeyECCPri.length;
        this.mAsyKeyECCPubXLen = mAsyKeyECCPubX == null ? 0 : mAsyKeyECCPubX.length;
        this.mAsyKeyECCPubYLen = mAsyKeyECCPubY == null ? 0 : mAsyKeyECCPubY.length;
    }


    /**
     * Returns null when keyType matches neither RSA nor ECC, or when every part of the chosen kind
     * is absent. Parts of the other kind are ignored, so ECC parts set on an RSA key never appear
     * here.
     */
    public byte[] getKeyData() {
        if (keyType == AsyKeyType.ASY_KEY_TYPE_RSA.getType()) {
            return packRsaData();
        } else if (keyType == AsyKeyType.ASY_KEY_TYPE_ECC.getType()) {
            return packECCData();
        }
        return null;
    }

    /**
     * Buffer layout: 1 byte keyIndex, a 4-byte little-endian total of the element bytes, then one
     * element per present part in N, E, D, P, Q order, each a tag byte, a 2-byte little-endian
     * length and the data. Example: a 256-byte N and a 3-byte E give totalLen = 259 + 6 = 265 and
     * a 270-byte buffer that starts keyIndex, 0x09, 0x01, 0x00, 0x00, then 0x01, 0x00, 0x01 and
     * the modulus.
     */
    private byte[] packRsaData() {
        int totalLen = 0;
        // Each present part costs 3 header bytes (tag plus two length bytes) plus its data; the 5
        // added at allocation cover the index byte and the 4-byte total, which totalLen itself
        // does not count.
        if (mAsyKeyRsaNLen != 0) {
            totalLen += 3 + mAsyKeyRsaNLen;
        }
        if (mAsyKeyRsaDLen != 0) {
            totalLen += 3 + mAsyKeyRsaDLen;
        }
        if (mAsyKeyRsaELen != 0) {
            totalLen += 3 + mAsyKeyRsaELen;
        }
        if (mAsyKeyRsaPLen != 0) {
            totalLen += 3 + mAsyKeyRsaPLen;
        }
        if (mAsyKeyRsaQLen != 0) {
            totalLen += 3 + mAsyKeyRsaQLen;
        }
        if (totalLen == 0) {
            return null;
        }
        // index always points at the last byte written, so each write pre-increments it to the
        // next free slot.
        int index = 0;
        byte[] rsaKeyTlv = new byte[5 + totalLen];
        rsaKeyTlv[index] = (byte) keyIndex;
        // The total is written low byte first across four bytes.
        rsaKeyTlv[++index] = (byte) totalLen;
        rsaKeyTlv[++index] = (byte) (totalLen >> 8);
        rsaKeyTlv[++index] = (byte) (totalLen >> 16);
        rsaKeyTlv[++index] = (byte) (totalLen >> 24);
        if (mAsyKeyRsaNLen != 0) {
            rsaKeyTlv[++index] = (byte) ASY_KEY_RSA_N;
            // Only the low 16 bits of a part's length fit in its 2-byte field, low byte first.
            rsaKeyTlv[++index] = (byte) mAsyKeyRsaNLen;
            rsaKeyTlv[++index] = (byte) (mAsyKeyRsaNLen >> 8);
            System.arraycopy(mAsyKeyRsaN, 0, rsaKeyTlv, ++index, mAsyKeyRsaNLen);
            // Moves index from the first copied byte to the last, so the next ++index lands just
            // after this element's data.
            index += mAsyKeyRsaNLen - 1;
        }
        if (mAsyKeyRsaELen != 0) {
            rsaKeyTlv[++index] = (byte) ASY_KEY_RSA_E;
            rsaKeyTlv[++index] = (byte) mAsyKeyRsaELen;
            rsaKeyTlv[++index] = (byte) (mAsyKeyRsaELen >> 8);
            System.arraycopy(mAsyKeyRsaE, 0, rsaKeyTlv, ++index, mAsyKeyRsaELen);
            index += mAsyKeyRsaELen - 1;
        }
        if (mAsyKeyRsaDLen != 0) {
            rsaKeyTlv[++index] = (byte) ASY_KEY_RSA_D;
            rsaKeyTlv[++index] = (byte) mAsyKeyRsaDLen;
            rsaKeyTlv[++index] = (byte) (mAsyKeyRsaDLen >> 8);
            System.arraycopy(mAsyKeyRsaD, 0, rsaKeyTlv, ++index, mAsyKeyRsaDLen);
            index += mAsyKeyRsaDLen - 1;
        }
        if (mAsyKeyRsaPLen != 0) {
            rsaKeyTlv[++index] = (byte) ASY_KEY_RSA_P;
            rsaKeyTlv[++index] = (byte) mAsyKeyRsaPLen;
            rsaKeyTlv[++index] = (byte) (mAsyKeyRsaPLen >> 8);
            System.arraycopy(mAsyKeyRsaP, 0, rsaKeyTlv, ++index, mAsyKeyRsaPLen);
            index += mAsyKeyRsaPLen - 1;
        }
        if (mAsyKeyRsaQLen != 0) {
            rsaKeyTlv[++index] = (byte) ASY_KEY_RSA_Q;
            rsaKeyTlv[++index] = (byte) mAsyKeyRsaQLen;
            rsaKeyTlv[++index] = (byte) (mAsyKeyRsaQLen >> 8);
            // The last element needs no index adjustment because nothing is written after it.
            System.arraycopy(mAsyKeyRsaQ, 0, rsaKeyTlv, ++index, mAsyKeyRsaQLen);
        }
        return rsaKeyTlv;
    }

    /**
     * Same layout and null rule as packRsaData, with elements in X, Y, private order under the ECC
     * tags.
     */
    private byte[] packECCData() {
        int totalLen = 0;
        if (mAsyKeyECCPubXLen != 0) {
            totalLen += 3 + mAsyKeyECCPubXLen;
        }
        if (mAsyKeyECCPubYLen != 0) {
            totalLen += 3 + mAsyKeyECCPubYLen;
        }
        if (mAsyKeyECCPriLen != 0) {
            totalLen += 3 + mAsyKeyECCPriLen;
        }
        if (totalLen == 0) {
            return null;
        }
        int index = 0;
        byte[] ecckTlv = new byte[5 + totalLen];
        ecckTlv[index] = (byte) keyIndex;
        ecckTlv[++index] = (byte) totalLen;
        ecckTlv[++index] = (byte) (totalLen >> 8);
        ecckTlv[++index] = (byte) (totalLen >> 16);
        ecckTlv[++index] = (byte) (totalLen >> 24);
        if (mAsyKeyECCPubXLen != 0) {
            ecckTlv[++index] = (byte) ASY_KEY_ECC_PUB_X;
            ecckTlv[++index] = (byte) mAsyKeyECCPubXLen;
            ecckTlv[++index] = (byte) (mAsyKeyECCPubXLen >> 8);
            System.arraycopy(mAsyKeyECCPubX, 0, ecckTlv, ++index, mAsyKeyECCPubXLen);
            index += mAsyKeyECCPubXLen - 1;
        }
        if (mAsyKeyECCPubYLen != 0) {
            ecckTlv[++index] = (byte) ASY_KEY_ECC_PUB_Y;
            ecckTlv[++index] = (byte) mAsyKeyECCPubYLen;
            ecckTlv[++index] = (byte) (mAsyKeyECCPubYLen >> 8);
            System.arraycopy(mAsyKeyECCPubY, 0, ecckTlv, ++index, mAsyKeyECCPubYLen);
            index += mAsyKeyECCPubYLen - 1;
        }
        if (mAsyKeyECCPriLen != 0) {
            ecckTlv[++index] = (byte) ASY_KEY_ECC_PRI;
            ecckTlv[++index] = (byte) mAsyKeyECCPriLen;
            ecckTlv[++index] = (byte) (mAsyKeyECCPriLen >> 8);
            System.arraycopy(mAsyKeyECCPri, 0, ecckTlv, ++index, mAsyKeyECCPriLen);
        }
        return ecckTlv;
    }


    /**
     * Writes keyIndex, keyType, then each part's length followed by its array only when that
     * length is non-zero; the Parcel constructor relies on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
        dest.writeInt(keyType);
        dest.writeInt(mAsyKeyRsaNLen);
        if (mAsyKeyRsaNLen != 0) {
            // writeByteArray also stores the array's own length, which the reading side checks
            // against the int written just above.
            dest.writeByteArray(mAsyKeyRsaN);
        }
        dest.writeInt(mAsyKeyRsaELen);
        if (mAsyKeyRsaELen != 0) {
            dest.writeByteArray(mAsyKeyRsaE);
        }
        dest.writeInt(mAsyKeyRsaDLen);
        if (mAsyKeyRsaDLen != 0) {
            dest.writeByteArray(mAsyKeyRsaD);
        }
        dest.writeInt(mAsyKeyRsaPLen);
        if (mAsyKeyRsaPLen != 0) {
            dest.writeByteArray(mAsyKeyRsaP);
        }
        dest.writeInt(mAsyKeyRsaQLen);
        if (mAsyKeyRsaQLen != 0) {
            dest.writeByteArray(mAsyKeyRsaQ);
        }
        dest.writeInt(mAsyKeyECCPubXLen);
        if (mAsyKeyECCPubXLen != 0) {
            dest.writeByteArray(mAsyKeyECCPubX);
        }
        dest.writeInt(mAsyKeyECCPubYLen);
        if (mAsyKeyECCPubYLen != 0) {
            dest.writeByteArray(mAsyKeyECCPubY);
        }
        dest.writeInt(mAsyKeyECCPriLen);
        if (mAsyKeyECCPriLen != 0) {
            dest.writeByteArray(mAsyKeyECCPri);
        }
    }

    /**
     * As in setAsyKeyRsaKey, a null argument clears the component.
     */
    public void setAsyKeyRsaN(byte[] mAsyKeyRsaN) {
        this.mAsyKeyRsaN = mAsyKeyRsaN;
        this.mAsyKeyRsaNLen = mAsyKeyRsaN == null ? 0 : mAsyKeyRsaN.length;

    }

    /**
     * Like setAsyKeyRsaN, each single-part setter stores the array as given, keeps its length
     * field in step and leaves every other part untouched.
     */
    public void setAsyKeyRsaE(byte[] mAsyKeyRsaE) {
        this.mAsyKeyRsaE = mAsyKeyRsaE;
        this.mAsyKeyRsaELen = mAsyKeyRsaE == null ? 0 : mAsyKeyRsaE.length;

    }

    public void setAsyKeyRsaD(byte[] mAsyKeyRsaD) {
        this.mAsyKeyRsaD = mAsyKeyRsaD;
        this.mAsyKeyRsaDLen = mAsyKeyRsaD == null ? 0 : mAsyKeyRsaD.length;

    }

    public void setAsyKeyRsaP(byte[] mAsyKeyRsaP) {
        this.mAsyKeyRsaP = mAsyKeyRsaP;
        this.mAsyKeyRsaPLen = mAsyKeyRsaP == null ? 0 : mAsyKeyRsaP.length;

    }

    public void setAsyKeyRsaQ(byte[] mAsyKeyRsaQ) {
        this.mAsyKeyRsaQ = mAsyKeyRsaQ;
        this.mAsyKeyRsaQLen = mAsyKeyRsaQ == null ? 0 : mAsyKeyRsaQ.length;
    }

    public void setAsyKeyECCPubX(byte[] mAsyKeyECCPubX) {
        this.mAsyKeyECCPubX = mAsyKeyECCPubX;
        this.mAsyKeyECCPubXLen = mAsyKeyECCPubX == null ? 0 : mAsyKeyECCPubX.length;
    }

    public void setAsyKeyECCPubY(byte[] mAsyKeyECCPubY) {
        this.mAsyKeyECCPubY = mAsyKeyECCPubY;
        this.mAsyKeyECCPubYLen = mAsyKeyECCPubY == null ? 0 : mAsyKeyECCPubY.length;
    }

    public void setAsyKeyECCPri(byte[] mAsyKeyECCPri) {
        this.mAsyKeyECCPri = mAsyKeyECCPri;
        this.mAsyKeyECCPriLen = mAsyKeyECCPri == null ? 0 : mAsyKeyECCPri.length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored arrays themselves, so edits to a returned array's contents show up
     * in later getKeyData and writeToParcel output.
     */
    public byte[] getAsyKeyECCPri() {
        return mAsyKeyECCPri;
    }

    public byte[] getAsyKeyECCPubX() {
        return mAsyKeyECCPubX;
    }

    public byte[] getAsyKeyECCPubY() {
        return mAsyKeyECCPubY;
    }

    public byte[] getAsyKeyRsaD() {
        return mAsyKeyRsaD;
    }

    public byte[] getAsyKeyRsaE() {
        return mAsyKeyRsaE;
    }

    public byte[] getAsyKeyRsaN() {
        return mAsyKeyRsaN;
    }

    public byte[] getAsyKeyRsaP() {
        return mAsyKeyRsaP;
    }

    public byte[] getAsyKeyRsaQ() {
        return mAsyKeyRsaQ;
    }
}
