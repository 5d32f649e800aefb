/*
 * Carries RSA private key material across Android Binder as a Parcelable: a bit count, modulus,
 * public and private exponents, coefficient, and two arrays of byte arrays for prime exponents and
 * primes. The parcel holds no field names, so writeToParcel and readFromParcel must use the same
 * field order. Each of the two nested fields is sent as a count followed by its elements.
 * obtainPublicKey copies the modulus and public exponent into a new RSAPublicKey; otherwise
 * getters and setters hand arrays over by reference.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Parcel;
import android.os.Parcelable;

public class RSAPrivateKey implements Parcelable {

    private int bits;
    private byte[] modulus;
    private byte[] pubExp;
    private byte[] exponent;
    private byte[] coefficient;
    private byte[][] prmExp;
    private byte[][] prime;

    public RSAPrivateKey() {
    }

    protected RSAPrivateKey(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later read onto the wrong data.
     */
    public void readFromParcel(Parcel in) {
        bits = in.readInt();
        modulus = in.createByteArray();
        pubExp = in.createByteArray();
        exponent = in.createByteArray();
        coefficient = in.createByteArray();

        // The count is what writeToParcel wrote, so a null nested array on the sending side
        // arrives here as a zero-length array, not null.
        final int primExpNumber = in.readInt();
        prmExp = new byte[primExpNumber][];
        for (int i = 0; i < primExpNumber; i++) {
            prmExp[i] = in.createByteArray();
        }

        final int primeNumber = in.readInt();
        prime = new byte[primeNumber][];
        for (int i = 0; i < primeNumber; i++) {
            prime[i] = in.createByteArray();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bits);
        dest.writeByteArray(modulus);
        dest.writeByteArray(pubExp);
        dest.writeByteArray(exponent);
        dest.writeByteArray(coefficient);
        // If either array is null, a count of zero is written so readFromParcel stays in step.
        if (null != prmExp) {
            int primExpNumber = prmExp.length;
            dest.writeInt(primExpNumber);
            for (int i = 0; i < primExpNumber; i++) {
                dest.writeByteArray(prmExp[i]);
            }
        } else {
            dest.writeInt(0);
        }
        if (null != prime) {
            int primeNumber = prime.length;
            dest.writeInt(primeNumber);
            for (int i = 0; i < primeNumber; i++) {
                dest.writeByteArray(prime[i]);
            }
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Both modulus and public exponent must be set before this call. Each is copied into a fresh
     * array cut to at most 256 bytes, e.g. a 512-byte modulus keeps only its first 256 bytes, so
     * the returned key shares no arrays with this one.
     */
    public RSAPublicKey obtainPublicKey() {
        RSAPublicKey publicKey = new RSAPublicKey();
        publicKey.setBits(bits);
        int length = Math.min(modulus.length, 256);
        byte[] mod = new byte[length];
        System.arraycopy(modulus, 0, mod, 0, length);
        publicKey.setModulus(mod);
        length = Math.min(pubExp.length, 256);
        byte[] exp = new byte[length];
        System.arraycopy(pubExp, 0, exp, 0, length);
        publicKey.setExponent(exp);
        return publicKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RSAPrivateKey> CREATOR = new Creator<RSAPrivateKey>() {
        @Override
        public RSAPrivateKey createFromParcel(Parcel in) {
            return new RSAPrivateKey(in);
        }

        @Override
        public RSAPrivateKey[] newArray(int size) {
            return new RSAPrivateKey[size];
        }
    };

    public int getBits() {
        return bits;
    }

    public byte[] getCoefficient() {
        return coefficient;
    }

    public byte[] getExponent() {
        return exponent;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public byte[][] getPrime() {
        return prime;
    }

    public byte[][] getPrimeExponent() {
        return prmExp;
    }

    public byte[] getPublicExponent() {
        return pubExp;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public void setCoefficient(byte[] coefficient) {
        this.coefficient = coefficient;
    }

    public void setExponent(byte[] exponent) {
        this.exponent = exponent;
    }

    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }

    public void setPrime(byte[][] prime) {
        this.prime = prime;
    }

    public void setPrimeExponent(byte[][] prmExp) {
        this.prmExp = prmExp;
    }

    public void setPublicExponent(byte[] pubExp) {
        this.pubExp = pubExp;
    }
}
