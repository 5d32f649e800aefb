/*
 * Holds a code and description pair that is persisted under a key built from the code alone.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveString;
import com.fensaro.ctfclient.info.tiposgerais.Persistente;

public class Constante
  implements Persistente
{
  private static final long serialVersionUID = 1L;
  String codigo;
  String descricao;

  /**
   * Copy constructor; it reads the source through its getters.
   */
  public Constante(Constante constante)
  {
    this.codigo = constante.getCodigo();
    this.descricao = constante.getDescricao();
  }

  public Constante(String codigo, String descricao)
  {
    this.codigo = codigo;
    this.descricao = descricao;
  }

  /**
   * Equal only when both code and description match; a null argument gives false, and so does a
   * non-Constante argument, through the caught ClassCastException.
   */
  public boolean equals(Object o) {
    boolean bool = false;
    try {
      Constante constante = (Constante)o;
      if ((constante != null) && (constante.getCodigo().equals(getCodigo())) && (constante.getDescricao().equals(getDescricao())))
      {
        bool = true;
      }
    } catch (ClassCastException classCastException) {
    }
    return bool;
  }

  /**
   * The key uses only codigo, so two instances that differ in description share a key while being
   * unequal.
   */
  @Override
  public Chave getChave() {
    return new ChaveString(this.codigo);
  }

  public String getChaveString() {
    return getChave().toString();
  }

  /**
   * Adds both hashes, so objects that equals calls equal also hash alike.
   */
  @Override
  public int hashCode() {
    return getCodigo().hashCode() + getDescricao().hashCode();
  }

  public void touch() {
    getDescricao();
    getCodigo();
  }

  public static void main(String[] args)
  {
  }

  public String getCodigo()
  {
    return this.codigo;
  }

  public String getDescricao() {
    return this.descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }
}
