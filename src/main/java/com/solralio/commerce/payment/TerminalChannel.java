/*
 * Wraps a remote ITerminalChannel binder so that each interface call goes through the same guard.
 * It calls prepareForMethod and forwards to getProxy() only when that returns true; otherwise it
 * returns a fallback of false, null or 0, or does nothing. On a RemoteException it reports the
 * call name and the exception to errorOccurred, then rethrows. The binder comes from
 * TransactionServiceConnector in establishBinderLink and is kept in mProxy through setProxy.
 * Static helpers turn the ParcelFileDescriptor from getStream into plain Java streams.
 */
package com.solralio.commerce.payment;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class TerminalChannel extends ProxyManager<ITerminalChannel>
    implements AutoCloseable, ITerminalChannel
{
    private static final String TAG = "TerminalChannel";

    public static final String OPEN_CHANNEL_CAPABILITY = "OPEN_CHANNEL_CAPABILITY";

    public static final int SO_CONNECT_TIMEOUT = 1000;

    /**
     * Stays null until setProxy stores a binder, and is only replaced when establishBinderLink
     * obtains a live one.
     */
    private ITerminalChannel mProxy = null;

    /**
     * The caller's connection is added to the connector's shared client set before construction,
     * so it receives the connected and disconnected callbacks the connector forwards; a null
     * connection is ignored there.
     */
    public static TerminalChannel getTerminalChannel(Context context, ServiceConnection serviceConnection, Map options) {
        TransactionServiceConnector.attachServiceConnection(serviceConnection);
        return new TerminalChannel(context, options);
    }

    private TerminalChannel(Context context, Map options) {
        super(TAG, context, options);
    }

    @Override
    public boolean isCapable(String capability) throws RemoteException
    {
        // The capability is embedded in the name passed to prepareForMethod and errorOccurred, for
        // example "isCapable(OPEN_CHANNEL_CAPABILITY)", so reports show which capability was
        // queried.
        String call = "isCapable("+capability+")";
        if (prepareForMethod(call)) {
            try {
                return getProxy().isCapable(capability);
            } catch (RemoteException re) {
                errorOccurred(call, re);
                throw re;
            }
        }
        // Reached only when prepareForMethod declines, so callers see "not capable" rather than an
        // exception.
        return false;
    }

    @Override
    public Map getOptions() throws RemoteException
    {
        if(prepareForMethod("getOptions")){
            try {
                return getProxy().getOptions();
            } catch (RemoteException re) {
                errorOccurred("getOptions", re);
                throw re;
            }
        }
        // A null map here means the call was not forwarded, not that the remote side had no
        // options.
        return null;
    }

    @Override
    public boolean isConnected() throws RemoteException
    {
        if (prepareForMethod("isConnected")) {
            try {
                return getProxy().isConnected();
            } catch (RemoteException re) {
                errorOccurred("isConnected", re);
                throw re;
            }
        }
        return false;
    }

    @Override
    public void connect(Map options) throws RemoteException
    {
        if (prepareForMethod("connect")) {
            try {
                // When prepareForMethod declines, connect returns without any signal, so callers
                // should confirm the result with isConnected.
                getProxy().connect(options);
            } catch (RemoteException re) {
                errorOccurred("connect", re);
                throw re;
            }
        }
    }

    @Override
    public ParcelFileDescriptor getStream() throws RemoteException
    {
        if (prepareForMethod("getStream")) {
            try {
                return getProxy().getStream();
            } catch (RemoteException re) {
                errorOccurred("getStream", re);
                throw re;
            }
        }
        // Callers must check for null before handing the result to the stream helpers below.
        return null;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws RemoteException {
        if (prepareForMethod("read")) {
            try {
                return getProxy().read(buffer, offset, length);
            } catch (RemoteException re) {
                errorOccurred("read", re);
                throw re;
            }
        }
        // A declined call reports 0 bytes read, which looks the same as a read that returned
        // nothing.
        return 0;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws RemoteException {
        if (prepareForMethod("write")) {
            try {
                getProxy().write(data, offset, length);
            } catch (RemoteException re) {
                errorOccurred("write", re);
                throw re;
            }
        }
    }

    @Override
    public void close() throws RemoteException {
        if (prepareForMethod("close")) {
            try {
                getProxy().close();
            } catch (RemoteException re) {
                errorOccurred("close", re);
                throw re;
            }
        }
    }

    @Override
    void establishBinderLink(Map options) {
        // The options are passed through unchanged to the service request, together with this
        // instance's context.
        ITerminalChannel binder = TransactionServiceConnector.getTerminalChannelBinder(getContext(), options);
        // Only a non-null binder whose process is still alive is stored; otherwise mProxy keeps
        // its previous value.
        if (TransactionServiceConnector.isConnectionValid(binder)) {
            setProxy(binder);
        }
    }

    @Override
    ITerminalChannel getExistingProxyInstance() {
        return mProxy;
    }

    /**
     * converts a parceled file descriptor into a FileInputStream
     */
    public static InputStream getInputStreamFromParceledDescriptor(ParcelFileDescriptor pfdstream){
        // Reads from the descriptor held by pfdstream; a null argument throws
        // NullPointerException.
        return new FileInputStream(pfdstream.getFileDescriptor());
    }

    /**
     * converts a parceled file descriptor into a FileOutputStream
     */
    public static OutputStream getOutputStreamFromParceledDescriptor(ParcelFileDescriptor pfdstream){
        // Writes to the descriptor held by pfdstream; a null argument throws NullPointerException.
        return new FileOutputStream(pfdstream.getFileDescriptor());
    }

    @Override
    void setProxy(ITerminalChannel proxy) {
        this.mProxy = proxy;
    }
}
