/*
 * Collects three-letter command identifier strings as compile-time constants, each value equal to
 * its own field name.
 */
package br.com.dranomex.bc;

public class CommandID {

    public static final String TLR = "TLR";
    public static final String TLI = "TLI";
    public static final String RMC = "RMC";
    public static final String GCR = "GCR";
    public static final String GOC = "GOC";
    public static final String TLE = "TLE";
    public static final String GPN = "GPN";
}
