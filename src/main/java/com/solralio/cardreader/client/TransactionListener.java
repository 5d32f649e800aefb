package com.solralio.cardreader.client;

import java.util.List;

/**
 * The callback interface used by the {@link CardReader} to communicate transaction events.
 *
 */
public interface TransactionListener {
    /**
     * Callback method for when the {@link CardReader} detects a card.
     *
     * @param cardTech The technology of the detected card.
     */
    void onCardDetected(byte cardTech);

    /**
     * Callback method for when the {@link CardReader} requests to update the ctls leds.
     *
     * @param ledBitmask The leds to turn off or on in the form of a bitmask.
     */
    void onUpdateCtlsLeds(byte ledBitmask);

    /**
     * Callback method for when the {@link CardReader} completes gathering of
     * card data and the transaction is approved.
     *
     * @param cardData The data read from the card reader.
     */
    void onTransactionApproved(CardData cardData);

    /**
     * Callback method for when the {@link CardReader} completes gathering of
     * card data and the transaction is declined.
     *
     * @param cardData The data read from the card reader.
     */
    void onTransactionDeclined(CardData cardData);

    /**
     * Callback method for when the {@link CardReader} requests updated
     * transaction information.
     *
     * @param cardData The card data.
     */
    void onRequestUpdatedTransactionInfo(CardData cardData);

    /**
     * Callback method for when the {@link CardReader} requests that the
     * transaction be performed using the MSR.
     */
    void onUseMsrInstead();

    /**
     * Callback method for when the {@link CardReader} requests that the
     * transaction be performed using the ICC.
     */
    void onUseChipInstead();

    /**
     * Callback method for when the {@link CardReader} is ready for PIN
     * entry to start.
     *
     * @param pinEntryInfo Information about the PIN.
     */
    void onRequestPinEntry(PinEntryInfo pinEntryInfo);

    /**
     * Callback method for when the {@link CardReader} has completed PIN
     * entry.
     *
     * @param pinBlock The PIN entry result.
     */
    void onPinEntryComplete(int pinBlock);

    /**
     * Reports the outcome of offline PIN verification, with a success flag and an int result code.
     */
    void onOfflinePinResult(boolean success, int pinResult);

    /**
     * Callback method for when the {@link CardReader} requests the application to
     * send the transaction online.
     */
    void onRequestOnlineAuthorization();

    /**
     * Called when the reader asks for the card to be presented again.
     */
    void onPleaseTryAgain();

    /**
     * Delivers the card data gathered by the reader.
     */
    void onCardData(CardData cardData);

    /**
     * Called when the card has been taken out of the reader.
     */
    void onCardRemoved();

    /**
     * Callback method for when the card should be removed.
     */
    void onRemoveCard();

    /**
     * Offers the candidate applications for the user to choose from.
     */
    void onRequestApplicationSelection(List<ApplicationInfo> apps);

    /**
     * Called when the chosen application could not be used.
     */
    void onBadApplicationSelected();

    /**
     * Called when no card was presented before the timeout.
     */
    void onTimeoutNoCard();

    /**
     * The int status is compared against the values in PinEntryStatus.
     */
    void onPinEntryStatus(int data);

    /**
     * The int status is compared against the values in SensitiveDataEntryStatus.
     */
    void onSensitiveDataEntryStatus(int data);

    /**
     * Asks for entry of the sensitive data fields named by the int argument.
     */
    void onRequestSensitiveDataEntry(int fields);

    /**
     * Called when sensitive data entry finishes, with an int result.
     */
    void onSensitiveDataEntryComplete(int data);
}
