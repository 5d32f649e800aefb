/*
 * Connects to a pinpad over a Bluetooth RFCOMM socket and provides the byte-level link the base
 * class uses: single-byte reads with a deadline, buffer writes, ACK and NAK bytes, input draining
 * and CRC16 checks. Static init must run first, because openSerial reads the stored context (for
 * the saved MAC address and the enable request) and the stored adapter. openSerial closes any
 * earlier socket, tries a service-record socket up to six times and then a reflected channel-1
 * socket. On success it keeps the socket's input and output streams in fields that every read and
 * write method shares. openSerialLocal reconnects on demand when the socket is missing or not
 * connected.
 */
package br.com.minonia.libctfclient.perifericos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.util.PrefsUtil;

import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

public final class BibliotecaCompartilhadaBluetooth extends BibliotecaCompartilhada {

    /**
     * Shared by all instances. It is set by init and read in openSerial, both to load preferences
     * and to start the enable-Bluetooth activity.
     */
    private static Context context;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in the first connection
     * mode.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * MAC address that openSerial reads from preferences and that openSerialLocal passes back when
     * reconnecting.
     */
    private String _porta = null;
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;
    private static BluetoothAdapter mBluetoothAdapter = null;
    Logger loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
    /**
     * When true, a failed openSerial logs the bonded devices. It starts false.
     */
    boolean logPaired = false;
    /**
     * Attempts per connection mode. With the 500 ms pause after each failure, one mode can spend
     * about 3 s sleeping before it gives up.
     */
    private final int RETRY_CONNECT = 6;

    /**
     * Inicializa o contexto e o adaptador Bluetooth usados na conexão.
     *
     * @param cntx Contexto
     */
    public static void init(Context cntx, BluetoothAdapter adapter) {
        context = cntx;
        mBluetoothAdapter = adapter;
    }

    @Override
    public int closeSerial(char[] porta) {

        // Closes input, then output, then socket; the fields keep their references. An IOException
        // from any close is logged and the later closes in this call are skipped. The result is 0
        // either way.
        loggerSDK.info("close");
        try {
            if (input != null) {
                loggerSDK.info("input closed");
                input.close();
            }
            if (output != null) {
                loggerSDK.info("output closed");
                output.close();
            }
            if (socket != null) {
                loggerSDK.info("socket closed");
                socket.close();
            }

        } catch (IOException e) {
            loggerSDK.error(e.getMessage());
        }

        return 0;
    }

    @Override
    public int checkPinpad(char[] modelo, char[] porta) {
        return 0;
    }

    @Override
    public int displayEx(char[] modelo, char[] porta, int time) {
        return 0;
    }

    @Override
    public int displayImage(char[] modelo, char[] porta, char[] image_name, byte[] data, int flags) {
        return 0;
    }


    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] modelo) {
        return null;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] modelo, char[] porta, int time) {
        return null;
    }

    @Override
    public SaidaPromptMenu promptMenu(char[] modelo, char[] porta, int time) {
        return null;
    }

    /**
     * Reports false for a null socket, otherwise the socket's isConnected value. openSerialLocal
     * uses this to decide whether to reconnect.
     */
    boolean socketBluetoothConneted() {

        if (this.socket == null) {
            loggerSDK.info("socket == null");
            return false;
        }

        boolean status = this.socket.isConnected();

        loggerSDK.info("socket.isConnected() == [" + status + "]");

        return status;

    }

    @Override
    protected int openSerialLocal() {

        // Reconnects when the socket is absent or not connected. openSerial takes the address from
        // preferences, so the port passed here is only logged there.
        if (!socketBluetoothConneted()) {
            return openSerial(null, 0, _porta.toCharArray());
        }

        return SERIAL_OK;
    }

    /**
     * Retries up to RETRY_CONNECT times and builds a fresh socket on each attempt, because a
     * failed one is closed and dropped. On success socket holds the connected socket; after every
     * failed attempt it is null.
     */
    boolean connect_bluetooth_Modo1(BluetoothDevice device) throws IOException {

        boolean connected = false;

        int TRY = 0;

        while (TRY < RETRY_CONNECT) {

            loggerSDK.info("RETRY_CONNECT: [" + TRY + "]");

            try {

                socket = device.createRfcommSocketToServiceRecord(MY_UUID);

                socket.connect();

                connected = true;

                loggerSDK.info("connect success!");

                break;
            } catch (Exception e) {

                loggerSDK.info("connection failed: " + e.getMessage());

                // Releases the failed socket and any old streams before the next attempt.
                closeSerial("".toCharArray());

                this.socket = null;

                try {
                    // Pauses 500 ms between attempts. An interrupt only cuts the pause short; the
                    // loop continues.
                    Thread.sleep(500);
                } catch (InterruptedException ex) {

                }
            }

            TRY++;
        }

        loggerSDK.info("connected = " + connected);

        return connected;
    }

    /**
     * Fallback mode that gets createRfcommSocket(int) by reflection on the device's class and
     * opens channel 1. It keeps the same retry, cleanup and pause rules as the first mode. A
     * missing method or an invocation error is caught like a failed connect.
     */
    boolean connect_bluetooth_Modo2(BluetoothDevice device) {

        boolean connected = false;

        int TRY = 0;

        while (TRY < RETRY_CONNECT) {
            loggerSDK.info("RETRY_CONNECT: [" + TRY + "]");
            try {

                Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                socket = (BluetoothSocket) m.invoke(device, 1);
                socket.connect();
                loggerSDK.info("connect success!");
                connected = true;
                break;

            } catch (Exception e) {

                closeSerial("".toCharArray());

                loggerSDK.info("connection failed: " + e.getMessage());

                this.socket = null;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {

                }

            }

            TRY++;

        }

        loggerSDK.info("connected " + connected);

        return connected;
    }

    /**
     * Logs the name and address of each bonded device, or an error when none are bonded, then
     * cancels discovery.
     */
    void logDevicePaired() {

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        loggerSDK.info("find device paired");
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices) {
                loggerSDK.info("device: [" + device.getName() + "][" + device.getAddress() + "]");
            }
        } else {
            loggerSDK.error("No devices paired.");
        }

        mBluetoothAdapter.cancelDiscovery();
    }

    @Override
    public int openSerial(char[] modelo, int port, char[] _porta) {

        // The device address always comes from preferences for the stored context. The _porta
        // argument is only logged, so it must be non-null but its value does not choose the
        // device.
        this._porta = PrefsUtil.getMacAddressPinPad(context);

        loggerSDK.info("Porta Bluetooth Client = [" + new String(_porta) + "]");

        loggerSDK.info("Porta Bluetooth SDK = [" + this._porta + "]");

        // Without a stored address nothing is attempted and -1 is returned before the adapter is
        // touched.
        if (this._porta == null || this._porta.isEmpty()) {
            loggerSDK.error("porta não enviada, retornando erro");
            return -1;
        }

        loggerSDK.info("iniciando conexão");

        int ret = 0;

        if (mBluetoothAdapter == null) {
            loggerSDK.error("mBluetoothAdapter == null");
            ret = -1;
        } else {

            // Ensures Bluetooth is enabled on the device
            if (!mBluetoothAdapter.isEnabled()) {

                // Asks the user to turn Bluetooth on and fails this call. Another openSerial is
                // needed once it is enabled.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                context.startActivity(enableBtIntent);

                ret = -1;

            } else {

                // Discovery is cancelled first, since an ongoing scan slows RFCOMM connections.
                mBluetoothAdapter.cancelDiscovery();

                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(this._porta);

                loggerSDK.info("recovery data = [" + device.getName() + "][" + device.getAddress() + "]");

                boolean connected = false;

                try {

                    // Closes the streams and socket of a previous connection before a new socket
                    // replaces them.
                    closeSerial(modelo);

                    connected = connect_bluetooth_Modo1(device);

                    // Falls back to the reflected channel-1 socket only after all first-mode
                    // attempts have failed.
                    if (connected == false) {
                        loggerSDK.info("tentando fallback bluetooth!");
                        connected = connect_bluetooth_Modo2(device);
                    }

                } catch (IOException e) {
                    loggerSDK.error("erro" + e.getMessage());
                    e.printStackTrace();
                }

                if (connected) {

                    try {

                        // Streams are taken once per connection and shared by recebeByte,
                        // enviarBuffer, enviaACK, enviaNAK and validaCRC16.
                        input = socket.getInputStream();

                        output = socket.getOutputStream();

                    } catch (IOException e) {

                        loggerSDK.error("erro" + e.getMessage());

                        e.printStackTrace();

                        ret = -1;

                    }

                } else {

                    ret = -1;
                }

            }
        }

        loggerSDK.info("ret = " + ret);

        // Every failure path ends here: an optional bonded-device log, release of partial state,
        // and a 500 ms pause before -1 is returned.
        if (ret == -1) {

            if (logPaired) {
                logDevicePaired();
            }

            closeSerial(modelo);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                loggerSDK.error("falha no sleep", e);
            }


        }
        return ret;

    }

    @Override
    public int removeImage(char[] modelo, char[] porta) {
        return 0;
    }

    @Override
    public void setPPTimeoutExt(char[] modelo, int timeout, int custom, int report, int extraMsTimer) {

    }

    @Override
    public int startGetClearData(char[] modelo, char[] porta, int timeout) {
        return 0;
    }

    @Override
    public int testSerial(char[] modelo, char[] porta) {
        return 0;
    }

    @Override
    protected int recebeByte(int timeout) {

        // Absolute deadline in ms. For example, a timeout of 4 sets it 4 ms from now, and the loop
        // below polls available() until timer reports that deadline.
        long _timeout = System.currentTimeMillis() + timeout;

        int ret = SERIAL_ERROR;

        if (input == null) {
            return SERIAL_NOT_OPEN;
        }

        try {

            // espera existir ao menos um byte para ser lido, até o fim do timeout
            while (input.available() < 1) {

                if (timer(_timeout)) {
                    ret = SERIAL_NO_DATA;
                    break;
                }
            }

            if (ret != SERIAL_NO_DATA) {

                byte[] buffer = new byte[1];

                if (input.read(buffer) > 0) {
                    // Returned as an unsigned value from 0x00 to 0xFF, so it never overlaps the
                    // negative error codes.
                    return buffer[0] & 0xFF;
                }
            }

            // Reached with SERIAL_NO_DATA after the deadline, or with SERIAL_ERROR when read
            // returns no byte.
            return ret;

        } catch (Exception e) {

            // Any exception, such as reading a closed stream, becomes SERIAL_ERROR.
            return SERIAL_ERROR;
        }
    }

    @Override
    protected void enviaACK() {

        try {
            byte[] ack = new byte[1];
            // Sends one ACK byte and flushes it at once. A write failure is only logged, so the
            // caller gets no error.
            ack[0] = BCUtil.ByteEnum.ACK.getValue();
            output.write(ack);
            output.flush();
            loggerSDK.info("ACK");
        } catch (IOException e) {
            loggerSDK.error("falha ao enviar ACK", e);
        }
    }

    @Override
    protected void enviaNAK() {
        try {

            byte[] nak = new byte[1];
            // Same as enviaACK, with the NAK byte.
            nak[0] = BCUtil.ByteEnum.NAK.getValue();
            output.write(nak);
            output.flush();
            loggerSDK.info("NAK");

        } catch (IOException e) {
            loggerSDK.error("falha ao enviar NAK", e);
        }
    }

    @Override
    protected int enviarBuffer(byte[] buffer) {
        // Without an open connection nothing is written and SERIAL_NOT_OPEN is returned.
        if (output == null) {
            return SERIAL_NOT_OPEN;
        }

        try {

            output.write(buffer);
            // The flush pushes the whole buffer onto the socket before SERIAL_OK is reported. Any
            // IOException becomes SERIAL_ERROR.
            output.flush();

        } catch (IOException e) {
            return SERIAL_ERROR;
        }
        return SERIAL_OK;
    }

    @Override
    protected void cleanSerial() {

        // Drains incoming bytes in passes, where each pass reads until 4 ms go by with no byte. If
        // a pass found any byte, it busy-waits 200 ms and runs another pass, so it returns only
        // after a pass finds the line silent.
        if (output != null) {
            loggerSDK.info("cleanSerial");
            while (true) {
                boolean limpo = false;
                while (recebeByte(4) >= 0) {
                    limpo = true;
                }
                if (!limpo) break;
                long _timeout = System.currentTimeMillis() + 200;
                while (!timer(_timeout)) ;
            }
        } else {
            loggerSDK.info("cleanSerial");
        }
    }

    @Override
    protected boolean validaCRC16(byte[] packet) {

        byte[] crc = new byte[2];

        try {
            // Reads the two CRC bytes that follow the packet, until both arrive or the stream
            // ends; bytes not received stay zero and are then compared.
            int count = 0;
            while (count < crc.length) {
                int n = input.read(crc, count, crc.length - count);
                if (n < 0) break;
                count += n;
            }

            loggerSDK.info("CRC ok res = " + count);
        } catch (IOException e) {
            loggerSDK.info("erro na leitura do CRC");
            return false;
        }

        // Verifica se o CRC está correto.
        int crcCalculado = BCUtil.makeCRC16(packet);
        // The received CRC is high byte first: a computed 0x1234 must arrive as 0x12 then 0x34.
        if (((byte) (crcCalculado >> 8) != crc[0]) || ((byte) (crcCalculado & 0x00FF) != crc[1])) {
            loggerSDK.info("CRC invalido");
            return false;
        }

        return true;

    }


}
