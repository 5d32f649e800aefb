/*
 * Gives a trigger whose name is set once at construction and whose generateResponse always returns
 * null; the JSON handling comes from CommerceTrigger.
 */
package com.solralio.commerce.triggers;

/**
 * A plain acknowledgement that carries only its name: the reply to a notification, or a reply
 * from the platform that no trigger class matches.
 */
public class CommerceTriggerResponse extends CommerceTrigger {
    private final String mName;

    public CommerceTriggerResponse(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public CommerceTrigger generateResponse() {
        return null;
    }
}
