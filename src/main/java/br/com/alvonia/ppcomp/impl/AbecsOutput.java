/*
 * Mutable result holder: a return code plus the response bytes and their length.
 */
package br.com.alvonia.ppcomp.impl;

/**
 * Answer of an ABECS command: return code and the response data with its length.
 */
public class AbecsOutput {
    public int returnCode;
    public byte[] data;
    public int len;
}
