/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. Only the members
 * the serial drivers in com.fensaro.ctfclient.tools.devices call. The machine has no serial port
 * known to it: CommPortIdentifier lists none, so the drivers report their own "port not found" error.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();

    public abstract void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException;

    public abstract void disableReceiveTimeout();

    public abstract void setInputBufferSize(int size);

    public abstract void setOutputBufferSize(int size);
}
