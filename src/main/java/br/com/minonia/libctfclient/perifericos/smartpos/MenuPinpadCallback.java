/*
 * Screen side of the integrated pinpad. Messages arrive as lines of text, and each menu comes with
 * a MenuResultPinpad through which the screen reports either the chosen index or a cancel.
 */
package br.com.minonia.libctfclient.perifericos.smartpos;

import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

/**
 * Implementada pela tela da aplicação: mostra as mensagens e os menus que o pinpad integrado (smartpos)
 * pede para exibir.
 */
public interface MenuPinpadCallback {

    void onDisplayPinpad(String[] linhas);

    void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad);

    /**
     * Resposta do menu: o índice escolhido, ou cancelamento.
     */
    interface MenuResultPinpad {
        void setResult(int indice);

        void cancel();
    }
}
