package com.galvedex.print.core;

/**
 * Dicas para a leitura; o leitor de MaxiCode não usa nenhuma.
 */
public enum DecodeHintType {
}
