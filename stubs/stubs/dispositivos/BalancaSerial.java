/*
 * Stand-in for a scale on a serial port (the device at the far end of the e1 scale code's port).
 * A test plugs it at a device node and puts a weight on its plate; CommSerialAPI hands it what the
 * code writes to that node. It answers each command it receives with the weight on the plate, in
 * grams, as five ASCII digits between STX and ETX: its own plain frame, since the frames of the
 * scale models are not in the tree.
 */
package stubs.dispositivos;

import java.util.HashMap;
import java.util.Map;

public class BalancaSerial {
    private static final Map<String, BalancaSerial> PLUGADAS = new HashMap<>();

    private final StringBuilder saida = new StringBuilder();
    private int gramas;

    public static synchronized BalancaSerial plugar(String dispositivo) {
        BalancaSerial b = new BalancaSerial();
        PLUGADAS.put(dispositivo, b);
        return b;
    }

    /** The scale plugged at the node, or null. */
    public static synchronized BalancaSerial em(String dispositivo) {
        return PLUGADAS.get(dispositivo);
    }

    public synchronized void pesar(int gramas) {
        this.gramas = gramas;
    }

    public synchronized void receber(String comando) {
        if (!comando.isEmpty()) saida.append('\u0002').append(String.format("%05d", gramas)).append('\u0003');
    }

    /** What the scale has sent since the last read; "" when nothing. */
    public synchronized String enviar() {
        String s = saida.toString();
        saida.setLength(0);
        return s;
    }
}
