/*
 * Time source choices passed to ICLOCK.SetProvidedTime.
 */
package br.com.alvonia.gedi.enums;

/**
 * Where the terminal takes its time from.
 */
public enum GEDI_CLOCK_e_ProvidedTime {
    NETWORK,
    GPS
}
