package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.GCRHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;

/**
 * Comando GCR: inicia com a entrada montada por GCRHelper e consulta o Pinpad até o fim do processamento.
 */
public class TaskGetCardAbecs extends StartGetCommandAbecs {

    private static final String TAG = "TaskGCR";

    private EntradaComandoGetCard entrada;
    private EntradaComandoGetCard.GetCardCallback callback;
    private String resposta;

    public TaskGetCardAbecs(PPCompAndroid ppComp, EntradaComandoGetCard entrada, EntradaComandoGetCard.GetCardCallback callback) {
        super(ppComp);
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        String input = GCRHelper.getCardInputHelper(entrada);
        Logs.appendLogInput(TAG, "GCR", input);
        return getPPComp().PP_StartGetCard(input);
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        int ret;
        byte[] buffer = new byte[1000];
        // 1 (PP_PROCESSING) e 2 (PP_NOTIFY): o Pinpad ainda processa
        do {
            ret = getPPComp().PP_GetCard(buffer);
        } while (ret == 1 || ret == 2);
        resposta = Utils.parseString(buffer);
        return ret;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public void onPostExecute(Integer result) {
        Logs.appendLogOutput(TAG, "GCR", result, resposta);
        SaidaComandoGetCard saida = new SaidaComandoGetCard();
        CodigosRetorno codigoRetorno = RetornoPinpad.parseCodigoRetorno(result);
        if (codigoRetorno == CodigosRetorno.OK) {
            saida = GCRHelper.getCardOutputHelper(resposta, saida);
        }
        saida.informaResultadoOperacao(codigoRetorno);
        callback.comandoGetCardEncerrado(saida);
    }
}
