package br.com.dranomex.bc;

import java.util.HashMap;
import java.util.Map;

public class BcComm {

    /**
     * An inner class, so an instance needs an enclosing BcComm. getData always returns an empty
     * map, and the response is just the command id.
     */
    public class GCRParser implements CommandParser {

        public Map<String, String> getData (String cmdEcho) {

            Map<String,String> params = new HashMap<>();

            return params;
        }

        public String generateResponse (Map<String, String> params) {

            String resp = CommandID.GCR;

            return resp;
        }

    }

    /**
     * Status codes as strings, mostly three digits.
     */
    public static class RetCode {

        public static final String ST_OK = "000";           // No errors occurred
        public static final String ST_F1 = "004";           // Domain error
        public static final String ST_F2 = "005";           // Not supported request
        public static final String ST_F3 = "006";           // Internal function error
        public static final String ST_F4 = "007";
        public static final String ST_BACKSP = "008";       // Backspace
        public static final String ST_INVCALL = "010";      // Invalid call
        public static final String ST_INVPARM = "011";      // Invalid parameter
        public static final String ST_TIMEOUT = "012";      // Timeout occurred
        public static final String ST_CANCEL = "013";       // Operation canceled
        public static final String ST_NOSEC = "003";        // Security Module not inserted
        public static final String ST_ERRPKTSEC = "009";    // Security Module packet error
        public static final String ST_MANDAT = "019";       // Invalid mandatory table field
        public static final String ST_TABVERDIF = "020";    // Version of Table different from request
        public static final String ST_TABERR = "021";       // Internal Table Error
        public static final String ST_MFNFOUND = "0100";    // MF Reading not present
        public static final String ST_INTERR = "040";       // Internal Error
        public static final String ST_MCDATAERR = "041";    // Data Error on the Card
        public static final String ST_ERRKEY = "042";       // Key Error on the Card
        public static final String ST_NOCARD = "043";       // Card not inserted.
        public static final String ST_PINBUSY = "044";      // PIN is being processed
        public static final String ST_RSPOVRFL = "045";     // Response overload
        public static final String ST_DUMBCARD = "060";     // Unsupported card
        public static final String ST_ERRCARD = "061";      // Card communication error
        public static final String ST_CARDINVALIDAT = "067";    // Invalid card/app
        public static final String ST_CARDPROBLEMS = "068";     // Card problems
        public static final String ST_CARDINVDATA = "069";      // Invalid card data
        public static final String ST_CARDAPPNAV = "070";       // Card app not available
        public static final String ST_CARDAPPNAUT = "071";      // Card app not authorized
        public static final String ST_NOSAM = "051";            // SAM card not inserted
        public static final String ST_MFERRFMT = "101";         // Invalid MF format
        public static final String ST_MFERR = "102";            // MF failure
        public static final String ST_CTLSSMULTIPLE = "080";    // More than one CTLSS card detected
        public static final String ST_CTLSSCOMMERR = "081";     // CTLSS Card communication error
        public static final String ST_CTLSSINVALIDAT = "082";   // Invalid CTLSS card/app
        public static final String ST_CTLSSPROBLEMS = "083";    // CTLSS Card problems
        public static final String ST_CTLSSAPPNAV = "084";      // CTLSS Card app not available
        public static final String ST_CTLSSAPPNAUT = "085";     // CTLSS Card app not authorized
        public static final String ST_ERRFALLBACK = "076";      // Error fallback
        public static final String ST_ERRMAXAID = "078";        // Max AID applications reached
        public static final String ST_INVAMOUNT = "077";        // Amount out of range
    }


    /**
     * Three-letter command ids. These match the first three characters taken in getParser.
     */
    public static class CommandID {

        public static final String TLR = "TLR";
        public static final String TLI = "TLI";
        public static final String GCR = "GCR";
        public static final String TLE = "TLE";
    }


    public interface CommandParser {

        Map<String, String> getData (String cmdEcho);
        String generateResponse (Map<String,String> params);

    }


    /**
     * cmdEcho must have at least 3 characters, or substring throws. Only GCR gets a parser; TLI,
     * TLR, TLE and unknown ids return null.
     */
    public CommandParser getParser (String cmdEcho) {

        String cmd = cmdEcho.substring (0, 3);

        switch (cmd) {
            case CommandID.TLI:

                break;
            case CommandID.TLR:

                break;
            case CommandID.TLE:

                break;

            case CommandID.GCR:

                return new GCRParser();
        }

        return null;
    }

}
