/*
 * Looks up user messages in the "mensagens" bundle and caches one ConstantesConfiguracao per
 * language in tabela. Each getter takes either an explicit Locale or localPadrao. It loads that
 * language through inicializaConstantes on first use, then delegates. An unknown key never throws;
 * it comes back as the text "MsgNotFound:" plus the key. The cache is keyed by language alone, so
 * the first country variant loaded for a language serves all later ones.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

public class Mensagens
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String NOMEARQUIVO = "mensagens";
  /**
   * Keyed by Locale.getLanguage(): after pt_BR is loaded under "pt", a request for pt_PT reuses it
   * and never reads its own bundle.
   */
  private static Hashtable<String, ConstantesConfiguracao> tabela = new Hashtable();
  /**
   * Set when the class loads. setLocalPadrao changes it for all later calls that take no Locale,
   * and languages already cached stay in tabela.
   */
  private static Locale localPadrao = Locale.getDefault();

  private Mensagens()
  {
  }

  /**
   * Looks the table up again after initializing rather than using a return value. If loading
   * fails, inicializaConstantes throws, so configuracao is never null past this point.
   */
  public static boolean existeConstante(String chave) {
    ConstantesConfiguracao configuracao = tabela.get(getLocalPadrao().getLanguage());
    if (configuracao == null) {
      inicializaConstantes(getLocalPadrao());
      configuracao = tabela.get(getLocalPadrao().getLanguage());
    }
    return configuracao.existeConstante(chave);
  }

  public static boolean existeConstante(String chave, Locale locale) {
    ConstantesConfiguracao configuracao = tabela.get(locale.getLanguage());
    if (configuracao == null) {
      inicializaConstantes(locale);
      configuracao = tabela.get(locale.getLanguage());
    }
    return configuracao.existeConstante(chave);
  }

  public static Constante getConstante(String chave) {
    ConstantesConfiguracao configuracao = tabela.get(getLocalPadrao().getLanguage());
    if (configuracao == null) {
      inicializaConstantes(getLocalPadrao());
      configuracao = tabela.get(getLocalPadrao().getLanguage());
    }
    Constante constante = null;
    try {
      constante = configuracao.getConstante(chave);
    } catch (ExcecaoObjetoInexistente e) {
      // For a key "X1" with no entry, this returns Constante("X1", "MsgNotFound:X1") instead of
      // failing.
      constante = new Constante(chave, "MsgNotFound:" + chave);
    }
    return constante;
  }

  public static Constante getConstante(String chave, Locale locale) {
    ConstantesConfiguracao configuracao = tabela.get(locale.getLanguage());
    if (configuracao == null) {
      inicializaConstantes(locale);
      configuracao = tabela.get(locale.getLanguage());
    }
    Constante constante = null;
    try {
      constante = configuracao.getConstante(chave);
    } catch (ExcecaoObjetoInexistente e) {
      constante = new Constante(chave, "MsgNotFound:" + chave);
    }
    return constante;
  }

  public static Constante[] getConstantes() {
    ConstantesConfiguracao configuracao = tabela.get(getLocalPadrao().getLanguage());
    if (configuracao == null) {
      inicializaConstantes(getLocalPadrao());
      configuracao = tabela.get(getLocalPadrao().getLanguage());
    }
    return configuracao.getConstantes();
  }

  public static Constante[] getConstantes(Locale locale) {
    ConstantesConfiguracao configuracao = tabela.get(locale.getLanguage());
    if (configuracao == null) {
      inicializaConstantes(locale);
      configuracao = tabela.get(locale.getLanguage());
    }
    return configuracao.getConstantes();
  }

  public static String getDescricao(String chave) {
    ConstantesConfiguracao configuracao = tabela.get(getLocalPadrao().getLanguage());
    if (configuracao == null) {
      inicializaConstantes(getLocalPadrao());
      configuracao = tabela.get(getLocalPadrao().getLanguage());
    }
    String descricao = null;
    try {
      descricao = configuracao.getDescricao(chave);
    } catch (ExcecaoObjetoInexistente e) {
      // Uses the same fallback text as getConstante, so callers can spot a missing key by its
      // prefix.
      descricao = "MsgNotFound:" + chave;
    }
    return descricao;
  }

  public static String getDescricao(String chave, Locale locale) {
    ConstantesConfiguracao configuracao = tabela.get(locale.getLanguage());
    if (configuracao == null) {
      inicializaConstantes(locale);
      configuracao = tabela.get(locale.getLanguage());
    }
    String descricao = null;
    try {
      descricao = configuracao.getDescricao(chave);
    } catch (ExcecaoObjetoInexistente e) {
      descricao = "MsgNotFound:" + chave;
    }
    return descricao;
  }

  /**
   * Any failure, including the EX17 error for a missing bundle, is replaced by one ErroApiAc with
   * a generic message. Nothing is cached, so the next call tries to load again.
   */
  private static void inicializaConstantes(Locale locale) {
    try {
      tabela.put(locale.getLanguage(), new ConstantesConfiguracao("mensagens", locale));
    } catch (Exception exception) {
      throw new ErroApiAc("File Messages for Client SP not found");
    }
  }

  public static Locale getLocalPadrao() {
    return localPadrao;
  }

  public static void setLocalPadrao(Locale localPadrao) {
    Mensagens.localPadrao = localPadrao;
  }
}
