/*
 * Reports fixed build metadata; the major, minor, patch and draft getters return the same numbers
 * spelled out in the artifact version string.
 */
package br.com.minonia.ctfclient;

import java.util.Date;

public class Version {

  public static Date getBuildDate() {
    return new Date(1721657493773L);
  }

  public static String getArtifactVersion() {
    return "4.20.0-D45";
  }

  public static int getDraft() {
    return 45;
  }

  public static int getMajor() {
    return 4;
  }

  public static int getMinor() {
    return 20;
  }

  public static int getPatch() {
    return 0;
  }
}
