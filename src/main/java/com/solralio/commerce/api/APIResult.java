/*
 * Names the two outcomes of an API reply and maps their wire strings back to constants.
 */
package com.solralio.commerce.api;

/**
 * The "Result" of an API reply. Its name is what goes on the wire.
 */
public enum APIResult {
    SUCCESS,
    FAILURE;

    /**
     * The result named by the string, ignoring case; null when it names none.
     */
    public static APIResult parseString(String result) {
        for (APIResult value : values()) {
            // A null string never matches, because equalsIgnoreCase(null) is false.
            if (value.name().equalsIgnoreCase(result)) {
                return value;
            }
        }
        return null;
    }
}
