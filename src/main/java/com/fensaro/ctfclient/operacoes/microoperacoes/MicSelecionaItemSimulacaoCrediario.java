/*
 * Lets the user choose one installment simulation from the API output. Each item is listed on a
 * display layout and offered in a numbered menu. The chosen plan's installment count is copied to
 * the API input, and the plan is stored in the context. Missing or empty data returns LEGACY so
 * the older installment selection runs, and a menu result of -1 returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.List;

public class MicSelecionaItemSimulacaoCrediario extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String LEGACY = "LEGACY"; // continua seleçao de parcelas legada
    public static final String FILLED = "FILLED";

    /**
     * Adds one display line per product, using the same text as the menu items.
     */
    private void exibeProdutos(LayoutDisplay display, List<ProdutoSimulacaoCrediario> produtos) {

        for (ProdutoSimulacaoCrediario produto : produtos) {
            Linha linha = new Linha(produto.getItemDisplay());
            display.addLinha(linha);
        }
    }

    private LayoutMenu criaMenuSimulacoes(List<ProdutoSimulacaoCrediario> produtos) {
        String mensagem = "SIMULACOES DE CREDIARIO";

        LayoutMenu menu = new LayoutMenu(mensagem, true);

        // Menu keys start at 1, so three products get keys "1", "2" and "3" in list order.
        int i = 1;
        for (ProdutoSimulacaoCrediario produto : produtos) {
            ItemMenu im = new ItemMenu(produto.getItemDisplay(), String.valueOf(i++));
            menu.addItem(im);
        }

        return menu;
    }

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        List<ProdutoSimulacaoCrediario> simulacoesCrediario = contexto.getSaidaApiTefC().getDadosSimulacaoCrediario();

        if (simulacoesCrediario == null || simulacoesCrediario.isEmpty()) return LEGACY;

        LayoutDisplay display = new LayoutDisplay();

        exibeProdutos(display, simulacoesCrediario);

        LayoutMenu menu = criaMenuSimulacoes(simulacoesCrediario);

        int opt = process.getPerifericos().imprimeMenu(menu);

        if (opt == -1) return USER_CANCEL;

        // Converts the 1-based menu key to a list index, so option 2 selects element 1.
        ProdutoSimulacaoCrediario simulacao = simulacoesCrediario.get(opt - 1);

        logger.debug("Selecionado item de simulação de crediário com {} parcelas", simulacao.getNumParcelas());

        // The input carries the installment count for the next request, and the context keeps the
        // whole chosen plan.
        contexto.getEntradaApiTefC().setNumeroParcelas(simulacao.getNumParcelas());
        contexto.setProdutoSimulacaoCrediarioSelecionado(simulacao);

        return SUCCESS;
    }
}
