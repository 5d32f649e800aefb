package com.solralio.cardreader.client;

import android.util.Log;

import java.util.List;

/**
 * CryptoInterface objects are used to encrypt and decrypt data, create signatures,
 * manage keys, and obtain encrypted PINs from the card reader.
 */
@SuppressWarnings("unused")
public class CryptoInterface {
        /**
         * Tag used for every error logged by this class.
         */
        private static final String TAG = "CryptoInterface";

    /**
     * Package-private so CryptoManager.closeCryptoInterface can pass the underlying remote
     * interface back to the service.
     */
    final ICryptoInterface mCryptoInterface;

    CryptoInterface(final ICryptoInterface cryptoInterface) {
        mCryptoInterface = cryptoInterface;
    }

    /**
     * Obtains encrypted data from a sensitive
     * data source used by an active transaction
     *
     * @param encryptedDataRequest encrypted data request
     * @return an EncryptedData object containing encrypted data fields, or null on error
     */
    public EncryptedData getEncryptedData(
            final EncryptedDataRequest encryptedDataRequest) {

        // Every method here catches all exceptions, logs them and returns null, or false for the
        // boolean methods. Callers cannot tell a remote failure from a null or false result sent
        // by the service.
        EncryptedData encryptedData = null;
        try {
            encryptedData = mCryptoInterface.getEncryptedData(
                    encryptedDataRequest);

        } catch (Exception e) {
            Log.e(TAG, "getEncryptedData: error", e);
            encryptedData = null;
        }

        return encryptedData;
    }

    /**
     * Obtains encrypted data from the given message data
     *
     * @param messageData message data received from the card 
     * @param encryptedDataRequest list of encrypted data requests
     * @return an EncryptedData object containing encrypted data fields, or null on error
     */
    public EncryptedData getEncryptedMessageData(
            final byte[] messageData, 
            final List<EncryptedDataRequest> encryptedDataRequest) {

        EncryptedData encryptedData = null;
        try {
            encryptedData = mCryptoInterface.getEncryptedMessageData(
                    messageData, encryptedDataRequest);

        } catch (Exception e) {
            // This logs under the "getEncryptedData" label, so errors from both methods look the
            // same in the log.
            Log.e(TAG, "getEncryptedData: error", e);
            encryptedData = null;
        }

        return encryptedData;
    }

	    /**
     * Encrypts data.
     *
     * @param dataToEncrypt the data to encrypt
     * @param encryptionParameters key and other encryption parameters
     * @return an EncryptedData object containing the encrypted data, or null on error
     */
    public EncryptedData encrypt(final byte[] dataToEncrypt, 
         final byte[] encryptionParameters) {

        EncryptedData encryptedData = null;
        try {
            encryptedData = mCryptoInterface.encrypt(dataToEncrypt, 
                encryptionParameters);

        } catch (Exception e) {
            Log.e(TAG, "encrypt: error", e);
            encryptedData = null;
        }

        return encryptedData;
    }

    /**
     * Decrypts data.
     *
     * @param dataToDecrypt the data to decrypt
     * @param decryptionParameters key and other decryption parameters
     * @return the decrypted data, or null on error
     */
    public byte[] decrypt(final byte[] dataToDecrypt, 
        final byte[] decryptionParameters) {

        byte[] decryptedData = null;
        try {
            decryptedData = mCryptoInterface.decrypt(dataToDecrypt,
                decryptionParameters);

        } catch (Exception e) {
            Log.e(TAG, "decrypt: error", e);
            decryptedData = null;
        }

        return decryptedData;
    }

    /**
     * Signs data.
     *
     * @param dataToSign the data to be signed
     * @param signatureParameters MAC key and other parameters
     * @return the signature, or null on error
     */
    public byte[] sign(final byte[] dataToSign,
        final byte[] signatureParameters) {

        byte[] signature = null;
        try {
            signature = mCryptoInterface.sign(dataToSign, signatureParameters);

        } catch (Exception e) {
            Log.e(TAG, "sign: error", e);
            signature = null;
        }

        return signature;
    }

    /**
     * Verifies signed data.
     *
     * @param dataToVerify the data to verify
     * @param signature the signature to be verified
     * @param verificationParameters MAC key and other parameters
     * @return true if the signature is valid, false otherwise or on error
     */
    public boolean verify(final byte[] dataToVerify, final byte[] signature,
        final byte[] verificationParameters) {

        // The starting value of true is always replaced, either by the remote result or by false
        // on an exception.
        boolean result = true;
        try {
            result = mCryptoInterface.verify(dataToVerify, signature,
                verificationParameters);

        } catch (Exception e) {
            Log.e(TAG, "verify: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Performs key management operations.
     *
     * @param transportKeyID Identifier for the key used to encrypt the new key
     * @param keyData The new key encrypted using transportKeyID
     * @param checkValue The check value of the new key
     * @return true if the key was updated, false otherwise or on error
     */
    public boolean updateKey(final byte transportKeyID, 
        final byte[] keyData, final byte[] checkValue) {

        boolean result = true;
        try {
            result = mCryptoInterface.updateKey(transportKeyID, keyData,
                checkValue);

        } catch (Exception e) {
            Log.e(TAG, "updateKey: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Obtains an encrypted PIN.
     *
     * @param pinEncipherKeyID Identifies the PIN encipherment key
     * @return an EncryptedData object with the encrypted PIN, or null on error
     */
    public EncryptedData getEncryptedPin(final byte pinEncipherKeyID) {
        EncryptedData encryptedData = null;
        try {
            encryptedData = mCryptoInterface.getEncryptedPin(pinEncipherKeyID);

        } catch (Exception e) {
            Log.e(TAG, "getEncryptedPin: error", e);
            encryptedData = null;
        }

        return encryptedData;
    }

    /**
     * @hide
     */
    public byte[] getKeyData(byte keyID) {
        // No starting value is needed because both branches assign key before it is returned.
        byte[] key;
        try {
            key = mCryptoInterface.getKeyData(keyID);
        } catch (Exception e) {
            Log.e(TAG, "getKeyData: error", e);
            key = null;
        }
        return key;
    }
}
