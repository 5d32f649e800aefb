package br.com.talrezo.sunmi.bibliotecapinpad;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;

/**
 * Provê o acesso às funções de controle para interação com o usuário.<br>
 * Essa classe deverá ser preenchida pela aplicação cliente com as implementações necessárias para exibição de informações e
 * obtenção de dados do usuário.
 */
public interface InterfaceUsuarioPinpad {

    /**
     * Notifica o usuário.
     *
     * @param mensagem Mensagem a ser exibida.
     * @param tipoNotificacao Tipo da notificação.
     */
    void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao);

    /**
     * Desenha uma mensagem na tela do Pinpad e obtém qual item do menu foi selecionado.
     *
     * @param menu Classe de entrada para informar menu a ser exibido.  <code>menu.setItemSelecionado</code> será baseado
     * no conteúdo da classe
     */
    void menu(Menu menu);

    /**
     * Notifica e permite controlar processo de informação de senha do usuário
     *
     * @param notificacaoCapturaPin Informações da notificação de captura de Pin.
     */
    void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin);

    /**
     * Informa para a aplicação hospedeira preencher os Leds de transações contactless.
     */
    void ledsProcessamentoContactless(LedsContactless ledsContactless);
}
