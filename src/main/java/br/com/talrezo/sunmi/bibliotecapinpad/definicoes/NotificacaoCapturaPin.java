/*
 * Mutable holder for one PIN-entry notification, set through the informa methods and read through
 * the obtem methods. The message stays null and the digit count stays 0 until they are set.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Dados da notificação de captura de PIN: a mensagem e quantos dígitos já foram digitados.
 */
public class NotificacaoCapturaPin {

    private String mensagemCapturaPin;
    private int quantidadeDigitosPin;

    public void informaMensagemCapturaPin(String mensagemCapturaPin) {
        this.mensagemCapturaPin = mensagemCapturaPin;
    }

    public String obtemMensagemCapturaPin() {
        return mensagemCapturaPin;
    }

    public void informaQuantidadeDigitosPin(int quantidadeDigitosPin) {
        this.quantidadeDigitosPin = quantidadeDigitosPin;
    }

    public int obtemQuantidadeDigitosPin() {
        return quantidadeDigitosPin;
    }
}
