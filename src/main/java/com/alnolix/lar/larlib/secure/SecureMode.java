package com.alnolix.lar.larlib.secure;

/**
 * How card data leaves the pinpad: in the clear (NOTHING) or, once a secure key was defined (defineWKPAN),
 * enciphered under it. For data coming in from the application the same key deciphers it.
 */
public interface SecureMode {

    /** Data the application sends in, as the pinpad is to use it. */
    byte[] protect(byte[] data);

    /** A PAN: read from a card (isTrack), as the application is to get it; else sent in by the application. */
    String protect(String data, boolean isTrack);

    SecureMode NOTHING = new SecureMode() {
        @Override
        public byte[] protect(byte[] data) {
            return data;
        }

        @Override
        public String protect(String data, boolean isTrack) {
            return data;
        }
    };
}
