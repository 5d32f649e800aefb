/*
 * The constants carry no text or data; they only tell the receiving application which kind of
 * message to show, so the wording is left to that application.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Tipo da mensagem que a biblioteca pede para a aplicação exibir ao usuário.
 */
public enum TipoNotificacao {
    DSP_2X16,
    DSP_PROCESSANDO,
    DSP_INSIRA_PASSE_CARTAO,
    DSP_APROXIME_INSIRA_PASSE_CARTAO,
    DSP_SELECIONE,
    DSP_SELECIONADO,
    DSP_APP_INVALIDA,
    DSP_SENHA_INVALIDA,
    DSP_SENHA_ULTIMA_TENTATIVA,
    DSP_SENHA_BLOQUEADA,
    DSP_SENHA_VERIFICADA,
    DSP_CARTAO_BLOQUEADO,
    DSP_RETIRE_CARTAO,
    DSP_ATUALIZANDO_TABELAS,
    DSP_SENHA_OFFLINE,
    DSP_REAPRESENTE_CARTAO,
    DSP_INICIA_PIN,
    DSP_ENCERRA_PIN
}
