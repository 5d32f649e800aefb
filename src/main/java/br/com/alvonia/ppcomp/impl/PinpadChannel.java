package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.exceptions.PPCompIntErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoFuncException;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.gpos720.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Classe interna para comunicacao nos diversos canais com o pinpad.
 */
public class PinpadChannel {

    static final AppLog LOG = new AppLog("b");
    /**
     * Bandeira de bloqueio. Impede que mais de um chamador sobreponha o uso da interface.
     */
    final AtomicBoolean busy = new AtomicBoolean();

    /**
     * Flag de abortamento solicitada. Tratada na proxima leitura de resposta do pinpad.
     */
    final AtomicBoolean abortRequested = new AtomicBoolean();

    /**
     * Bandeira indicando processamento abortado.
     */
    final AtomicBoolean aborted = new AtomicBoolean();

    /**
     * Bandeira indicando resposta ACK pendente.
     * 
     * Vide process
     * Vide receiveCommand
     */
    final AtomicBoolean awaitingAck = new AtomicBoolean();
    private final AcessoDiretoPinpad direct;
    private final AcessoFuncoesPinpad functions;

    PinpadChannel(AcessoDiretoPinpad direct, AcessoFuncoesPinpad functions) {
        this.direct = direct;
        this.functions = functions;
    }

    /**
     * CRC16 with polynomial 0x1021 and start value 0, processed MSB first; the result is two
     * bytes, high byte first.
     */
    private static byte[] crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Sign extension of negative bytes only sets bits above 0x8000, which the mask on the
            // next step ignores.
            int i = b << 8;
            for (int j = 0; j < 8; j++) {
                crc = (((crc ^ i) & 0x8000) != 0) ? ((crc << 1) ^ 0x1021) : crc << 1;
                // Keeps crc within 16 bits, since the shift moves bits above bit 15.
                crc &= 0xFFFF;
                i <<= 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /**
     * Formata comando PPComp na forma especificada.
     *
     * cmd - Comando do dispositivo periferico.
     * dat - String Parametros do comando do dispositivo periferico. Se vazio ou nulo, sera
     * transmitido apenas o cmd, sem tres digitos representando o tamanho.
     * tags - Tags TLV para o comando a ser enviado.
     * return byte[] nao nulo
     */
    static byte[] buildCommand(String cmd, String data, String tags) {
        LOG.trace("bindCommand :: cmd = [{}] data = [{}] tags = [{}]", cmd, data, tags);
        String command;
        if (null == data || data.isEmpty()) {
            command = cmd;
        } else {
            // The size covers data only; tags are appended after it and not counted. Example: cmd
            // "GIN", data "00" gives "GIN00200".
            command = cmd + String.format(Locale.getDefault(), "%03d", data.length()) + data + tags;
        }
        // ISO-8859-1 maps each char to one byte, so the size field equals the byte count of data.
        return command.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static int splitCommand(String input, StringBuilder cmd, StringBuilder data) {
        LOG.trace("splitCommand :: input = [{}]", input);
        // Fewer than six chars cannot hold the three-char command plus the three-digit status, so
        // 33 is returned as an error code.
        if (input.length() < 6) {
            return 33;
        }

        // Chars 3 to 5 hold the status returned to the caller; a non-numeric value throws
        // NumberFormatException.
        int status = Integer.parseInt(input.substring(3, 6));

        // Chars 6 to 8 are skipped; data starts at char 9 and is absent for shorter responses.
        if (input.length() > 9) {
            data.append(input.substring(9));
        }
        cmd.append(input.substring(0, 3));

        return status;
    }

    /**
     * Monta o pacote a ser enviado. Cada pacote de dados transferido entre o Host/PC e o Pinpad
     * deve seguir o seguinte formato:
     * <p>
     * +------+------------------------+------+----------+-------------+
     * | <SI> |      <Dados...>        | <ETB>|  <CRC>   |             |
     * +------+------------------------+------+----------+-------------+
     * | 0x16 | 1 ... N bytes de dados | 0x17 | 16 bits  |             |
     * +------+------------------------+------+----------+-------------+
     * <p>
     * - <SI>  : No inicio de cada pacote, um byte de valor 16 Hexdecimal (22 decimal) indica o
     * inicio de uma transmissao
     * - <ETB> : Byte de Bloco, hexadecimal 17, indica o fim da transmissao
     * - <CRC> : Codigo de controle, CRC16 (polinomio 0x1021, valor inicial 0x0000). Calculado
     * sobre os dados, acrescidos de <ETB>
     * <p>
     * Bytes de dados 0x13, 0x16 e 0x17 sao enviados como 0x13 seguido do valor somado a 0x20.
     */
    static byte[] addPacketLayer(byte[] packet) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The CRC covers the unescaped data plus ETB, not the escaped bytes actually sent.
        ByteBuffer toCRC = ByteBuffer.allocate(packet.length + 1);
        toCRC.put(packet);
        toCRC.put((byte) 0x17); // <ETB>
        byte[] crc = crc16(toCRC.array());

        try {
            out.write(0x16);
            for (byte b : packet) {
                if (b == 0x13 || b == 0x16 || b == 0x17) {
                    out.write(0x13);
                    // Example: 0x16 goes out as 0x13 0x36, so SI and ETB never appear inside the
                    // data.
                    b += 0x20;
                    out.write(b);
                } else {
                    out.write(b);
                }
            }
            out.write(0x17);
            out.write(crc);

        } catch (IOException e) {
            LOG.error(e.toString());
        }
        LOG.traceHex("addPacketLayer", out.toByteArray(), out.size());
        return out.toByteArray();
    }

    private static String parseResponse(byte[] output, int ret) throws PPCompException {
        // A response under 10 bytes is flagged as error 33.
        if (ret < 10) {
            PPCompException.set(33);
        }

        /*
         *  Bytes acima de 0x7f sao trocados por 0x3f (interrogacao) antes da conversao
         *  do pacote de resposta para string.
         */
        for (int i = 0; i < ret && i < 1024; ++i) {
            if (0 > output[i]) {
                output[i] = 0x3f;
            }
        }
        // Drops the leading SI and the trailing three bytes (ETB plus two CRC bytes).
        return new String(output, StandardCharsets.ISO_8859_1).substring(1, ret - 3);
    }

    /**
     * Spins in 5 ms steps until the channel is free; interruption is logged and the wait
     * continues.
     */
    private void acquire() {
        while (!busy.compareAndSet(false, true)) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                LOG.error(e.toString());
            }
        }
        // Set once the channel is held, so an ACK is expected for this caller's exchange.
        awaitingAck.set(true);
    }

    private void release() {
        busy.set(false);
        // Clearing aborted here means it is only visible during the call that set it.
        aborted.set(false);
    }

    private int sendRaw(byte[] data) throws PPCompException {
        if (null == direct) {
            throw new PPCompNoFuncException();
        } else if (null == data) {
            throw new PPCompInvParamException();
        }

        return direct.enviaComando(data, data.length);
    }

    private int receiveRaw(byte[] output) throws PPCompException {
        if (null == direct) {
            throw new PPCompNoFuncException();
        } else if (null == output) {
            throw new PPCompInvParamException();
        }

        // interrupcao solicitada
        if (abortRequested.get()) {
            LOG.trace("executeAbort running = {} bc = {}", busy.get(), functions);
            if (!busy.get()) { // sem processamento ativo
                abortRequested.set(false);
            } else {
                if (null == functions) {
                    throw new PPCompIntErrException();
                }
                functions.abort();
                aborted.set(true);
                abortRequested.set(false);
            }
        }

        // timeout de 10
        return direct.recebeResposta(output, 10);
    }

    /**
     * Holds the channel from send through final response; ACK and EOT single-byte replies are
     * consumed and the loop keeps reading.
     */
    final int process(byte[] command, byte[] output) throws PPCompException {
        acquire();
        int sent;
        try {
            sent = sendRaw(command);
        } catch (PPCompException | RuntimeException e) {
            release();
            throw e;
        }
        if (0 > sent) {
            release();
            // The channel is released before the error, so a failed send does not leave busy set.
            PPCompException.set(31);
        }
        int ret;
        try {
            do {
                ret = receiveRaw(output);
                if (1 == ret) {
                    if (6 == output[0]) {  // ACK
                        awaitingAck.set(false);
                        ret = 0;
                    } else if (4 == output[0]) {  // EOT
                        ret = 0;
                    }
                }
            } while (0 == ret);
        } finally {
            release();
        }
        LOG.trace("process :: ret = {}", ret);
        if (0 > ret) {
            PPCompException.set(33);
        }
        return ret;
    }

    /**
     * Envia para o Pinpad uma mensagem que pode ser representada como String, assume que o dado
     * enviado esta codificado em ISO_8859_1 apenas.
     *
     * @param packet Mensagem
     */
    final void sendPacket(byte[] packet) throws PPCompException {
        acquire();
        int ret;
        try {
            ret = sendRaw(addPacketLayer(packet));
        } catch (PPCompException | RuntimeException e) {
            release();
            throw e;
        }
        LOG.trace("sendCommand :: ret = {}", ret);
        if (0 > ret) {
            release();
            PPCompException.set(31);
        }
        try {
            // Short pause after sending before the caller starts reading.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            LOG.error(e.toString());
        }
    }

    /**
     * Envia comando de alto nivel ao Pinpad.
     *
     * @param cmd  pacote de comando
     * @param data conteudo do pacote
     */
    final void sendCommand(String cmd, String data) throws PPCompException {
        sendPacket(buildCommand(cmd, data, ""));
    }

    /**
     * Recebe uma resposta a um dado comando enviado previamente, e devolve o dado da etiqueta.
     *
     * @return Dados de resposta
     */
    final String receiveCommand() throws PPCompException {
        // Reads the reply to sendPacket and releases the channel it left held.
        byte[] output = new byte[1024];
        int ret;
        try {
            do {
                ret = receiveRaw(output);
                if (1 == ret) {
                    if (6 == output[0]) {  // ACK
                        awaitingAck.set(false);
                        ret = 0;
                    } else if (4 == output[0]) {  // EOT
                        ret = 0;
                    }
                }
            } while (0 == ret);
        } finally {
            release();
        }
        LOG.trace("receiveCommand :: ret = {}", ret);
        if (0 > ret) {
            PPCompException.set(33);
        }
        LOG.traceHex("output", output, ret);
        String result = parseResponse(output, ret);
        StringBuilder cmd = new StringBuilder();
        StringBuilder data = new StringBuilder();
        // The status from the response is passed to PPCompException.set; only the data part is
        // returned.
        PPCompException.set(splitCommand(result, cmd, data));
        return data.toString();
    }

    /**
     * Processa dados sobre o canal de comunicacao com a unidade de seguranca, e recebe a resposta
     * final do pinpad. Abstrai o protocolo de dados, tratando automaticamente ACK/EOT.
     *
     * @param data comando a processar em array de bytes.
     * @return Resposta do pinpad apos processar os dados da funcao.
     * @throws PPCompException
     */
    private String transceiveBytes(byte[] data) throws PPCompException {
        byte[] output = new byte[1024];
        // Frames the data before it goes to process, which sends it unchanged.
        byte[] packet = PinpadChannel.addPacketLayer(data);

        int ret = process(packet, output);
        LOG.traceHex("output", output, ret);
        String result = PinpadChannel.parseResponse(output, ret);
        StringBuilder cmd = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        PPCompException.set(PinpadChannel.splitCommand(result, cmd, tmp));
        return tmp.toString();
    }

    /**
     * Processa um dado sobre o canal de comunicacao com a unidade de seguranca, e recebe a resposta
     * final do pinpad. Abstrai o protocolo de dados, tratando automaticamente ACK/EOT.
     *
     * @param data comando a processar em string, assume codificacao ISO_8859_1.
     * @return Resposta do pinpad apos processar os dados da funcao.
     * @throws PPCompException
     */
    public final String sendAndReceive(String data) throws PPCompException {
        return transceiveBytes(data.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Processa dados sobre o canal de comunicacao com a unidade de seguranca, e recebe a resposta
     * final do pinpad. Usa formatacao PPComp basic.
     *
     * @param cmd      comando a processar
     * @param data     dados pra associar ao comando
     * @param tagsTLVs tags TLV em representacao string
     * @return Resposta do pinpad apos processar os dados da funcao.
     * @throws PPCompException
     */
    final String transmitWithTags(String cmd, String data, String tagsTLVs) throws PPCompException {
        return transceiveBytes(PinpadChannel.buildCommand(cmd, data, tagsTLVs));
    }

    /**
     * Processa dados sobre o canal de comunicacao com a unidade de seguranca, e recebe a resposta
     * final do pinpad. Usa formatacao PPComp basic.
     *
     * @param cmd  comando a processar
     * @param data dados pra associar ao comando
     * @return Resposta do pinpad apos processar os dados da funcao.
     * @throws PPCompException
     */
    final String transmit(String cmd, String data) throws PPCompException {
        return transmitWithTags(cmd, data, "");
    }
}
