/*
 * Runs GOC. StartGetCmd calls PP_StartGoOnChip with the GOCHelper input and the EMV tag list
 * joined into one string, and GetCommand then polls PP_GoOnChip through aguardaFim until the code
 * is neither 1 nor 2. On OK, onPostExecute fills the output with GOCHelper.goOnChipResp; in every
 * case it calls the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.GOCHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.Inputs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGoOnChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGoOnChip;

import java.util.Map;

/**
 * Comando GOC: inicia com a entrada montada por GOCHelper e consulta o Pinpad até o fim do processamento.
 */
public class TaskGoOnChipAbecs extends TaskRespostaAbecs {

    private EntradaComandoGoOnChip entrada;
    private EntradaComandoGoOnChip.GoOnChipCallback callback;

    public TaskGoOnChipAbecs(PPCompAndroid ppComp, EntradaComandoGoOnChip entrada, EntradaComandoGoOnChip.GoOnChipCallback callback) {
        super(ppComp, "TaskGOC", "GOC");
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        Map<Inputs, String> input = GOCHelper.goOnChipInputHelper(entrada);
        // Only INPUT is logged, although INPUT followed by TAGS_EMV is what the pinpad receives.
        registraEntrada(input.get(Inputs.INPUT));
        // Joined in this order with no separator between the two parts.
        return getPPComp().PP_StartGoOnChip(input.get(Inputs.INPUT) + input.get(Inputs.TAGS_EMV));
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        return aguardaFim(getPPComp()::PP_GoOnChip);
    }

    @Override
    public void onPostExecute(Integer result) {
        entrega(result, new SaidaComandoGoOnChip(), GOCHelper::goOnChipResp,
                SaidaComandoGoOnChip::informaResultadoOperacao, callback::comandoGoOnChipEncerrado);
    }
}
