/*
 * Drives a pinpad over a USB serial port with the same byte-level operations as the Bluetooth
 * variant: timed single-byte reads, buffer writes, ACK and NAK bytes and CRC16 checks. openSerial
 * ignores the port it is given and picks the first listed port whose description contains one of
 * several name fragments. It grants this app access to that device node through a root shell, then
 * opens the port at 19200 baud, 8 data bits, no parity and one stop bit. The open port lives in
 * the static mSerial, shared by all instances; closeSerial clears it and openSerialLocal reopens
 * when it is null.
 */
package br.com.minonia.libctfclient.perifericos;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;

import java.io.DataOutputStream;
import java.io.IOException;

import serial.ByteSize;
import serial.Parity;
import serial.PortInfo;
import serial.Serial;
import serial.Stopbits;

public class BibliotecaCompartilhadaSerial extends BibliotecaCompartilhada {

    private static Context context;

    /**
     * openSerial sets this to an empty string. openSerialLocal passes it back, and openSerial does
     * not use it.
     */
    private String _porta = null;

    /**
     * Static, so one open port is shared by every instance; null means closed.
     */
    private static Serial mSerial;

    @Override
    public int closeSerial(char[] port) {

        // Flushes both buffers before closing. mSerial is cleared only when every step succeeds,
        // and the result is 0 in every case.
        if (mSerial != null) {
            try {
                mSerial.flushInput();
                mSerial.flushOutput();
                mSerial.close();
                mSerial = null;

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        return 0;
    }

    @Override
    public int checkPinpad(char[] anyDevice, char[] port) {
        return 0;
    }

    @Override
    public int displayEx(char[] filename, char[] port, int timeout) {
        return 0;
    }

    @Override
    public int displayImage(char[] filename, char[] port, char[] name, byte[] imgCompressed, int compressedLen) {
        return 0;
    }

    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] port) {
        return null;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] port, char[] port1, int timeout) {
        return null;
    }

    @Override
    public int getTimeoutBlocking() {
        // Upper bound, in 1 ms waits, that validaCRC16 allows for the CRC bytes, about 2 s.
        return 2000;
    }

    @Override
    protected int openSerialLocal() {

        // Reopens only when no port is held; a held port is not checked any further.
        if (mSerial == null) {
            return openSerial(null, 0, _porta.toCharArray());
        }

        return SERIAL_OK;
    }

    @Override
    public SaidaPromptMenu promptMenu(char[] filename, char[] port, int flags) {
        return null;
    }

    @Override
    public int openSerial(char[] model, int ancord, char[] _porta) {

        this._porta = "";

        try {

            // Releases any held port before scanning, so each open starts from a closed state.
            closeSerial(model);

            PortInfo usb = null;
            PortInfo[] serialPorts = Serial.listPorts();

            if (serialPorts != null) {

                logger.debug("lista USB Serial");

                // print all usb devices connected
                for (PortInfo info : serialPorts) {
                    logger.debug("USB " + info.description);

                    // Matching is case-insensitive because the description is upper-cased. The
                    // first match in list order wins.
                    if (info.description.toUpperCase().contains("ALVONIA") ||
                            info.description.toUpperCase().contains("PPC") ||
                            info.description.toUpperCase().contains("SOLRALIO") ||
                            info.description.toUpperCase().contains("VX820") ||
                            info.description.toUpperCase().contains("VX 820") ||
                            info.description.toUpperCase().contains("INGENICO")) {

                        usb = info;
                        break;
                    }
                }
            }

            if (usb != null) {

                try {

                    String dev = usb.port;

                    int uid = android.os.Process.myUid();

                    // Runs su and, in that shell, makes this app's uid the owner of the device
                    // node with mode 600, so the port can be opened without root. A failure here
                    // is logged and opening is still attempted.
                    String[] cmds = new String[]{"su",
                            "chown " + uid + " " + dev,
                            "chmod 600 " + dev,
                    };

                    Process p = Runtime.getRuntime().exec(cmds[0]);
                    DataOutputStream outputStream = new DataOutputStream(p.getOutputStream());
                    outputStream.writeBytes(cmds[1] + "\n");
                    outputStream.writeBytes(cmds[2] + "\n");
                    outputStream.writeBytes("exit\n");
                    outputStream.flush();
                    outputStream.close();

                    // Waits for the shell to exit; its exit status is only logged.
                    int status = p.waitFor();

                    logger.info("chmod exec = " + status);

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }

                Serial.Builder serialBuilder = new Serial.Builder(usb.port);
                serialBuilder.setBaudrate(19200);
                serialBuilder.setParity(Parity.None);
                serialBuilder.setStopbits(Stopbits.One);
                serialBuilder.setBytesize(ByteSize.EightBits);

                mSerial = serialBuilder.create();

                // A port that was not created, is invalid or is not open is dropped. This leaves
                // mSerial null, so openSerialLocal tries again later.
                if (mSerial == null || !mSerial.isValid() || !mSerial.isOpen()) {
                    mSerial = null;
                    return SERIAL_NOT_OPEN;
                }

                // Discards stale bytes in both directions before the first exchange.
                mSerial.flushInput();
                mSerial.flushOutput();

                return 0;

            } else {
                return SERIAL_NOT_OPEN;
            }

        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return SERIAL_NOT_OPEN;
        }

    }

    @Override
    public int removeImage(char[] filename, char[] port) {
        return 0;
    }

    @Override
    public void setPPTimeoutExt(char[] port, int timeout, int timer, int buffer, int factor) {

    }

    public int testSerial(char[] port, int parity, char[] testString) {
        return 0;
    }

    @Override
    protected int recebeByte(int timeout) {

        int ret = SERIAL_ERROR;

        if (mSerial == null) {
            return SERIAL_NOT_OPEN;
        }

        int _timeout = 0;

        try {

            // Polls every 1 ms and counts polls against timeout, so timeout is roughly
            // milliseconds. For example, 5 gives up after five empty polls, and a timeout of 0 or
            // less still waits one poll.
            while (mSerial.available() < 1) {

                Thread.sleep(1);
                _timeout++;

                if (_timeout >= timeout) {
                    ret = SERIAL_NO_DATA;
                    break;
                }

            }

            if (ret != SERIAL_NO_DATA) {

                byte[] buffer = new byte[1];

                if (mSerial.read(buffer, 0, 1) > 0) {
                    // Unsigned, as in the Bluetooth version: bytes of 0x80 and above never overlap
                    // the negative error codes.
                    return buffer[0] & 0xFF;
                }
            }

            // SERIAL_NO_DATA after the timeout, SERIAL_ERROR when read returns no byte.
            return ret;

        } catch (Exception e) {
            return SERIAL_ERROR;
        }

    }

    @Override

    protected void enviaACK() {

        try {

            byte[] ack = new byte[1];
            ack[0] = BCUtil.ByteEnum.ACK.getValue();
            // Writes one ACK byte. Any exception is ignored, so the caller cannot tell whether it
            // was sent.
            mSerial.write(ack, 1);

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void enviaNAK() {
        try {
            byte[] nak = new byte[1];
            nak[0] = BCUtil.ByteEnum.NAK.getValue();
            // NAK counterpart of enviaACK.
            mSerial.write(nak, 1);

        } catch (Exception ignored) {
        }
    }

    @Override
    protected int enviarBuffer(byte[] buffer) {

        if (buffer == null) {
            return SERIAL_NOT_OPEN;
        }

        try {

            // Pending input is discarded before sending, so any byte received before the request
            // is lost; output is flushed after the write.
            mSerial.flushInput();
            mSerial.write(buffer, buffer.length);
            mSerial.flushOutput();

        } catch (Exception e) {
            return SERIAL_ERROR;
        }

        return SERIAL_OK;

    }

    @Override
    protected void cleanSerial() {

    }

    @Override
    protected boolean validaCRC16(byte[] packet) {

        byte crc[] = new byte[2];

        try {
            // Reads until both CRC bytes have arrived, giving up after about the blocking timeout.
            int lidos = 0;
            int espera = 0;
            // Reads until two bytes arrive. Each empty read costs a 1 ms sleep and counts toward
            // getTimeoutBlocking, so after about 2000 empty reads it returns false.
            while (lidos < 2) {
                int n = mSerial.read(crc, lidos, 2 - lidos);
                if (n > 0) {
                    lidos += n;
                } else if (espera++ >= getTimeoutBlocking()) {
                    logger.info("erro na leitura do CRC");
                    return false;
                } else {
                    Thread.sleep(1);
                }
            }
        } catch (IOException | InterruptedException e) {
            logger.info("erro na leitura do CRC");
            return false;
        }

        // Verifica se o CRC está correto.
        int crcCalculado = BCUtil.makeCRC16(packet);
        // High byte first: a computed 0xABCD must match crc[0] as 0xAB and crc[1] as 0xCD.
        if (((byte) (crcCalculado >> 8) != crc[0]) || ((byte) (crcCalculado & 0x00FF) != crc[1])) {
            logger.info("CRC invalido");
            return false;
        }

        return true;

    }


    private boolean isPinpadSuportado(UsbDevice device) {

        // True when the USB vendor id equals one of the five constants below.
        if (device.getVendorId() == VENDER_ID_INGENICO ||
                device.getVendorId() == VENDER_ID_ALVONIA ||
                device.getVendorId() == VENDER_ID_PAX ||
                device.getVendorId() == VENDER_ID_SOLRALIO ||
                device.getVendorId() == VENDER_ID_ADAPTADOR_USB_SERIAL) {
            return true;
        }

        return false;
    }

    private static final int VENDER_ID_ALVONIA = 0x1753;
    private static final int VENDER_ID_INGENICO = 0x79b;
    private static final int VENDER_ID_PAX = 0x1234;
    private static final int VENDER_ID_SOLRALIO = 0x11ca;
    private static final int VENDER_ID_ADAPTADOR_USB_SERIAL = 0x067b;
}
