/*
 * Provides serial-port style byte I/O for BibliotecaCompartilhada over a CarbonConnection stream
 * instead of a physical port. openSerial calls connect, which takes the connection singleton and
 * starts an asynchronous connect. The listener stores the stream and status in volatile fields,
 * and connect polls those fields until a status appears, retrying while no stream was obtained.
 * recebeByte, enviaACK, enviaNAK, enviarBuffer and validaCRC16 then work on that stream, and
 * closeSerial clears both fields and disconnects. The card, EMV, menu and display operations at
 * the end do no work and return null or 0.
 */
package br.com.minonia.libctfclient.perifericos;

import br.com.solralio.carbonapi.CarbonConnStatus;
import br.com.solralio.carbonapi.CarbonConnStatus.Status;
import br.com.solralio.carbonapi.CarbonConnection;
import br.com.solralio.carbonapi.CarbonStream;

import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class BibliotecaCompartilhadaSolralioCarbon extends BibliotecaCompartilhada{

    private CarbonConnection mCarbonConnection;
    /**
     * Volatile because the connect listener writes it and the polling loop in connect reads it, so
     * the loop sees the listener's write.
     */
    private volatile CarbonStream mCarbonStream;
    private volatile Status mCarbonStatus;
    @Override
    public int testSerial(char[] p_serialname, char[] p_serialconf) {
        return 0;
    }

    /**
     * The status and stream are cleared before disconnecting, so openSerialLocal reconnects next
     * time. If disconnect throws, the connection reference is kept. The result is 0 whether or not
     * disconnect succeeded.
     */
    @Override
    public int closeSerial(char[] p_serialname) {


        if(mCarbonStatus!=null){
            mCarbonStatus=null;
        }

        if(mCarbonStream!=null){
            mCarbonStream=null;
        }

        if(mCarbonConnection!=null) {
            try {
                mCarbonConnection.disconnect();
                mCarbonConnection=null;
            } catch (IOException p_e) {
                logger.error(p_e.getMessage(),p_e);
            }

        }

        return 0;
    }

    @Override
    protected void cleanSerial() {
        return;
    }

    @Override
    protected int openSerialLocal() {
       // A reconnect happens when the port was never opened, the last status was
       // STATUS_DISCONNECTED or no stream is available (a failed connect).
       return mCarbonStatus==null || mCarbonStatus== Status.STATUS_DISCONNECTED || mCarbonStream==null ? openSerial(null,0,null):SERIAL_OK;
    }

    /**
     * The name, baud rate and configuration arguments are ignored; every open is a fresh connect
     * starting at attempt 1.
     */
    @Override
    public int openSerial(char[] p_serialname, int p_baudrate, char[] p_serialconf) {
        return this.connect(1);
    }

    /**
     * p_tentativa counts attempts. With no stream, attempts 1, 2 and 3 each sleep 200 ms and
     * recurse, so there are at most four connects. Attempt 4 falls through to the status check.
     */
    public int connect(int p_tentativa){

        // Both fields are reset so the wait loop below only ends on this attempt's callback, not
        // on a status left by an earlier one.
        this.mCarbonStatus =null;
        this.mCarbonStream=null;
        mCarbonConnection = CarbonConnection.getInstance();
        mCarbonConnection.connect(new CarbonConnection.CarbonConnListener() {
            @Override
            public void onConnectCompleted(CarbonConnStatus p_carbonConnStatus) {
                if (p_carbonConnStatus.getStatus() == Status.STATUS_CONNECTED){
                    mCarbonStream=mCarbonConnection.getStream();
                }else{
                    logger.error(p_carbonConnStatus.getStatus().name());
                }

                // The status is written after the stream, so once the polling loop sees a non-null
                // status the stream for a successful connect is already set.
                mCarbonStatus = p_carbonConnStatus.getStatus();
                logger.info("status conexao carbon: "+p_carbonConnStatus.getStatus());
            }
        });

        // aguarda o retorno assincrono da conexao
        while (this.mCarbonStatus==null){
            try {
                Thread.sleep(200);
            }catch (Exception p_e){
                logger.error("erro no processamento do sleep do openSerial");
            }
        }

        if(this.mCarbonStream==null && p_tentativa<=3){
            try {
                Thread.sleep(200);
            }catch (Exception p_e){
                logger.error("erro no processamento do sleep reconnect");
            }
            return connect(p_tentativa+1);
        }

        // A connected status gives SERIAL_OK; any other final status, including after the last
        // retry, gives SERIAL_NOT_OPEN.
        if(this.mCarbonStatus == Status.STATUS_CONNECTED) {
            return SERIAL_OK;
        }else{
            return SERIAL_NOT_OPEN;
        }
    }

    @Override
    protected int recebeByte(int p_waitForTimeout) {

        int retorno=SERIAL_ERROR;

        if(mCarbonStream==null){
            return SERIAL_NOT_OPEN;
        }

        try {
            byte[] _data = new byte[1];
            // A single byte is read per call. A read of 0 or fewer bytes maps to SERIAL_NO_DATA.
            // The byte is returned unsigned, so 0xFF comes back as 255, not as an error code.
            return mCarbonStream.receiveData(_data, p_waitForTimeout) > 0 ? _data[0] & 0xFF : SERIAL_NO_DATA;

        }catch (SocketTimeoutException p_e){
            // A read timeout counts as no data; any other exception becomes SERIAL_ERROR.
            retorno=SERIAL_NO_DATA;
        }catch (Exception p_e){
            retorno=SERIAL_ERROR;
        }

        return retorno;
    }

    /**
     * Uses the blocking timeout from getTimeoutBlocking for callers that need to wait for a byte.
     */
    private int recebeByte(){
        return recebeByte(this.getTimeoutBlocking());
    }


    /**
     * Sends one ACK byte. An IOException is logged and not passed to the caller.
     */
    @Override
    protected void enviaACK() {
       byte[] bt_data = new byte[1];
       bt_data[0] = BCUtil.ByteEnum.ACK.getValue();

        try {
            mCarbonStream.sendData(bt_data,1);
            logger.info("ACK");
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        return;
    }

    @Override
    protected void enviaNAK() {
        byte[] bt_data = new byte[1];
        bt_data[0] = BCUtil.ByteEnum.NAK.getValue();

        try {
            mCarbonStream.sendData(bt_data,1);
            logger.info("NAK");
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        return;
    }

    /**
     * The whole buffer goes out in a single sendData call. Returns SERIAL_NOT_OPEN with no stream
     * and SERIAL_ERROR if the send throws.
     */
    @Override
    protected int enviarBuffer(byte[] p_buffer) {

        if(mCarbonStream==null){
            logger.info("conexao com o cabon invalida");
            return SERIAL_NOT_OPEN;
        }

        try {
            mCarbonStream.sendData(p_buffer, p_buffer.length);
            return SERIAL_OK;
        } catch (IOException p_e) {
            logger.info("nao foi possivel enviar comando para o carbon");
        }

        return SERIAL_ERROR;
    }

    /**
     * Reads the two CRC bytes that follow a frame and compares them with BCUtil.makeCRC16 over
     * p_buffer, high byte first. For example, a computed 0x1A2B matches only if the stream
     * delivers 0x1A and then 0x2B.
     */
    @Override
    protected boolean validaCRC16(byte[] p_buffer) {

        byte[] _crc = new byte[2];

        try {

            // The first read uses the non-blocking timeout; Math.max turns a negative count into
            // 0. If it returns 1 byte, the loop fetches just the second one; if it returns 2, the
            // loop is skipped.
            int _lidos = Math.max(0, mCarbonStream.receiveData(_crc,this.getTimeoutNoBlocking()));
            while (_lidos < 2) {
                byte[] _resto = new byte[1];
                // A read that returns no byte stops the loop, and any unread CRC position stays 0
                // in the comparison below.
                if (mCarbonStream.receiveData(_resto,this.getTimeoutBlocking()) <= 0) {
                    break;
                }
                _crc[_lidos++] = _resto[0];
            }

        } catch (IOException e) {
            logger.error("erro na leitura do CRC");
            return false;
        }

        int _crcCalculado = BCUtil.makeCRC16(p_buffer);

        if((byte)(_crcCalculado>>8)== _crc[0]  && (byte)(_crcCalculado&0xFF) == _crc[1]){
            return true;
        }

        logger.info("CRC invalido");
        return false;
    }

    /**
     * From here on, the device operations of the base class do no work on this transport and
     * return null or 0.
     */
    @Override
    public SaidaGetTracks getTracks(char[] p_serialname, char[] p_getTracksData, int p_timeout) {
        return null;
    }

    @Override
    public SaidaGetClearData getClearData(char[] p_serialname) {
        return null;
    }

    @Override
    public int startGetClearData(char[] p_serialname, char[] p_getClearDataData, int p_timeout) {
        return 0;
    }

    @Override
    public int displayEx(char[] p_serialname, char[] p_pszMessage, int p_clear) {
        return 0;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] p_serialname, char[] p_getEMVDataParams, int p_timeout) {
        return null;
    }

    @Override
    public SaidaPromptMenu promptMenu(char[] p_serialname, char[] p_promptMenuParams, int p_timeout) {
        return null;
    }

    @Override
    public int checkPinpad(char[] p_serialname, char[] p_checkPinpadPinpadParams) {
        return 0;
    }

    @Override
    public void setPPTimeoutExt(char[] p_serialname, int p_dooperationtimeout, int p_teclaAtrasoTimeout, int p_enviarTeclaOccursCount, int p_reposicionarCursor) {

    }

    @Override
    public int removeImage(char[] p_serialname, char[] p_forcar) {
        return 0;
    }

    @Override
    public int displayImage(char[] p_serialname, char[] p_pImageName, char[] p_background, byte[] p_pImageBuffer, int p_whereTo) {
        return 0;
    }

    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] p_serialname) {
        return null;
    }
}
