/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. Only the members
 * the serial drivers in com.fensaro.ctfclient.tools.devices call. The machine has no serial port
 * known to it: CommPortIdentifier lists none, so the drivers report their own "port not found" error.
 */
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private final String name;
    private final int portType;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    /** No ports are known on this machine. */
    public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
        return Collections.emptyEnumeration();
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    /**
     * This stub always throws; javax.comm throws this only when another owner keeps the port past
     * the timeout, and otherwise opens it.
     */
    public CommPort open(String appName, int timeout) throws PortInUseException {
        throw new PortInUseException();
    }
}
