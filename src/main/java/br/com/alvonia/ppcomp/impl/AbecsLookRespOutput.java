/*
 * Mutable holder for one parameter found in a response: tag, bytes and their length.
 */
package br.com.alvonia.ppcomp.impl;

/**
 * One parameter of an ABECS response: its tag, data and length.
 */
public class AbecsLookRespOutput {
    public int tag;
    public byte[] data;
    public int len;
}
