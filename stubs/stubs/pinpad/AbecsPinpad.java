/*
 * Stand-in for an ABECS pinpad (the device itself): it answers ABECS command frames (SYN, command, ETB,
 * CRC-16) as a classic ABECS pinpad does, from the card, PIN and answers a test or run gives it. It holds no
 * keys, so the PIN block is the clear ISO 9564 format-0 block. Used behind every transport the drivers have:
 * the P2 native library shadow, the Bluetooth RFCOMM socket, the USB-serial port and the Carbon TCP channel.
 */
package stubs.pinpad;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AbecsPinpad {

    public static final byte ACK = 0x06, NAK = 0x15, SYN = 0x16, ETB = 0x17, CAN = 0x18, EOT = 0x04;

    public enum TipoCartao { MAGNETICO, CHIP, CONTACTLESS }

    /** Card presented to the pinpad. */
    public static class Cartao {
        public TipoCartao tipo = TipoCartao.MAGNETICO;
        public String pan = "5555666677778884";
        public String nome = "CLIENTE TESTE";
        public String validade = "2912";
        public String codigoServico = "201";
        public String label = "CREDITO";
        public String dadosEMV = "";
        /** Labels of the card's applications; with more than one the holder picks one from a menu. */
        public List<String> aplicacoes = new ArrayList<>();

        public String trilha1() {
            return "B" + pan + "^" + nome + "^" + validade + codigoServico + "0000000000";
        }

        public String trilha2() {
            return pan + "=" + validade + codigoServico + "0000000000";
        }
    }

    private Cartao cartao;
    private String pin = "1234";
    private String blocoPin;
    private String ksnPin;
    private int erroProximoComando = 0;
    private String comandoComErro;
    private String ultimaTabela = "0000000000";
    private final List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
    private final List<String> comandos = Collections.synchronizedList(new ArrayList<>());

    public void insereCartao(Cartao cartao) {
        this.cartao = cartao;
    }

    public void removeCartao() {
        this.cartao = null;
    }

    public void informaPin(String pin) {
        this.pin = pin;
    }

    /**
     * The PIN block the terminal's own keypad took (a pinpad built into a terminal), with its DUKPT key's KSN (null
     * under master/working keys): the next PIN answer carries them.
     */
    public void informaBlocoPin(String bloco, String ksn) {
        this.blocoPin = bloco;
        this.ksnPin = ksn;
    }

    /** The next card, PIN or chip command is answered with this ABECS return code (e.g. 12 timeout, 13 cancel). */
    public void respondeProximoComandoComErro(int codigo) {
        respondeProximoComandoComErro(null, codigo);
    }

    /** As above, for the next command of that name only (e.g. "GOC" for a PIN entry that times out). */
    public void respondeProximoComandoComErro(String comando, int codigo) {
        this.comandoComErro = comando;
        this.erroProximoComando = codigo;
    }

    public Cartao cartao() {
        return cartao;
    }

    public List<String> mensagensExibidas() {
        return mensagens;
    }

    public List<String> comandosRecebidos() {
        return comandos;
    }

    // ---- framing

    public static int crc16(byte[] dados, int inicio, int fim) {
        int crc = 0;
        for (int i = inicio; i < fim; i++) {
            crc ^= (dados[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    public static byte[] monta(String conteudo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SYN);
        byte[] dados = conteudo.getBytes(StandardCharsets.ISO_8859_1);
        out.write(dados, 0, dados.length);
        out.write(ETB);
        byte[] parcial = out.toByteArray();
        int crc = crc16(parcial, 1, parcial.length);
        out.write(crc >> 8);
        out.write(crc & 0xFF);
        return out.toByteArray();
    }

    /** Content of a whole frame (between SYN and ETB), or null when the frame or its CRC is wrong. */
    public static String conteudo(byte[] quadro, int tamanho) {
        if (tamanho < 5 || quadro[0] != SYN || quadro[tamanho - 3] != ETB) {
            return null;
        }
        int crc = ((quadro[tamanho - 2] & 0xFF) << 8) | (quadro[tamanho - 1] & 0xFF);
        if (crc != crc16(quadro, 1, tamanho - 2)) {
            return null;
        }
        return new String(quadro, 1, tamanho - 4, StandardCharsets.ISO_8859_1);
    }

    /**
     * Answers one request as the pinpad sends it back on its line: ACK and the response frame, NAK for a
     * bad frame, EOT for a CAN (abort).
     */
    public byte[] recebe(byte[] quadro, int tamanho) {
        if (tamanho == 1 && quadro[0] == CAN) {
            return new byte[]{EOT};
        }
        String requisicao = conteudo(quadro, tamanho);
        if (requisicao == null) {
            return new byte[]{NAK};
        }
        byte[] resposta = monta(executa(requisicao));
        byte[] saida = new byte[resposta.length + 1];
        saida[0] = ACK;
        System.arraycopy(resposta, 0, saida, 1, resposta.length);
        return saida;
    }

    // ---- commands

    /** Executes "CMD[LLLdata]" and returns "CMD" + 3-digit return code + 3-digit length + data. */
    public String executa(String requisicao) {
        String cmd = requisicao.substring(0, 3);
        String dados = requisicao.length() > 6 ? requisicao.substring(6) : "";
        comandos.add(cmd);
        switch (cmd) {
            case "OPN":
                // a secure open (the host's RSA key in the data) is not supported: plain answer, no data
                return dados.isEmpty() ? resposta(cmd, 0, "") : cmd + "000";
            case "CLO":
            // Table loads are acknowledged and dropped, unlike a real pinpad, which stores them.
            // Only the time stamp that TLI sends is kept, and GTS reports it back.
            case "TLR":
            case "TLE":
            case "CNG":
                return resposta(cmd, 0, "");
            case "TLI":
                ultimaTabela = dados.length() >= 12 ? dados.substring(2, 12) : ultimaTabela;
                return resposta(cmd, 0, "");
            case "DSP":
            case "DEX":
                mensagens.add(dados.trim());
                return resposta(cmd, 0, "");
            case "GIN":
                // The identification is fixed and the requested index is ignored, whereas a real
                // pinpad answers GIN per acquirer index.
                return resposta(cmd, 0, getInfo(dados));
            case "GTS":
                return resposta(cmd, 0, ultimaTabela);
            case "GCR":
                return comErro(cmd, this::getCard);
            case "GOC":
                return comErro(cmd, this::goOnChip);
            case "FNC":
                return comErro(cmd, () -> "0" + emv(cartao == null ? "" : cartao.dadosEMV) + "00" + "000");
            case "GPN":
                return comErro(cmd, () -> pinBlock() + ksnPin());
            case "RMC":
                return comErro(cmd, () -> {
                    cartao = null;
                    return "";
                });
            case "CKE":
                return comErro(cmd, this::checkEvent);
            case "GKY":
                return comErro(cmd, () -> "");
            // ENB returns the same fixed data whatever buffer it gets, where a real pinpad
            // encrypts the buffer with a loaded key. GDU likewise reports a fixed KSN.
            case "ENB":
                return resposta(cmd, 0, "0123456789ABCDEF" + "FFFF9876543210E00001");
            case "GDU":
                return resposta(cmd, 0, "FFFF9876543210E00001");
            default:
                return resposta(cmd, 10, "");
        }
    }

    private interface Dados {
        String obtem();
    }

    private String comErro(String cmd, Dados dados) {
        if (erroProximoComando != 0 && (comandoComErro == null || comandoComErro.equals(cmd))) {
            int erro = erroProximoComando;
            erroProximoComando = 0;
            return resposta(cmd, erro, "");
        }
        // a PIN is taken for the PAN the command carries (a typed card needs none in the reader)
        if (cartao == null && !cmd.equals("RMC") && !cmd.equals("GKY") && !cmd.equals("GPN")) {
            return resposta(cmd, 12, "");
        }
        return resposta(cmd, 0, dados.obtem());
    }

    private static String resposta(String cmd, int codigo, String dados) {
        return cmd + String.format("%03d%03d", codigo, dados.length()) + dados;
    }

    private static String campo(String valor, int tamanho) {
        StringBuilder sb = new StringBuilder(valor);
        while (sb.length() < tamanho) {
            sb.append(' ');
        }
        return sb.substring(0, tamanho);
    }

    private static String emv(String dados) {
        return String.format("%03d", dados.length() / 2) + dados;
    }

    private String getInfo(String dados) {
        return campo("STANDIN", 20) + campo("ABECS-PINPAD", 19) + "1" + campo("1.00", 20) + "1.08"
                + campo("001.00 000101", 16) + campo("0000000001", 20);
    }

    private String getCard() {
        String tipo;
        switch (cartao.tipo) {
            case CHIP:
                tipo = "03";
                break;
            case CONTACTLESS:
                tipo = "06";
                break;
            default:
                tipo = "00";
        }
        boolean tarja = cartao.tipo == TipoCartao.MAGNETICO;
        String t1 = tarja ? cartao.trilha1() : "";
        String t2 = cartao.trilha2();
        return tipo + "0" + "01" + "01" + "01"
                + String.format("%02d", t1.length()) + campo(t1, 76)
                + String.format("%02d", t2.length()) + campo(t2, 37)
                + "000" + campo("", 104)
                + String.format("%02d", cartao.pan.length()) + campo(cartao.pan, 19)
                + "00" + campo(cartao.label, 16) + cartao.codigoServico + campo(cartao.nome, 26)
                + cartao.validade + "31" + "00" + campo("", 19) + "00000000" + "076" + "000";
    }

    /**
     * The answer is always the same, whatever amount or tables the request carries, where a real
     * pinpad's decision depends on the card and on the terminal's risk checks.
     */
    private String goOnChip() {
        // go online with PIN verified online
        return "2" + "0" + "0" + "0" + "0" + "1" + pinBlock() + ksnPin() + emv(cartao.dadosEMV) + "000";
    }

    /** Event 1 (swipe) carries the tracks (length and padded value each); 2 and 3 add 1 for inserted/detected. */
    private String checkEvent() {
        switch (cartao.tipo) {
            case CHIP:
                return "21";
            case CONTACTLESS:
                return "31";
            default:
                return String.format("1%02d%-76s%02d%-37s%03d%-104s", cartao.trilha1().length(), cartao.trilha1(),
                        cartao.trilha2().length(), cartao.trilha2(), 0, "");
        }
    }

    private String ksnPin() {
        String ksn = ksnPin != null ? ksnPin : "FFFF9876543210E00001";
        ksnPin = null;
        return ksn;
    }

    /** ISO 9564 format 0, in clear. */
    private String pinBlock() {
        if (blocoPin != null) {
            String b = blocoPin;
            blocoPin = null;
            return b;
        }
        return CartaoChip.hex(BlocoPin.formato0Pan(pin, cartao != null ? cartao.pan : ""));
    }
}
