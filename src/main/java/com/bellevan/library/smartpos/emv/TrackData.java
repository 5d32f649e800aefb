/*
 * Holds up to three tracks as strings, each paired with an int error code. All fields start as
 * null or 0 and are filled through the setters. The Data value and the code of each track belong
 * together and should be read together.
 */
package com.bellevan.library.smartpos.emv;

/**
 * Magnetic stripe tracks of a swiped card, each with the reader's error code.
 */
public class TrackData {
    private String track1Data;
    /**
     * Int code for track1Data, stored under the field name as it stands; tracks 2 and 3 pair their
     * strings with codes the same way.
     */
    private int track1errode;
    private String track2Data;
    private int track2errode;
    /**
     * Stays null when the swipe has no track 3; check track3errode before use.
     */
    private String track3Data;
    private int track3errode;

    public String getTrack1Data() {
        return track1Data;
    }

    public void setTrack1Data(String track1Data) {
        this.track1Data = track1Data;
    }

    public int getTrack1errode() {
        return track1errode;
    }

    public void setTrack1errode(int track1errode) {
        this.track1errode = track1errode;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public int getTrack2errode() {
        return track2errode;
    }

    public void setTrack2errode(int track2errode) {
        this.track2errode = track2errode;
    }

    public String getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(String track3Data) {
        this.track3Data = track3Data;
    }

    public int getTrack3errode() {
        return track3errode;
    }

    public void setTrack3errode(int track3errode) {
        this.track3errode = track3errode;
    }
}
