package com.galvedex.print.core;

/**
 * Código encontrado, mas a correção de erros não o recuperou.
 */
public final class ChecksumException extends Exception {
}
