/*
 * Immutable result of one BC command. A failed chip command built with the two-argument
 * constructor prints as CHP(11)[].
 */
package com.alnolix.lar.bc;

/**
 * Result of a BC command: the command's name, its result code (0 = success) and its output text.
 */
public class PinpadOutput {
    private final String command;
    private final String output;
    private final int resultCode;

    /**
     * The output is the empty string, not null, for results that carry no text.
     */
    public PinpadOutput(String command, int resultCode) {
        this(command, "", resultCode);
    }

    public PinpadOutput(String command, String output, int resultCode) {
        this.command = command;
        this.output = output;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public String getOutput() {
        return output;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return command + "(" + resultCode + ")[" + output + "]";
    }
}
