/*
 * Manages one lazily created link to the payment terminal over a TerminalChannel. Creating the
 * instance starts a thread that binds the channel service and tracks the binding in
 * mIsServiceConnected. Each connect call then starts a thread that drops any open link, connects
 * with connectionParameters, wraps the channel in a CarbonStream and reports a CarbonConnStatus to
 * the listener. getStream returns null until an attempt has built a stream.
 */
package br.com.solralio.carbonapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.solralio.commerce.payment.TerminalChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CarbonConnection {
  private static CarbonConnection INSTANCE = null;
  
  private final String TAG = "CarbonConnection";
  
  private static final String IP_DEVICE = "192.168.50.2";
  
  private static final int PORT_DEVICE = 5000;
  
  private final HashMap<Object, Object> connectionParameters = new HashMap<Object, Object>();
  
  private TerminalChannel mTerminalChannel;
  
  private CarbonConnListener mCarbonConnListener;
  
  private CarbonStream mCarbonStream;
  
  private LogChannel mLogChannel;
  
  /**
   * Only the service binding callbacks set or clear this. A connect attempt made before binding
   * completes skips connecting and reports STATUS_DISCONNECTED.
   */
  private AtomicBoolean mIsServiceConnected = new AtomicBoolean(false);
  
  private AtomicBoolean mIsProcessingConnection = new AtomicBoolean(false);
  
  private CarbonConnStatus mCarbonConnStatus = null;
  
  private Context mAppContext = null;
  
  private CarbonConnection() {
    this.mAppContext = CarbonAPIInitProvider.getAppContext();
    // setting carbon.device.ip / carbon.device.port points the channel elsewhere (the terminal's address by default)
    this.connectionParameters.put("DEVICE_IP_ADDRESS_KEY", System.getProperty("carbon.device.ip", IP_DEVICE));
    this.connectionParameters.put("DEVICE_PORT_KEY", Integer.getInteger("carbon.device.port", PORT_DEVICE));
    this.connectionParameters.put(1000, 10000);
    this.connectionParameters.put(4102, 1);
    (new Thread(new ServiceConnectionThread())).start();
  }
  
  public static synchronized CarbonConnection getInstance() {
    if (INSTANCE == null)
      INSTANCE = new CarbonConnection(); 
    return INSTANCE;
  }
  
  /**
   * Closes the stream before the channel. A RemoteException from closing the channel is logged and
   * rethrown as IOException.
   */
  private void myDisconnect() throws IOException {
    if (this.mCarbonStream != null)
      this.mCarbonStream.closeStream(); 
    this.mCarbonStream = null;
    try {
      this.mTerminalChannel.close();
    } catch (RemoteException remoteException) {
      remoteException.printStackTrace();
      Log.d("CarbonConnection", "Não foi possível fechar conexão");
      throw new IOException("Não foi possível fechar conexão");
    } 
  }
  
  public void connect(CarbonConnListener listener) {
    connect(listener, null);
  }
  
  /**
   * Ignored while a connection attempt is running.
   */
  public void connect(CarbonConnListener listener, LogProvider provider) {
    // The flag stays set until ConnectionThread's finally block or disconnect clears it, so calls
    // made in between leave the current listener and log channel in place.
    if (!this.mIsProcessingConnection.get()) {
      this.mCarbonConnListener = listener;
      this.mLogChannel = new LogChannel(provider);
      this.mIsProcessingConnection.set(true);
      (new Thread(new ConnectionThread())).start();
    } 
  }
  
  public void disconnect() throws IOException {
    // This runs first, so if closing throws, the listener, status and in-progress flag keep their
    // old values.
    myDisconnect();
    this.mCarbonConnListener = null;
    this.mCarbonConnStatus = null;
    this.mIsProcessingConnection.set(false);
  }
  
  public CarbonStream getStream() {
    return this.mCarbonStream;
  }
  
  public static interface CarbonConnListener {
    void onConnectCompleted(CarbonConnStatus status);
  }
  
  private class ServiceConnectionThread implements Runnable {
    public void run() {
      if (CarbonConnection.this.mAppContext == null) {
        Log.d("CarbonConnection", "Failed to get Application Context");
        return;
      } 
      CarbonConnection.this.mTerminalChannel = TerminalChannel.getTerminalChannel(CarbonConnection.this.mAppContext.getApplicationContext(), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
              Log.d("CarbonConnection", "onServiceConnected");
              CarbonConnection.this.mIsServiceConnected.set(true);
            }
            
            public void onServiceDisconnected(ComponentName name) {
              Log.d("CarbonConnection", "onServiceDisconnected");
              CarbonConnection.this.mIsServiceConnected.set(false);
            }
          }, CarbonConnection.this.connectionParameters);
    }
  }
  
  private class ConnectionThread implements Runnable {
    public void run() {
      // The listener is captured at the start, so this attempt reports to the listener registered
      // for it even if the field changes meanwhile.
      CarbonConnListener listener = CarbonConnection.this.mCarbonConnListener;
      CarbonConnStatus status = new CarbonConnStatus(false);
      CarbonConnection.this.mCarbonConnStatus = status;
      try {
        // An open link is closed first, which also discards the old stream, so each attempt
        // connects afresh.
        if (CarbonConnection.this.mTerminalChannel.isConnected())
          CarbonConnection.this.myDisconnect(); 
        // Connecting needs the service to be bound. Otherwise the attempt goes straight to
        // reporting, with the status still STATUS_DISCONNECTED.
        if (CarbonConnection.this.mIsServiceConnected.get() && !CarbonConnection.this.mTerminalChannel.isConnected()) {
          CarbonConnection.this.mLogChannel.initLogChannel();
          CarbonConnection.this.mTerminalChannel.connect(CarbonConnection.this.connectionParameters);
          CarbonConnection.this.mCarbonStream = new CarbonStream(CarbonConnection.this.mTerminalChannel, CarbonConnection.this.mLogChannel);
        } 
        // The status object was just created and has no listener, so setStatus here only changes
        // its value before it is handed to the connect listener.
        if (CarbonConnection.this.mTerminalChannel.isConnected() && CarbonConnection.this.mCarbonStream != null)
          status.setStatus(CarbonConnStatus.Status.STATUS_CONNECTED); 
      } catch (Exception exception) {
        // Any failure is only printed. The finally block still reports the status, which stays
        // STATUS_DISCONNECTED unless it was set above.
        exception.printStackTrace();
      } finally {
        if (CarbonConnection.this.mCarbonStream == null)
          CarbonConnection.this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "CarbonStream == null"); 
        CarbonConnection.this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "CarbonConnStatus is " + status.getStatus().name());
        listener.onConnectCompleted(status);
        // The flag is cleared last, after the listener returns, so a connect call made from inside
        // onConnectCompleted is ignored.
        CarbonConnection.this.mIsProcessingConnection.set(false);
      } 
    }
  }
}
