/*
 * One shared instance is thrown for every miss, so its stack trace comes from class loading rather
 * than the throw site.
 */
package com.galvedex.print.core;

/**
 * Nenhum código encontrado na imagem.
 */
public final class NotFoundException extends Exception {

  private static final NotFoundException INSTANCE = new NotFoundException();

  public static NotFoundException getNotFoundInstance() {
    return INSTANCE;
  }
}
