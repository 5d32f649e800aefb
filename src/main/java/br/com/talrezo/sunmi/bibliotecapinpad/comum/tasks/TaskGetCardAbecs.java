/*
 * Runs GCR in two steps. StartGetCmd sends the GCRHelper text through PP_StartGetCard, and
 * GetCommand repeats PP_GetCard until the code stops being 1 or 2. onPostExecute has GCRHelper
 * parse the last reply text and passes the output to the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.GCRHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;

/**
 * Comando GCR: inicia com a entrada montada por GCRHelper e consulta o Pinpad até o fim do processamento.
 */
public class TaskGetCardAbecs extends TaskRespostaAbecs {

    private EntradaComandoGetCard entrada;
    private EntradaComandoGetCard.GetCardCallback callback;

    public TaskGetCardAbecs(PPCompAndroid ppComp, EntradaComandoGetCard entrada, EntradaComandoGetCard.GetCardCallback callback) {
        super(ppComp, "TaskGCR", "GCR");
        this.entrada = entrada;
        this.callback = callback;
    }

    @Override
    public int StartGetCmd() {
        String input = GCRHelper.getCardInputHelper(entrada);
        registraEntrada(input);
        // A non-zero code here makes StartGetTaskAbecs skip GetCommand and deliver that code
        // directly.
        return getPPComp().PP_StartGetCard(input);
    }

    @Override
    public int GetCommand(AbecsFinishExecOutput output) {
        // Returns the first code from PP_GetCard other than 1 or 2.
        return aguardaFim(getPPComp()::PP_GetCard);
    }

    @Override
    public void onPostExecute(Integer result) {
        entrega(result, new SaidaComandoGetCard(), GCRHelper::getCardOutputHelper,
                SaidaComandoGetCard::informaResultadoOperacao, callback::comandoGetCardEncerrado);
    }
}
