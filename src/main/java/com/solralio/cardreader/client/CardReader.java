/*
 * Wraps a card reader service binder in a client object that drives one transaction at a time.
 * startTransaction stores the caller's TransactionListener and the integer handle the service
 * returns. Every later transaction command passes that handle back to the service, so
 * startTransaction must come first. The service reports progress by calling an internal listener
 * stub, which forwards each event to whichever TransactionListener is stored at that moment. Each
 * command catches any exception, logs it and returns false, and getCryptoManager returns null
 * instead; parceling carries only the service binder.
 */
package com.solralio.cardreader.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * CardReader objects are used to start and control transactions on the card reader device.
 */
@SuppressWarnings("unused")
public final class CardReader
        extends BaseParcelable {

        private static final String TAG = "CardReader";

        /**
         * Version 1 is handed to the base class by both constructors' paths: directly here and
         * through the base Parcel constructor on the way in.
         */
        private static final int PARCEL_VERSION = 1;

        /**
         * The parcelable creator object.
         * @hide
         */
        public static final Parcelable.Creator<CardReader> CREATOR =
                new Parcelable.Creator<CardReader>() {
                    @Override
                    public CardReader createFromParcel(Parcel source) {
                        // Delegates to the Parcel constructor, which reads the base-class data
                        // first and then the service binder, mirroring writeToParcel.
                        return new CardReader(source);
                    }
                    @Override
                    public CardReader[] newArray(int size) {
                        return new CardReader[size];
                    }
                };

    /**
     * Every command and getCryptoManager go through this one service object; it is fixed at
     * construction and is the only state that survives parceling.
     */
    private final ICardReaderService mCardReaderService;
    /**
     * Replaced on each startTransaction, even when that start then fails; while it is null, all
     * service callbacks are silently dropped.
     */
    private TransactionListener mTransactionListener = null;
    /**
     * Holds -1 until the service returns a handle; commands issued before any start send -1 to the
     * service as they stand.
     */
    private int mTransactionHandle = -1;

    /**
     * One stub per CardReader is passed to the service on every start, so the service always calls
     * back into this object. Because each method reads mTransactionListener at call time, a new
     * start redirects later events to the new listener. When the service runs in another process,
     * these calls arrive on a binder thread, not the main thread.
     */
    private final ITransactionListener.Stub mITransactionListener =
            new ITransactionListener.Stub() {

            public void onTimeoutNoCard() throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onTimeoutNoCard();
                }
            }

            public void onPleaseTryAgain() throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onPleaseTryAgain();
                }
            }

            public void onUseChipInstead() throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onUseChipInstead();
                }
            }

            public void onUseMsrInstead() throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onUseMsrInstead();
                }
            }

            // The LED byte is passed on unchanged; this class gives its bits no meaning.
            public void onUpdateCtlsLeds(byte leds) throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onUpdateCtlsLeds(leds);
                }
            }

            public void onRequestSensitiveDataEntry(int seMode)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onRequestSensitiveDataEntry(seMode);
                }
            }

            public void onSensitiveDataEntryStatus(int status)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onSensitiveDataEntryStatus(status);
                }
            }

            public void onSensitiveDataEntryComplete(int status)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onSensitiveDataEntryComplete(status);
                }
            }

            // The list from the service is forwarded as is; the chosen entries go back through
            // selectApplication.
            public void onRequestApplicationSelection(
                    List<ApplicationInfo> applicationList)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener
                            .onRequestApplicationSelection(applicationList);
                }
            }

            public void onBadApplicationSelected()
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onBadApplicationSelected();
                }
            }

            public void onRequestUpdatedTransactionInfo(CardData cardData)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener
                            .onRequestUpdatedTransactionInfo(cardData);
                }
            }

            public void onRequestPinEntry(PinEntryInfo pinEntryInfo)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onRequestPinEntry(pinEntryInfo);
                }
            }

            public void onPinEntryStatus(int status)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onPinEntryStatus(status);
                }
            }

            public void onPinEntryComplete(int status)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onPinEntryComplete(status);
                }
            }

            // Both values are forwarded unchanged, so a failed offline PIN arrives as pinOK false
            // with the remaining try count.
            public void onOfflinePinResult(boolean pinOK, int offlinePinTriesLeft)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onOfflinePinResult(pinOK, offlinePinTriesLeft);
                }
            }

            public void onCardDetected(byte technology)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onCardDetected(technology);
                }
            }


            public void onCardData(CardData cardData)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onCardData(cardData);
                }

            }

            public void onRequestOnlineAuthorization()
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onRequestOnlineAuthorization();
                }

            }


            public void onTransactionApproved(CardData cardData)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onTransactionApproved(cardData);
                }

            }


            public void onTransactionDeclined(CardData cardData)
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onTransactionDeclined(cardData);
                }

            }

            public void onRemoveCard()
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onRemoveCard();
                }

            }

            public void onCardRemoved()
                    throws RemoteException {
                if (mTransactionListener != null) {
                    mTransactionListener.onCardRemoved();
                }

            }
    };


    /**
     * Creates a new CardReader object.
     *
     * @param cardReaderService the card reader service interface
     */
    public CardReader(ICardReaderService cardReaderService) {
            // Passes this class's parcel version, 1, to the base class.
            super(PARCEL_VERSION);
            mCardReaderService = cardReaderService;
    }

    /**
     * Starts a transaction on the card reader device.
     *
     * @return true if the transaction was started successfully, false otherwise
     */
    public boolean startTransaction(TransactionInfo transactionInfo,
            TransactionListener txListener) {

        // Starts true and is cleared in two cases: a negative handle, or any exception.
        boolean result = true;
        try {
            // Set before the service call, so callbacks delivered while the start is still in
            // progress already find the new listener.
            mTransactionListener = txListener;

            mTransactionHandle = mCardReaderService.startTransaction(
                    transactionInfo, mITransactionListener);
            // Only a negative handle counts as failure; 0 is success. For example, a service reply
            // of -1 makes this return false, and that -1 stays stored for later commands.
            if (mTransactionHandle < 0) {
                result = false;
            }

        } catch (Exception e) {
            // Any exception, such as a RemoteException from a dead service, ends here. The handle
            // keeps its earlier value, but the listener has already been replaced.
            Log.e(TAG, "startTransaction: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Selects an application for the transaction.
     * 
     * @param applicationList
     *            List of applications selected by the user.
     * @return true if command is successful, false otherwise
     */
    public boolean selectApplication(List<ApplicationInfo> applicationList) {

        boolean result = true;
        try {
            // The call passes the stored handle; true only means that no exception was raised, not
            // that the service accepted the selection.
            mCardReaderService.selectApplication(mTransactionHandle,
                    applicationList);

        } catch (Exception e) {
            Log.e(TAG, "selectApplication: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Updates the transaction information.
     * 
     * @param transactionInfo
     *            updated transaction information
     * 
     * @return true if command is successful, false otherwise
     */
    public boolean updateTransactionInfo(TransactionInfo transactionInfo) {

        boolean result = true;
        try {
            // Sends the new transaction data under the current handle, typically after
            // onRequestUpdatedTransactionInfo; success again only means the call did not throw.
            mCardReaderService.updateTransactionInfo(mTransactionHandle,
                    transactionInfo);

        } catch (Exception e) {
            Log.e(TAG, "updateTransactionInfo: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Starts sensitive data entry and display.
     * 
     * @param touchCoordinateInfo
     *            TouchCoordinateInfo coordinates if touch coordinates are
     *            required
     * 
     * @return true if command is successful, false otherwise
     */
    public boolean startSensitiveDataEntry(
            final TouchCoordinateInfo touchCoordinateInfo) {

        boolean result = true;
        try {
            // The touch coordinates are passed through unchanged; the outcome arrives later
            // through onSensitiveDataEntryStatus and onSensitiveDataEntryComplete.
            mCardReaderService.startSensitiveDataEntry(mTransactionHandle,
                    touchCoordinateInfo);

        } catch (Exception e) {
            Log.e(TAG, "startSensitiveDataEntry: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Starts PIN entry
     * 
     * @param pinBypassEnabled
     *            true to enable PIN bypass
     * @param cancelEnabled
     *            true to enable cancels
     * @param touchCoordinateInfo
     *            TouchCoordinateInfo coordinates if touch coordinates are
     *            required
     * 
     * @return true if command is successful, false otherwise
     */
    public boolean startPinEntry(final boolean pinBypassEnabled,
            final boolean cancelEnabled,
            final TouchCoordinateInfo touchCoordinateInfo) {

        boolean result = true;
        try {
            // Both flags and the coordinates go to the service with the handle; progress and the
            // result come back through onPinEntryStatus and onPinEntryComplete.
            mCardReaderService.startPinEntry(mTransactionHandle,
                    pinBypassEnabled,
                    cancelEnabled, touchCoordinateInfo);

        } catch (Exception e) {
            Log.e(TAG, "startPinEntry: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Submits the response to the requested online authorization.
     * 
     * @return true if command is successful, false otherwise
     */
    public boolean submitOnlineAuthorizationResponse(
            OnlineAuthorizationResponse authorizationResponse) {

        boolean result = true;
        try {
            // Answers onRequestOnlineAuthorization for the current handle; approval or decline is
            // reported afterwards through the listener.
            mCardReaderService.submitOnlineAuthorizationResponse(
                    mTransactionHandle, authorizationResponse);

        } catch (Exception e) {
            Log.e(TAG, "submitOnlineAuthorizationResponse: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Finalizes the transaction.
     * 
     * @return true if command is successful, false otherwise
     */
    public boolean finalizeTransaction() {

        boolean result = true;
        try {
            // Uses the stored handle as is, so finalizing after a failed start sends whatever
            // handle was last stored.
            mCardReaderService.finalizeTransaction(mTransactionHandle);
        } catch (Exception e) {
            Log.e(TAG, "finalizeTransaction: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Cancels a previously started transaction.
     *
     * @return true if the transaction was canceled successfully, false otherwise
     */
    public boolean cancelTransaction() {
        boolean result = true;
        try {
            // Cancels whichever handle is stored; the listener is left in place, so any further
            // callbacks still reach it.
            mCardReaderService.cancelTransaction(mTransactionHandle);
        } catch (Exception e) {
            Log.e(TAG, "cancelTransaction: error", e);
            result = false;
        }

        return result;
    }

    /**
     * Returns the CryptoManager object, which can be used to open a CryptoInterface
     * object.
     *
     * @return the CryptoManager object, or null if it is not available
     */
    public CryptoManager getCryptoManager() {
        CryptoManager cryptoManager = null;
        try {
            // A null reply from the service and an exception both give null to the caller, so they
            // cannot be told apart.
            ICryptoManager iCryptoManager = mCardReaderService.getCryptoManager();
            if (iCryptoManager != null) {
                cryptoManager = new CryptoManager(iCryptoManager);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCryptoManager: error", e);
            cryptoManager = null;
        }

        return cryptoManager;
    }

    /**
     * Creates new CardReader object from a Parcel.
     *
     * @param source the source Parcel
     */
    protected CardReader(Parcel source) {
        super(source);
        // Must read in the same order writeToParcel writes. asInterface yields the local object in
        // the same process, or a proxy otherwise.
        mCardReaderService = ICardReaderService.Stub.asInterface(source.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only the binder is written, so the copy built from this parcel starts with no listener
        // and a handle of -1.
        dest.writeStrongBinder(mCardReaderService.asBinder());
    }

    @Override
    public int describeContents() {
        // Zero means that the parcel carries no file descriptors.
        return 0;
    }
}
