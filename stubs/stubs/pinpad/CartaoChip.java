/*
 * Stand-in for an EMV chip card (the card itself) in a contact reader or a contactless field: it answers the card
 * commands (APDUs) an EMV kernel sends, from the data a test gives it: its applications (AID and label), PAN,
 * holder's name and expiry. SELECT of the PPSE (2PAY.SYS.DDF01, a contactless reader's first select) answers the
 * directory of its applications (AID, label, priority in the order given); SELECT of an application's AID answers its FCI, GET PROCESSING OPTIONS its AIP and AFL (one record,
 * SFI 1), READ RECORD that record (track 2 equivalent, PAN, name, dates, country, CDOLs, CVM list: online PIN,
 * then signature, then no CVM; issuer action codes asking online when the floor limit is exceeded), GET DATA its
 * PIN try counter and ATC, GENERATE AC the cryptogram asked for (first: as asked; second: a TC only when the
 * authorisation response code the terminal gives is "00" or "Y3", else an AAC), counting the ATC. The cryptogram
 * is the first 8 bytes of SHA-256 over the card's key, the command's data and the ATC (the card holds no issuer
 * key). Any other command answers 6D00.
 */
package stubs.pinpad;

import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartaoChip {
    /** One application of the card. */
    public static class Aplicacao {
        public final String aid;
        public final String label;

        public Aplicacao(String aid, String label) {
            this.aid = aid;
            this.label = label;
        }
    }

    public final List<Aplicacao> aplicacoes = new ArrayList<>();
    public String pan = "5555666677778884";
    public String nome = "CLIENTE TESTE";
    /** YYMM. */
    public String validade = "2912";
    public int tentativasPin = 3;
    public static final String CDOL1 = "9F02069F03069F1A0295055F2A029A039C019F37049F35019F3403";
    public static final String CDOL2 = "8A0295059F3704";
    public static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);
    private final byte[] chave = "CARTAO CHIP STAND-IN".getBytes(StandardCharsets.US_ASCII);
    private Aplicacao selecionada;
    private int atc;
    private boolean primeiroAc;

    public CartaoChip(Aplicacao... aplicacoes) {
        this.aplicacoes.addAll(Arrays.asList(aplicacoes));
    }

    /** Answers one command (APDU) with its data and status word. */
    public synchronized byte[] apdu(byte[] c) {
        int ins = c[1] & 0xFF, p1 = c[2] & 0xFF, p2 = c[3] & 0xFF;
        byte[] dados = c.length > 5 ? Arrays.copyOfRange(c, 5, 5 + (c[4] & 0xFF)) : new byte[0];
        if (ins == 0xA4 && p1 == 0x04) {
            if (Arrays.equals(PPSE, dados)) {
                StringBuilder diretorio = new StringBuilder();
                for (int i = 0; i < aplicacoes.size(); i++) {
                    diretorio.append(tlv("61", tlv("4F", aplicacoes.get(i).aid)
                            + tlv("50", hex(aplicacoes.get(i).label.getBytes(StandardCharsets.US_ASCII)))
                            + tlv("87", String.format("%02X", i + 1))));
                }
                return resposta(tlv("6F", tlv("84", hex(PPSE)) + tlv("A5", tlv("BF0C", diretorio.toString()))));
            }
            for (Aplicacao a : aplicacoes) {
                // Only an exact, whole AID selects an application here, and P2 is never read. An
                // EMV card also answers a SELECT whose name is the start of one of its AIDs
                // (partial selection), and a repeated SELECT with P2 02 for the next such
                // application.
                if (a.aid.equalsIgnoreCase(hex(dados))) {
                    selecionada = a;
                    primeiroAc = false;
                    String label = hex(a.label.getBytes(StandardCharsets.US_ASCII));
                    return resposta(tlv("6F", tlv("84", a.aid) + tlv("A5", tlv("50", label) + tlv("87", "01")
                            + tlv("9F11", "01") + tlv("9F12", label))));
                }
            }
            return hex("6A82");
        }
        if (selecionada == null) {
            return hex("6985");
        }
        switch (ins) {
            case 0xA8:
                atc++;
                return resposta(tlv("77", tlv("82", "1800") + tlv("94", "08010100")));
            case 0xB2:
                if (p1 != 1 || p2 != (1 << 3 | 4)) {
                    return hex("6A83");
                }
                String t2 = pan + "D" + validade + "201" + "0000000000";
                return resposta(tlv("70", tlv("57", t2.length() % 2 == 0 ? t2 : t2 + "F")
                        + tlv("5A", pan.length() % 2 == 0 ? pan : pan + "F")
                        + tlv("5F20", hex(nome.getBytes(StandardCharsets.US_ASCII))) + tlv("5F24", validade + "31")
                        + tlv("5F25", "200101") + tlv("5F28", "0076") + tlv("5F34", "01") + tlv("9F08", "0002")
                        + tlv("9F07", "FF00") + tlv("8C", CDOL1) + tlv("8D", CDOL2)
                        + tlv("8E", "00000000000000004203" + "1E031F03") + tlv("9F0D", "FC50BCA000")
                        + tlv("9F0E", "0000000000") + tlv("9F0F", "FC50BCF800")));
            case 0xCA:
                if (p1 == 0x9F && p2 == 0x17) {
                    return resposta(tlv("9F17", String.format("%02X", tentativasPin)));
                }
                if (p1 == 0x9F && p2 == 0x36) {
                    return resposta(tlv("9F36", String.format("%04X", atc)));
                }
                return hex("6A88");
            case 0xAE: {
                int tipo = p1 & 0xC0;
                if (primeiroAc) {   // the second: CDOL2's data starts with the ARC
                    String arc = new String(dados, 0, 2, StandardCharsets.US_ASCII);
                    tipo = tipo == 0x40 && (arc.equals("00") || arc.equals("Y3")) ? 0x40 : 0x00;
                }
                primeiroAc = true;
                byte[] ac = criptograma(p1, dados);
                return resposta("80" + String.format("%02X", 1 + 2 + 8 + 7) + String.format("%02X%04X", tipo, atc)
                        + hex(ac) + "06010A03A00000");
            }
            default:
                return hex("6D00");
        }
    }

    private byte[] criptograma(int p1, byte[] dados) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(chave);
            sha.update((byte) p1);
            sha.update(dados);
            sha.update(new byte[]{(byte) (atc >> 8), (byte) atc});
            return Arrays.copyOf(sha.digest(), 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resposta(String dados) {
        return hex(dados + "9000");
    }

    /** Tag, length (BER, one or two bytes) and value, in hex. */
    public static String tlv(String tag, String valor) {
        int n = valor.length() / 2;
        return tag + (n > 127 ? "81" : "") + String.format("%02X", n) + valor;
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hex(byte[] b) {
        return Hex.encodeHexString(b, false);
    }
}
