/*
 * Implements BC by turning each call into a text command, framing it with a start byte, the text,
 * an end byte and a two-byte CRC, sending it through mAcessoDireto and blocking until a reply
 * arrives. Most commands check mOpen first and answer 15 while it is false, so open must run
 * before them. Replies pass through recebeResposta, which waits on the pinpad, records an abort
 * reply and strips the frame. The exec variants and execCMD then read a three-digit result code at
 * characters 3 to 5 and a three-digit payload length at 6 to 8. Callback methods report a
 * BCResponse to the caller's callback and also return the code, while the others return the code
 * or the BCResponse directly.
 */
package br.com.talrezo.bcgetnet;

import android.content.Context;
import android.util.Log;

import br.com.talrezo.bcgetnet.utils.CRC16;
import br.com.talrezo.bcgetnet.utils.TrackData;
import br.com.talrezo.bcgetnet.utils.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;

import com.dalvivo.bcgetnetinterfaces.interfaces.BC;
import com.dalvivo.bcgetnetinterfaces.interfaces.BCOutputCallback;
import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks;
import com.dalvivo.bcgetnetinterfaces.response.BCResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class BCGetnetImpl implements BC {
    private final String tag = BCGetnetImpl.class.getSimpleName();
    /**
     * Set by open and cleared by close; most commands return 15 without sending anything while it
     * is false.
     */
    private boolean mOpen;
    /**
     * Reset on every reply read by recebeResposta and set only when the reply's first byte is 4;
     * abort reads it to decide whether to call onAbort.
     */
    private boolean mAbort;
    private AcessoDiretoPinpad mAcessoDireto;
    private Context context;
    private Callbacks callbacks;
    /**
     * Callback from the latest getCard call, reused by resumeGetCard.
     */
    private BCOutputCallback resumecallback;
    private InterfaceUsuario interfaceUsuario;
    /**
     * Byte count reported for the last reply, stored by waitResponse.
     */
    private int mLen;

    public static BC build(Context context, Callbacks callbacks){
        return new BCGetnetImpl(context, callbacks);
    }

    /**
     * If the pinpad library is not found, the exception is only printed and mAcessoDireto stays
     * null.
     */
    public BCGetnetImpl(Context context, Callbacks callbacks) {
        Log.d(tag, "BC_Getnet Version:1.2");
        Log.d(tag, "beepOn:" + context.getResources().getBoolean(R.bool.beep_on));
        Log.d(tag, "cleanPin:" + context.getResources().getBoolean(R.bool.clean_all_pin_data));
        this.context = context;
        this.callbacks = callbacks;

        try {
            interfaceUsuario = InterfaceUsuario.getInstance();
            // The singleton is shared, so building a second instance replaces the callbacks
            // registered by the first.
            interfaceUsuario.setCallbacks(callbacks);
            mAcessoDireto = GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad(interfaceUsuario);
        } catch (BibliotecaPinpadNaoEncontradaExcecao e) {
            e.printStackTrace();
        }
        mAbort = false;
        mOpen = false;
    }


    @Override
    public int open() {
        // Synchronized so two threads cannot both see mOpen as false and both send OPN.
        synchronized (this) {
            if (!mOpen) {
                // The flag is set before the reply is checked, so it stays true even when the
                // device answers with a nonzero code.
                mOpen = true;
                final String COMMAND = "OPN";
                byte[] result = montaInput(COMMAND);
                mAcessoDireto.enviaComando(result, result.length);
                try {
                    // Characters 3 to 5 of the unframed reply hold the result code, so a reply
                    // beginning 'OPN000' returns 0. A reply that is too short or not numeric
                    // returns 10.
                    String output = new String(recebeResposta(), StandardCharsets.ISO_8859_1).substring(3, 6);
                    return Integer.parseInt(output);
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    return 10;
                }
            }
            // If the device is already open, this returns 0 without contacting it.
            return 0;
        }

    }

    @Override
    public void close() {
        if (mOpen) {
            // CLO carries a length field of 032 followed by 32 spaces, so the framed text is
            // 'CLO032' plus the spaces.
            final String COMMAND = "CLO" + String.format("%03d", 32) + "                                ";
            byte[] result = montaInput(COMMAND);
            mAcessoDireto.enviaComando(result, result.length);
            recebeResposta();
            mOpen = false;
        }
    }

    @Override
    public BCResponse getInfo(String input) {
        if (mOpen) {
            BCResponse bcResponse = execCMDBlocante(input, "GIN");
            // Each occurrence of '2.12' in the output is rewritten to '1.08'; the result code is
            // kept.
            if (bcResponse.getOutput().contains("2.12")) {
                bcResponse =  new BCResponse("GIN", bcResponse.getOutput().replace("2.12", "1.08"), bcResponse.getResultCode());
            }
            return bcResponse;
        }
        return new BCResponse("GIN", "", 15);
    }

    @Override
    public int tableLoadInit(String input) {
        if (mOpen) {
            return execCMD(input, "TLI");
        } else
            return 15;
    }

    @Override
    public int tableLoadRec(String input) {
        if (mOpen) {
            return execCMD(input, "TLR");
        } else
            return 15;
    }

    @Override
    public int tableLoadEnd() {
        if (mOpen) {
            // With empty input, execCMD sends the bare text 'TLE' with no length field.
            return execCMD("", "TLE");
        } else
            return 15;
    }

    @Override
    public int checkEvent(String input, BCOutputCallback outputcallback) {
        if (mOpen) {
            return execCMDBlocante(input, "CKE", outputcallback);
        } else {
            // Here the callback also receives 15, while getCard and getPIN only return a code when
            // the device is closed.
            outputcallback.onResult(new BCResponse("CKE", "", 15));
            return 15;
        }
    }

    @Override
    public int getCard(String input, BCOutputCallback outputcallback) {
        // The callback is stored before the open check, so resumeGetCard can reuse it either way.
        this.resumecallback = outputcallback;
        if (mOpen) {
            return execCMDBlocante(input, "GCR", outputcallback);
        } else {
            return 15;
        }
    }
    @Override
    public int resumeGetCard() {
        // Resends GCR with empty input, which becomes the bare command text, and does not check
        // mOpen.
        if (resumecallback != null) {
            return execCMDBlocante("", "GCR", resumecallback);
        }else{
            return 10;
        }
    }
    @Override
    public int removeCard(String input, BCOutputCallback outputcallback) {
        if (mOpen) {
            return execCMDBlocante(input, "RMC", outputcallback);
        } else {
            outputcallback.onResult(new BCResponse("RMC", "", 15));
            return 15;
        }
    }
    @Override
    public int getPIN(String input, BCOutputCallback outputcallback) {
        if (mOpen) {
            return execCMDBlocante(input, "GPN", outputcallback);
        } else {
            return 10;
        }
    }
    @Override
    public void setPinBypassEnable(boolean enable) {

    }
    @Override
    public int goOnChip(String input, BCOutputCallback outputcallback) {
        String GOCIN;
        // The first 12 characters must be a decimal amount. It is handed to InterfaceUsuario so
        // PIN entry can show it. Input shorter than 86 characters, or a track length that is not
        // numeric, throws out of this method.
        String sValor = input.substring(0, 12);
        long valor;
        try {
            valor = Long.parseLong(sValor);
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
        interfaceUsuario.setAmount(valor);
        // The fixed part is the first 86 characters, and characters 83 to 85 give the track
        // length; for example, '040' appends the next 40 characters.
        GOCIN = input.substring(0, 86);

        int trackSize = Integer.parseInt(input.substring(83, 86));
        if (trackSize > 0) {
            GOCIN += input.substring(86, 86 + trackSize);
        }
        String extras = input.substring(86 + trackSize);
        String tags;
        String tagsOpt;
        try {
            // The tag section starts with a three-digit count, and twice that count is the number
            // of characters kept after the header; for example, '002ABCD…' keeps '002ABCD'.
            int tagsSize = Integer.parseInt(extras.substring(0, 3));
            tagsSize = tagsSize * 2;
            if (tagsSize > 0) {
                tags = extras.substring(0, tagsSize + 3);
            } else {
                tags = "";
            }
            extras = extras.substring(tagsSize + 3);

            // The optional section also starts with a three-digit value. When that value is
            // positive, the whole remainder, header included, is kept.
            tagsSize = Integer.parseInt(extras.substring(0, 3));
            tagsSize = tagsSize * 1;
            if (tagsSize > 0) {
                tagsOpt = extras.substring(0);
            } else {
                tagsOpt = "";
            }
            Log.d("PPCOMP", "tags:" + tags);
            Log.d("PPCOMP", "tagsOpt:" + tagsOpt);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PPCOMP", "Parametros GOC enviados incorretamente.");
            outputcallback.onResult(new BCResponse("GOC", "", 11));
            return 11;
        }
        // mOpen is checked only after parsing, so the amount is already updated even when the
        // device is closed.
        if (mOpen) {
            return execCMDBlocante(GOCIN, tags, tagsOpt, "GOC", outputcallback);
        } else {
            return 15;
        }
    }

    @Override
    public BCResponse finishChip(String input) {
        if (mOpen) {
            try {
                // The input gets its three-digit length in front and the fixed text '003000' after
                // it; for example, a 10-character input becomes 'FNC010' + input + '003000'.
                String command = "FNC" + String.format(Locale.getDefault(), "%03d", input.length()) + input + "003000";
                return exec("FNC", montaInput(command));
            } catch (Exception e) {
                return new BCResponse("FNC", "", 10);
            }
        } else {
            return new BCResponse("FNC", "", 15);
        }
    }

    @Override
    public BCResponse getTimeStamp(String input) {
        if (mOpen) {
            return execCMDBlocante(input, "GTS");
        } else {
            return new BCResponse("GTS","",15);
        }
    }

    @Override
    public BCResponse encryptBuffer(String input) {
        if (mOpen) {
            return execCMDBlocante(input, "ENB");
        } else {
            return new BCResponse("ENB","",15);
        }
    }

    @Override
    public void abort() {
        // Sends one raw byte with no framing or CRC and without checking mOpen. onAbort fires only
        // when the reply starts with 4, which recebeResposta records in mAbort.
        byte[] result = new byte[] {0x18};
        mAcessoDireto.enviaComando(result, result.length);
        recebeResposta();
        if (mAbort) {
            this.callbacks.onAbort();
        }
    }

    @Override
    public BCResponse getDukpt(String input) {
        if (mOpen) {
            return execCMDBlocante(input, "GDU");
        } else {
            return new BCResponse("GDU","",15);
        }
    }


    /**
     * Frame layout is 0x16, the command in ISO-8859-1, 0x17, then the CRC of the command text with
     * its second byte first. The CRC covers only the text.
     */
    public static byte[] montaInput(String command) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bos.write(0x16);
        try {
            bos.write(command.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        bos.write(0x17);
        byte[] crc16 = CRC16.calculateCRC(command);
        bos.write(crc16[1]);
        bos.write(crc16[0]);
        return bos.toByteArray();
    }

    /**
     * Synchronized with waitResponse, so a thread reading a reply holds the monitor until that
     * reply has been unframed.
     */
    public byte[] recebeResposta() {
        synchronized (this) {
            byte[] result = waitResponse();
            mAbort = false;

            // A reply starting with 4 is returned as the raw buffer, so callers parse their
            // offsets from it unchanged.
            if (result[0] == 4) {
                mAbort = true;

                return result;
            } else if (result[0] == 6) {

                result = waitResponse();
                int indexStartByte = getIndexByte(result, (byte) 0x16);
                int indexEndByte = getIndexByte(result, (byte) 0x17);

                // The copy starts just after the first 0x16, and its length is the index of the
                // first 0x17 minus one. This equals the bytes between the markers when 0x16 sits
                // at index 0; for example, 0x17 at index 10 gives 9 bytes from index 1.
                byte[] data = new byte[indexEndByte - 1];
                try {
                    System.arraycopy(result, indexStartByte + 1, data, 0, data.length);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // A copy that runs past the buffer yields an empty array, which callers parse
                    // as code 10.
                    return new byte[0];
                }
                return data;
            }
            // Any other first byte returns the whole 2048-byte buffer without unframing.
            return result;
        }
    }

    /**
     * Polls with an argument of 10 until a positive count comes back, so it blocks for as long as
     * no reply arrives. It holds this object's monitor throughout, so the instance's other
     * synchronized calls wait meanwhile.
     */
    public byte[] waitResponse() {
        synchronized (this) {
            byte[] bs = new byte[2048];
            int len;
            while ((len = mAcessoDireto.recebeResposta(bs, 10)) == 0 || len <= 0) ;
            mLen = len;
            return bs;
        }
    }

    /**
     * Returns the first index of value, or array.length when value is absent.
     */
    public static int getIndexByte(byte[] array, byte value) {
        int counter = 0;
        for (byte item : array) {
            if (item == value) {
                return counter;
            }
            counter++;
        }
        return counter;
    }

    /**
     * Empty input sends only the command name. Otherwise the name is followed by a three-digit
     * length and the input, so 'CKE' with 'AB' becomes 'CKE002AB'.
     */
    public int execCMDBlocante(String input, String command, BCOutputCallback outputcallback) {
        String message = command;
        if (!input.equals("")) {
            message = command + String.format(Locale.getDefault(), "%03d", input.length()) + input;
        }
        byte[] result = montaInput(message);
        return exec(command, result, outputcallback);
    }

    /**
     * Empty tag strings become '000'. Each list then gets its own three-digit length, so
     * goOnChip's header-prefixed strings are wrapped once more. If the input is empty, only the
     * command name is sent and both lists are dropped.
     */
    public int execCMDBlocante(String input, String tags, String tagsOpt, String command, BCOutputCallback outputcallback) {
        if (tagsOpt.equals("") || tagsOpt.isEmpty() || tagsOpt.equals(null)) {
            tagsOpt = "000";
        }
        if (tags.equals("") || tags.isEmpty() || tags.equals(null)) {
            tags = "000";
        }
        String message = command;
        if (!input.equals("")) {
            message = command
                    + String.format(Locale.getDefault(), "%03d", input.length())
                    + input
                    + String.format(Locale.getDefault(), "%03d", tags.length())
                    + tags
                    + String.format(Locale.getDefault(), "%03d", tagsOpt.length())
                    + tagsOpt;
        }
        byte[] result = montaInput(message);
        return exec(command, result, outputcallback);
    }

    /**
     * With code 0, characters 6 to 8 give the payload length and the payload starts at index 9, so
     * 'GCR000005ABCDE' yields 'ABCDE'. A nonzero code reports empty output and returns that code.
     * An out-of-range length reports empty output with code 0.
     */
    public int exec(String command, byte[] bytes, BCOutputCallback outputcallback) {
        mAcessoDireto.enviaComando(bytes, bytes.length);
        String responseString = new String(recebeResposta(), StandardCharsets.ISO_8859_1);
        int resultCode;
        try {
            resultCode = Integer.parseInt(responseString.substring(3, 6));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            outputcallback.onResult(new BCResponse(command, "", 10));
            return 10;
        }
        String response;
        if (resultCode == 0) {
            try {
                response = responseString.substring(9,
                        Integer.parseInt(responseString.substring(6, 9)) + 9);
                // A GCR payload starting with '00' has its track 1 and track 2 extracted, decoded,
                // merged and written back by Utils before delivery.
                if (command.equals("GCR") && response.substring(0, 2).equals("00")) {
                    String track1 = Utils.getTrack1(response);
                    String track2 = Utils.getTrack2(response);
                    TrackData formatedTrack = Utils.mergeTracks(Utils.decodeTrack1(track1), Utils.decodeTrack2(track2));
                    response = Utils.injectTrackDataResponse(formatedTrack, response);
                }
                outputcallback.onResult(new BCResponse(command, response, resultCode));
            } catch (StringIndexOutOfBoundsException e) {
                outputcallback.onResult(new BCResponse(command,"", resultCode));
            }
        } else {
            outputcallback.onResult(new BCResponse(command,"", resultCode));
            return resultCode;
        }
        return 0;
    }

    public BCResponse execCMDBlocante(String input, String value, String command) {
        String message;
        // The value section, with its own length, is appended only when value is non-empty.
        if (!value.equals("") && !value.isEmpty() && !value.equals(null)) {
            message = command
                    + String.format(Locale.getDefault(), "%03d", input.length())
                    + input
                    + String.format(Locale.getDefault(), "%03d", value.length())
                    + value;
        } else {
            message = command + String.format(Locale.getDefault(), "%03d", input.length()) + input;
        }
        byte[] result = montaInput(message);
        return exec(command, result);
    }

    public BCResponse execCMDBlocante(String input, String command) {
        // Unlike the callback overload, empty input still sends a '000' length field, for example
        // 'GTS000'.
        String message = command + String.format(Locale.getDefault(), "%03d", input.length()) + input;
        byte[] result = montaInput(message);
        return exec(command, result);
    }

    /**
     * Parses replies the same way as the callback version but returns the BCResponse instead of
     * notifying.
     */
    public BCResponse exec(String command, byte[] bytes) {
        mAcessoDireto.enviaComando(bytes, bytes.length);
        String responseString = new String(recebeResposta(), StandardCharsets.ISO_8859_1);
        int resultCode;
        try {
            resultCode = Integer.parseInt(responseString.substring(3, 6));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return new BCResponse(command, "", 10);
        }
        if (resultCode == 0) {
            try {
                String response = responseString.substring(9,
                        Integer.parseInt(responseString.substring(6, 9)) + 9);
                return new BCResponse(command, response, resultCode);
            } catch (StringIndexOutOfBoundsException e) {
                return new BCResponse(command,"", resultCode);
            }
        } else {
            return new BCResponse(command,"", resultCode);
        }
    }
    /**
     * Returns only the result code and discards any payload. Empty input sends the bare command
     * name.
     */
    public int execCMD(String input, String command) {
        if (!input.equals("")) {
            Log.d("PPCOMP", input);
            command = command
                    + String.format(Locale.getDefault(), "%03d", input.length())
                    + input;
        }
        byte[] result = montaInput(command);
        mAcessoDireto.enviaComando(result, result.length);
        String responseString = new String(recebeResposta(), StandardCharsets.ISO_8859_1);
        try {
            return Integer.parseInt(responseString.substring(3, 6));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return 10;
        }
    }

}
