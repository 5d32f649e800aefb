package com.obtatec.cloudpos.aidl.printer;

/**
 * Stand-in (the terminal's printer service SDK, not in the tree): kind of paper cut.
 */
public enum PrintCuttingMode {
    CUTTING_MODE_FULL,
    CUTTING_MODE_HALT
}
