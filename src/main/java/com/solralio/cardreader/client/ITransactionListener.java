/*
 * Defines the callbacks a service uses to report transaction events to a client, such as card
 * detection, PIN entry and approval, along with the Binder plumbing that carries those callbacks
 * between processes. Stub is the receiving side. A client subclasses it and implements the
 * callbacks, and its onTransact decodes each incoming Parcel and calls the matching method. Proxy
 * is the sending side. Each callback writes the interface token and its arguments into a Parcel
 * and sends it one-way under a fixed transaction code. asInterface joins the two, and both sides
 * must agree on the codes and on the argument order of every method.
 */
package com.solralio.cardreader.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every callback declares RemoteException because, through a Proxy, it becomes a Binder
 * transaction that can fail in transport. Extending IInterface gives each implementation asBinder,
 * which Stub and Proxy answer differently.
 */
public interface ITransactionListener extends IInterface {

    /**
     * Receiving side of the interface. It is abstract because it implements none of the callbacks,
     * so a client subclasses it and hands the instance, which is itself a Binder, to the sender.
     * The codes below run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 21, one per
     * callback. Proxy sends them and onTransact switches on them, so renumbering one side without
     * the other delivers a call to the wrong method.
     */
    abstract class Stub extends Binder implements ITransactionListener {

        /**
         * Every Proxy call writes this string as the interface token, every onTransact case checks
         * it, and it is the answer to INTERFACE_TRANSACTION. Both processes must hold the same
         * value, or all calls are refused.
         */
        private static final String DESCRIPTOR = "com.solralio.cardreader.client.ITransactionListener";

        /* package */ static final int TRANSACTION_onTimeoutNoCard = IBinder.FIRST_CALL_TRANSACTION + 0;
        /* package */ static final int TRANSACTION_onPleaseTryAgain = IBinder.FIRST_CALL_TRANSACTION + 1;
        /* package */ static final int TRANSACTION_onUseChipInstead = IBinder.FIRST_CALL_TRANSACTION + 2;
        /* package */ static final int TRANSACTION_onUseMsrInstead = IBinder.FIRST_CALL_TRANSACTION + 3;
        /* package */ static final int TRANSACTION_onUpdateCtlsLeds = IBinder.FIRST_CALL_TRANSACTION + 4;
        /* package */ static final int TRANSACTION_onRequestSensitiveDataEntry = IBinder.FIRST_CALL_TRANSACTION + 5;
        /* package */ static final int TRANSACTION_onSensitiveDataEntryStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        /* package */ static final int TRANSACTION_onSensitiveDataEntryComplete = IBinder.FIRST_CALL_TRANSACTION + 7;
        /* package */ static final int TRANSACTION_onCardDetected = IBinder.FIRST_CALL_TRANSACTION + 8;
        /* package */ static final int TRANSACTION_onRequestApplicationSelection = IBinder.FIRST_CALL_TRANSACTION + 9;
        /* package */ static final int TRANSACTION_onBadApplicationSelected = IBinder.FIRST_CALL_TRANSACTION + 10;
        /* package */ static final int TRANSACTION_onRequestUpdatedTransactionInfo = IBinder.FIRST_CALL_TRANSACTION + 11;
        /* package */ static final int TRANSACTION_onRequestPinEntry = IBinder.FIRST_CALL_TRANSACTION + 12;
        /* package */ static final int TRANSACTION_onPinEntryStatus = IBinder.FIRST_CALL_TRANSACTION + 13;
        /* package */ static final int TRANSACTION_onPinEntryComplete = IBinder.FIRST_CALL_TRANSACTION + 14;
        /* package */ static final int TRANSACTION_onOfflinePinResult = IBinder.FIRST_CALL_TRANSACTION + 15;
        /* package */ static final int TRANSACTION_onCardData = IBinder.FIRST_CALL_TRANSACTION + 16;
        /* package */ static final int TRANSACTION_onRequestOnlineAuthorization = IBinder.FIRST_CALL_TRANSACTION + 17;
        /* package */ static final int TRANSACTION_onTransactionApproved = IBinder.FIRST_CALL_TRANSACTION + 18;
        /* package */ static final int TRANSACTION_onTransactionDeclined = IBinder.FIRST_CALL_TRANSACTION + 19;
        /* package */ static final int TRANSACTION_onRemoveCard = IBinder.FIRST_CALL_TRANSACTION + 20;
        /* package */ static final int TRANSACTION_onCardRemoved = IBinder.FIRST_CALL_TRANSACTION + 21;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // binder is used inside its own process. asInterface can then return it directly
            // instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.solralio.cardreader.client.ITransactionListener interface, generating a proxy if needed.
         */
        public static ITransactionListener asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before invoking any callback.
            if (iBinder == null) {
                return null;
            }

            // Returns the object attached in the constructor when the binder belongs to this
            // process. For a binder from another process, or one attached under a different
            // descriptor, it returns null and the code falls through to the Proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of another type is not cast and also falls through to a Proxy.
            if (iInterface != null && iInterface instanceof ITransactionListener) {
                return (ITransactionListener) iInterface;
            }

            // A new Proxy is built on every call that reaches here. It holds only the binder, so
            // separate Proxy objects for the same binder reach the same receiver.
            return new Proxy(iBinder);
        }

        /**
         * Runs in the receiving process on a Binder thread, not the main thread, for each incoming
         * call. Returning true tells Binder the code was handled. One-way calls to the same binder
         * arrive one at a time, in the order they were sent.
         */
        @Override
        public boolean onTransact(int transactionCode, Parcel in, Parcel out, int flags) throws RemoteException {
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them. Reading a different type or count shifts every later read and yields wrong
            // values.
            switch (transactionCode) {
                // Answers the standard descriptor query. This is the only case that writes into
                // the reply Parcel, since every callback is sent one-way with no reply.
                case INTERFACE_TRANSACTION:
                    out.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onTimeoutNoCard:
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // SecurityException when it does not match DESCRIPTOR, so no callback runs for
                    // a Parcel built for another interface.
                    in.enforceInterface(DESCRIPTOR);
                    onTimeoutNoCard();
                    return true;

                case TRANSACTION_onPleaseTryAgain:
                    in.enforceInterface(DESCRIPTOR);
                    onPleaseTryAgain();
                    return true;

                case TRANSACTION_onUseChipInstead:
                    in.enforceInterface(DESCRIPTOR);
                    onUseChipInstead();
                    return true;

                case TRANSACTION_onUseMsrInstead:
                    in.enforceInterface(DESCRIPTOR);
                    onUseMsrInstead();
                    return true;

                case TRANSACTION_onUpdateCtlsLeds:
                    in.enforceInterface(DESCRIPTOR);
                    // Reads one byte, matching the single writeByte in Proxy.onUpdateCtlsLeds; the
                    // value is passed through unchanged.
                    onUpdateCtlsLeds(in.readByte());
                    return true;

                case TRANSACTION_onRequestSensitiveDataEntry:
                    in.enforceInterface(DESCRIPTOR);
                    // The int written by the Proxy arrives as is. No range check is made here, so
                    // the implementation must cope with any int value.
                    onRequestSensitiveDataEntry(in.readInt());
                    return true;

                case TRANSACTION_onSensitiveDataEntryStatus:
                    in.enforceInterface(DESCRIPTOR);
                    onSensitiveDataEntryStatus(in.readInt());
                    return true;

                case TRANSACTION_onSensitiveDataEntryComplete:
                    in.enforceInterface(DESCRIPTOR);
                    onSensitiveDataEntryComplete(in.readInt());
                    return true;

                case TRANSACTION_onCardDetected:
                    in.enforceInterface(DESCRIPTOR);
                    onCardDetected(in.readByte());
                    return true;

                case TRANSACTION_onRequestApplicationSelection:
                    in.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list from what writeTypedList produced: a length, then each
                    // element preceded by a presence marker and built with
                    // ApplicationInfo.CREATOR. A null list sent by the Proxy arrives as null, and
                    // an empty list arrives as an empty ArrayList.
                    onRequestApplicationSelection(in.createTypedArrayList(ApplicationInfo.CREATOR));
                    return true;

                case TRANSACTION_onBadApplicationSelected:
                    in.enforceInterface(DESCRIPTOR);
                    onBadApplicationSelected();
                    return true;

                case TRANSACTION_onRequestUpdatedTransactionInfo:
                    in.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence marker. 0 means the Proxy was given null and
                    // no CardData follows; any other value means a CardData was written right
                    // after it. For example, a null argument travels as the single int 0 and
                    // reaches the implementation as null.
                    onRequestUpdatedTransactionInfo(
                            (in.readInt() != 0 ? CardData.CREATOR.createFromParcel(in) : null));
                    return true;

                case TRANSACTION_onRequestPinEntry:
                    in.enforceInterface(DESCRIPTOR);
                    // Uses the same marker scheme with PinEntryInfo.CREATOR, which reads the
                    // fields in the order PinEntryInfo.writeToParcel wrote them.
                    onRequestPinEntry(in.readInt() != 0
                            ? PinEntryInfo.CREATOR.createFromParcel(in)
                            : null);
                    return true;

                case TRANSACTION_onPinEntryStatus:
                    in.enforceInterface(DESCRIPTOR);
                    onPinEntryStatus(in.readInt());
                    return true;

                case TRANSACTION_onPinEntryComplete:
                    in.enforceInterface(DESCRIPTOR);
                    onPinEntryComplete(in.readInt());
                    return true;

                case TRANSACTION_onOfflinePinResult:
                    in.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt is the success
                    // flag and the second is the remaining attempts, matching the Proxy's write
                    // order. For example, success false with 2 attempts left travels as the ints 0
                    // and 2 and arrives as onOfflinePinResult(false, 2). Any nonzero first int
                    // counts as true.
                    onOfflinePinResult(in.readInt() != 0, in.readInt());
                    return true;

                case TRANSACTION_onCardData:
                    in.enforceInterface(DESCRIPTOR);
                    // onCardData, onTransactionApproved and onTransactionDeclined all decode a
                    // CardData with the same marker scheme, so each implementation must handle a
                    // null argument.
                    onCardData((in.readInt() != 0
                            ? CardData.CREATOR.createFromParcel(in)
                            : null));
                    return true;

                case TRANSACTION_onRequestOnlineAuthorization:
                    in.enforceInterface(DESCRIPTOR);
                    // Like the other argument-free callbacks, this only signals the event; nothing
                    // is returned to the sender through this call.
                    onRequestOnlineAuthorization();
                    return true;

                case TRANSACTION_onTransactionApproved:
                    in.enforceInterface(DESCRIPTOR);
                    onTransactionApproved((in.readInt() != 0
                            ? CardData.CREATOR.createFromParcel(in)
                            : null));
                    return true;

                case TRANSACTION_onTransactionDeclined:
                    in.enforceInterface(DESCRIPTOR);
                    onTransactionDeclined((in.readInt() != 0
                            ? CardData.CREATOR.createFromParcel(in)
                            : null));
                    return true;

                case TRANSACTION_onRemoveCard:
                    in.enforceInterface(DESCRIPTOR);
                    onRemoveCard();
                    return true;

                case TRANSACTION_onCardRemoved:
                    in.enforceInterface(DESCRIPTOR);
                    onCardRemoved();
                    return true;

            }

            // Codes not handled above, including system ones such as dump, go to Binder's default
            // handling, which returns false for codes it does not know.
            return super.onTransact(transactionCode, in, out, flags);
        }

        @Override
        public IBinder asBinder() {
            // In the receiving process the Stub is its own binder, and that binder is what a
            // client passes to the sender.
            return this;
        }

        /**
         * Sending side. Each callback packs its arguments into a Parcel and transacts with the
         * remote binder. It keeps no state besides that binder, and no callback waits for the
         * receiver to run.
         */
        private static class Proxy implements ITransactionListener {

            /**
             * The binder of the receiving Stub, set once by the constructor and used by every
             * call.
             */
            private IBinder mRemote;

            /**
             * Construct the proxy object.
             */
            /* package */ Proxy(IBinder iBinder) {
                // asInterface, the caller shown here, returns early on a null binder, so it never
                // passes null.
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing it to asInterface in the sending
                // process yields a new Proxy for the same receiver.
                return mRemote;
            }

            /**
             * Get the interface descriptor for this proxy object.
             */
            public String getInterfaceDescriptor() {
                // Not part of the interface. It reports the same DESCRIPTOR that every call writes
                // as its token.
                return DESCRIPTOR;
            }

            @Override
            public void onTimeoutNoCard() throws RemoteException {
                // Parcel.obtain takes a Parcel from a pool, and the finally block recycles it even
                // when transact throws. Every method below repeats this pattern.
                Parcel in = Parcel.obtain();
                try {
                    // The token must be written first, since onTransact calls enforceInterface
                    // before reading any argument.
                    in.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so the
                    // reply Parcel is null. Exceptions thrown inside the receiver's callback never
                    // reach this caller. RemoteException can still arise from the transport, for
                    // example when the receiving process has died.
                    mRemote.transact(TRANSACTION_onTimeoutNoCard, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onPleaseTryAgain() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onPleaseTryAgain, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onUseChipInstead() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUseChipInstead, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onUseMsrInstead() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUseMsrInstead, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onUpdateCtlsLeds(byte leds) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // The byte is written right after the token, in the slot onTransact reads with
                    // readByte.
                    in.writeByte(leds);
                    mRemote.transact(TRANSACTION_onUpdateCtlsLeds, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRequestSensitiveDataEntry(int sensitiveDataType) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // An int follows the token. Every callback here that takes int parameters
                    // sends exactly one int, except onOfflinePinResult, which sends two.
                    in.writeInt(sensitiveDataType);
                    mRemote.transact(TRANSACTION_onRequestSensitiveDataEntry, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onSensitiveDataEntryStatus(int sensitiveDataStatus)
                    throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(sensitiveDataStatus);
                    mRemote.transact(TRANSACTION_onSensitiveDataEntryStatus, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onSensitiveDataEntryComplete(int resultCode) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(resultCode);
                    mRemote.transact(TRANSACTION_onSensitiveDataEntryComplete, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onCardDetected(byte cardCategory) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeByte(cardCategory);
                    mRemote.transact(TRANSACTION_onCardDetected, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRequestApplicationSelection(List<ApplicationInfo> applications)
                    throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList accepts null and writes a length of -1, which
                    // createTypedArrayList turns back into null. Otherwise each ApplicationInfo is
                    // written through its own writeToParcel.
                    in.writeTypedList(applications);
                    mRemote.transact(TRANSACTION_onRequestApplicationSelection, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onBadApplicationSelected() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onBadApplicationSelected, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRequestUpdatedTransactionInfo(CardData updatedCardData)
                    throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // A presence marker precedes the object so the receiver can tell null from a
                    // value: 1 followed by the CardData fields, or 0 alone.
                    if (updatedCardData != null) {
                        in.writeInt(1);
                        // Flags 0 is passed because this is a plain call argument, not a return
                        // value. CardData.writeToParcel must write its fields in the order
                        // CardData.CREATOR reads them.
                        updatedCardData.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onRequestUpdatedTransactionInfo, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRequestPinEntry(PinEntryInfo pinEntryInfo) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same marker scheme as for CardData, with the fields written by
                    // PinEntryInfo.writeToParcel.
                    if (pinEntryInfo != null) {
                        in.writeInt(1);
                        pinEntryInfo.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onRequestPinEntry, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onPinEntryStatus(int status) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(status);
                    mRemote.transact(TRANSACTION_onPinEntryStatus, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onPinEntryComplete(int status) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(status);
                    mRemote.transact(TRANSACTION_onPinEntryComplete, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onOfflinePinResult(boolean success, int remainingAttempts)
                    throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false, written before
                    // remainingAttempts to match the read order in onTransact.
                    in.writeInt(success ? 1 : 0);
                    in.writeInt(remainingAttempts);
                    mRemote.transact(TRANSACTION_onOfflinePinResult, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onCardData(CardData cardData) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    if (cardData != null) {
                        in.writeInt(1);
                        cardData.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onCardData, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRequestOnlineAuthorization() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    // No arguments follow the token; the receiver learns which callback was
                    // invoked only from the transaction code.
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onRequestOnlineAuthorization, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onTransactionApproved(CardData cardData) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    if (cardData != null) {
                        in.writeInt(1);
                        cardData.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    // Approved and declined use separate codes with the same CardData payload, so
                    // the outcome is carried by the code, not by the data.
                    mRemote.transact(TRANSACTION_onTransactionApproved, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onTransactionDeclined(CardData cardData) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    if (cardData != null) {
                        in.writeInt(1);
                        cardData.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onTransactionDeclined, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onRemoveCard() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onRemoveCard, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void onCardRemoved() throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // Like every call in this class, this returns as soon as Binder has queued the
                    // transaction. A sender cannot rely on the receiver having acted by the time
                    // it returns.
                    mRemote.transact(TRANSACTION_onCardRemoved, in, null, FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }
        }
    }

    /**
     * Function will be called by the service when no card was detected within the timeout interval.
     */
    void onTimeoutNoCard() throws RemoteException;

    /**
     * Notifies that the error scenario has occurred
     */
    void onPleaseTryAgain() throws RemoteException;

    /**
     * Notifies that PLEASE USE CHIP INSTEAD warning should be displayed
     */
    void onUseChipInstead() throws RemoteException;

    /**
     * Notifies that PLEASE USE MAGSTRIPE INSTEAD warning should be displayed
     */
    void onUseMsrInstead() throws RemoteException;

    /**
     * Indicates contact less leds should be updated when a tag is
     * found by the PICC
     */
    void onUpdateCtlsLeds(byte numberOfCardInField) throws RemoteException;

    /**
     * Indicates Sensitive data entry should be requested from user
     *
     * @param sensitiveDataType type of the requested sensitive data
     */
    void onRequestSensitiveDataEntry(int sensitiveDataType) throws RemoteException;

    /**
     * Indicates status change of a sensitive data entry.
     *
     * @param sensitiveDataStatus status of the sensitive data entry
     */
    void onSensitiveDataEntryStatus(int sensitiveDataStatus) throws RemoteException;

    /**
     * Indicate sensitive data entry completion status
     *
     * @param resultCode result of the sensitive data entry
     */
    void onSensitiveDataEntryComplete(int resultCode) throws RemoteException;

    /**
     * Function will be called by the service when card was detected.
     *
     * @param cardCategory category of the detected card
     */
    void onCardDetected(byte cardCategory) throws RemoteException;

    /**
     * Function will be called by the service when a list of "Select Application" screen should be displayed.
     */
    void onRequestApplicationSelection(List<ApplicationInfo> applications) throws RemoteException;

    /**
     * Function will be called by the service when wrong application was selected by user.
     */
    void onBadApplicationSelected() throws RemoteException;

    /**
     * Function will be called by the service to verify if CVM result has changed and so that
     * CVM code needs to be updated and to verify if amount has changed during processing
     */
    void onRequestUpdatedTransactionInfo(CardData cardData) throws RemoteException;

    /**
     * Method will be called by the service when PIN entry need to be display to user.
     *
     * @param pinEntryInfo {@link com.solralio.cardreader.client.PinEntryInfo}
     */
    void onRequestPinEntry(PinEntryInfo pinEntryInfo) throws RemoteException;

    /**
     * Function will be called by the service to provide information whether
     * PIN entry has started or finished.
     *
     * @param status status of the PIN entry
     */
    void onPinEntryStatus(int status) throws RemoteException;

    /**
     * Function will be called upon PIN entry completion (successful or not).
     *
     * @param resultCode result of the PIN entry
     */
    void onPinEntryComplete(int resultCode) throws RemoteException;

    /**
     * Function will be called by the service with the result of offline PIN entry operation.
     *
     * @param success           TRUE if offline PIN was entered successfully, FALSE otherwise
     * @param remainingAttempts contains number of remaining PIN attempts
     */
    void onOfflinePinResult(boolean success, int remainingAttempts) throws RemoteException;

    /**
     * Called by the service with the result of the transaction.
     *
     * @param cardData {@link com.solralio.cardreader.client.CardData}
     */
    void onCardData(CardData cardData) throws RemoteException;

    /**
     * Method will be called by the service when Host authorization is requested.
     */
    void onRequestOnlineAuthorization() throws RemoteException;

    /**
     * Function will be called by the service with the result of the transaction
     * when Transaction Approved notification needs to be displayed to user.
     *
     * @param cardData {@link com.solralio.cardreader.client.CardData}
     */
    void onTransactionApproved(CardData cardData) throws RemoteException;

    /**
     * Function will be called by the service with the result of the transaction
     * when Transaction Declined notification needs to be displayed to user.
     *
     * @param cardData {@link com.solralio.cardreader.client.CardData}
     */
    void onTransactionDeclined(CardData cardData) throws RemoteException;

    /**
     * Function will be called by the service when "PLEASE REMOVE CARD" screen
     * should be displayed
     */
    void onRemoveCard() throws RemoteException;

    /**
     * Function will be called by the service when "CARD REMOVED" screen
     * should be displayed
     */
    void onCardRemoved() throws RemoteException;
}
