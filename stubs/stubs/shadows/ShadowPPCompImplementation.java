/*
 * Stand-in for the native library PPCompp2-v1.40 (System.loadLibrary in PPCompImplementation): a Robolectric
 * shadow of its native methods. The serialized-command path hands each ABECS frame to the stand-in pinpad
 * (stubs.pinpad.AbecsPinpad); like the library, it shows pinpad messages through the UI plug, and takes a PIN
 * (GPN, and GOC with a card: the pinpad goes online with the PIN) through the PIN plug (PINplug.getPIN: the
 * terminal's pay SDK pad, on the keyboard the app draws), with the command's key method, index, working key, PAN
 * (the card's for GOC) and lengths; the pinpad answers with that PIN block (under DUKPT with the KSN the PIN plug
 * gives), or 13 (cancelled) / 42 (PIN error);
 * a PIN command too short for its fields is answered 11 (invalid parameter).
 */
package stubs.shadows;

import static stubs.pinpad.CartaoChip.hex;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import br.com.talrezo.sunmi.ppcomp.PINplug;
import br.com.talrezo.sunmi.ppcomp.PPCompImplementation;
import br.com.talrezo.sunmi.ppcomp.UI;
import stubs.pinpad.AbecsPinpad;

@Implements(PPCompImplementation.class)
public class ShadowPPCompImplementation {

    private static final int PP_OK = 0;
    private static final int PP_COMMERR = 31;
    private static final int PP_NOFUNC = 18;

    /** The pinpad inside the terminal; a test gives it its card and answers. */
    public static AbecsPinpad pinpad = new AbecsPinpad();

    private static String pendente;

    @Implementation
    protected void initBC() {
    }

    @Implementation
    protected int checkSerialization(byte[] buf) {
        int tamanho = buf.length;
        pendente = AbecsPinpad.conteudo(buf, tamanho);
        return pendente == null ? PP_COMMERR : PP_OK;
    }

    @Implementation
    protected int execSerialization(byte[] outBuffer) {
        String requisicao = pendente;
        pendente = null;
        if (requisicao == null) {
            return PP_COMMERR;
        }
        if (requisicao.startsWith("DSP") || requisicao.startsWith("DEX")) {
            String texto = requisicao.length() > 6 ? requisicao.substring(6).trim() : "";
            UI.displayText(texto.getBytes(StandardCharsets.ISO_8859_1));
        }
        if (requisicao.startsWith("GCR")) {
            UI.displayText("APROXIME, INSIRA OU PASSE O CARTAO".getBytes(StandardCharsets.ISO_8859_1));
            AbecsPinpad.Cartao cartao = pinpad.cartao();
            if (cartao != null && cartao.aplicacoes.size() > 1) {
                byte[][] itens = new byte[cartao.aplicacoes.size()][];
                for (int i = 0; i < itens.length; i++) {
                    itens[i] = cartao.aplicacoes.get(i).getBytes(StandardCharsets.ISO_8859_1);
                }
                int escolhido = UI.menu("SELECIONE".getBytes(StandardCharsets.ISO_8859_1), itens, 60);
                if (escolhido < 0) {
                    pinpad.respondeProximoComandoComErro(13);
                } else {
                    cartao.label = cartao.aplicacoes.get(escolhido);
                }
            }
        }
        // Takes the PIN before the pinpad runs the command. That way the pinpad's answer already
        // carries the block, or the error that tomaPin queued.
        if (requisicao.startsWith("GPN") || (requisicao.startsWith("GOC") && pinpad.cartao() != null)) {
            try {
                tomaPin(requisicao.substring(0, 3), requisicao.substring(6));
            } catch (IndexOutOfBoundsException | NumberFormatException curto) {
                pinpad.respondeProximoComandoComErro(requisicao.substring(0, 3), 11);
            }
        }
        byte[] resposta = AbecsPinpad.monta(pinpad.executa(requisicao));
        System.arraycopy(resposta, 0, outBuffer, 0, Math.min(resposta.length, outBuffer.length));
        return PP_OK;
    }

    private static void tomaPin(String cmd, String dados) {
        boolean gpn = cmd.equals("GPN");
        int i = gpn ? 0 : 27;   // GOC: amount, cashback, exception list, connect, RFU before the method
        int metodo = dados.charAt(i) - '0';
        int indice = Integer.parseInt(dados.substring(i + 1, i + 3));
        // Pads the working key with zeros and cuts it to 32 hex characters, which gives 16 bytes
        // however short the field is.
        byte[] wk = hex((dados.substring(i + 3, i + 35).trim() + "00000000000000000000000000000000").substring(0, 32));
        String pan = gpn ? dados.substring(37, 37 + Integer.parseInt(dados.substring(35, 37))).trim()
                : pinpad.cartao().pan;
        int min = gpn ? Integer.parseInt(dados.substring(57, 59)) : 4;
        int max = gpn ? Integer.parseInt(dados.substring(59, 61)) : 12;
        String msg = gpn ? dados.substring(61, Math.min(93, dados.length())).trim() : "INFORME A SENHA";
        byte[] bloco = new byte[8];
        byte[] ksn = new byte[10];
        // A key method of 2 or more asks the plug for DUKPT and passes its KSN on to the pinpad. A
        // plug result of -402 becomes 13 (cancelled), and any other failure becomes 42.
        int ret = PINplug.getPIN(msg.getBytes(StandardCharsets.ISO_8859_1), metodo >= 2, pan, indice, min, max,
                false, false, false, 60, wk, bloco, ksn);
        if (ret == 0) {
            pinpad.informaBlocoPin(hex(bloco), metodo >= 2 ? hex(ksn) : null);
        } else {
            pinpad.respondeProximoComandoComErro(cmd, ret == -402 ? 13 : 42);
        }
    }


    @Implementation
    protected int abortSerializedCmd() {
        pendente = null;
        return PP_OK;
    }

    /**
     * Always answers false here, so nothing polls a cancel through this method.
     */
    @Implementation
    protected static boolean testCancel() {
        return false;
    }

    @Implementation
    protected int ppcompMsgFunc(int msg, byte[] inBuffer, byte[] outBuffer) {
        // only open (0) and close (1) of the function-call interface
        return msg <= 1 ? PP_OK : PP_NOFUNC;
    }

    @Implementation
    protected int abecsSetParam(int param, int len, byte[] byteData) {
        return PP_NOFUNC;
    }

    @Implementation
    protected int abecsLookResponse(int respId, int sizeLenRspData, int[] respNum, int[] len, byte[] aze) {
        return PP_NOFUNC;
    }

    @Implementation
    protected int abecsGetResponse(int respId, int sizeLenRspData, int[] len, byte[] aze) {
        return PP_NOFUNC;
    }
}
