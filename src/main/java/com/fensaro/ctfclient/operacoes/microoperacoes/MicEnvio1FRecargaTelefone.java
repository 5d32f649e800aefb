/*
 * Sends the 1F request for phone credit operations: value query F4, top-up F5 and phone query FH.
 * The send runs only when the configuration captures the phone on the pinpad and this terminal's
 * day-start data enables the flag. The terminal identity used to fetch that data comes from the
 * integration input in multi-terminal or multi-EC setups, and otherwise from the configured
 * establishment, store and terminal.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.IdentTerminal;

/**
 * 1F Recarga Telefone
 */
public class MicEnvio1FRecargaTelefone extends MicAbstractEnvio1F {

    private static final String CONSULTA_VALORES = "F4";
    private static final String RECARGA_TELEFONE = "F5";
    private static final String CONSULTA_TELEFONE = "FH";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        IdentTerminal identTerminal = createIdentTerminal(config);
        DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);

        // Durante o fluxo de Consulta Telefone e Recarda Telefone
        // caso o config esteja true ele cai nessa submicro
        if (config.isCapturaTelefonePinpad() && dadosInicioDia.isWkMinoniaHabilitada()) {

            EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
            // The authorizer code is copied into the info field before super.execute runs, so the
            // request built there can carry it.
            entradaApiTefC.setInfo(entradaApiTefC.getCodigoAutorizadora());
            return super.execute(processo);
        }

        // In every other case the send is skipped and UNECESSARY is returned without touching the
        // input.
        return "UNECESSARY";
    }

    /**
     * Create an ident terminal
     * @return identTerminal
     */
    protected IdentTerminal createIdentTerminal(ConfCTFClient config) {
        // A non-null integration input is required before its flags are read. With no integration
        // input, the configured ids are used even in multi-EC setups.
        if (entradaIntegracao != null && (entradaIntegracao.isMultiTerminal() || config.isMultiEC())) {
            return entradaIntegracao.getIdentTerminal();
        }
        return new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription().equals(contexto.getTipoOperacao())) {
            return CONSULTA_VALORES;
        } else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription().equals(contexto.getTipoOperacao())) {
            return RECARGA_TELEFONE;
        } else if (OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription().equals(contexto.getTipoOperacao())) {
            return CONSULTA_TELEFONE;
        } else {
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }

}
