/*
 * Asks the operator a yes/no question after a credit installment simulation and, on yes, writes
 * the selected simulation's receipt to output subfield 162. The answer decides the next step:
 * COMPROVANTES_GERADOS or PERGUNTA_NOVA_SIMULACAO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Microperação que pergunta ao operador se deve gerar o comprovante
 * da simulação de Crediário selecionada.
 *
 */
public class MicComprovanteSimulacaoCrediario extends MicAbstractBase {
    public static final String PERGUNTA_NOVA_SIMULACAO = "PERGUNTA_NOVA_SIMULACAO";
    public static final String COMPROVANTES_GERADOS = "COMPROVANTES_GERADOS";

    /**
     * Método que gera o comprovantes propriamente.
     */
    private void gerarComprovantes(Process process) {
        ProdutoSimulacaoCrediario prodSimulacao = contexto.getProdutoSimulacaoCrediarioSelecionado();

        // With no simulation selected nothing is written, yet execute still returns
        // COMPROVANTES_GERADOS.
        if (prodSimulacao != null) {
            process.getApitef().insereSubcampoSaida(162, prodSimulacao.getCupom(38));
        }
    }

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        String pergunta = null;

        // The credit simulation operation asks whether to print; any other operation type,
        // including null, asks whether to contract.
        if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
            pergunta = inter.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR);
        } else {
            pergunta = inter.getMessage(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR);
        }

        // A no answer routes back to asking about a new simulation.
        if (process.getPerifericos().perguntaSimNao(process, pergunta) == true) {
            this.gerarComprovantes(process);
            return COMPROVANTES_GERADOS;
        } else {
            return PERGUNTA_NOVA_SIMULACAO;
        }
    }
}
