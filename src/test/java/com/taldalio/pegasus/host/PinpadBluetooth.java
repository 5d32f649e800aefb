/*
 * Pairs a named Bluetooth device, then runs a daemon thread that opens the device's RFCOMM socket
 * again and again and, on each, reads the bytes the driver writes, cuts them into ABECS frames and
 * writes AbecsPinpad's answer back. pinpad is public and shared with that thread; desliga stops
 * the loop.
 */
package com.taldalio.pegasus.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import stubs.pinpad.AbecsPinpad;

/**
 * A Bluetooth pinpad paired with the terminal: the ABECS stand-in pinpad answering each frame the
 * driver writes on its RFCOMM line (Robolectric keeps one socket per device; when the driver closes
 * it, the pinpad answers on a fresh one).
 */
public final class PinpadBluetooth {

    public final AbecsPinpad pinpad = new AbecsPinpad();
    private final Thread linha;

    /** Pairs a pinpad of this name and address, with Bluetooth on, and starts answering its line. */
    public PinpadBluetooth(String nome, String mac) {
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice dispositivo = adaptador.getRemoteDevice(mac);
        shadowOf(dispositivo).setName(nome);
        shadowOf(adaptador).setEnabled(true);
        // The bonded set holds this device alone, so a driver listing paired devices sees only it.
        shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
        linha = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // Clearing the shadow state before each socket makes the next
                    // createRfcommSocketToServiceRecord hand out a new socket once the driver has
                    // closed the last one.
                    ShadowBluetoothDevice.reset();
                    BluetoothSocket socket = adaptador.getRemoteDevice(mac).createRfcommSocketToServiceRecord(
                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    ShadowBluetoothSocket rfcomm = shadowOf(socket);
                    // atende returns only when the line ends, then the loop opens the next; the
                    // interrupt flag is checked only between lines.
                    atende(rfcomm.getOutputStreamSink(), rfcomm.getInputStreamFeeder());
                }
            } catch (Exception fim) {
                // line gone
            }
        });
        // Daemon, so a line still waiting does not keep the test JVM running.
        linha.setDaemon(true);
        linha.start();
    }

    public void desliga() {
        linha.interrupt();
    }

    private void atende(InputStream doDriver, OutputStream paraDriver) {
        try {
            ByteArrayOutputStream quadro = new ByteArrayOutputStream();
            int depoisEtb = -1;
            int b;
            while ((b = doDriver.read()) >= 0) {
                // Outside a frame, a lone CAN goes to the pinpad at once and bytes other than SYN
                // are dropped; inside, bytes collect until ETB and the two bytes after it.
                if (quadro.size() == 0 && b == AbecsPinpad.CAN) {
                    escreve(paraDriver, pinpad.recebe(new byte[] {(byte) b}, 1));
                    continue;
                }
                if (quadro.size() == 0 && b != AbecsPinpad.SYN) {
                    continue;
                }
                quadro.write(b);
                // Once ETB is seen every byte is counted, even another ETB.
                if (depoisEtb >= 0) {
                    depoisEtb++;
                } else if (b == AbecsPinpad.ETB) {
                    depoisEtb = 0;
                }
                // Example: SYN, data, ETB, b1, b2 sets depoisEtb to 0 at ETB, 1 at b1 and 2 at b2,
                // which sends the whole frame.
                if (depoisEtb == 2) {
                    byte[] q = quadro.toByteArray();
                    escreve(paraDriver, pinpad.recebe(q, q.length));
                    // Reset so the bytes that follow start a new frame.
                    quadro.reset();
                    depoisEtb = -1;
                }
            }
        } catch (Exception fim) {
            // line closed
        }
    }

    /**
     * The RFCOMM line is a pipe that refuses writes once the driver thread that read it last has ended; the driver
     * polls available() from its next thread, which never registers as the reader. A line has no reader thread, so
     * the pipe forgets the ended one and the answer goes through.
     */
    private static void escreve(OutputStream paraDriver, byte[] resposta) throws Exception {
        try {
            paraDriver.write(resposta);
        } catch (java.io.IOException e) {
            // Only the dead-reader failure is worked round; any other IOException ends the line.
            if (!"Read end dead".equals(e.getMessage())) throw e;
            java.lang.reflect.Field sink = java.io.PipedOutputStream.class.getDeclaredField("sink");
            java.lang.reflect.Field leitor = java.io.PipedInputStream.class.getDeclaredField("readSide");
            sink.setAccessible(true);
            leitor.setAccessible(true);
            // Clears the reader thread recorded on the PipedInputStream the sink feeds, then
            // writes again.
            leitor.set(sink.get(paraDriver), null);
            paraDriver.write(resposta);
        }
        // Flushing wakes a driver waiting on the pipe.
        paraDriver.flush();
    }
}
