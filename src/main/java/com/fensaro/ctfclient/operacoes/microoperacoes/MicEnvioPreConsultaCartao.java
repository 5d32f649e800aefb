/*
 * Sends a 5S card pre-consultation and keeps the start-of-day contactless flag in step with the
 * reply. The query is skipped for web integration or when the start-of-day data disables
 * pre-consultation. The terminal identity decides which start-of-day data is read and, when the
 * flag changes, persisted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro comando Pre consulta de cartao
 *
 */
public class MicEnvioPreConsultaCartao extends MicAbstractBase {

    public static final String ERROR = "ERROR";

    public static final String SUCCESS = "SUCCESS";

    public static final String UNECESSARY = "UNECESSARY";

    public String execute(Process parProcess) throws ExcecaoNaoLocal {

        if (config.isIntegracaoWeb()) {
            return UNECESSARY;
        }

        boolean multiTerminal = entradaIntegracao != null
                && entradaIntegracao.isMultiTerminal();
        boolean multiEC = config.isMultiEC();

        IdentTerminal ident;
        // With multi-terminal or multi-EC and an integration input, the context's integration
        // identity is used; otherwise the identity is built from the configuration.
        if (entradaIntegracao != null && (multiTerminal || multiEC)) {
            ident = contexto.getEntradaIntegracao().getIdentTerminal();
        } else {
            ident = new IdentTerminal(config.getEstabelecimento(),
                    config.getLoja(), config.getTerminal());
        }

        ControladorInicioDia inicioDia = ControladorInicioDia.getInstance();
        DadosInicioDia dadosInicio = inicioDia.getDadosInicioDia(ident);

        // Verifica flag de habilitacao
        if (!dadosInicio.isHabilitaPreConsutaCartao()) {
            logger.debug("Pré-consulta leitura cartão desabilitada no inicio de dia");
            return UNECESSARY;
        }

        EntradaApiTefC parametros;

        // Parameters already in the context are reused, so fields set by earlier steps go out with
        // this request; otherwise a new input is sent.
        if (contexto.getEntradaApiTefC() != null) {
            parametros = contexto.getEntradaApiTefC();
        } else {
            parametros = new EntradaApiTefC();
        }

        // The transaction date is taken from the input chosen above, which may be the fallback.
        parametros.setDataTransacao(parametros
                .getDataTransacao());

        parProcess.getPerifericos().imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1G_TITLE)));
        // The client date, the fixed timeout of 15 and the operation code are set on every call,
        // replacing whatever the reused input held.
        parametros.setDataCliente(parProcess.getStartProcess());
        parametros.setTimeoutCtf(15);
        parametros.setOperacao(getOperacao());
        SaidaApiTefC saida = parProcess.getApitef().solicitacao(
                contexto.getIdentApiTefC(), parametros);

        if (saida != null && saida.getRetorno() == 0) {
            logger.info(getOperacao() + " APROVADA" );
            // The flag is written and persisted only when the values differ. For example,
            // start-of-day false and reply true sets it to true and persists it; equal values
            // cause no write.
            if (saida.isHabilitaContactless() != dadosInicio
                    .isHabilitaContactless()) {
                logger.info("Flag de uso de contactless alterado ("+ (saida.isHabilitaContactless() ? "habilitado" : "desabilitado") + ")" );
                dadosInicio.setHabilitaContactless(saida.isHabilitaContactless());
                inicioDia.persistirDadosInicioDia(ident, dadosInicio);
            }

            return SUCCESS;
        } else {
            // A null reply also reaches this branch.
            logger.info(getOperacao() + " NÃO APROVADA"
                      +" RETORNO :" + (saida != null ? saida.getRetorno() : null)
                      +" CODIGO DETALHE "+ (saida != null ? saida.getCodigoErro() : null) );
            return ERROR;
        }
    }

    /**
     * Used both as the request's operation code and as the prefix of the result log lines; a
     * subclass may override it.
     */
    protected String getOperacao() throws IllegalStateException {
        return "5S";
    }
}
