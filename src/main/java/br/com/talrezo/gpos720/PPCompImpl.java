/*
 * Implements the pinpad connection interface by forwarding each call to a native library, mostly
 * through ppcompMsg with a command index and optional input and output buffers, and logs every
 * result. The single instance binds the POS server when it is created, and open installs the UI
 * interface and waits for that binding off the main thread before it sends its command. Close,
 * abort, abortSerializedCmd and serialized CLO/CLX commands first run abortOperations, which stops
 * the EMV, magnetic-stripe, contactless and device operations held in shared state. ABECS commands
 * use dedicated native calls for parameter and response transfer.
 */
package br.com.talrezo.gpos720;

import android.os.Looper;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.FinishExecResult;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.ResponseResult;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.gpos720.emv.EMVTransaction;
import br.com.talrezo.gpos720.emv.HCLESS;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PPCompImpl implements PinpadConnection {

    /**
     * Created lazily in getInstance under a class lock; creating it also starts the POS service
     * bind.
     */
    private static PPCompImpl instance = null;
    private final AppLog logger = new AppLog("PPCompImpl");

    static {
        // A load failure is ignored, and each native method below then throws UnsatisfiedLinkError
        // when it is first called.
        try {
            System.loadLibrary("PPCompGPOS720-v1.42");
        } catch (UnsatisfiedLinkError e) {
            // Ignored
        }
    }

    private PPCompImpl() {
        SvrHelper.getInstance().bindService();
    }

    public static PPCompImpl getInstance() {
        if (instance == null) {
            synchronized (PPCompImpl.class) {
                if (instance == null) {
                    instance = new PPCompImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void setPinpadInterface(InterfaceUsuarioPinpad interfaceUsuarioPinpad) {
        // The interface goes to the UI singleton. The wait below happens only off the main thread,
        // since a blocking loop there would freeze it.
        UI.getInstance().pinpad = interfaceUsuarioPinpad;
        final boolean isUiThread = (Looper.myLooper() == Looper.getMainLooper());
        logger.trace("isUiThread = [{}]", isUiThread);
        if (!isUiThread) {
            // Polls every 50 ms with no timeout; if binding fails this loop ends only when the
            // thread is interrupted.
            while (!SvrHelper.getInstance().isBound()) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers can still see it, and returns without
                    // the binding being confirmed.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            logger.trace("Pos Server bound");
        }
    }

    @Override
    public boolean setVirtualKeyboard(TecladoPINVirtual tecladoPINVirtual) {
        // The keyboard is accepted only if its view and key-id map pass validation. Otherwise any
        // keyboard set earlier is cleared by passing null, and false is returned.
        if (tecladoPINVirtual != null && TecladoPINVirtual.validaMapaTeclas(tecladoPINVirtual.ObtemView(), tecladoPINVirtual.ObtemIdentificacaoTeclasPorId())) {
            PinPlug.setVirtualKeyboard(tecladoPINVirtual);
            return true;
        }
        PinPlug.setVirtualKeyboard((TecladoPINVirtual) null);
        return false;
    }

    // Native command ids are zero-based, hence the "- 1" on every command code
    @Override
    public int open(InterfaceUsuarioPinpad iup) {
        setPinpadInterface(iup);
        int ret = ppcompMsg(CommandCode.PP_OPEN_CODE - 1, null, null);
        logger.trace("PP_Open - ret = [{}]", ret);
        return ret;
    }

    @Override
    public int tableLoadInit(String dadosEntrada) {
        // Input strings are encoded as ISO-8859-1, one byte per character, so the native side
        // receives exactly as many bytes as the string has characters.
        int ret = ppcompMsg(CommandCode.PP_TABLE_LOAD_INIT_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), null);
        logger.trace("PP_TableLoadInit - input = [{}] - ret = [{}]", dadosEntrada, ret);
        return ret;
    }

    @Override
    public int tableLoadRec(String dadosEntrada) {
        int ret = ppcompMsg(CommandCode.PP_TABLE_LOAD_REC_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), null);
        logger.trace("PP_TableLoadRec - input = [{}] - ret = [{}]", dadosEntrada, ret);
        return ret;
    }

    @Override
    public int tableLoadEnd() {
        int ret = ppcompMsg(CommandCode.PP_TABLE_LOAD_END_CODE - 1, null, null);
        logger.trace("PP_TableLoadEnd - ret = [{}]", ret);
        return ret;
    }

    @Override
    public int startGetPIN(String dadosEntrada) {
        int ret = ppcompMsg(CommandCode.PP_START_GET_PIN_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), null);
        logger.trace("PP_StartGetPIN - input = [{}] - ret = [{}]", dadosEntrada, ret);
        return ret;
    }

    @Override
    public int getPIN(byte[] dadosSaida) {
        // dadosSaida is filled by the native call and must not be null; the whole buffer is
        // logged, not just the bytes written.
        int ret = ppcompMsg(CommandCode.PP_GET_PIN_CODE - 1, null, dadosSaida);
        logger.trace("PP_GetPIN - ret = [{}]", ret);
        logger.traceHex("output", dadosSaida, dadosSaida.length);
        return ret;
    }

    @Override
    public int close() {
        abortOperations();
        // Pending work is aborted before the close command is sent; the blank string is sent as
        // input using the platform default charset.
        int ret = ppcompMsg(CommandCode.PP_CLOSE_CODE - 1, "                                ".getBytes(), null);
        logger.trace("PP_Close ret = [{}]", ret);
        return ret;
    }

    /**
     * Cancels each Java-side activity in turn: the UI's pending choice with option 0, the device
     * operation, the EMV transaction, the magnetic read and the contactless field. Every step runs
     * even when there is nothing to cancel, unless one of them throws.
     */
    private void abortOperations() {
        logger.trace("abort :: init");
        UI.getInstance().informaOpcaoSelecionada(0);
        SvrHelper.getInstance().cancelOperation();
        EMVTransaction.cancel();
        MagCard.cancelRead();
        HCLESS.powerOff();
        logger.trace("abort :: end");
    }

    @Override
    public int startChipDirect(String dadosEntrada) {
        int ret = ppcompMsg(CommandCode.PP_START_CHIP_DIRECT_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), null);
        logger.trace("PP_StartChipDirect - input = [{}] - ret = [{}]", dadosEntrada, ret);
        return ret;
    }

    @Override
    public int chipDirect(byte[] dadosSaida) {
        int ret = ppcompMsg(CommandCode.PP_CHIP_DIRECT_CODE - 1, null, dadosSaida);
        logger.trace("PP_ChipDirect - ret = [{}]", ret);
        logger.traceHex("output", dadosSaida, dadosSaida.length);
        return ret;
    }

    @Override
    public int startRemoveCard(String dadosEntrada) {
        int ret = ppcompMsg(CommandCode.PP_START_REMOVE_CARD_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), null);
        logger.trace("PP_StartRemoveCard - input = [{}] - ret = [{}]", dadosEntrada, ret);
        return ret;
    }

    @Override
    public int removeCard(byte[] dadosSaida) {
        int ret = ppcompMsg(CommandCode.PP_REMOVE_CARD_CODE - 1, null, dadosSaida);
        logger.trace("PP_RemoveCard - ret = [{}]", ret);
        logger.traceHex("output", dadosSaida, dadosSaida.length);
        return ret;
    }

    @Override
    public int getTimestamp(String dadosEntrada, byte[] dadosSaida) {
        int ret = ppcompMsg(CommandCode.PP_GET_TIMESTAMP_CODE - 1, dadosEntrada.getBytes(StandardCharsets.ISO_8859_1), dadosSaida);
        logger.trace("PP_GetTimestamp - ret = [{}] - input = [{}]", ret, dadosEntrada);
        logger.traceHex("output", dadosSaida, 1000);
        return ret;
    }

    @Override
    public int abort() {
        abortOperations();
        int ret = ppcompMsg(CommandCode.PP_ABORT_CODE - 1, null, null);
        logger.trace("PP_Abort - ret = [{}]", ret);
        return ret;
    }

    @Override
    public int checkSerialization(byte[] dadosEntrada) {
        logger.traceHex("PP_CheckSerialization - input = ", dadosEntrada, dadosEntrada.length);
        // The length check keeps copyOfRange(1, 4) inside the array. Bytes 1 to 3 hold the
        // three-letter command and byte 0 is not compared; for example, a 10-byte message whose
        // bytes 1 to 3 are C, L, O triggers abortOperations before the native check runs.
        if (dadosEntrada.length > 4) {
            // Pending operations are aborted before a "CLO" or "CLX" command
            final byte[][] cmdClxArray = { {0x43, 0x4c, 0x4f}, {0x43, 0x4c, 0x58} };
            if (Arrays.equals(Arrays.copyOfRange(dadosEntrada, 1, 4), cmdClxArray[0]) |
                    Arrays.equals(Arrays.copyOfRange(dadosEntrada, 1, 4), cmdClxArray[1])) {
                abortOperations();
            }
        }
        int ret = ppcompCheckSerialization(dadosEntrada);
        logger.trace("PP_CheckSerialization - ret = [{}]", ret);
        return ret;
    }

    @Override
    public int execSerialization(byte[] dadosEntradaSaida) {
        int ret = ppcompExecSerialization(dadosEntradaSaida);
        logger.trace("PP_ExecSerialization - ret = [{}]", ret);
        // A positive ret is taken as the output length to log; a zero or negative ret logs the
        // whole buffer.
        logger.traceHex("output", dadosEntradaSaida, (ret > 0 ? ret : dadosEntradaSaida.length));
        return ret;
    }

    @Override
    public void abortSerializedCmd() {
        // Java-side operations are stopped before the native serialized command is aborted.
        abortOperations();
        int ret = ppcompAbortSerializedCmd();
        logger.trace("PP_AbortSerializedCmd - ret = [{}]", ret);
    }

    @Override
    public int abecsStartCmd(String comando) {
        // Unlike the PP_ commands, the ABECS command string is encoded with the platform default
        // charset.
        int ret = ppcompMsg(CommandCode.ABECS_START_CMD_CODE - 1, comando.getBytes(Charset.defaultCharset()), null);
        logger.trace("abecsStartCmd - cmd = [{}] - ret = [{}]", comando, ret);
        return ret;
    }

    @Override
    public int abecsSetParam(int param, int length, String input) {
        int ret;
        try {
            // These parameter ids carry hex text, so the string is decoded to bytes and the length
            // is halved: length 8 with input 0A1B2C3D sends 4 bytes. Other ids send the raw string
            // bytes with the length unchanged.
            if (param == 1 || param == 10 || param == 12 || param == 15 || param == 26 || param == 29 || param == 31 || param == 33 || param == 4 || param == 5) {
                ret = nativeAbecsSetParam(param, length / 2, Utils.hexStringToByteArray(input));
            } else {
                final byte[] arr = input.getBytes(Charset.defaultCharset());
                ret = nativeAbecsSetParam(param, length, arr);
            }
        } catch (IllegalArgumentException e) {
            logger.error(e.toString());
            logger.trace("abecsSetParam - param = [{}] - input = [{}] - Exception!>", param, input);
            return 11;
        }
        logger.trace("abecsSetParam - ret = [{}] - id = [{}] - input = [{}]", ret, param, input);
        return ret;
    }

    @Override
    public int abecsExecNBlk() {
        int ret = ppcompMsg(CommandCode.ABECS_EXEC_NBLK_CODE - 1, null, null);
        logger.trace("abecsExecNBlk - ret = [{}]", ret);
        return ret;
    }

    @Override
    public int abecsStartExec() {
        int ret = ppcompMsg(CommandCode.ABECS_START_EXEC_CODE - 1, null, null);
        logger.trace("abecsStartExec - ret = [{}]", ret);
        return ret;
    }

    @Override
    public void abecsFinishExec(FinishExecResult result) {
        // The native side writes into a fixed 200-byte buffer. Only when ret is 2 does it become
        // the message, and then all 200 bytes are decoded with the default charset.
        final byte[] respAbecs = new byte[200];
        int ret = ppcompMsg(CommandCode.ABECS_FINISH_EXEC_CODE - 1, null, respAbecs);
        logger.trace("abecsFinishExec - ret = [{}]", ret);
        result.resultCode = ret;
        if (ret == 2) {
            result.message = new String(respAbecs);
        }
    }

    @Override
    public void abecsGetResp(int commandCode, ResponseResult response) {
        // len is a one-element array so the native call can return the response length through it.
        // Data is copied only when ret is 0 and the length is positive; otherwise response.data
        // keeps its earlier value.
        final int[] len = new int[1];
        final byte[] result = new byte[512];
        int ret = nativeAbecsGetResp(commandCode, 512, len, result);
        logger.trace("abecsFinishExec - ret = [{}] - len = [{}]", ret, len[0]);
        response.resultCode = ret;
        if (len[0] > 0 && ret == 0) {
            response.data = Arrays.copyOf(result, len[0]);
        }
    }

    /**
     * One-based ids in native command order, reduced by one at each call site. For example,
     * PP_OPEN_CODE 1 becomes index 0 and ABECS_FINISH_EXEC_CODE 29 becomes index 28.
     */
    static final class CommandCode {

        public static final int PP_OPEN_CODE = 1;
        public static final int PP_CLOSE_CODE = 2;
        public static final int PP_ABORT_CODE = 3;
        public static final int PP_CODE_4 = 4;
        public static final int PP_GET_TIMESTAMP_CODE = 5;
        public static final int PP_CODE_6 = 6;
        public static final int PP_CODE_7 = 7;
        public static final int PP_CODE_8 = 8;
        public static final int PP_CODE_9 = 9;
        public static final int PP_CODE_10 = 10;
        public static final int PP_CODE_11 = 11;
        public static final int PP_TABLE_LOAD_INIT_CODE = 12;
        public static final int PP_TABLE_LOAD_REC_CODE = 13;
        public static final int PP_TABLE_LOAD_END_CODE = 14;
        public static final int PP_START_GET_PIN_CODE = 15;
        public static final int PP_GET_PIN_CODE = 16;
        public static final int PP_CODE_17 = 17;
        public static final int PP_CODE_18 = 18;
        public static final int PP_START_CHIP_DIRECT_CODE = 19;
        public static final int PP_CHIP_DIRECT_CODE = 20;
        public static final int PP_START_REMOVE_CARD_CODE = 21;
        public static final int PP_REMOVE_CARD_CODE = 22;
        public static final int PP_CODE_23 = 23;
        public static final int PP_CODE_24 = 24;
        public static final int PP_CODE_25 = 25;
        public static final int ABECS_START_CMD_CODE = 26;
        public static final int ABECS_EXEC_NBLK_CODE = 27;
        public static final int ABECS_START_EXEC_CODE = 28;
        public static final int ABECS_FINISH_EXEC_CODE = 29;
        private static final int[] commandCodes = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};

        protected CommandCode() {
        }
    }

    /**
     * Sends one command; input or output is null when the command has none, and the returned int
     * is logged as the command's result.
     */
    private static native int ppcompMsg(int commandCode, byte[] dadosEntrada, byte[] dadosSaida);

    private static native int ppcompCheckSerialization(byte[] dadosEntrada);

    private static native int ppcompExecSerialization(byte[] dadosEntradaSaida);

    private static native int ppcompAbortSerializedCmd();

    /**
     * length is passed separately from the array; for hex parameters abecsSetParam sets it to the
     * byte count rather than the character count.
     */
    private static native int nativeAbecsSetParam(int id, int length, byte[] dadosEntrada);

    private static native int nativeAbecsGetResp(int id, int length, int[] len, byte[] dadosSaida);
}
