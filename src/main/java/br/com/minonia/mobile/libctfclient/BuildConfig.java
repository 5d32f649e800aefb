package br.com.minonia.mobile.libctfclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "br.com.minonia.mobile.libctfclient";
  public static final String FLAVOR = "homolog";
  public static final String BUILD_TYPE = "release";
  public static final String MINONIA_SDK_VERSION = "2.22.4";
  public static final String URL_BASE = "homologacao.ctf-server.example/autenticador";
  public static final Boolean SUPORTE_HTTPS = true;
  public static final Boolean UPDATE_CONFIG = false;
}
