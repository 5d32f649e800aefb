package br.com.peltemex.satid;

import android.content.Context;
import android.os.HandlerThread;

import br.com.peltemex.satid.communication.SATiDListenerController;
import br.com.peltemex.satid.enums.EnumMessages;
import br.com.peltemex.satid.enums.EnumSatStatus;

/**
 * Process-wide singleton. config must run before any other call, because connected stays null
 * until then and isConnected would throw.
 */
public class SATiD extends SATiDListenerController {

    public static String TAG = "S@T-iD";

    private static SATiD INSTANCE;

    private EnumSatStatus connected;
    private HandlerThread handlerThread;
    private Context context;
    private boolean processing = false;

    private SATiD() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SATiD getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SATiD();
        }
        return INSTANCE;
    }

    /**
     * Define a instância e contexto para controle da biblioteca do S@T iD.
     *
     * @param context Para comunicação via USB.
     */
    public static void config(Context context) {
        getInstance().context = context;
        getInstance().connected = EnumSatStatus.DISCONNECTED;
    }

    /**
     * Inicia a conexão com o S@T iD.
     * Cria uma nova thread dentro do método para controle do handler.
     * Utiliza a classe USBManager para realizar a conexão.
     */
    public void startConnection() {
        // Does nothing while connected. Each new attempt builds a fresh USBManager and a fresh
        // looper thread, and the USB permission prompt may be shown again.
        if (!isConnected()) {
            usbManager = new USBManager(context);
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            // Replies from the serial port are handled on this looper thread, not on the caller's
            // thread.
            usbManager.setHandler(new USBHandler(handlerThread.getLooper()));
        }
    }

    public boolean isConnected() {
        if (connected.equals(EnumSatStatus.CONNECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Any status other than CONNECTED drops the manager and stops the looper thread, so
     * startConnection can run again. Listeners are notified of every status, repeated ones
     * included.
     */
    protected void setConnected(EnumSatStatus connected) {
        this.connected = connected;
        if (!isConnected()) {
            usbManager = null;
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
        this.sendOnChangeConnection(connected);
    }

    /**
     * Método que trabalha em conjunto com a classe USBHandler.
     * Através do handler os dados são retornados pro objeto interface.
     */
    @Override
    protected void receiveMessage(EnumMessages message,
                                  String[] response) {
        super.receiveMessage(message, response);
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
