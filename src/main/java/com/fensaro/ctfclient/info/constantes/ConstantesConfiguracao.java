/*
 * Wraps one ResourceBundle and exposes its entries as Constante objects keyed by property name. A
 * missing bundle fails at construction with ErroApiAc "EX17" naming the expected file. A missing
 * key gives false from existeConstante and throws ExcecaoObjetoInexistente from getDescricao and
 * getConstante.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class ConstantesConfiguracao {
  private ResourceBundle bundle;

  public ConstantesConfiguracao(String nomeArquivo) {
    try {
      this.bundle = ResourceBundle.getBundle(nomeArquivo);
    } catch (MissingResourceException mre) {
      throw new ErroApiAc("EX17", nomeArquivo + ".properties");
    }
  }

  public ConstantesConfiguracao(String nomeArquivo, Locale locale) {
    try {
      this.bundle = ResourceBundle.getBundle(nomeArquivo, locale);
    } catch (MissingResourceException mre) {
      // The reported name includes the locale suffix: "mensagens" with Locale("pt","BR") reports
      // mensagens_pt_BR.properties.
      throw new ErroApiAc("EX17", nomeArquivo + "_" + locale.toString() + ".properties");
    }
  }

  public boolean existeConstante(String chave) {
    boolean existe = false;
    // A null or empty key gives false without touching the bundle.
    if ((chave != null) && (!chave.equals("")))
      try {
        this.bundle.getString(chave);
        existe = true;
      } catch (MissingResourceException mre) {
      }
    return existe;
  }

  public Constante getConstante(String chave) throws ExcecaoObjetoInexistente {
    return new Constante(chave, getDescricao(chave));
  }

  /**
   * Order follows the bundle's key enumeration, which is not sorted; the Vector only gathers the
   * entries so the array can be sized.
   */
  public Constante[] getConstantes() {
    Vector lista = new Vector();
    Enumeration chaves = this.bundle.getKeys();
    while (chaves.hasMoreElements()) {
      String chave = (String)chaves.nextElement();
      lista.addElement(new Constante(chave, this.bundle.getString(chave)));
    }
    Constante[] constantes = new Constante[lista.size()];
    for (int i = 0; i < lista.size(); i++) {
      constantes[i] = ((Constante)lista.elementAt(i));
    }
    return constantes;
  }

  public String getDescricao(String chave)
    throws ExcecaoObjetoInexistente
  {
    try
    {
      return this.bundle.getString(chave);
    } catch (MissingResourceException mre) {
    }
    throw new ExcecaoObjetoInexistente(chave);
  }
}
