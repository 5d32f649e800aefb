package com.xc.comportdemo;

import com.altania.e1.Balanca.CommSerial;

import stubs.dispositivos.BalancaSerial;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's serial-port library (a vendor JNI library, not in the tree), as the
 * e1 scale code calls it: opens the port's device node and reads and writes it. Like the library,
 * it serves only calls the e1 code has authorised (CommSerial.isAuthAPI). A scale stand-in plugged
 * at the node (stubs.dispositivos.BalancaSerial) takes the node's place.
 */
public class CommSerialAPI {
    private static final Map<Integer, RandomAccessFile> PORTAS = new HashMap<>();
    private static final Map<Integer, BalancaSerial> BALANCAS = new HashMap<>();
    private static int proximo = 0;

    /** A handle (0 or more) for the open port; -1 when it cannot be opened or the call is not authorised. */
    public static synchronized int comPortOpen(String dispositivo, int baudrate, int length, char parity, int stopbits) {
        if (!CommSerial.isAuthAPI()) return -1;
        if (BalancaSerial.em(dispositivo) != null) {
            BALANCAS.put(proximo, BalancaSerial.em(dispositivo));
            return proximo++;
        }
        try {
            PORTAS.put(proximo, new RandomAccessFile(dispositivo, "rw"));
            return proximo++;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized boolean comPortWrite(String dados, int descritor) {
        RandomAccessFile porta = PORTAS.get(descritor);
        if (CommSerial.isAuthAPI() && BALANCAS.containsKey(descritor)) {
            BALANCAS.get(descritor).receber(dados);
            return true;
        }
        if (!CommSerial.isAuthAPI() || porta == null) return false;
        try {
            porta.write(dados.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the port has received since the last read; "" when nothing. */
    public static synchronized String comPortRead(int descritor) {
        RandomAccessFile porta = PORTAS.get(descritor);
        if (CommSerial.isAuthAPI() && BALANCAS.containsKey(descritor)) return BALANCAS.get(descritor).enviar();
        if (!CommSerial.isAuthAPI() || porta == null) return null;
        try {
            byte[] buf = new byte[1024];
            int n = porta.read(buf);
            return n > 0 ? new String(buf, 0, n) : "";
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized int comPortClose(int descritor) {
        if (CommSerial.isAuthAPI() && BALANCAS.remove(descritor) != null) return 0;
        RandomAccessFile porta = PORTAS.remove(descritor);
        if (!CommSerial.isAuthAPI() || porta == null) return -1;
        try {
            porta.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
