package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.GOCHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.Inputs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

import java.util.Map;

/**
 * Comando GOC: inicia com a entrada montada por GOCHelper e consulta o Pinpad até o fim do processamento.
 */
public class TaskGoOnChipAbecs extends StartGetCommandAbecs {

    private static final String TAG = "TaskGOC";

    private EntradaComandoGoOnChip entrada;
    private EntradaComandoGoOnChip.GoOnChipCallback callback;
    private String resposta;

    public TaskGoOnChipAbecs(PPCompAndroid ppComp, EntradaComandoGoOnChip entrada, EntradaComandoGoOnChip.GoOnChipCallback callback) {
        super(ppComp);
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        Map<Inputs, String> input = GOCHelper.goOnChipInputHelper(entrada);
        Logs.appendLogInput(TAG, "GOC", input.get(Inputs.INPUT));
        return getPPComp().PP_StartGoOnChip(input.get(Inputs.INPUT) + input.get(Inputs.TAGS_EMV));
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        int ret;
        byte[] buffer = new byte[1000];
        // 1 (PP_PROCESSING) e 2 (PP_NOTIFY): o Pinpad ainda processa
        do {
            ret = getPPComp().PP_GoOnChip(buffer);
        } while (ret == 1 || ret == 2);
        resposta = Utils.parseString(buffer);
        return ret;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public void onPostExecute(Integer result) {
        Logs.appendLogOutput(TAG, "GOC", result, resposta);
        SaidaComandoGoOnChip saida = new SaidaComandoGoOnChip();
        CodigosRetorno codigoRetorno = RetornoPinpad.parseCodigoRetorno(result);
        if (codigoRetorno == CodigosRetorno.OK) {
            saida = GOCHelper.goOnChipResp(resposta, saida);
        }
        saida.informaResultadoOperacao(codigoRetorno);
        callback.comandoGoOnChipEncerrado(saida);
    }
}
