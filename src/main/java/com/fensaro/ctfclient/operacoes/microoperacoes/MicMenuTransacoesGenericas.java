package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe que exibe o menu de seleção dos tipos de operações para o usuário.
 */
public class MicMenuTransacoesGenericas extends MicAbstractBase {

    /**
     * Mensagem de sucesso
     */
    public static final String SUCESS = "SUCESS";
    /**
     * Mensagem de usuário cancelado
     */
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String FILLED = "FILLED";
    /**
     * Title
     */
    private static final String MSG_TITLE = "SELECIONE A OPERACAO";
    /**
     * Método principal da classe.
     *
     * @param processo processo
     * @return String se o usuário selecionar o item sai do menu se o usuário pressionar tecla de cancelamento
     * volta para o menu inicial
     * @throws ExcecaoNaoLocal ExcecaoNaoLocal
     */
    public String execute(Process processo) throws ExcecaoNaoLocal {

        // The menu is shown only when no operation type is set yet. A blank or whitespace-only
        // type also counts as unset.
        if (contexto.getTipoOperacao() == null || contexto.getTipoOperacao().trim().isEmpty()) {
            ControladorPerifericos perifericos = processo.getPerifericos();
            LayoutMenu menu = new LayoutMenu(MSG_TITLE, true);
            menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_CREDITO_GENERICO), "1"));
            menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_DEBITO_GENERICO), "2"));
            menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.MENTRAGEN_OPCAO_OUTRAS_TRANSACOES), "3"));
            int selecao = perifericos.imprimeMenu(menu);
            // -1 is the value returned when the user cancels the menu.
            if (selecao == -1) {
                return USER_CANCEL;
            }
            switch (selecao) {
                case 1:
                    contexto.setTipoOperacao(OperationEnum.OP_CREDITO_GENERICO.getDescription());
                    break;
                case 2:
                    contexto.setTipoOperacao(OperationEnum.OP_DEBITO_GENERICO.getDescription());
                    break;
                case 3:
                    contexto.setTipoOperacao(OperationEnum.OP_OUTRAS_TRANSACOES.getDescription());
                    break;
                // An unexpected selection leaves the operation type unset but still returns
                // success, so the menu would appear again on the next pass.
                default:
                    break;
            }
            return SUCESS;
        } else {
            // FILLED means a type was already set and the menu was skipped.
            return FILLED;
        }
    }

}
