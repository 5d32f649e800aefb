/*
 * Fixed ESC/POS byte sequences, most of them on/off pairs, for building receipt buffers. CODE_PAGE
 * carries only the command and must be followed by a page-number byte.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Comandos ESC/POS usados na montagem dos extratos.
 */
public class ESCPOS
{
    /** ESC 3 n: espaçamento entre linhas de 30 pontos */
    public static final byte[] ESPACAMENTO_ENTRE_LINHA = { 0x1B, 0x33, 30 };
    /** ESC t: seleciona a página de código (seguido do número da página) */
    public static final byte[] CODE_PAGE = { 0x1B, 0x74 };
    /** GS B 1 / GS B 0: impressão reversa (branco no preto) */
    public static final byte[] MODO_INVERSO = { 0x1D, 0x42, 1 };
    public static final byte[] DESABILITA_INVERSO = { 0x1D, 0x42, 0 };
    /** ESC E 1 / ESC E 0: negrito */
    public static final byte[] NEGRITO = { 0x1B, 0x45, 1 };
    public static final byte[] CANC_NEGRITO = { 0x1B, 0x45, 0 };
    /** ESC M 1 / ESC M 0: fonte B (condensada) */
    public static final byte[] MINIFONT = { 0x1B, 0x4D, 1 };
    public static final byte[] CANC_MINIFONT = { 0x1B, 0x4D, 0 };
}
