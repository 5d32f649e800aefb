/*
 * Either onSuccess with the card type and trackData, or onError with an int code; trackData
 * applies to swiped cards.
 */
package com.bellevan.library.smartpos.emv;

/**
 * Result of a card search: the interface the card came on (1 inserted, 2 tapped, 8 swiped) and,
 * for a swipe, its tracks.
 */
public interface OnSearchCardCallback {
    void onSuccess(int cardType, TrackData trackData);

    void onError(int errorCode);
}
