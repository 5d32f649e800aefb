/*
 * Reads a magnetic-stripe card through CheckCard and caches its three tracks in static fields for
 * later reads of one track at a time. magCardTest must run first, because magCardRead serves a
 * track only while the last test reported a presented card (-201).
 */
package br.com.talrezo.sunmi.ppcomp;

/**
 * MagCard Plugin - SUNMI
 */
public class MagCard {
    private static MagCard INSTANCE = null;
    /**
     * Tracks 1 to 3 at indices 0 to 2, replaced only when a card is found.
     */
    private static String[] mTracks = new String[3];
    private static int mMagCardStatus = -1;

    private MagCard() {
    }

    public static MagCard getInstance() {
        if (INSTANCE == null) {
            synchronized (MagCard.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MagCard();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns -201 when a card is found, 41 when the check reports an error (this wins even if a
     * card was found) and -1 otherwise.
     */
    public static int magCardTest() {

        mMagCardStatus = -1;

        // card type 1 = magnetic stripe
        CheckCard.CardInfo cardInfo = CheckCard.checkFor(1);

        if (cardInfo.cardFound()) {
            mTracks[0] = cardInfo.getTrack1();
            mTracks[1] = cardInfo.getTrack2();
            mTracks[2] = cardInfo.getTrack3();
            // card presented
            mMagCardStatus = -201;
            MAGCARDLog.show("magCardTest - Mag Card Presented");
        }

        if (cardInfo.getErr() != 0) {
            // read error
            mMagCardStatus = 41;
            MAGCARDLog.show("magCardTest - Error = [%d]", cardInfo.getErr());
        }

        return mMagCardStatus;
    }

    /**
     * Returns an empty string when no card was presented, when the track number is outside 1 to 3,
     * or when the track is longer than MaxLen; for example, nro_TC 2 returns mTracks[1].
     */
    public static String magCardRead(int nro_TC, int MaxLen) {
        if (mMagCardStatus != -201) {
            return "";
        }

        if (nro_TC < 1 || nro_TC > 3) {
            return "";
        }

        if (mTracks[nro_TC - 1].length() > MaxLen) {
            return "";
        }

        MAGCARDLog.show("magCardRead - Track%d = [%s]", nro_TC, mTracks[nro_TC - 1]);
        return mTracks[nro_TC - 1];
    }

    private static class MAGCARDLog {
        private static String logTag = "MAGCARD-JAVA";
        private static StringBuilder logLevel = new StringBuilder();

        static void setLevel(char directions) {
            if (directions == '+') {
                logLevel.append('\t');
            }
            if (directions == '-') {
                logLevel.deleteCharAt(0);
            }
        }

        protected static void show(String log, Object... args) {
        }
    }
}
