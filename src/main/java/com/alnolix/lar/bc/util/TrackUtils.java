/*
 * Accepts tracks under 38 characters; exactly 38 needs a trailing F; longer ones fail.
 */
package com.alnolix.lar.bc.util;

public class TrackUtils {

   public static Boolean isValid(String track) {
      if (track.length()>38) {
         return false;
      } else if (track.length()==38) {
         return track.endsWith("F");
      } else {
         return true;
      }
   }
}
