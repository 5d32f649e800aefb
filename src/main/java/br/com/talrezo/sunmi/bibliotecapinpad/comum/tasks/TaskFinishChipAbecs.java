/*
 * Runs FNC in a single call. StartGetCmd does nothing and returns 0, so StartGetTaskAbecs goes
 * straight to GetCommand, which sends the input and the EMV tags through PP_FinishChip without
 * polling. In onPostExecute, entrega has FNCHelper parse the kept reply text on OK and then calls
 * the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import java.util.Map;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.FNCHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.Inputs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoFinishChip;

/**
 * Comando FNC: envia ao Pinpad o resultado do adquirente e as tags pedidas, num só passo.
 */
public class TaskFinishChipAbecs extends TaskRespostaAbecs {

    private EntradaComandoFinishChip entrada;
    private EntradaComandoFinishChip.FinishChipCallback callback;

    public TaskFinishChipAbecs(PPCompAndroid ppComp, EntradaComandoFinishChip entrada,
                               EntradaComandoFinishChip.FinishChipCallback callback) {
        super(ppComp, "TaskFNC", "FNC");
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        // Zero lets StartGetTaskAbecs go on to GetCommand.
        return 0;
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        Map<Inputs, String> input = FNCHelper.finishChipInputHelper(entrada);
        // Only the INPUT part is logged; TAGS_EMV goes to PP_FinishChip as a separate argument.
        registraEntrada(input.get(Inputs.INPUT));
        // executa makes one call and keeps its reply text for onPostExecute.
        return executa(buffer -> getPPComp().PP_FinishChip(input.get(Inputs.INPUT), input.get(Inputs.TAGS_EMV), buffer));
    }

    @Override
    public void onPostExecute(Integer result) {
        entrega(result, new SaidaComandoFinishChip(), FNCHelper::finishChipOutputHelper,
                SaidaComandoFinishChip::informaResultadoOperacao, callback::comandoFinishChipEncerrado);
    }
}
