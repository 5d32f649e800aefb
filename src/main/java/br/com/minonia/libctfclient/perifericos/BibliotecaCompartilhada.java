/*
 * Drives an EMV pin pad over a serial link and leaves the byte-level port I/O to subclasses
 * through abstract methods. Each operation builds its command with cmd, a CmdAbecs or CmdObsolete
 * instance that open chooses. montaComando frames the command with SYN, byte replacement, ETB and
 * a CRC16, and enviaComando resends it until an ACK arrives. recebeComando then reads the reply
 * frame and repacks a valid one as ACK + payload + ETB, so every caller only tests response[0].
 * Long operations are split in two: a start method returns once the command is ACKed, and a
 * matching polling method reads the result, reporting PP_PROCESSING while nothing has arrived. The
 * abortar flag, set when the device sends EOT, makes polling methods return PP_CANCEL, and the
 * static goochipProccess marks a go-on-chip still running so that display and startRemoveCard
 * abort it first.
 */
package br.com.minonia.libctfclient.perifericos;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaCompartilhadaHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * Subclasses supply the transport: openSerialLocal, enviarBuffer, recebeByte, cleanSerial,
 * enviaNAK and validaCRC16 are the only points where bytes touch the port. Everything else here is
 * protocol on top of them, so a new transport only has to honour the return codes defined below.
 */
public abstract class BibliotecaCompartilhada extends BibliotecaCompartilhadaHandler {

    /**
     * Static, so it is shared by every instance in the process, not tracked per device. goOnChip
     * sets it only when the result is PP_PROCESSING; open, close, startGoOnChip, display and
     * startRemoveCard clear it.
     */
    protected static boolean goochipProccess;
    /**
     * Transport results returned by enviarBuffer and produced from recebeByte exceptions. They are
     * negative so they can't be mistaken for a received byte, and recebeComando also stores them
     * in response[0]. Casting SERIAL_NO_DATA (-3) to byte and reading it back as an int gives -3
     * again, so the callers' comparison with SERIAL_NO_DATA still holds.
     */
    protected int SERIAL_OK = 0;
    protected int SERIAL_NOT_OPEN = -1;
    protected int SERIAL_ERROR = -2;
    protected int SERIAL_NO_DATA = -3;
    protected int TIMEOUT_NOTIFY = 300;
    /**
     * Cancel flag set by recebeComando when the device sends EOT. While it is true, every polling
     * method returns PP_CANCEL without reading the port. It is cleared by open, abort and by the
     * start methods after they send.
     */
    protected boolean abortar;
    /**
     * Holds the command set in use. It is CmdObsolete until open decides, and each operation first
     * calls cmd.setVersion with its portaSerial argument before building a command or parsing a
     * reply.
     */
    protected CommandsInterface cmd;
    Logger logger = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
    String cancelTypeTransaction = "20";
    /**
     * Starts true in the constructor; in this class only validIsPinByPass and setPinByPass change
     * it.
     */
    boolean pinByPass;

    public BibliotecaCompartilhada() {
        abortar = false;
        cmd = new CmdObsolete();
        pinByPass = true;
    }

    /**
     * Only types 3 and 5 leave pinByPass unchanged. Any other type sets it to false, and nothing
     * in this method sets it back to true. For example, a call with 2 followed by a call with 3
     * still leaves it false.
     */
    public void validIsPinByPass(int type) {
        logger.info("validIsPinByPass(" + type + ")");
        switch (type) {
            case 3:
            case 5:
                break;
            default:
                logger.info("validIsPinByPass setando pinbypass false");
                setPinByPass(false);
                break;
        }
    }


    /**
     * Verifica se a tabela contém algum dos AIDs que exigem o kernel Discovery.
     *
     * @param capabilities String HEX da tabela recebida em tableHandle
     * @return true se algum dos AIDs tratados estiver presente.
     */
    private boolean isDiscoveryKernel(String capabilities) {

        // These are plain substring searches over the whole record, so an identifier counts
        // wherever it appears. The first two identifiers are the same ones validEloCapabilities
        // checks, so any record that passes that check also passes this one and gets the kernel
        // digit change in tableHandle.
        return (capabilities.contains("A0000004942010") || capabilities.contains("A0000004941010") || capabilities.contains("A00000000305076010") ||
                capabilities.contains("A00000000305076020") || capabilities.contains("A0000000250100"));
    }

    private boolean validMasterDebitCapabilities(String capabilities){
        // A single substring test. When it is true, tableHandle overwrites six characters at
        // 110..115 and later appends a copy of them.
        return capabilities.contains("A0000000043060");
    }

    private boolean validEloCapabilities(String capabilities){
        // When it is true, tableHandle extends the record even if the debit check is false.
        return capabilities.contains("A0000004942010") || capabilities.contains("A0000004941010");
    }

    /**
     * Método para tratar a tabela
     *
     * @param tabelas char[] com o registro da tabela de capacidades do kernel.
     * @return String com a tabela alterada ou não.
     */
    public String tableHandle(char[] tabelas) {
        // The argument array is changed in place. Besides returning the new string, the method
        // leaves the caller's char[] with the overwritten characters, though not with the appended
        // tail.
        String tabela = new String(tabelas);

        boolean discoveryKernel = isDiscoveryKernel(tabela);
        boolean debitCapabilities = validMasterDebitCapabilities(tabela);
        boolean eloCapabilities = validEloCapabilities(tabela);

        logger.info("discoveryKernel[" + discoveryKernel + "], debitCapabilities[" + debitCapabilities + "], eloCapabilities[" + eloCapabilities + "]");

        // Only records of exactly 316 characters are touched; a record of any other length is
        // returned as received. All the fixed offsets below assume this length.
        if (tabela.length() == 316) {
            if (discoveryKernel) {
                // tabela is rebuilt right away so that a record changed only by this step, for
                // example one that matches only an AID absent from the other two checks, returns
                // 316 characters with '9' at index 168.
                tabelas[168] = '9';
                tabela = new String(tabelas);
            }
            if (debitCapabilities) {
                // These six characters are written before the backup copy is taken, so the
                // appended slice 110..116 below carries "E0D8F8" for debit records and the
                // original characters for records that only pass the other check.
                tabelas[110] = 'E';
                tabelas[111] = '0';
                tabelas[112] = 'D';
                tabelas[113] = '8';
                tabelas[114] = 'F';
                tabelas[115] = '8';
            }
            if (debitCapabilities || eloCapabilities) {
                // The new "40" at indices 3 and 4 lands in the record before it is copied, so the
                // extended string keeps this change too.
                tabelas[3] = '4';
                tabelas[4] = '0';
                // acrescenta ao final do registro os campos copiados das posições indicadas
                String backup = new String(tabelas);
                // The appended tail has 6 + 1 + 10 + 8 + 1 = 26 characters, so a 316-character
                // record comes back with 342. Slice 169..177 starts just after index 168, so the
                // '9' written for the kernel change is not part of the copied tail.
                tabela = backup + backup.substring(110, 116) + "1"
                        + backup.substring(116, 126) + backup.substring(169, 177) + "0";
            }
        }
        return tabela;
    }

    public boolean timer(long tempo) {
        // Takes an absolute deadline in epoch milliseconds, not a duration. For example, a
        // deadline of System.currentTimeMillis() + 5000 gives false for the next five seconds and
        // true after that.
        return System.currentTimeMillis() > tempo;
    }

    @Override
    public int abort(char[] portaSerial) {
        //Init Variaveis
        logger.info("abort");
        // This stays the result if no try ever gets a byte back, for instance when all three sends
        // fail.
        int ret = EMVResponseCode.PP_COMMERR.getId();
        //logica
        int ePriAbortTries = 0;
        logger.info("Abort, goochipProccess = " + goochipProccess);
        // Makes at most three tries and leaves early only when the device answers EOT. In every
        // other case the loop runs to the end and returns whatever the last read produced: a raw
        // byte value, SERIAL_NO_DATA or SERIAL_ERROR.
        do {
            ePriAbortTries++;
            // A single CAN byte sent raw through enviarBuffer, outside the SYN/ETB/CRC framing
            // used by enviaComando.
            byte[] btsABORT = new byte[]{BCUtil.ByteEnum.CAN.getValue()};

            int retEnvio = enviarBuffer(btsABORT);

            if (retEnvio != SERIAL_OK) {
                logger.info("abort: " + retEnvio);
            } else {
                try {
                    // Gives the device 400 ms to act on the CAN before the reply is read with the
                    // default timeout.
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    logger.error("erro timeout pp_abort");
                }
                try {
                    ret = recebeByte();
                } catch (BCUtil.SerialNoDataException ex) {
                    logger.error(ex.getMessage());
                    ret = SERIAL_NO_DATA;
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                    ret = SERIAL_ERROR;
                }
                // EOT confirms the abort and is mapped to PP_OK. Unlike recebeComando, this path
                // clears abortar instead of setting it.
                if (ret == BCUtil.ByteEnum.EOT.getValue()) {
                    abortar = false;
                    ret = EMVResponseCode.PP_OK.getId();
                    break;
                }
                // The flag is cleared after every answered try, so once abort has run the polling
                // methods no longer return PP_CANCEL because of an earlier EOT.
                abortar = false;
            }
        }
        while (ePriAbortTries < 3);
        logger.info("ret final: " + ret);
        return ret;
    }

    @Override
    public int close(char[] portaSerial,  //input
                     char[] desInput) {
        // portaSerial is logged as the version and handed to cmd.setVersion, as in every other
        // operation here.
        logger.info("versao : " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        // Always aborts first, whether or not a go-on-chip is running, so any pending operation is
        // cancelled before the close command. The result of the abort is ignored.
        abort(portaSerial);
        goochipProccess = false;
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMERR.getId();
        byte[] data = cmd.closeCommandBuilder(desInput);
        // Like every framed command, this allows four sends before giving up without an ACK. If no
        // ACK arrives, the result stays PP_COMMERR.
        int primRetEnviaComando = enviaComando(data, 4);
        if (primRetEnviaComando == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            // recebeComando puts ACK in response[0] only for a CRC-valid frame. Otherwise it holds
            // an error marker, which trataRetorno converts.
            int charret = response[0];

            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                ret = cmd.rspStat(response);
            } else {
                ret = trataRetorno(charret);
            }
        }
        logger.info("ret: [" + ret + "]");
        return ret;
    }

    @Override
    public SaidaDefineWKPANEMV defineWKPAN(char[] portaSerial, //input
                                           char[] psInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(psInput));
        cmd.setVersion(portaSerial);
        // The default is PP_COMMTOUT, so a command that never gets an ACK is reported as a
        // timeout. The open-checked methods report PP_COMMERR in that case instead.
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        SaidaDefineWKPANEMV pSaida = new SaidaDefineWKPANEMV();
        byte[] data = cmd.defineWKPANCommandBuilder(psInput);
        // There is no openSerialLocal check here, unlike display. If the port is closed,
        // enviaComando turns SERIAL_NOT_OPEN into PP_COMMERR, and that value is not ACK, so the
        // method returns PP_COMMTOUT.
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int codRet = response[0];
            if (codRet == BCUtil.ByteEnum.ACK.getValue()) {
                // On success the handler builds its own result object, and this returns it
                // directly without setRetorno. The retorno value therefore comes from
                // defineWKPANResponseHandler.
                pSaida = cmd.defineWKPANResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(codRet);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public int display(char[] portaSerial, //input
                       char[] psInput) {

        // A go-on-chip left in processing is aborted before the screen command is sent, which also
        // clears the shared flag for the other instances.
        if (goochipProccess) {
            logger.info("goochipProccess = true");
            abort(portaSerial);
            goochipProccess = false;
        }
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(psInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        // If the local port can't be made ready, the method returns PP_NOTOPEN without sending
        // anything. Once it is ready, the default becomes PP_COMMERR.
        if (openSerialLocal()==SERIAL_OK) {
            ret = EMVResponseCode.PP_COMMERR.getId();
            byte[] data = cmd.displayCommandBuilder(psInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                byte[] response = recebeComando();
                int codRet = response[0];
                if (codRet == BCUtil.ByteEnum.ACK.getValue()) {
                    // rspStat reads the status from the repacked ACK + payload + ETB frame.
                    ret = cmd.rspStat(response);
                } else
                    ret = trataRetorno(codRet);
            }
        }
        return ret;
    }

    @Override
    public SaidaEncryptBufferEMV encryptBuffer(char[] portaSerial, //input
                                               char[] psInput) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        SaidaEncryptBufferEMV pSaida = new SaidaEncryptBufferEMV();
        if (openSerialLocal()==SERIAL_OK) {
            ret = EMVResponseCode.PP_COMMERR.getId();
            byte[] data = cmd.encryptBufferCommandBuilder(psInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                byte[] response = recebeComando();
                int codRet = response[0];
                if (codRet == BCUtil.ByteEnum.ACK.getValue()) {
                    pSaida = cmd.encryptBufferResponseHandler(response);
                    return pSaida;
                }
                ret = trataRetorno(codRet);
            }
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public SaidaEncryptBufferEMV encryptBuffer2(char[] portaSerial, //input
                                                int callBack,
                                                int key,
                                                char[] kek,
                                                char[] data) {
        logger.info("versao " + Arrays.toString(portaSerial));
        // The input string is built as callBack in decimal, then key completed to two characters
        // with '0' by BCUtil.complete, then kek and data. callBack is not padded, so a callBack of
        // 12 takes two characters and one of 1 takes one, which shifts the later fields.
        String isoData = callBack + BCUtil.complete((key + ""), 2, '0', true) + new String(kek) + new String(data);
        // The built string goes through the same path as encryptBuffer, including its
        // openSerialLocal check.
        return encryptBuffer(portaSerial, isoData.toCharArray());
    }

    @Override
    public int startFinishChip(char[] portaSerial, //input
                               char[] psInput,
                               char[] tags
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("input " + BCUtil.charToHex(psInput));
        logger.info("tags " + BCUtil.charToHex(tags));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            // Once the port is open, a missing ACK is reported as PP_COMMTOUT rather than
            // PP_COMMERR.
            ret = EMVResponseCode.PP_COMMTOUT.getId();
            byte[] data = cmd.finishChipCommandBuilder(psInput, tags);
            int primeRetEnviaComando = enviaComando(data, 4);
            // Only the ACK is awaited here. The result is read later with finishChip, which waits
            // on the port for the reply.
            if (primeRetEnviaComando == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            }
        }
        return ret;
    }

    @Override
    public SaidaFinishChipEMV finishChip(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaFinishChipEMV pSaida = new SaidaFinishChipEMV();
        // A cancel seen on any earlier read ends the poll at once, without reading the port.
        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }

        // Uses the no-argument read, so after the first byte each byte may take up to
        // getTimeoutNoBlocking (15000). The other polling methods wait only getTimeoutBlocking
        // (6000).
        byte[] response = recebeComando();
        int charret = response[0];
        logger.info("ret = [" + charret + "]");

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.finishChipResponseHandler(response);
            return pSaida;
        }

        // SERIAL_NO_DATA means nothing arrived yet. It is reported as PP_PROCESSING so the caller
        // polls again, rather than as the PP_COMMTOUT that trataRetorno would give.
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);
        return pSaida;
    }

    @Override
    public SaidaGenericCmdEMV genericCmd(char[] portaSerial) { //input
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaGenericCmdEMV pSaida = new SaidaGenericCmdEMV();

        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }

        // The polling methods share one pattern: cancel check, blocking read, handler on ACK,
        // PP_PROCESSING on no data, trataRetorno for the rest.
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.genericCmdResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);
        return pSaida;
    }

    @Override
    public SaidaGetCardEMV getCard(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaGetCardEMV pSaida = new SaidaGetCardEMV();
        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }
        // Reads the reply to the command sent by startGetCard. Calling it without a prior start
        // only waits and returns PP_PROCESSING.
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.getCardResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);
        return pSaida;
    }

    @Override
    public SaidaGetDUKPTEMV getDUKPT(char[] portaSerial, //input
                                     char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        SaidaGetDUKPTEMV pSaida = new SaidaGetDUKPTEMV();
        byte[] data = cmd.getDukptCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getDukptResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public SaidaGetInfoEMV getInfo(char[] portaSerial, //input
                                   char[] desInput) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        SaidaGetInfoEMV pSaida = new SaidaGetInfoEMV();
        byte[] data = cmd.getInfoCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getInfoResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public DadosGetInfoRedeEMV getInfoRedeEMV(//input
            int desInput,
            char[] portaSerial) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("rede " + desInput);
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        DadosGetInfoRedeEMV pSaida = new DadosGetInfoRedeEMV();
        // The same builder serves getInfoRedecard and getInfoVisanet, which pass the fixed values
        // 2 and 3. Here the caller chooses the number.
        byte[] data = cmd.getInfoRedeCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getInfoRedeEMVResponseHandler(response);
                return pSaida;
            }

            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public SaidaGetInfoRedecardEMV getInfoRedecard(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        SaidaGetInfoRedecardEMV pSaida = new SaidaGetInfoRedecardEMV();
        byte[] data = cmd.getInfoRedeCommandBuilder(2);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getInfoRedeCardResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public SaidaGetInfoVisanetEMV getInfoVisanet(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        SaidaGetInfoVisanetEMV pSaida = new SaidaGetInfoVisanetEMV();
        byte[] data = cmd.getInfoRedeCommandBuilder(3);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getInfoVisanetResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public int getKey(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);

        if (abortar == true) {
            return EMVResponseCode.PP_CANCEL.getId();
        }
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];
        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            // The key result is only the status from rspStat, so this method returns a bare code
            // instead of a result object.
            charret = cmd.rspStat(response);
        } else {
            if (charret == SERIAL_NO_DATA) {
                charret = EMVResponseCode.PP_PROCESSING.getId();
            } else {
                charret = trataRetorno(charret);
            }
        }
        return charret;
    }

    @Override
    public SaidaGetPinEMV getPin(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        SaidaGetPinEMV pSaida = new SaidaGetPinEMV();
        cmd.setVersion(portaSerial);
        //verifica cancelamento
        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }

        // Reads the reply to startGetPIN. A PP_CANCEL here may come from the abortar check above
        // or from an EOT read during this call.
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.getPinResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);
        return pSaida;
    }

    @Override
    public SaidaGetTimeStampEMV getTimeStamp(char[] portaSerial, //input
                                             char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        // This starts at PP_COMMERR, unlike the other info queries that start at PP_COMMTOUT, so a
        // command never ACKed returns PP_COMMERR.
        int ret = EMVResponseCode.PP_COMMERR.getId();
        cmd.setVersion(portaSerial);
        SaidaGetTimeStampEMV pSaida = new SaidaGetTimeStampEMV();
        byte[] data = cmd.getTimesTampCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getTimesTampResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    @Override
    public SaidaGoOnChipEMV goOnChip(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaGoOnChipEMV pSaida = new SaidaGoOnChipEMV();

        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.goOnChipResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        // The flag becomes true only when the poll got no data and is false after any other
        // outcome. An ACKed result returns earlier and leaves the flag unchanged.
        goochipProccess = charret == EMVResponseCode.PP_PROCESSING.getId();
        pSaida.setRetorno(charret);

        return pSaida;
    }

    @Override
    public int open(char[] portaSerial //input
    ) {
        // Clears both flags so a new session starts with no pending cancel or go-on-chip.
        goochipProccess = false;
        logger.info("versao " + Arrays.toString(portaSerial));
        int ret = SERIAL_NOT_OPEN;
        abortar = false;
        // Versions that BCUtil.isAbecsVersion accepts first try CmdAbecs. If the device answers
        // PP_NOSEC, cmd drops back to CmdObsolete for later commands, but PP_NOSEC is still what
        // open returns, and the open is not repeated with the older command set.
        if (BCUtil.isAbecsVersion(portaSerial)) {
            logger.debug("tentando abecs");
            cmd = new CmdAbecs();
            ret = localOpen();
            logger.info("open Abecs, ret = [" + ret + "]");
            if (ret == EMVResponseCode.PP_NOSEC.getId()) {
                cmd = new CmdObsolete();
            }
        } else {
            logger.debug("tentando não seguro");
            cmd = new CmdObsolete();
            ret = localOpen();
            logger.info("open Bc, ret = [" + ret + "]");
        }
        return ret;
    }

    private int localOpen() {
        int ret;
        // The open command gets a single send, not the four used by other commands. If no ACK
        // arrives, the result is PP_NOTOPEN.
        int retEnviaComando = enviaComando(cmd.openCommandBuilder(), 1);
        if (retEnviaComando != BCUtil.ByteEnum.ACK.getValue()) {
            ret = EMVResponseCode.PP_NOTOPEN.getId();
        } else {
            byte[] response = recebeComando();
            // The serial buffer is cleared after the reply is read so that leftover bytes don't
            // end up at the start of the next command.
            cleanSerial();
            ret = trataRetorno(response[0]);
            if (ret != EMVResponseCode.PP_OK.getId()) {
                // On a failed open, a raw CAN is sent and one byte is read to drain the device's
                // answer. The read result is ignored, so the status already computed is kept,
                // except that a failed send turns it into PP_COMMERR.
                byte[] btsABORT = new byte[]{BCUtil.ByteEnum.CAN.getValue()};
                int retEvio = enviarBuffer(btsABORT);
                if (retEvio != SERIAL_OK) {
                    ret = EMVResponseCode.PP_COMMERR.getId();
                }
                try {
                    recebeByte();
                } catch (Exception e) { //devolve o status anterior
                    logger.error(e.getMessage());
                }
            } else {
                // Only an ACKed reply reaches the command set's own parser, which receives both
                // the frame and the PP_OK status.
                ret = cmd.openResponseHandler(response, ret);
            }
        }
        return ret;
    }

    @Override
    public SaidaRemoveCardEMV removeCard(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaRemoveCardEMV pSaida = new SaidaRemoveCardEMV();
        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }
        byte[] response = recebeComando(getTimeoutBlocking());
        int charret = response[0];
        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.removeCardResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);

        return pSaida;
    }

    @Override
    public int resumeGetCard(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMERR.getId();
        // No openSerialLocal check and no reply read. The later getCard poll picks up the outcome.
        byte[] data = cmd.resumeCardCommandBuilder();
        int primeRetEnviaComando = enviaComando(data, 4);
        if (primeRetEnviaComando == BCUtil.ByteEnum.ACK.getValue()) {
            ret = EMVResponseCode.PP_OK.getId();
        }
        return ret;
    }

    @Override
    public int startGenericCmd(char[] portaSerial, //input
                               char[] desInput) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMERR.getId();
        byte[] data = cmd.startGenericCmdCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            ret = EMVResponseCode.PP_OK.getId();
        }
        // abortar is cleared even when the send failed, so the next poll reads the port instead of
        // returning PP_CANCEL.
        abortar = false;
        return ret;
    }

    /*
     * Apenas envia o comando e aguarda o ACK; a resposta deve ser lida depois por quem chama.
     */
    @Override
    public int startGetCard(char[] portaSerial,  //input
                            char[] desInput) {
        logger.info("versao: " + Arrays.toString(portaSerial));
        logger.info("szInput " + BCUtil.charToHex(desInput));

        cmd.setVersion(portaSerial);
        int ret;
        byte[] data = cmd.startGetCardCommandBuilder(desInput);
        int primeRetEnviaComando = enviaComando(data, 4);
        if (primeRetEnviaComando == BCUtil.ByteEnum.ACK.getValue()) {
            ret = EMVResponseCode.PP_OK.getId();
        } else {
            ret = EMVResponseCode.PP_COMMERR.getId();
        }
        // The flag is cleared after the send whatever its result, so an EOT from an earlier
        // operation does not cancel the next getCard poll.
        abortar = false;
        logger.info("ret: " + ret);
        return ret;
    }

    @Override
    public int startGetKey(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            ret = EMVResponseCode.PP_COMMERR.getId();
            byte[] data = cmd.startGetKeyCommandBuilder();
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            }
            // Unlike startGetCard, the flag is cleared only when the port was ready. If
            // openSerialLocal fails, a pending cancel stays set.
            abortar = false;
        }
        return ret;
    }

    @Override
    public int startGetPIN(char[] portaSerial, //input
                           char[] desInput) {
        int ret;
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            ret = EMVResponseCode.PP_COMMERR.getId();
            byte[] data = cmd.startGetPinCommandBuilder(desInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            }
            abortar = false;
        }
        return ret;
    }

    @Override
    public int startGoOnChip(char[] portaSerial, //input
                             char[] desInput,
                             char[] desInput2, char[] desInput3
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("szInput " + BCUtil.charToHex(desInput));
        // The flag is reset before the send, so a call that fails still leaves no go-on-chip
        // marked as processing.
        goochipProccess = false;

        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            byte[] data = cmd.startGoOnChipCommandBuilder(desInput, desInput2, desInput3);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            } else {
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
            abortar = false;
        }
        return ret;
    }

    @Override
    public int startRemoveCard(char[] portaSerial, //input
                               char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        // A go-on-chip still processing is aborted first, so the device is idle before the
        // remove-card command is sent.
        if (goochipProccess) {
            logger.info("goochipProccess = true");
            abort(portaSerial);
            goochipProccess = false;
        }
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            byte[] data = cmd.startRemoveCardCommandBuilder(desInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            } else {
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
            abortar = false;
        }
        return ret;
    }

    @Override
    public int startCheckEvent(char[] portaSerial, //input
                               char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            byte[] data = cmd.startCheckeventCommandBuilder(desInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            } else {
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
            abortar = false;
        }
        return ret;
    }

    @Override
    public SaidaCheckEventEMV checkEvent(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaCheckEventEMV pSaida = new SaidaCheckEventEMV();
        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }
        // Uses getTimeoutDefault (4000) for the body bytes instead of the blocking 6000 used by
        // the other polling methods.
        byte[] response = recebeComando(getTimeoutDefault());
        int charret = response[0];
        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.checkEventResponseHandler(response);
            return pSaida;
        }
        if (charret == SERIAL_NO_DATA) {
            charret = EMVResponseCode.PP_PROCESSING.getId();
        } else {
            charret = trataRetorno(charret);
        }
        pSaida.setRetorno(charret);

        return pSaida;
    }

    @Override
    public SaidaGetTracks getTracks(char[] portaSerial, //input
                                    char[] desInput,
                                    int esp1
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaGetTracks pSaida = new SaidaGetTracks();
        int ret = EMVResponseCode.PP_COMMERR.getId();

        if (!BCUtil.isAbecsVersion(portaSerial)) {
            pSaida.setRetorno(BCUtil.PPEMV.NOSEC.getValue());
            return pSaida;
        }

        byte[] data = cmd.getTracksCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getTracksResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);

        return pSaida;
    }

    @Override
    public int tableLoadEnd(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMERR.getId();

        // No openSerialLocal check, as in tableLoadInit, while tableLoadRec does check. All three
        // use the same send, reply and rspStat flow.
        byte[] data = cmd.tableLoadEndCommandBuilder();
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                ret = cmd.rspStat(response);
            } else {
                ret = trataRetorno(charret);
            }
        }
        return ret;
    }

    @Override
    public int tableLoadInit(char[] portaSerial, //input
                             char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMERR.getId();
        byte[] data = cmd.tableLoadInitCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                ret = cmd.rspStat(response);
            } else {
                ret = trataRetorno(charret);
            }
        }

        return ret;
    }

    @Override
    public int tableLoadRec(char[] portaSerial, //input
                            char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        // Each record load checks the local port before sending, so a closed port gives PP_NOTOPEN
        // for that record.
        if (openSerialLocal()==SERIAL_OK) {
            ret = EMVResponseCode.PP_COMMERR.getId();
            byte[] data = cmd.tableLoadRecCommandBuilder(desInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                byte[] response = recebeComando();
                int charret = response[0];
                if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                    ret = cmd.rspStat(response);
                } else {
                    ret = trataRetorno(charret);
                }
            }
        }
        return ret;
    }


    @Override
    public int changeParameter(char[] portaSerial, //input
                               char[] desInput
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        cmd.setVersion(portaSerial);
        int ret = EMVResponseCode.PP_COMMTOUT.getId();
        byte[] data = cmd.changeParameterCommandBuilder(desInput);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                ret = cmd.rspStat(response);
            } else {
                ret = trataRetorno(charret);
            }
        }
        return ret;
    }

    @Override
    public int startGetClearData(char[] portaSerial, //input
                                 char[] desInput, int desInput2) {
        logger.info("versao " + Arrays.toString(portaSerial));
        logger.info("psInput " + BCUtil.charToHex(desInput));
        logger.info("length " + desInput2);
        cmd.setVersion(portaSerial);

        if (!BCUtil.isAbecsVersion(portaSerial)) {
            return BCUtil.PPEMV.NOSEC.getValue();
        }

        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal()==SERIAL_OK) {
            byte[] data = cmd.startGetClearData(desInput);
            if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
                ret = EMVResponseCode.PP_OK.getId();
            } else {
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
            abortar = false;
        }
        return ret;
    }

    @Override
    public SaidaGetClearData getClearData(char[] portaSerial //input
    ) {
        logger.info("versao " + Arrays.toString(portaSerial));
        int charret;

        SaidaGetClearData pSaida = new SaidaGetClearData();

        cmd.setVersion(portaSerial);

        if (abortar == true) {
            pSaida.setRetorno(EMVResponseCode.PP_CANCEL.getId());
            return pSaida;
        }

        if (!BCUtil.isAbecsVersion(portaSerial)) {
            pSaida.setRetorno(BCUtil.PPEMV.NOSEC.getValue());
            return pSaida;
        }

        byte[] response = recebeComando(getTimeoutBlocking());
        charret = response[0];

        if (charret == BCUtil.ByteEnum.ACK.getValue()) {
            pSaida = cmd.getClearDataResponseHandler(response);
            return pSaida;
        }

        // SERIAL_NO_DATA gives PP_PROCESSING so the caller keeps polling. Other markers go through
        // trataRetorno.
        charret = charret == SERIAL_NO_DATA ? EMVResponseCode.PP_PROCESSING.getId() : trataRetorno(charret);
        pSaida.setRetorno(charret);
        return pSaida;
    }

    public SaidaGetEMVData getEMVData(char[] portaSerial, //input
                                      char[] ptagslist) {
        logger.info("versao " + Arrays.toString(portaSerial));
        cmd.setVersion(portaSerial);
        SaidaGetEMVData pSaida = new SaidaGetEMVData();

        int ret = EMVResponseCode.PP_COMMERR.getId();

        if (!BCUtil.isAbecsVersion(portaSerial)) {
            pSaida.setRetorno(BCUtil.PPEMV.NOSEC.getValue());
            return pSaida;
        }

        byte[] data = cmd.getEMVDataCommandBuilder(ptagslist);
        if (enviaComando(data, 4) == BCUtil.ByteEnum.ACK.getValue()) {
            byte[] response = recebeComando();
            int charret = response[0];
            if (charret == BCUtil.ByteEnum.ACK.getValue()) {
                pSaida = cmd.getEMVDataResponseHandler(response);
                return pSaida;
            }
            ret = trataRetorno(charret);
        }
        pSaida.setRetorno(ret);
        return pSaida;
    }

    private int recebeByte() throws Exception {
        // The single-byte read used by abort and localOpen waits getTimeoutDefault (4000).
        return recebeByte(getTimeoutDefault());
    }

    protected int enviaComando(String comando, int tentativas) {
        // String.getBytes() uses the platform default charset, so non-ASCII characters in comando
        // can produce more bytes than it has characters.
        return enviaComando(comando.getBytes(), tentativas);
    }

    protected int enviaComando(byte[] cmd, int tentativas) {
        // The frame is built once and the same bytes are resent on each try. cleanSerial runs
        // before the first send so a stale byte isn't taken as the ACK.
        byte[] cmdT = montaComando(cmd);
        cleanSerial();
        logger.info("commando: " + new String(cmdT));
        int ret = 0;
        int i = 0;
        // Runs at most tentativas times and always at least once, even when tentativas is zero or
        // less. SERIAL_NOT_OPEN and SERIAL_ERROR from the send stop the loop with PP_COMMERR,
        // while any other send result makes it try again.
        do {
            ret = enviarBuffer(cmdT);
            if (ret == SERIAL_NOT_OPEN) {
                ret = EMVResponseCode.PP_COMMERR.getId();
                logger.info("SERIAL_NOT_OPEN");
                break;
            } else if (ret == SERIAL_OK) {
                try {
                    // After a successful send, the ACK is awaited for up to getTimeoutBlocking
                    // (6000).
                    ret = recebeByte(getTimeoutBlocking());
                } catch (BCUtil.SerialNoDataException ex) {
                    logger.error(ex.getMessage());
                    ret = SERIAL_NO_DATA;
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                    ret = SERIAL_ERROR;
                }
                if (ret == BCUtil.ByteEnum.ACK.getValue()) {
                    logger.info("ACK OK");
                    return ret;
                } else {
                    // A NAK, another byte or a read timeout leads to a resend. If every try fails,
                    // the method returns the last value read, such as the NAK byte or
                    // SERIAL_NO_DATA, which callers see as not ACK.
                    logger.info("ACK fail");
                }
            } else if (ret == SERIAL_ERROR) {
                logger.info("SERIAL_ERROR");
                ret = EMVResponseCode.PP_COMMERR.getId();
                break;
            }
        }
        while (++i < tentativas);
        // Callers compare this only with ACK, so any other value, including a raw byte, counts as
        // failure.
        return ret;
    }

    /**
     * Maps a raw marker or byte to a response code. No data becomes PP_COMMTOUT, ACK becomes
     * PP_OK, and NAK becomes PP_RSPERR. PP_CANCEL, PP_NOTOPEN, PP_COMMERR and PP_INVPARM pass
     * through unchanged, and anything else becomes PP_RSPERR. So PP_TABEXP or PP_MCDATAERR
     * returned by recebeComando reaches the caller as PP_RSPERR.
     */
    protected int trataRetorno(int ret) {
        if (ret == SERIAL_NO_DATA) {
            ret = EMVResponseCode.PP_COMMTOUT.getId();
        } else if (ret == BCUtil.ByteEnum.ACK.getValue()) {
            ret = EMVResponseCode.PP_OK.getId();
        } else if (ret == BCUtil.ByteEnum.NAK.getValue()) {
            ret = EMVResponseCode.PP_RSPERR.getId();
        } else if (ret == EMVResponseCode.PP_CANCEL.getId() ||
                ret == EMVResponseCode.PP_NOTOPEN.getId() ||
                ret == EMVResponseCode.PP_COMMERR.getId() ||
                ret == EMVResponseCode.PP_INVPARM.getId()) {
            //ok
        } else {
            ret = EMVResponseCode.PP_RSPERR.getId();
        }
        return ret;
    }

    private byte[] recebeComando() {
        // The no-argument form waits up to getTimeoutNoBlocking (15000) for each byte after the
        // first.
        return recebeComando(getTimeoutNoBlocking());
    }

    /**
     * The timeout argument applies only to the bytes after the first one. The leading byte of each
     * round is always awaited with getTimeoutDefault (4000). At most three rounds are made, and a
     * NAK asks the device to resend after a bad start or a bad CRC.
     */
    protected byte[] recebeComando(int timeout) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean etbFound;
        int ret;
        int i = 0;
        while (i < 3) {
            etbFound = false;
            try {
                ret = recebeByte(getTimeoutDefault());
                logger.info("recebeComando ret = " + ret);
            } catch (BCUtil.SerialNoDataException ex) {
                logger.error(ex.getMessage());
                ret = SERIAL_NO_DATA;
            } catch (Exception ex) {
                logger.error(ex.getMessage());
                ret = SERIAL_ERROR;
            }

            // Transport failures, EOT and some device codes return at once as a single-byte array,
            // which callers read from response[0].
            if (ret == SERIAL_NOT_OPEN) {
                logger.info("SERIAL_NOT_OPEN");
                return new byte[]{(byte) EMVResponseCode.PP_NOTOPEN.getId().intValue()};
            } else if (ret == SERIAL_ERROR) {
                logger.info("SERIAL_ERROR");
                return new byte[]{(byte) EMVResponseCode.PP_COMMERR.getId().intValue()};
            } else if (ret == SERIAL_NO_DATA) {
                logger.info("SERIAL_NO_DATA");
                return new byte[]{(byte) SERIAL_NO_DATA};
            } else if (ret == BCUtil.ByteEnum.EOT.getValue()) {
                // EOT means the device cancelled. The shared cancel flag is set so that later
                // polls return PP_CANCEL until a start method, open or abort clears it.
                abortar = true;
                logger.info("ABORT");
                return new byte[]{(byte) EMVResponseCode.PP_CANCEL.getId().intValue()};
            } else if (ret == EMVResponseCode.PP_TABEXP.getId() ||
                    ret == EMVResponseCode.PP_MCDATAERR.getId() ||
                    ret == EMVResponseCode.PP_CANCEL.getId()
            ) {
                return new byte[]{(byte) ret};
            } else if (ret == BCUtil.ByteEnum.SYN.getValue()) {
                //ok
            } else {
                // An unexpected leading byte discards what was collected, then the port is cleared
                // and a NAK is sent. On the third round, when i is 2, no NAK is sent and the body
                // read below goes ahead.
                data = new ByteArrayOutputStream();
                if (i < 2) {
                    cleanSerial();
                    enviaNAK();
                    ++i;
                    continue;
                }
            }

            do {
                try {
                    // Every byte is stored, including the closing ETB, which is what
                    // removeDC3replaces and validaCRC16 receive.
                    ret = recebeByte(timeout);
                } catch (BCUtil.SerialNoDataException ex) {
                    logger.error(ex.getMessage());
                    // A timeout in the middle of a frame ends the whole receive with no-data, and
                    // no NAK is sent.
                    return new byte[]{(byte) SERIAL_NO_DATA};
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                    cleanSerial();
                    return new byte[]{(byte) EMVResponseCode.PP_COMMERR.getId().intValue()};
                }

                data.write(ret);

                if (ret == BCUtil.ByteEnum.ETB.getValue()) {
                    etbFound = true;
                    // Replaced characters are restored before the CRC check, reversing the
                    // BCUtil.replaceCharacters step that montaComando applies when sending.
                    byte[] ddata = BCUtil.removeDC3replaces(data.toByteArray());
                    if (validaCRC16(ddata)) {
                        // Drops the last byte, the ETB, so only the payload goes to
                        // readPkdataFromPinPad.
                        byte[] aPkdata = Arrays.copyOfRange(ddata, 0, ddata.length - 1);
                        byte[] pkdata = cmd.readPkdataFromPinPad(aPkdata);
                        try {
                            data = new ByteArrayOutputStream();
                            // A valid frame is repacked as ACK + payload + ETB. The ACK marks
                            // success for every caller, and the handlers in cmd read the payload
                            // from this shape.
                            data.write(BCUtil.ByteEnum.ACK.getValue());
                            data.write(pkdata);
                            data.write(BCUtil.ByteEnum.ETB.getValue());
                            return data.toByteArray();
                        } catch (IOException ex) {
                            logger.error(ex.getMessage());
                            break;
                        }
                    } else {
                        // On a bad CRC, the data is dropped and a NAK asks for a resend on the
                        // first two rounds. The break then moves on to the next round, where the
                        // resent frame must start with SYN again.
                        cleanSerial();
                        etbFound = false;
                        data = new ByteArrayOutputStream();
                        if (i < 2) {
                            cleanSerial();
                            enviaNAK();
                        }
                        break;
                    }
                }
            }
            while (!etbFound);
            // Reached after a failed CRC or a failed write. After the third round, the method
            // gives up with the no-data marker, which callers report as PP_PROCESSING or through
            // trataRetorno.
            ++i;
        }
        return new byte[]{(byte) SERIAL_NO_DATA};
    }

    protected byte[] montaComando(byte[] pData) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] pkdata;
        ByteArrayOutputStream ddata;
        int crc16;
        try {
            // The command set may wrap or transform the payload before framing, which is why
            // CmdAbecs and CmdObsolete can differ on the wire.
            pkdata = cmd.makePkdataToSend(pData);
            ddata = new ByteArrayOutputStream();
            ddata.write(pkdata);
            ddata.write(BCUtil.ByteEnum.ETB.getValue());
            // The CRC covers the payload plus ETB before character replacement, so the checksum is
            // over the unescaped bytes while the port gets the escaped ones.
            crc16 = BCUtil.makeCRC16(ddata.toByteArray());
            data.write(BCUtil.ByteEnum.SYN.getValue());
            data.write(BCUtil.replaceCharacters(pkdata));
            data.write(BCUtil.ByteEnum.ETB.getValue());
            // The CRC goes out high byte first: a crc16 of 0x1A2B is sent as 0x1A then 0x2B, after
            // the ETB.
            data.write((byte) (crc16 >> 8));
            data.write((byte) (crc16 & 0xFF));
        } catch (Exception ex) {
            // On any failure, the bytes written so far are still returned, which may be an empty
            // array, and enviaComando sends them as they are.
            logger.error("Erro ao montar o CRC");
        }

        return data.toByteArray();
    }

    String[] displayOriginalPinFormat(String sPin) {
        // Splits into chunks of at most 16 characters. Because the pattern also matches empty
        // text, an 18-character string gives a 16-character chunk, a 2-character chunk and a
        // trailing empty string. Since . does not match line terminators, a newline ends a chunk
        // and adds an extra empty entry.
        Pattern p = Pattern.compile(".{0,16}");
        Matcher m = p.matcher(sPin);
        List<String> items = new ArrayList<String>();
        while (m.find()) {
            items.add(m.group());
        }
        return items.toArray(new String[0]);
    }

    String[] displayPinFormat(String sPin) {
        // String.split drops trailing empty strings, so "AB\nCD\n" gives two entries and an empty
        // input gives one empty entry.
        return sPin.split("\n");
    }

    @Override
    public void setPPTimeout(//input
            char[] portaSerial,
            int in1,
            int in2,
            int in3
    ) {
    }

    @Override
    public int testSerial( //input
            char[] portaSerial,
            char[] desInput
    ) {
        return 0;
    }

    @Override
    public SaidaChipDirectEMV chipDirect(char[] portaSerial, //input
                                         char[] desInput) {
        return null;
    }

    public boolean isPinByPass() {
        return pinByPass;
    }

    public void setPinByPass(boolean pinByPass) {
        this.pinByPass = pinByPass;
    }

    /*---------------------------------------------------------------------------------*/
// rotinas abstratas
    /*---------------------------------------------------------------------------------*/

    abstract protected int openSerialLocal();

    protected abstract void enviaACK();

    /**
     * Sent by recebeComando to ask the device to resend a frame after a bad leading byte or a bad
     * CRC.
     */
    protected abstract void enviaNAK();

    /**
     * Called before each framed send and after read errors, so stale bytes are not read as part of
     * the next reply.
     */
    protected abstract void cleanSerial();

    /**
     * Receives the frame after DC3 replacement is undone, ending with the ETB. A false result
     * leads to a NAK and another round.
     */
    protected abstract boolean validaCRC16(byte[] response);

    /**
     * Must return SERIAL_OK, SERIAL_NOT_OPEN or SERIAL_ERROR for enviaComando to react to them.
     * Any other value just causes a resend.
     */
    protected abstract int enviarBuffer(final byte[] outputBuffer);

    /**
     * Callers expect BCUtil.SerialNoDataException when nothing arrives within timeout and treat it
     * as SERIAL_NO_DATA. Any other exception is treated as SERIAL_ERROR.
     */
    protected abstract int recebeByte(int timeout) throws Exception;

    @Override
    public abstract int closeSerial(char[]
                                            portaSerial
    );

    @Override
    public abstract int openSerial(//input
            char[] portaSerial,
            int baudRate,
            char[] desInput
    );

    /**
     * Timeout passed to recebeByte while waiting for an ACK and for the reply bodies of most
     * polling methods.
     */
    public int getTimeoutBlocking() {
        return 6000;
    }

    /**
     * Timeout for the first byte of every reply and for the single-byte reads in abort and
     * localOpen.
     */
    public int getTimeoutDefault() {
        return 4000;
    }

    /**
     * The largest of the three timeouts, used for the reply body whenever recebeComando is called
     * without an argument.
     */
    public int getTimeoutNoBlocking() {
        return 15_000;
    }
}
