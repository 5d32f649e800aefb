/*
 * Runs one magnetic-stripe read through the POS server's mag reader and exposes it to callers as a
 * polled state kept in static fields. magCardTest starts a read when none is running, registers
 * MagReceiver for card-status broadcasts, and returns the current status: -1 while waiting, -201
 * once tracks are available, and -211 once after an error. The reader callback or the receiver
 * moves that status on, and magCardRead hands out a stored track while status stays -201.
 * cancelRead stops the reader and drops the receiver, and all of this state is shared by every
 * caller.
 */
package br.com.talrezo.gpos720;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bellevan.library.smartpos.magreader.OnMagReadCallback;
import com.bellevan.library.smartpos.magreader.TrackDataInfo;

import java.util.Arrays;

public class MagCard {
    private static final AppLog logger = new AppLog("MagCard");

    /**
     * Decoded text of tracks 1 to 3, indexed by track number minus 1; every entry is reset to an
     * empty string when a new read starts.
     */
    private static final String[] trackData = new String[3];
    /**
     * Per-track flags set by MagReceiver; once all three are true the read is treated as complete.
     */
    private static final boolean[] trackRead = new boolean[3];
    private static final MagReceiver receiver = new MagReceiver();
    private static boolean reading = false;

    /**
     * Read by magCardRead as well, so it must stay -201 for as long as track data should be handed
     * out.
     */
    private static int status = -1;

    private MagCard() {
    }

    public static int magCardTest() {
        // A success is reported once: reading is cleared here, so the next call falls through to
        // the branch below and starts a new read, which resets status to -1.
        if (status == -201 && reading) {
            reading = false;
            return -201;
        }

        // -211 is returned once after the read ended with an error; the next call starts a fresh read.
        if (status == -211 && !reading) {
            status = -1;
            return -211;
        }

        if (!reading) {
            status = -1;
            reading = false;
            SettingsFlags.debugMode = false;
            Arrays.fill(trackData, "");
            reading = true;
            Arrays.fill(trackRead, false);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fpos.cardinfo.status");
            // Registered before readMagCard is called so that status broadcasts sent during this
            // read can reach MagReceiver.
            Content.getAppContext().registerReceiver(MagCard.receiver, intentFilter);
            SvrHelper.getInstance().getMagReader().readMagCard(1, 0, new OnMagReadCallback() {
                @Override
                public void onTrackData(TrackDataInfo trackDataInfo) {
                    byte[] track = trackDataInfo.getmTrack1Data();
                    byte[] track2 = trackDataInfo.getmTrack2Data();
                    byte[] track3 = trackDataInfo.getmTrack3Data();
                    // Tracks of two bytes or fewer stay empty; otherwise the first four hex
                    // digits, which are the first two bytes, are dropped before conversion. For
                    // example, a 40-byte track gives 80 hex digits, and the last 76 are converted.
                    if (track != null && track.length > 2) {
                        logger.trace("track1 - length = [{}]", track.length);
                        trackData[0] = HexUtil.hexToText(HexUtil.toHex(track).substring(4));
                    }

                    if (track2 != null && track2.length > 2) {
                        logger.trace("track2 - length = [{}]", track2.length);
                        trackData[1] = HexUtil.hexToText(HexUtil.toHex(track2).substring(4));
                    }

                    if (track3 != null && track3.length > 2) {
                        logger.trace("track3 - length = [{}]", track3.length);
                        trackData[2] = HexUtil.hexToText(HexUtil.toHex(track3).substring(4));
                    }

                    // Success leaves reading true, so the next magCardTest call takes the -201
                    // branch.
                    unregisterReceiver2();
                    MagCard.status = -201;
                    logger.trace("magCardTest - Mag Card Presented");
                }

                @Override
                public void onError(int i) {
                    // Only the first outcome counts, so an error after a success or after an
                    // earlier error is ignored. Error 89 still ends the read but is not logged.
                    if (MagCard.status != -1) {
                        return;
                    }
                    MagCard.status = -211;
                    reading = false;
                    if (i != 89) {
                        logger.trace("magCardTest - Error: [{}]", i);
                    }

                    unregisterReceiver2();
                }
            });
        }

        return status;
    }

    /**
     * Returns track text only while status is -201, the track is 1 to 3 and the text is no longer
     * than maxLen; every other case gives an empty string. For example, a 37-character track 2
     * with maxLen 30 returns "".
     */
    public static String magCardRead(int track, int maxLen) {
        if (status != -201) {
            return "";
        } else if (track > 0 && track <= 3) {
            if (trackData[track - 1].length() > maxLen) {
                return "";
            } else {
                logger.trace("magCardRead - Track{} - length = [{}]", track, trackData[track - 1].length());
                return trackData[track - 1];
            }
        } else {
            return "";
        }
    }

    public static void cancelRead() {
        SvrHelper.getInstance().getMagReader().cancel();
        unregisterReceiver2();
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; both the read callbacks and
     * cancelRead call this method, so the exception is swallowed.
     */
    private static void unregisterReceiver2() {
        try {
            Content.getAppContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            // Ignore exception
        }
    }

    static final class MagReceiver extends BroadcastReceiver {
        private MagReceiver() {
        }

        /**
         * Codes 1 and 4 mark track 1, 2 and 5 mark track 2, and 3 and 6 mark track 3; any other
         * code is only logged. When all three are marked, the read is forced to success and
         * cancelRead stops the reader, which also unregisters this receiver.
         */
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            logger.trace("MagReceiver :: onReceive :: code = {}", code);
            switch (code) {
                case 1:
                case 4:
                    trackRead[0] = true;
                    break;
                case 2:
                case 5:
                    trackRead[1] = true;
                    break;
                case 3:
                case 6:
                    trackRead[2] = true;
            }

            if (trackRead[0] && trackRead[1] && trackRead[2]) {
                MagCard.status = -201;
                MagCard.cancelRead();
            }

        }
    }
}
