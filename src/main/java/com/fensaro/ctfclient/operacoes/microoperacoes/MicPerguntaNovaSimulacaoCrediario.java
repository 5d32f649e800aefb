/*
 * Ends a credit-plan simulation round by clearing the chosen installments and simulation product,
 * then asks up to two yes/no questions. A yes to a new simulation returns NOVA_SIMULACAO.
 * Otherwise, a yes to cancelling returns OPERACAO_CANCELADA, and anything else returns VOLTA_MENU.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe responsável por perguntar ao usuario se o mesmo deseja realizar uma nova simulação
 * 
 *  
 */
public class MicPerguntaNovaSimulacaoCrediario extends MicAbstractBase {

    public static final String NOVA_SIMULACAO = "NOVA_SIMULACAO";
    public static final String OPERACAO_CANCELADA = "OPERACAO_CANCELADA";
    public static final String VOLTA_MENU = "VOLTA_MENU";

    public String execute(Process processo) throws ExcecaoNaoLocal {
        String perguntaNovaSimulacao = inter.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO);
        String textoPerguntaOperacaoCancelada = inter.getMessage(MessageEnum.PERGUNTA_OPERACAO_CANCELADA);

        // This reset happens before any question, so every return path drops the previous
        // selection.
        contexto.getEntradaApiTefC().setNumeroParcelas(-1);
        contexto.setProdutoSimulacaoCrediarioSelecionado(null);
        if (processo.getPerifericos().perguntaSimNao(processo, perguntaNovaSimulacao)) {
            return NOVA_SIMULACAO;
        }

        if (processo.getPerifericos().perguntaSimNao(processo, textoPerguntaOperacaoCancelada)) {
            return OPERACAO_CANCELADA;
        }
        
        return VOLTA_MENU;
    }
}
