package com.galvedex.print.core;

/**
 * Código encontrado, mas com conteúdo fora do formato.
 */
public final class FormatException extends Exception {
}
