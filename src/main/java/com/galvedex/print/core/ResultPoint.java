package com.galvedex.print.core;

/**
 * Ponto de referência de um código na imagem (o MaxiCode "puro" não informa nenhum).
 */
public class ResultPoint {
}
