package com.felhr.usbserial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.dispositivos.SatFiscal;

/**
 * Stand-in for the felhr UsbSerial port (the library is not served by a registry). This is where
 * the app touches the device: the only USB serial device the app opens is the S@T iD, so the far
 * end of the port is the SAT stand-in {@link SatFiscal}. Each line written (ended by LF) is handed
 * to it, and its answer comes back through the read callback on the port's own thread, as the
 * real read thread delivers data.
 */
public abstract class UsbSerialDevice implements UsbSerialInterface {
    private final ByteArrayOutputStream linha = new ByteArrayOutputStream();
    private final List<byte[]> recebidos = new ArrayList<>();
    private final SatFiscal sat;
    private UsbReadCallback callback;
    private boolean aberta;

    protected UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        sat = SatFiscal.dispositivo(device.getDeviceName());
    }

    /** A port for a device that was opened (a connection exists); null otherwise. */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        if (device == null || connection == null) {
            return null;
        }
        return new CDCSerialDevice(device, connection);
    }

    public boolean open() {
        aberta = true;
        return true;
    }

    public void close() {
        aberta = false;
        callback = null;
    }

    public void setBaudRate(int baudRate) {
    }

    public void setDataBits(int dataBits) {
    }

    public void setStopBits(int stopBits) {
    }

    public void setParity(int parity) {
    }

    public void setFlowControl(int flowControl) {
    }

    public int read(UsbReadCallback callback) {
        this.callback = callback;
        return 0;
    }

    public void write(byte[] buffer) {
        if (!aberta) {
            return;
        }
        processar(buffer);
        final List<byte[]> respostas = new ArrayList<>(recebidos);
        recebidos.clear();
        final UsbReadCallback cb = callback;
        if (cb == null || respostas.isEmpty()) {
            return;
        }
        new Thread(() -> {
            for (byte[] r : respostas) {
                cb.onReceivedData(r);
            }
        }, "UsbSerialDevice-read").start();
    }

    /** Feeds the written bytes to the device line by line; its answers queue in recebidos. */
    private void processar(byte[] buffer) {
        for (byte b : buffer) {
            if (b == '\n') {
                String resposta = sat.comando(new String(linha.toByteArray()));
                recebidos.add((resposta + "\r\n").getBytes());
                linha.reset();
            } else {
                linha.write(b);
            }
        }
    }

    public boolean syncOpen() {
        return open();
    }

    public void syncClose() {
    }

    public int syncWrite(byte[] buffer, int timeout) {
        processar(buffer);
        return buffer.length;
    }

    public int syncRead(byte[] buffer, int timeout) {
        if (recebidos.isEmpty()) {
            return 0;
        }
        byte[] r = recebidos.remove(0);
        int n = Math.min(r.length, buffer.length);
        System.arraycopy(r, 0, buffer, 0, n);
        return n;
    }
}
