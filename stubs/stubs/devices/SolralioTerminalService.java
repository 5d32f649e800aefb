/*
 * Both binder objects share one socket. getTerminalChannel returns the same channel for any token,
 * and connect stores the options and opens the socket. read, write and getStream work only after
 * connect; getStream gives null before it. tearDown closes the socket whatever the token, so the
 * next session must connect again.
 */
package stubs.devices;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.solralio.commerce.payment.ITerminalChannel;
import com.solralio.commerce.payment.ITransactionManager;
import com.solralio.commerce.payment.ITransactionService;
import com.solralio.commerce.payment.TerminalChannel;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Solralio payment service app (package com.solralio.commerce.payment.service, the device's own
 * service, not in the tree): its transaction service hands out the terminal channel, a TCP link to the Carbon
 * terminal at the address the options name (DEVICE_IP_ADDRESS_KEY, DEVICE_PORT_KEY); the channel's stream is the
 * socket's own descriptor. It keeps no transactions (no transaction manager). Not the vendor's code.
 */
public class SolralioTerminalService {
    public static final String PACKAGE = "com.solralio.commerce.payment.service";

    private SocketChannel terminal;
    private Map options = new HashMap();

    public final ITerminalChannel.Stub channel = new ITerminalChannel.Stub() {
        @Override
        public boolean isCapable(String capability) {
            return TerminalChannel.OPEN_CHANNEL_CAPABILITY.equals(capability);
        }

        @Override
        public Map getOptions() {
            return options;
        }

        @Override
        public boolean isConnected() {
            return terminal != null && terminal.isConnected();
        }

        @Override
        public void connect(Map options) throws RemoteException {
            SolralioTerminalService.this.options = options;
            try {
                terminal = SocketChannel.open(new InetSocketAddress((String) options.get("DEVICE_IP_ADDRESS_KEY"),
                        ((Number) options.get("DEVICE_PORT_KEY")).intValue()));
            } catch (IOException e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public ParcelFileDescriptor getStream() throws RemoteException {
            if (!isConnected()) {
                return null;
            }
            try {
                // the socket's descriptor (the JDK keeps it in its socket channel class)
                Method getFD = terminal.getClass().getMethod("getFD");
                getFD.setAccessible(true);
                return new ParcelFileDescriptor((FileDescriptor) getFD.invoke(terminal));
            } catch (ReflectiveOperationException e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws RemoteException {
            try {
                return terminal.read(ByteBuffer.wrap(buffer, offset, length));
            } catch (IOException e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void write(byte[] data, int offset, int length) throws RemoteException {
            try {
                terminal.write(ByteBuffer.wrap(data, offset, length));
            } catch (IOException e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void close() {
            if (terminal != null) {
                try {
                    terminal.close();
                } catch (IOException e) {
                    // the stream's owner closed the descriptor first
                }
                terminal = null;
            }
        }
    };

    public final ITransactionService.Stub service = new ITransactionService.Stub() {
        @Override
        public ITransactionManager getTransactionManager(String token, String processType, Map ecrInformation, int processors) {
            return null;
        }

        @Override
        public void tearDown(String token) throws RemoteException {
            channel.close();
        }

        @Override
        public ITerminalChannel getTerminalChannel(String token, String processType, Map ecrInformation, int processors) {
            return channel;
        }
    };
}
