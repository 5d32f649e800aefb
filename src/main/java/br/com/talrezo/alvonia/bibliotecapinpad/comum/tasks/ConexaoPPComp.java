/*
 * Adapts PinpadConnection to the PPCompAndroid calls the wrapped tasks make. Calls the connection
 * has a method for pass straight through. For the others, executa builds a SYN, command, ETB, CRC
 * frame, sends it with checkSerialization and reads the answer with execSerialization. It leaves
 * the answer's code and data in codigoPendente and respostaPendente, which the following get call
 * hands out through entrega. A start and its get must therefore go to the same instance with no
 * other framed command in between, since the next executa overwrites both; each task builds its
 * own instance.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.FinishExecResult;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response.ResponseResult;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsGetRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsLookRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Protocolo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The PPCompAndroid calls of the other copy of this library's tasks and direct access, over this
 * copy's pinpad connection. Commands the connection has no call for (GCR, GOC, FNC, CKE, ENB, GIN, GDU) go to
 * the pinpad as whole ABECS frames through its serialized path; their start sends the command and
 * waits for the answer, which the matching get call then hands out.
 */
public class ConexaoPPComp implements PPCompAndroid {

    private static final int PP_OK = 0;
    /**
     * Code returned and kept when the answer lacks the leading SYN, has no ETB within the
     * 4096-byte buffer or is too short to hold a return code.
     */
    private static final int PP_COMMERR = 31;
    /** Length of GOC's first block (amounts, flags, key, AID, risk management); its tag list follows. */
    private static final int TAMANHO_ENTRADA_GOC = 86;

    private final PinpadConnection connection;
    /**
     * Return code of the last framed exchange, or the connection's own error code if sending or
     * reading failed; entrega returns it.
     */
    private int codigoPendente;
    /**
     * Data part of the last answer; emptied at the start of each exchange, so a failed exchange
     * leaves it empty.
     */
    private String respostaPendente = "";

    public ConexaoPPComp(PinpadConnection connection) {
        this.connection = connection;
    }

    /** CRC-16 (CCITT, polynomial 0x1021, initial 0) of the frame's data and ETB. */
    private static int crc16(byte[] dados) {
        int crc = 0;
        for (byte b : dados) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The value is shifted most significant bit first and only masked at the end; bits above
        // 16 never feed back into the low 16, so the result is unaffected.
        return crc & 0xFFFF;
    }

    private int executa(String cmd, String entrada) {
        return executa(cmd, entrada, "");
    }

    /**
     * Sends "CMD" + 3-digit length + input, then the second block (which carries its own length),
     * as one frame and keeps the answer's return code and data ("CMD" + code(3) + length(3) + data).
     */
    private int executa(String cmd, String entrada, String segundoBloco) {
        // With no input, only the bare command is sent, with no length field and without the
        // second block. Otherwise the length counts the first block only: cmd GIN with entrada
        // "ABC" gives "GIN003ABC", followed by segundoBloco as is.
        String pacote = entrada == null || entrada.isEmpty() ? cmd
                : cmd + String.format(Locale.US, "%03d", entrada.length()) + entrada + segundoBloco;
        ByteArrayOutputStream corpo = new ByteArrayOutputStream();
        byte[] dados = pacote.getBytes(StandardCharsets.ISO_8859_1);
        corpo.write(dados, 0, dados.length);
        corpo.write(Protocolo._ETB);
        // The CRC covers the command text and ETB but not the leading SYN, and is appended after
        // them high byte first.
        int crc = crc16(corpo.toByteArray());
        ByteArrayOutputStream quadro = new ByteArrayOutputStream();
        quadro.write(Protocolo._SYN);
        byte[] b = corpo.toByteArray();
        quadro.write(b, 0, b.length);
        quadro.write(crc >> 8);
        quadro.write(crc & 0xFF);

        respostaPendente = "";
        // A nonzero result from sending the frame is kept as the pending code and returned without
        // reading any answer.
        int ret = connection.checkSerialization(quadro.toByteArray());
        if (ret != PP_OK) {
            return codigoPendente = ret;
        }
        byte[] saida = new byte[4096];
        ret = connection.execSerialization(saida);
        if (ret != PP_OK) {
            return codigoPendente = ret;
        }
        // Scans from just after the SYN for the first ETB. A code is only read when SYN is at
        // index 0, an ETB lies within the buffer, and at least six chars (command plus three-digit
        // code) sit between them.
        int fim = 1;
        while (fim < saida.length && saida[fim] != Protocolo._ETB) {
            fim++;
        }
        if (saida[0] != Protocolo._SYN || fim >= saida.length || fim < 7) {
            return codigoPendente = PP_COMMERR;
        }
        // Text between SYN and ETB. For example, with "GIN000005HELLO" the code "000" at chars 3
        // to 5 parses to 0 and the data from char 9 is "HELLO"; the length at chars 6 to 8 is not
        // checked. A non-numeric code makes parseInt throw NumberFormatException.
        String resposta = new String(saida, 1, fim - 1, StandardCharsets.ISO_8859_1);
        codigoPendente = Integer.parseInt(resposta.substring(3, 6));
        respostaPendente = resposta.length() > 9 ? resposta.substring(9) : "";
        return codigoPendente;
    }

    /**
     * Copies the pending data into saida, cut to saida's length and leaving its later bytes as
     * they were; a null saida receives nothing. Returns the pending code, so repeated calls give
     * the same result.
     */
    private int entrega(byte[] saida) {
        byte[] dados = respostaPendente.getBytes(StandardCharsets.ISO_8859_1);
        if (saida != null) {
            System.arraycopy(dados, 0, saida, 0, Math.min(dados.length, saida.length));
        }
        return codigoPendente;
    }

    /**
     * Sends and hands out in one call, for commands that have no separate start and get.
     */
    private int executaEntrega(String cmd, String entrada, byte[] saida) {
        executa(cmd, entrada);
        return entrega(saida);
    }

    @Override
    public int PP_Open(InterfaceUsuarioPinpad userInterface) {
        return connection.open(userInterface);
    }

    @Override
    public int PP_Close() {
        return connection.close();
    }

    @Override
    public int PP_Abort() {
        return connection.abort();
    }

    @Override
    public int PP_FinishChip(String BufIn, String TabsLst, byte[] BufOut) {
        executa("FNC", BufIn, TabsLst);
        return entrega(BufOut);
    }

    @Override
    public int PP_StartCheckEvent(String BufIn) {
        executa("CKE", BufIn);
        // As in every framed start here, PP_OK is returned whatever the exchange gave; the real
        // code reaches the caller through the matching get call's entrega.
        return PP_OK;
    }

    @Override
    public int PP_CheckEvent(byte[] BufOut) {
        return entrega(BufOut);
    }

    @Override
    public int PP_ChipDirect(byte[] BufOut) {
        return connection.chipDirect(BufOut);
    }

    @Override
    public int PP_StartChipDirect(String BufIn) {
        return connection.startChipDirect(BufIn);
    }

    @Override
    public int PP_GetCard(byte[] BufOut) {
        return entrega(BufOut);
    }

    @Override
    public int PP_StartGetCard(String BufIn) {
        executa("GCR", BufIn);
        return PP_OK;
    }

    @Override
    public int PP_GetDUKPT(String BufIn, byte[] BufOut) {
        return executaEntrega("GDU", BufIn, BufOut);
    }

    @Override
    public int PP_EncryptBuffer(String BufIn, byte[] BufOut) {
        return executaEntrega("ENB", BufIn, BufOut);
    }

    @Override
    public int PP_GetInfo(String BufIn, byte[] BufOut) {
        return executaEntrega("GIN", BufIn, BufOut);
    }

    @Override
    public int PP_GetPIN(byte[] BufOut) {
        return connection.getPIN(BufOut);
    }

    @Override
    public int PP_StartGetPIN(String BufIn) {
        return connection.startGetPIN(BufIn);
    }

    @Override
    public int PP_GetTimestamp(String BufIn, byte[] BufOut) {
        return connection.getTimestamp(BufIn, BufOut);
    }

    @Override
    public int PP_GoOnChip(byte[] BufOut) {
        return entrega(BufOut);
    }

    @Override
    public int PP_StartGoOnChip(String BufIn) {
        // The first 86 chars get the length field and the rest follows raw as the second block.
        // For example, 100 chars give "GOC086", then the first 86 chars, then the last 14; shorter
        // input all goes into the first block.
        int fim = Math.min(TAMANHO_ENTRADA_GOC, BufIn.length());
        executa("GOC", BufIn.substring(0, fim), BufIn.substring(fim));
        return PP_OK;
    }

    @Override
    public int PP_TableLoadEnd() {
        return connection.tableLoadEnd();
    }

    @Override
    public int PP_TableLoadInit(String BufIn) {
        return connection.tableLoadInit(BufIn);
    }

    @Override
    public int PP_TableLoadRec(String BufIn) {
        return connection.tableLoadRec(BufIn);
    }

    @Override
    public int PP_RemoveCard(byte[] BufOut) {
        return connection.removeCard(BufOut);
    }

    @Override
    public int PP_StartRemoveCard(String BufIn) {
        return connection.startRemoveCard(BufIn);
    }

    @Override
    public int PP_CmdGen(byte[] BufOut) {
        return entrega(BufOut);
    }

    @Override
    public int PP_StartCmdGen(String BufIn) {
        // The first three chars are the command and the rest is its input; a BufIn shorter than
        // three chars throws StringIndexOutOfBoundsException.
        executa(BufIn.substring(0, 3), BufIn.substring(3));
        return PP_OK;
    }

    @Override
    public int PP_ExecSerialization(byte[] BufOut) {
        return connection.execSerialization(BufOut);
    }

    @Override
    public void PP_AbortSerializedCmd() {
        connection.abortSerializedCmd();
    }

    @Override
    public int PP_CheckSerialization(byte[] BufIn) {
        return connection.checkSerialization(BufIn);
    }

    @Override
    public int abecsSetParam(int identifier, int idx, String valor) {
        return connection.abecsSetParam(identifier, idx, valor);
    }

    @Override
    public void abecsGetResp(int idx, AbecsGetRespOutput saida) {
        ResponseResult resposta = new ResponseResult();
        connection.abecsGetResp(idx, resposta);
        saida.returnCode = resposta.resultCode;
        saida.respData = resposta.data;
    }

    @Override
    public void abecsFinishExec(AbecsFinishExecOutput saida) {
        FinishExecResult resultado = new FinishExecResult();
        connection.abecsFinishExec(resultado);
        saida.returnCode = resultado.resultCode;
        saida.msgNotify = resultado.message;
    }

    @Override
    public int abecsExecNBlk() {
        return connection.abecsExecNBlk();
    }

    @Override
    public void setInterfacePinpad(InterfaceUsuarioPinpad userInterface) {
        connection.setPinpadInterface(userInterface);
    }

    @Override
    public int abecsStartExec() {
        return connection.abecsStartExec();
    }

    @Override
    public int abecsStartCmd(String buffer) {
        return connection.abecsStartCmd(buffer);
    }

    @Override
    public void abecsLookResp(int id, AbecsLookRespOutput saida) {
        // Answers with code 18 and no data, without reaching the connection.
        saida.returnCode = 18;
    }
}
