package br.com.peltemex.satid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import br.com.peltemex.satid.enums.EnumMessages;

/**
 * Turns each complete line read from the serial port into fields and passes them to SATiD, tagged
 * with the last command sent.
 */
public class USBHandler extends Handler {

    private EnumMessages lastCommand;

    protected USBHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == USBManager.MESSAGE_FROM_SERIAL_PORT) {
            // Converte mensagem recebida para String
            String msgString = (String) msg.obj;

            // Removes every line break, even inside the message, before parsing. A message that
            // holds only line breaks or spaces is dropped.
            msgString = msgString.replaceAll("\\r\\n|\\r|\\n", "").trim();

            if (!msgString.isEmpty()) {
                Log.d(SATiD.TAG, "RECEIVE: " + msgString);

                // Separa os parâmetros da string
                String[] objectString = stringArray(msgString);

                // Envia resposta pro SATiD
                SATiD.getInstance().receiveMessage(lastCommand, objectString);
            }
        }
    }

    /**
     * Separa os parâmetros da string recebida
     * @param stringMsg Mensagem a ser separada
     * @return String[]
     */
    private String[] stringArray (String stringMsg) {
        // split drops trailing empty fields. For example, "a|b||" gives ["a", "b"], so the number
        // of fields can vary.
        return stringMsg.split("\\|");
    }

    public void setLastCommand(EnumMessages command) {
        this.lastCommand = command;
    }
}
