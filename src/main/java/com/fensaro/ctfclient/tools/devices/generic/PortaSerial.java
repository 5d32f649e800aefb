/*
 * Opens a named serial port through javax.comm, configures it from text parameters and reads
 * single bytes with an optional timeout. abrirPortaSerial finds the matching serial port, opens
 * it, takes its streams, registers the listener and then applies the line settings through
 * configurarPortaSerial; a failure in the stream, listener or settings steps closes the port
 * before the exception is thrown. The port and its streams are public fields, and
 * receberByteTimeout uses them directly, so it needs a successful open first. Every method that
 * touches the port is synchronized on the instance.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Classe de acesso à porta serial através das classes javax.comm.
 */
public class PortaSerial {
    public static final byte STX = 2;
    public static final byte ETX = 3;
    public static final byte EOT = 4;
    public static final byte ENQ = 5;
    public static final byte ACK = 6;
    public static final byte SO = 14;
    public static final byte SI = 15;
    public static final byte NAK = 21;
    public static final byte FS = 28;
    /**
     * Both constants are -1: receberByteTimeout takes -1 as a request for no timeout and returns
     * -1 when no byte was read.
     */
    public static final int ERR_TIMEOUT = -1;
    public static final int TIMEOUT_INDEFINIDO = -1;

    public SerialPort port = null;
    public InputStream in;
    public OutputStream out;

    private String nomePorta = null;
    /**
     * Holds the timeout last applied to the driver, so receberByteTimeout reconfigures the port
     * only when a different value is asked for; fecharPortaSerial resets it.
     */
    private int timeoutLeitura = TIMEOUT_INDEFINIDO;

    public synchronized void abrirPortaSerial(
        SerialPortEventListener p_listener,
        String p_nomePorta,
        String p_velocidade,
        String p_dataBits,
        String p_parity,
        String p_stopBits) throws ExcecaoPortaSerial {

        Enumeration<?> comports = CommPortIdentifier.getPortIdentifiers();
        CommPortIdentifier portId = null;
        boolean achei = false;

        // The loop stops at the first serial port whose name matches exactly, leaving portId on
        // it; with no match the method throws PER104 before anything is opened.
        while (comports.hasMoreElements() && !achei) {
            portId = (CommPortIdentifier) comports.nextElement();

            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL && portId.getName().equals(p_nomePorta)) {
                achei = true;
            }
        }

        if (!achei) {
            throw new ExcecaoPortaSerial("PER104");
        }

        nomePorta = p_nomePorta;

        try {
            // The owner name given to the driver is the listener's class name, and the open waits
            // up to 2000 ms; a null listener fails here and is reported as PER105.
            port = (SerialPort) portId.open(p_listener.getClass().getName(), 2000);
        } catch (Exception e) {
            throw new ExcecaoPortaSerial("PER105", e);
        }

        try {
            in = port.getInputStream();
            out = port.getOutputStream();
        } catch (Throwable e) {
            this.fecharPortaSerial();
            throw new ExcecaoPortaSerial("PER106", e);
        }

        try {
            port.addEventListener(p_listener);
        } catch (Throwable e) {
            this.fecharPortaSerial();
            throw new ExcecaoPortaSerial("PER106", e);
        }

        // The parameters are checked and applied only after the streams and listener are in place.
        // An invalid value closes the port before the exception is rethrown.
        try {
            this.configurarPortaSerial(p_velocidade, p_dataBits, p_parity, p_stopBits);
        } catch (ExcecaoPortaSerial e) {
            this.fecharPortaSerial();
            throw e;
        }

        // Buffer sizes and data-available notification are applied only after the settings have
        // been accepted.
        port.setInputBufferSize(4096);
        port.setOutputBufferSize(4096);
        port.notifyOnDataAvailable(true);
    }

    public synchronized void configurarPortaSerial(
        String p_velocidade,
        String p_dataBits,
        String p_parity,
        String p_stopBits) throws ExcecaoPortaSerial {

        // ----- verificacao da velocidade

        int velocidade;
        // Any integer passes this check; whether the driver supports that speed is only known at
        // setSerialPortParams, reported as PER107.
        try {
            velocidade = Integer.parseInt(p_velocidade);
        } catch (NumberFormatException nfe) {
            throw new ExcecaoPortaSerial("PER100");
        }

        // ----- tratamento do numero de data bits

        int dataBits;
        // Values are matched exactly, with no trimming, so " 8" is rejected as PER101 while "8"
        // maps to DATABITS_8; stop bits likewise accept only "1", "1.5" or "2".
        if (p_dataBits.equals("5")) {
            dataBits = SerialPort.DATABITS_5;
        } else if (p_dataBits.equals("6")) {
            dataBits = SerialPort.DATABITS_6;
        } else if (p_dataBits.equals("7")) {
            dataBits = SerialPort.DATABITS_7;
        } else if (p_dataBits.equals("8")) {
            dataBits = SerialPort.DATABITS_8;
        } else {
            throw new ExcecaoPortaSerial("PER101");
        }

        // ----- tratamento do numero de stop bits

        int stopBits;
        if (p_stopBits.equals("1")) {
            stopBits = SerialPort.STOPBITS_1;
        } else if (p_stopBits.equals("1.5")) {
            stopBits = SerialPort.STOPBITS_1_5;
        } else if (p_stopBits.equals("2")) {
            stopBits = SerialPort.STOPBITS_2;
        } else {
            throw new ExcecaoPortaSerial("PER102");
        }

        // ----- tratamento da paridade

        int parity;
        if (p_parity.equals("N")) {
            parity = SerialPort.PARITY_NONE;
        } else if (p_parity.equals("E")) {
            parity = SerialPort.PARITY_EVEN;
        } else if (p_parity.equals("O")) {
            parity = SerialPort.PARITY_ODD;
        } else if (p_parity.equals("M")) {
            parity = SerialPort.PARITY_MARK;
        } else if (p_parity.equals("S")) {
            parity = SerialPort.PARITY_SPACE;
        } else {
            throw new ExcecaoPortaSerial("PER103");
        }

        // All four values are checked before the port is touched, so invalid text leaves the
        // current settings as they were.
        try {
            // Called before any open, the method only validates the text.
            if (port != null) {
                port.setSerialPortParams(velocidade, dataBits, stopBits, parity);
            }
        } catch (UnsupportedCommOperationException e) {
            this.fecharPortaSerial();
            throw new ExcecaoPortaSerial("PER107", e);
        }
    }

    public synchronized void fecharPortaSerial() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (Throwable e) {}

        // Errors while closing the streams are swallowed above, so the port itself is still
        // closed.
        if (port != null) {
            port.close();
        }

        // in and out are not cleared; port and the cached read timeout are.
        port = null;
        timeoutLeitura = TIMEOUT_INDEFINIDO;
    }

    public synchronized int receberByteTimeout(int p_timeout) {
        int retorno = ERR_TIMEOUT;

        // Negative values other than -1, such as -5, return ERR_TIMEOUT without touching the port.
        if (p_timeout < 0 && (p_timeout != TIMEOUT_INDEFINIDO)) {
            return ERR_TIMEOUT;
        }

        if (timeoutLeitura != p_timeout) {
            try {
                if (p_timeout == TIMEOUT_INDEFINIDO) {
                    port.disableReceiveTimeout();
                } else {
                    port.enableReceiveTimeout(p_timeout);
                }
            } catch (UnsupportedCommOperationException e) {}
            // The value is recorded even if the driver rejected it, so it is not retried until a
            // different timeout is requested.
            timeoutLeitura = p_timeout;
        }

        try {
            int temp = in.read();
            // Bytes come back as 0 to 255; a negative read result, as after an expired receive
            // timeout, or an IOException yields ERR_TIMEOUT.
            if (temp >= 0) {
                retorno = temp;
            } else {
                retorno = ERR_TIMEOUT;
            }
        } catch (IOException e) {}

        return retorno;
    }

    public String getNomePorta() {
        // Set only once a matching port was found, and kept after fecharPortaSerial.
        return nomePorta;
    }
}
