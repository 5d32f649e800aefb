/*
 * Callback set passed to Emv.startEMV. Compared with OnTransactionResponse, it adds
 * onDisplayPanInfo and onOnlineProcess, and its onEndProcess also passes TLV text.
 * onUpdateTransAmount is its only method that returns a value.
 */
package com.bellevan.library.smartpos.emv;

import java.util.List;

/**
 * Steps of an EMV transaction started with Emv.startEMV, reported to the app.
 */
public interface OnEmvResponse {
    void onSearchCard();

    void onSearchCardAgain();

    void onAppSelect(boolean reSelect, List<CandidateAIDInfo> list);

    void onDisplayPanInfo(String pan);

    void onPinEntry(byte cvmFlag);

    Amount onUpdateTransAmount();

    void onProcessInteractionPoint(int point);

    void onObtainData(int command, byte[] data, byte[] extra);

    void onOnlineProcess(String tlv);

    void onEndProcess(int result, String tlv);
}
