/*
 * Runs the 1F cancellation send and turns its outcome into routing results for the next step. For
 * transactions without a log, the send can be bypassed: with no card yet the flow is sent to a
 * card read, and with an existing output it goes to the dynamic menu. For multi-terminal
 * integrations the due date is adjusted before the send. A SUCESS result is split by whether a
 * card is present, and a card re-read result stores the returned transaction code as the original
 * code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.util.Calendar;
import java.util.Date;

public class MicEnvio1FCancelamento extends MicAbstractEnvio1F {

    /**
     * These constants are the routing results execute can return in place of the inherited result.
     */
    public static final String SUCESS_CARD = "SUCESS_CARD";
    public static final String SUCESS_NOT_CARD = "SUCESS_NOT_CARD";
    public static final String MENU_DINAMICO_1F = "MENU_DINAMICO_1F";
    public static final String LEITURA_CARTAO_SEM_LOG = "LEITURA_CARTAO_SEM_LOG";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        // A log-less transaction that has a card but no output yet still goes through the normal
        // send.
        if (contexto.isTransacaoSemLog()) {
            if (contexto.getCartao() == null) {
                return LEITURA_CARTAO_SEM_LOG;
            } else if (contexto.getSaidaApiTefC() != null) {
                return MENU_DINAMICO_1F;
            }
        }

        // Runs before the send so the adjusted date is already in the API input when the inherited
        // execute runs.
        setDataVencimentoParaMultiterminal();

        String result = super.execute(process);

        // The inherited result must be non-null, because equals is called on it directly.
        if (result.equals("SUCESS")) {
            if(contexto.getCartao() != null){
                return SUCESS_CARD;
            } else {
                return SUCESS_NOT_CARD;
            }
        } else if (result.equals("REFAZER_LEITURA_CARTAO")) {
            // Keeps getCodigoTransacaoRetorno as the original code before the card is read again;
            // the re-read result itself is returned unchanged.
            contexto.setCodigoTransacaoOriginal(getCodigoTransacaoRetorno());
        }
        return result;
    }

    /**
     * Ajusta a data do vencimento para o primeiro dia do mês do dia seguinte
     */
    private void setDataVencimentoParaMultiterminal() {
        // Nothing changes when there is no integration input or it is not multi-terminal. The time
        // of day is taken from now.
        if (entradaIntegracao != null) {
            if (entradaIntegracao.isMultiTerminal()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Adding one day and then setting the day to 1 gives: run on 15 Jan gives 16 Jan
                // and then 1 Jan; run on 31 Jan gives 1 Feb and then stays 1 Feb. So only the last
                // day of a month moves the date into the next month.
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.DATE, 1);
                this.contexto.getEntradaApiTefC().setDataVencimento(calendar.getTime());
            }
        }
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // Generic cancellation and pre-authorization cancellation use separate codes; any other
        // operation type raises IllegalStateException.
        if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(contexto.getTipoOperacao())) {
            return "31";
        } else if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
            return "3G";
        } else {
            throw new IllegalStateException("Codigo transação não encontrada!");
        }
    }
}
