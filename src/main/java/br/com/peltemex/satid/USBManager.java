/*
 * Finds one USB device by its vendor and product ids, asks the user for permission to use it,
 * opens it as a serial port (8 data bits, 1 stop bit, no parity, no flow control) and passes each
 * complete line of received text to a USBHandler. The constructor registers a broadcast receiver
 * first and then scans the attached devices. A permission grant opens the port and marks SATiD
 * CONNECTED. A failed scan or a detach marks it DISCONNECTED, closes the port and unregisters the
 * receiver.
 */
package br.com.peltemex.satid;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import br.com.peltemex.satid.enums.EnumSatStatus;

import com.felhr.usbserial.CDCSerialDevice;
import com.felhr.usbserial.UsbSerialDevice;
import com.felhr.usbserial.UsbSerialInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class USBManager {

    private static final String ACTION_USB_PERMISSION = "br.com.peltemex.satid.usb.USB_PERMISSION";
    private static final int BAUD_RATE = 400000;

    /**
     * This is the what code that USBHandler.handleMessage checks; the handler ignores messages
     * with any other what.
     */
    protected final static int MESSAGE_FROM_SERIAL_PORT = 100001;

    /**
     * SATiD.startConnection sets this after the constructor returns; while it is null, the read
     * callback drops incoming bytes.
     */
    private USBHandler mHandler;
    private Context context;
    private UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbSerialDevice serialPort;

    protected USBManager(Context context) {
        this.context = context;
        // The receiver must be registered before configUSB runs, because configUSB either requests
        // permission, whose answer arrives as a broadcast to that receiver, or calls unregister,
        // which unregisters the same receiver.
        setFilter();
        configUSB();
    }

    private void configUSB() {
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
        Log.d(SATiD.TAG, usbDevices.size() + " devices conectados.");
        if (!usbDevices.isEmpty()) {
            boolean keep = true;
            // Only the first device matching both ids is kept. Each device that does not match
            // clears device and connection, so after the loop device is non-null only when a match
            // has requested permission.
            for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
                device = entry.getValue();
                int deviceVID = device.getVendorId();
                int productId = device.getProductId();
                Log.d(SATiD.TAG,
                        "Device VID: " + deviceVID + " | Device PID: " + productId + " | Device Name: "
                                + device.getDeviceName());
                if (deviceVID == 0x1D6B && productId == 0x0104) {
                    requestUserPermission();
                    keep = false;
                } else {
                    connection = null;
                    device = null;
                }

                if (!keep)
                    break;
            }
            // keep is still true only when no device matched, so the scan ends as a disconnect.
            if (keep) {
                unregister();
            }
        } else {
            unregister();
        }
    }

    private void unregister() {
        // Reports DISCONNECTED before closing the port; SATiD.setConnected then drops its
        // USBManager and quits its handler thread.
        SATiD.getInstance().setConnected(EnumSatStatus.DISCONNECTED);
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        context.unregisterReceiver(usbReceiver);
    }

    private void setFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        try {
            context.registerReceiver(usbReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void requestUserPermission() {

        // The user's answer comes back as an ACTION_USB_PERMISSION broadcast, which usbReceiver
        // handles.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this.context, 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(device, mPendingIntent);
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that have no action or no extras are ignored.
            if (intent.getAction() == null || intent.getExtras() == null) {
                return;
            }

            if (intent.getAction().equals(ACTION_USB_PERMISSION)) {
                boolean granted = intent.getExtras().getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED);
                if (granted) {
                    Log.d(SATiD.TAG, "Uso Autorizado");
                    // The guard keeps a repeated grant from opening the device a second time.
                    // run() is called directly, so the port setup runs on the thread that delivers
                    // the broadcast.
                    if (connection == null && device != null) {
                        connection = usbManager.openDevice(device);
                        new ConnectionThread().run();
                    }
                } else {
                    Log.d(SATiD.TAG, "Uso não autorizado");
                }
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A detach of another device is ignored. When no device is held, or the intent
                // names no device, any detach leads to unregister.
                if (device != null && detached != null && !device.equals(detached)) {
                    return;
                }
                Log.d(SATiD.TAG, "Seu receptor foi removido!");
                unregister();
            }
        }
    };

    private UsbSerialInterface.UsbReadCallback mCallback = new UsbSerialInterface.UsbReadCallback() {
        // Keeps partial text between calls, because one line may arrive in several chunks.
        private StringBuilder buffer = new StringBuilder();
        @Override
        public void onReceivedData(byte[] data) {
            try {
                if (mHandler == null || data.length == 0)
                    return;

                buffer.append(new String(data));

                // A message is sent only when the collected text ends in a carriage return or
                // newline. For chunks "A|1" and then "2\r\n", the handler gets "A|12\r\n", strips
                // the line breaks and splits the rest on "|" into "A" and "12".
                if (buffer.toString().endsWith("\r") || buffer.toString().endsWith("\n")) {
                    mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, buffer.toString()).sendToTarget();
                    buffer.setLength(0);
                }

            } catch (Exception e) {

                final StringWriter writer = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
            }
        }
    };

    private class ConnectionThread extends Thread {
        @Override
        public void run() {
            // An existing port is reused. A null result means the library found no supported
            // serial driver for the device.
            if (serialPort == null) {
                serialPort = UsbSerialDevice.createUsbSerialDevice(device, connection);
            }
            if (serialPort != null) {
                if (serialPort.open()) {
                    serialPort.setBaudRate(BAUD_RATE);
                    serialPort.setDataBits(UsbSerialInterface.DATA_BITS_8);
                    serialPort.setStopBits(UsbSerialInterface.STOP_BITS_1);
                    serialPort.setParity(UsbSerialInterface.PARITY_NONE);
                    serialPort.setFlowControl(UsbSerialInterface.FLOW_CONTROL_OFF);
                    // Reading starts before CONNECTED is reported, so listeners that are told of
                    // the connection can already receive replies.
                    serialPort.read(mCallback);
                    SATiD.getInstance().setConnected(EnumSatStatus.CONNECTED);
                    Log.d(SATiD.TAG, "Lendo USB");
                } else {
                    if (serialPort instanceof CDCSerialDevice) {
                        Log.d(SATiD.TAG, "USB driver não reconhecido");
                    } else {
                        Log.d(SATiD.TAG, "USB driver não reconhecido");
                    }
                }
            } else {
                Log.d(SATiD.TAG, "USB driver não reconhecido (CDC)");
            }
        }
    }

    /**
     * The reply is not returned here; it comes back later through mCallback and USBHandler.
     */
    public void sendData(byte[] byteMsg) {
        if (SATiD.getInstance().isConnected()) {
            serialPort.write(byteMsg);
        } else {
            Log.d(SATiD.TAG, "Command not send, S@TiD disconnect");
        }
    }

    /**
     * Switches the port to synchronous mode, writes the bytes, reads at most 100 bytes into a
     * scratch buffer and only logs them. For a read that returns 7, just those 7 bytes are copied
     * and turned into text.
     */
    public void receiveData(byte[] byteMsg) {
        if (SATiD.getInstance().isConnected()) {
            serialPort.syncOpen();
            serialPort.syncWrite(byteMsg, 0);
            byte[] buffer = new byte[100];
            int n = serialPort.syncRead(buffer, 0);
            if (n > 0) {
                byte[] received = new byte[n];
                System.arraycopy(buffer, 0, received, 0, n);
                String data = new String(received);

                Log.d(SATiD.TAG, "SYNC ---- " + data);
            }
            serialPort.syncClose();
        } else {
            Log.d(SATiD.TAG, "Command not send, S@TiD disconnect");
        }
    }

    /**
     * Retorna o handler definido.
     */
    public USBHandler getHandler() {
        return mHandler;
    }

    /**
     * Define um handler.
     */
    public void setHandler(USBHandler mHandler) {
        this.mHandler = mHandler;
    }
}
