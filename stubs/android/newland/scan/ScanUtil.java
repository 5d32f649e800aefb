package android.newland.scan;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Newland terminal framework's scanner ({@code android.newland.scan.ScanUtil}, part of the
 * device's system image, not served anywhere): only the members ScanModule calls. There is no camera/scan
 * engine here: codes are "presented" with {@link #apresenta(String)}; {@code doScan} answers as the device
 * does, "S" + code when one was read, and null (no read) when nothing is in front of the scanner.
 * init/setModeContinuous answer 1, the device's success.
 */
public class ScanUtil {
    private static final ConcurrentLinkedQueue<String> codigos = new ConcurrentLinkedQueue<>();
    private volatile boolean parado;

    public ScanUtil(Context context) {
    }

    /** Puts a code in front of the scanner (what a person holding a barcode does). */
    public static void apresenta(String codigo) {
        codigos.add(codigo);
    }

    public int init() {
        parado = false;
        return 1;
    }

    public int init(int soundflag, int vibratorflag, int percent, boolean isfullscreen) {
        return init();
    }

    public int setModeContinuous(int intervalTime, int count) {
        return 1;
    }

    public Object doScan() {
        String codigo = parado ? null : codigos.poll();
        return codigo == null ? null : "S" + codigo;
    }

    public void stopScan() {
        parado = true;
    }

    public void relese() {
        parado = true;
    }
}
