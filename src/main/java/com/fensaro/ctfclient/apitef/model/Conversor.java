/*
 * Generic pair of methods converting a T to a String and back.
 */
package com.fensaro.ctfclient.apitef.model;

public interface Conversor<T> {
    String serialize(T value);
    T deserialize(String value);
}
