/*
 * Parses card track strings. strcspn finds where the PAN starts, extractPAN cuts up to the track
 * separator, and extractExpiration reads YYMM and appends the month's last day.
 */
package com.alnolix.lar.larlib;

import java.util.Calendar;
import java.util.Locale;

public class StringUtils {

    private StringUtils(){

    }

    /**
     * Counts the leading bytes of str1 that do not occur in str2. If no byte matches, it returns
     * str1's byte length.
     */
    public static int strcspn(String str1, String str2){
        int ret = 0;
        byte[] barray = str1.getBytes();

        for (byte b : barray) {
            if (str2.indexOf(b) != -1){
                break;
            }
            ret++;
        }

        return ret;
    }

    public static String extractPAN(String trackNumber, int trackNum){
        final char SEPARATOR_TRACK1 = '^';
        final char SEPARATOR_TRACK2_3 = '=';
        // pos is the index of the first digit or space, so leading sentinel characters are
        // skipped.
        int pos = strcspn(trackNumber, "0123456789 ");
        int len = 0;
        switch(trackNum){
            case 0:
                len = 0;
                break;
            case 1:
                len = trackNumber.indexOf(SEPARATOR_TRACK1);
                break;
            case 2:
            case 3:
                len = trackNumber.indexOf(SEPARATOR_TRACK2_3);
                break;
            default:
                throw new IllegalArgumentException("Invalid track number!");
        }

        // With trackNum 0, or a separator at index 0, the end falls back to length-1, dropping the
        // last character.
        if (len==0) {
            len = trackNumber.length()-1;
        }

        // A missing separator makes len -1, so this returns null. Example: "1234=2512" with track
        // 2 gives pos 0 and len 4, so the PAN is "1234".
        if (pos>len) {
            //garbage data block or PAN block absent
            return null;
        }

        return trackNumber.substring(pos, len);
    }

    public static String extractExpiration(String trackNumber){
	   int sep=trackNumber.indexOf('=');
	   if (sep<0) {
		   sep=trackNumber.indexOf('D');
	   }

	   // Uses the four characters after '=', or after 'D' if there is no '='. Example: "1234=2512"
	   // gives "2512".
	   String expiry = trackNumber.substring(sep+1, sep+4+1);
	   int year = Integer.parseInt(expiry.substring(0, 2));
	   int month = Integer.parseInt(expiry.substring(2, 4));
	   Calendar calendar = Calendar.getInstance();
	   // start from the first day so today's day cannot roll the expiry month over
	   calendar.set(Calendar.DAY_OF_MONTH, 1);
	   calendar.set(Calendar.YEAR, year);
	   calendar.set(Calendar.MONTH, month - 1);
	   // Appends the month's last day as two digits, so "2512" becomes "251231".
	   return String.format(Locale.US,"%s%02d", expiry, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
