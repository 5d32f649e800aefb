/*
 * Mutable holder filled through the informa methods and read through the obtem methods. Fields
 * left unset stay null, and timeout stays 0. The MenuCallback stored here is how the chosen option
 * reaches the library.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

import java.util.List;

/**
 * Menu que a biblioteca pede para a aplicação exibir; a opção escolhida volta pelo MenuCallback.
 */
public class Menu {

    /**
     * The list is stored and returned by reference, not copied.
     */
    private List<String> opcoesMenu;
    private String tituloMenu;
    private int timeout;
    private MenuCallback menuCallback;

    public void informaOpcoesMenu(List<String> opcoesMenu) {
        this.opcoesMenu = opcoesMenu;
    }

    public List<String> obtemOpcoesMenu() {
        return opcoesMenu;
    }

    public void informaTituloMenu(String tituloMenu) {
        this.tituloMenu = tituloMenu;
    }

    public String obtemTituloMenu() {
        return tituloMenu;
    }

    public void informaTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int obtemTimeout() {
        return timeout;
    }

    public void informaMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    public MenuCallback obtemMenuCallback() {
        return menuCallback;
    }

    /**
     * Recebe a opção selecionada pelo usuário.
     */
    public interface MenuCallback {
        /**
         * Receives the selection as an int.
         */
        void informaOpcaoSelecionada(int opcaoSelecionada);
    }
}
