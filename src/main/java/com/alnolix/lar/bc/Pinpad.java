/*
 * Base of the BC pinpad providers. build makes a provider and lets it check the terminal, then
 * init binds the properties and callbacks and returns the object to use. Commands that take a
 * PinpadOutputHandler return an int at once and report their result later through the handler,
 * while those returning PinpadOutput answer directly. The properties are the caller's own map,
 * shared with it and changed in place by setProperties.
 */
package com.alnolix.lar.bc;

import com.alnolix.lar.bc.apos.PinpadProviderAPOS;

import java.util.Map;

/**
 * The BC pinpad API (the ABECS shared-library commands) over a terminal's own card reader and PIN pad.
 * build picks the provider for the terminal it runs on.
 */
public abstract class Pinpad {
    private Map<String, Object> properties;
    private PinpadCallbacks callbacks;

    /**
     * Returns the pinpad of this terminal with the given properties ("context" is required) and callbacks,
     * or null when no provider supports the terminal.
     */
    public static Pinpad build(Map<String, Object> properties, PinpadCallbacks callbacks) {
        // Only the APOS provider is tried. Its properties are set before check so that check can
        // read them through getProperties or getPropertiesBoolean.
        Pinpad provider = new PinpadProviderAPOS();
        provider.properties = properties;
        if (!provider.check()) {
            return null;
        }
        // init may return a different object than the provider, and callers get whatever it
        // returns.
        return provider.init(properties, callbacks);
    }

    /** Keeps the properties and callbacks; returns the Pinpad callers are to use. */
    protected Pinpad init(Map<String, Object> properties, PinpadCallbacks callbacks) {
        this.properties = properties;
        this.callbacks = callbacks;
        return this;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public boolean getPropertiesBoolean(String key, boolean defaultValue) {
        // A missing key, a null map or a value that is not a Boolean, such as the string "true",
        // all give defaultValue.
        Object value = properties == null ? null : properties.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public PinpadCallbacks getCallbacks() {
        return callbacks;
    }

    /** Sets one property. */
    public int setProperties(String key, Object value) {
        // Writes into the caller's map, so the change is seen wherever that map is shared; the
        // result is always 0.
        properties.put(key, value);
        return 0;
    }

    /** Whether this provider runs on this terminal. */
    public abstract boolean check();

    public abstract int open();

    public abstract int close();

    public abstract int close(String finalText);

    public abstract void abort();

    public abstract int display(String message);

    public abstract int displayEx(String message);

    public abstract int checkEvent(String input, PinpadOutputHandler handler);

    public abstract PinpadOutput encryptBuffer(String input);

    public abstract PinpadOutput getInfo(String input);

    public abstract int getPIN(String input, PinpadOutputHandler handler);

    public abstract int removeCard(String input, PinpadOutputHandler handler);

    public abstract int getCard(String input, PinpadOutputHandler handler);

    public abstract int resumeGetCard();

    public abstract int goOnChip(String input, PinpadOutputHandler handler);

    public abstract int goOnChip(String amountAuthorized, String amountOther, String reserved, PinpadOutputHandler handler);

    /**
     * finishChip comes in three forms: from one input string, or from the online and script
     * results (both answering at once), or from the online result alone, reporting through the
     * handler.
     */
    public abstract PinpadOutput finishChip(String input);

    public abstract PinpadOutput finishChip(String onlineResult, String scriptResult);

    public abstract int finishChip(String onlineResult, PinpadOutputHandler handler);

    public abstract PinpadOutput getDUKPT(String input);

    public abstract PinpadOutput getTimeStamp(String input);

    public abstract int tableLoadInit(String input);

    public abstract int tableLoadRec(String input);

    public abstract int tableLoadEnd();

    public abstract PinpadOutput defineWKPAN(String input);

    public abstract int genericCmd(String input, PinpadOutputHandler handler);

    public abstract int ownerLock1(String input);

    public abstract int ownerLock2(PinpadOutputHandler handler);

    public abstract int ownerLock3(String input);

    public abstract int getKey(PinpadOutputHandler handler);

    public abstract int chipDirect(String input, PinpadOutputHandler handler);

    public abstract int changeParameter(String input);

    public abstract PinpadOutput getKernelVersions();
}
