package com.felhr.usbserial;

/**
 * Stand-in for the felhr UsbSerial library (not served by a registry): the line settings and the
 * read callback that USBManager (S@T iD) uses.
 */
public interface UsbSerialInterface {
    int DATA_BITS_8 = 8;
    int STOP_BITS_1 = 1;
    int PARITY_NONE = 0;
    int FLOW_CONTROL_OFF = 0;

    interface UsbReadCallback {
        void onReceivedData(byte[] data);
    }
}
