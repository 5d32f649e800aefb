package com.alnolix.lar.bc.common;

/** A controller whose running operation can be stopped. */
public interface Abortable {
    /** Stops the running operation; true when there was one. */
    boolean abort();
}
