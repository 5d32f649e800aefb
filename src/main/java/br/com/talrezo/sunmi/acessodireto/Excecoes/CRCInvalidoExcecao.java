package br.com.talrezo.sunmi.acessodireto.Excecoes;

/**
 * Exceção a ser lançada quando for detectado que o CRC de um pacote recebido não está válido.
 */
public class CRCInvalidoExcecao extends Exception {
}
