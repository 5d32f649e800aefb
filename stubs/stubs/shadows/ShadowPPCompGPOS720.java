/*
 * Stand-in for the native library PPCompGPOS720-v1.42 (System.loadLibrary in br.com.talrezo.gpos720.PPCompImpl):
 * a Robolectric shadow of its native methods. The serialized-command path hands each ABECS frame to the
 * stand-in pinpad (stubs.pinpad.AbecsPinpad); like the library, it shows pinpad messages through the UI plug.
 * The shadowed class is named by string because it is still on pom.xml's excludes.
 */
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import br.com.talrezo.gpos720.UI;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import stubs.pinpad.AbecsPinpad;

@Implements(className = "br.com.talrezo.gpos720.PPCompImpl")
public class ShadowPPCompGPOS720 {

    private static final int PP_OK = 0;
    private static final int PP_NOFUNC = 18;
    private static final int PP_COMMERR = 31;

    /** The pinpad inside the terminal; a test gives it its card and answers. */
    public static AbecsPinpad pinpad = new AbecsPinpad();

    private static String pendente;

    @Implementation
    protected static int ppcompMsg(int commandCode, byte[] dadosEntrada, byte[] dadosSaida) {
        // open (0), close (1), abort (2) and the table load (11, 12, 13) of the function-call interface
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
            default:
                return PP_NOFUNC;
        }
    }

    @Implementation
    protected static int ppcompCheckSerialization(byte[] dadosEntrada) {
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
