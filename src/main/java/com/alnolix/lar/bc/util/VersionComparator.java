/*
 * Orders dotted version strings by comparing their numeric parts from left to right. The first
 * unequal part decides, and part() turns each piece into an int.
 */
package com.alnolix.lar.bc.util;

import java.util.Comparator;

/**
 * Compares dotted version strings number by number ("6.5.2" before "7.0.0", "7.10" after "7.9");
 * a missing or non-numeric part counts as 0.
 */
public class VersionComparator implements Comparator<String> {

    public static VersionComparator build() {
        return new VersionComparator();
    }

    @Override
    public int compare(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // The loop runs to the longer length, and a missing part reads as 0, so "7" equals "7.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(part(a, i), part(b, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Everything from the first non-digit on is dropped: "10rc1" gives 10, and "rc1" gives ""
        // and so 0. A digit run beyond int range makes parseInt throw NumberFormatException.
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
