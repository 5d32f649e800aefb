/*
 * Callback set for Emv.startTransaction; it is OnEmvResponse without PAN display and online
 * processing, and onEndProcess reports only the int result.
 */
package com.bellevan.library.smartpos.emv;

import java.util.List;

/**
 * Steps of an EMV transaction started with Emv.startTransaction, reported to the app.
 */
public interface OnTransactionResponse {
    void onSearchCard();

    void onSearchCardAgain();

    void onAppSelect(boolean reSelect, List<CandidateAIDInfo> list);

    void onPinEntry(byte cvmFlag);

    Amount onUpdateTransAmount();

    void onProcessInteractionPoint(int point);

    void onObtainData(int command, byte[] data, byte[] extra);

    void onEndProcess(int result);
}
