package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

public class DadosBaixaTecnica implements Serializable {

  private static final long serialVersionUID = 1L;

  private DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad;
  
  private String codigoPDV;

  public DadosBaixaTecnica(DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad, String codigoPDV) {
    this.dadosBaixaTecnicaPinpad = dadosBaixaTecnicaPinpad;
    this.codigoPDV = codigoPDV;
  }

  /**
   * Equal only when both pinpad data are non-null and equal and the other's PDV code is non-null
   * and equal; two objects with null pinpad data are never equal. hashCode uses only the PDV code.
   */
  @Override
  public boolean equals(Object o) {
    boolean equals = false;
    if (o instanceof DadosBaixaTecnica) {
      DadosBaixaTecnica dadosBaixaTecnicaParam = (DadosBaixaTecnica) o;

      if (dadosBaixaTecnicaParam.getDadosBaixaTecnicaPinpad() != null && getDadosBaixaTecnicaPinpad() != null
          && dadosBaixaTecnicaParam.getDadosBaixaTecnicaPinpad().equals(getDadosBaixaTecnicaPinpad())) {
        if (dadosBaixaTecnicaParam.getCodigoPDV() != null && dadosBaixaTecnicaParam.getCodigoPDV().equals(codigoPDV)) {
          equals = true;
        }
      }
    }
    return equals;
  }

  @Override
  public int hashCode() {
    return codigoPDV == null ? 0 : codigoPDV.hashCode();
  }

  public String getCodigoPDV() {
    return codigoPDV;
  }

  public DadosBaixaTecnicaPinpad getDadosBaixaTecnicaPinpad() {
    return dadosBaixaTecnicaPinpad;
  }

  public void setCodigoPDV(String codigoPDV) {
    this.codigoPDV = codigoPDV;
  }

  public void setDadosBaixaTecnicaPinpad(DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad) {
    this.dadosBaixaTecnicaPinpad = dadosBaixaTecnicaPinpad;
  }

}
