package com.obtatec.cloudpos.struct;

/**
 * Common base of the level-2 EMV structures passed to the service. Each subclass holds its own
 * fields and parcel layout.
 */
public abstract class BaseStruct {
}
