/*
 * Stand-in for the native library PPCompGPOS720-v1.42 (System.loadLibrary in br.com.talrezo.gpos720.PPCompImpl):
 * a Robolectric shadow of its native methods. The serialized-command path hands each ABECS frame to the
 * stand-in pinpad (stubs.pinpad.AbecsPinpad); like the library, it shows pinpad messages through the UI plug.
 */
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import br.com.talrezo.gpos720.PPCompImpl;
import br.com.talrezo.gpos720.UI;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import stubs.pinpad.AbecsPinpad;

@Implements(PPCompImpl.class)
public class ShadowPPCompGPOS720 {

    private static final int PP_OK = 0;
    private static final int PP_NOFUNC = 18;
    private static final int PP_COMMERR = 31;

    /** The pinpad inside the terminal; a test gives it its card and answers. */
    public static AbecsPinpad pinpad = new AbecsPinpad();

    private static String pendente;

    /** Return code and data of the last started command (PIN, chip direct, card removal). */
    private static int codigoIniciado = PP_NOFUNC;
    private static String dadosIniciados = "";

    @Implementation
    protected static int ppcompMsg(int commandCode, byte[] dadosEntrada, byte[] dadosSaida) {
        // open (0), close (1), abort (2) and the table load (11, 12, 13) of the function-call interface;
        // start/get of the PIN (14, 15), chip direct (18, 19) and card removal (20, 21) run the ABECS
        // command on the pinpad at the start and hand out its answer at the get
        switch (commandCode) {
            case 0:
            case 1:
            case 11:
            case 12:
            case 13:
                return PP_OK;
            case 2:
                pendente = null;
                return PP_OK;
            case 14:
                return inicia("GPN", dadosEntrada);
            case 18:
                return inicia("CHP", dadosEntrada);
            case 20:
                return inicia("RMC", dadosEntrada);
            case 15:
            case 19:
            case 21:
                // Gives the code and data that the last start stored. Before any start this is
                // PP_NOFUNC with empty data.
                byte[] dados = dadosIniciados.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                System.arraycopy(dados, 0, dadosSaida, 0, Math.min(dados.length, dadosSaida.length));
                return codigoIniciado;
            default:
                return PP_NOFUNC;
        }
    }

    private static int inicia(String cmd, byte[] dadosEntrada) {
        String entrada = new String(dadosEntrada, java.nio.charset.StandardCharsets.ISO_8859_1);
        String resposta = pinpad.executa(cmd + String.format("%03d", entrada.length()) + entrada);
        // Reads the return code from characters 3–5 of the pinpad's answer and keeps everything
        // from character 9 on as data. The start itself always reports PP_OK.
        codigoIniciado = Integer.parseInt(resposta.substring(3, 6));
        dadosIniciados = resposta.substring(9);
        return PP_OK;
    }

    @Implementation
    protected static int ppcompCheckSerialization(byte[] dadosEntrada) {
        // The frame is only parsed here. ppcompExecSerialization runs it once and then clears it,
        // so a second exec without a new check gets PP_COMMERR.
        pendente = AbecsPinpad.conteudo(dadosEntrada, dadosEntrada.length);
        return pendente == null ? PP_COMMERR : PP_OK;
    }

    @Implementation
    protected static int ppcompExecSerialization(byte[] dadosEntradaSaida) {
        String requisicao = pendente;
        pendente = null;
        if (requisicao == null) {
            return PP_COMMERR;
        }
        if (requisicao.startsWith("DSP") || requisicao.startsWith("DEX")) {
            String texto = requisicao.length() > 6 ? requisicao.substring(6).trim() : "";
            UI.showMessage(texto, TipoNotificacao.DSP_2X16);
        }
        if (requisicao.startsWith("GCR")) {
            UI.showMessage("APROXIME, INSIRA OU PASSE O CARTAO", TipoNotificacao.DSP_APROXIME_INSIRA_PASSE_CARTAO);
        }
        byte[] resposta = AbecsPinpad.monta(pinpad.executa(requisicao));
        System.arraycopy(resposta, 0, dadosEntradaSaida, 0, Math.min(resposta.length, dadosEntradaSaida.length));
        return PP_OK;
    }

    @Implementation
    protected static int ppcompAbortSerializedCmd() {
        pendente = null;
        return PP_OK;
    }

    @Implementation
    protected static int nativeAbecsSetParam(int id, int length, byte[] dadosEntrada) {
        return PP_NOFUNC;
    }

    @Implementation
    protected static int nativeAbecsGetResp(int id, int length, int[] len, byte[] dadosSaida) {
        return PP_NOFUNC;
    }
}
