package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import java.util.Map;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.FNCHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.Inputs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoFinishChip;

/**
 * Comando FNC: envia ao Pinpad o resultado do adquirente e as tags pedidas, num só passo.
 */
public class TaskFinishChipAbecs extends StartGetCommandAbecs {

    private static final String TAG = "TaskFNC";

    private EntradaComandoFinishChip entrada;
    private EntradaComandoFinishChip.FinishChipCallback callback;
    private String resposta;

    public TaskFinishChipAbecs(PPCompAndroid ppComp, EntradaComandoFinishChip entrada,
                               EntradaComandoFinishChip.FinishChipCallback callback) {
        super(ppComp);
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        return 0;
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        Map<Inputs, String> input = FNCHelper.finishChipInputHelper(entrada);
        Logs.appendLogInput(TAG, "FNC", input.get(Inputs.INPUT));
        byte[] buffer = new byte[1000];
        int ret = getPPComp().PP_FinishChip(input.get(Inputs.INPUT), input.get(Inputs.TAGS_EMV), buffer);
        resposta = Utils.parseString(buffer);
        return ret;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public void onPostExecute(Integer result) {
        Logs.appendLogOutput(TAG, "FNC", result, resposta);
        SaidaComandoFinishChip saida = new SaidaComandoFinishChip();
        CodigosRetorno codigoRetorno = RetornoPinpad.parseCodigoRetorno(result);
        if (codigoRetorno == CodigosRetorno.OK) {
            saida = FNCHelper.finishChipOutputHelper(resposta, saida);
        }
        saida.informaResultadoOperacao(codigoRetorno);
        callback.comandoFinishChipEncerrado(saida);
    }
}
