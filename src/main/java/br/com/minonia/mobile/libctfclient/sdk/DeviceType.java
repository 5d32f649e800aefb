/*
 * Lists the supported pinpad device kinds as enum constants, in declaration order.
 */
package br.com.minonia.mobile.libctfclient.sdk;

public enum DeviceType {
    generic_bluetooth,
    solralio_carbon,
    generic_usb,
    ingenico_apos_a80vs,
    ingenico_dx,
    newland_n910
}
