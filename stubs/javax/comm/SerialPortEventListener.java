/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. Only the members
 * the serial drivers in com.fensaro.ctfclient.tools.devices call. The machine has no serial port
 * known to it: CommPortIdentifier lists none, so the drivers report their own "port not found" error.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
