package com.obtatec.cloudpos.aidl.printer;

/**
 * Stand-in (the terminal's printer service SDK, not in the tree): horizontal placement of a unit.
 */
public enum Align {
    LEFT,
    CENTER,
    RIGHT
}
