package com.bellevan.library.smartpos.magreader;

/**
 * Result of a swipe.
 */
public interface OnMagReadCallback {
    void onTrackData(TrackDataInfo trackDataInfo);

    void onError(int errorCode);
}
