package com.galvedex.print.extra;

/**
 * Dados extras de um item de impressão (nenhum item da fila os usa).
 */
public class PrintExtra {
}
