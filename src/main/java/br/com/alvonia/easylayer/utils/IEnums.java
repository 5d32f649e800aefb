package br.com.alvonia.easylayer.utils;

/**
 * Gives an enum an integer code; Status implements it for printer status values.
 */
public interface IEnums {
    int getValue();
}
