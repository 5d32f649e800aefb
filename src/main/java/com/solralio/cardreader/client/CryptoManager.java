package com.solralio.cardreader.client;

import android.util.Log;

/**
 * The CryptoManager object is used to create CryptoInterface objects.
 */
@SuppressWarnings("unused")
public class CryptoManager {

    /**
     * Tag used for every error logged by this class.
     */
    private static final String TAG = "CryptoManager";

    private ICryptoManager mCryptoManager;

    /**
     * Creates a new CryptoManager object.
     *
     * @param cryptoManager the ICryptoManager service object.
     */
    public CryptoManager(ICryptoManager  cryptoManager) {
        mCryptoManager = cryptoManager;
    }

    /**
     * Retrieves the CryptoInterface object for the given name.
     *
     * @param interfaceName the name of the crypto interface to retrieve.
     * @return the CryptoInterface object, or null if it could not be opened
     */
    public CryptoInterface openCryptoInterface(String interfaceName) {
        CryptoInterface cryptoInterface = null;
        try {
            // The service may return null for an unknown or unavailable name; that gives null
            // here, just as an exception does.
            ICryptoInterface iCryptoInterface = mCryptoManager.openCryptoInterface(interfaceName);
            if (iCryptoInterface != null) {
                cryptoInterface = new CryptoInterface(iCryptoInterface);
            }
        } catch (Exception e) {
            Log.e(TAG, "openCryptoInterface: error", e);
        }

        return cryptoInterface;
    }

	/**
	 * Close the CryptoInterface.
	 * 
	 * @param cryptoInterface to close.
	 */
	public void closeCryptoInterface(CryptoInterface cryptoInterface) {
		try {
			// A null cryptoInterface throws NullPointerException here. It is caught and only
			// logged, so closing with null fails silently.
			mCryptoManager.closeCryptoInterface(cryptoInterface.mCryptoInterface);
		} catch (Exception e) {
			Log.e(TAG, "closeCryptoInterface: error", e);
		}

	}
}
