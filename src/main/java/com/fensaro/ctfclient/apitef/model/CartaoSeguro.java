/*
 * Carries card data as five SubCampo strings with codes 0370 to 0374. When an entry holds it in a
 * SubCampos member, serializar writes them in code order, which differs from declaration order:
 * wkPAN, pan, trilha2, trilha1, numeroAplicacao.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;

public class CartaoSeguro {

    /**
     * A field left null is still passed to formataSubCampo, and that method's result decides
     * whether anything is written.
     */
    @SubCampo(codigo = "0374", tipo = Tipo.ALFANUMERICO)
    private String numeroAplicacao;
    @SubCampo(codigo = "0371", tipo = Tipo.ALFANUMERICO)
    private String pan;
    @SubCampo(codigo = "0373", tipo = Tipo.ALFANUMERICO)
    private String trilha1;
    @SubCampo(codigo = "0372", tipo = Tipo.ALFANUMERICO)
    private String trilha2;
    @SubCampo(codigo = "0370", tipo = Tipo.ALFANUMERICO)
    private String wkPAN;

    public String getNumeroAplicacao() {
        return numeroAplicacao;
    }

    public String getPan() {
        return pan;
    }

    public String getTrilha1() {
        return trilha1;
    }

    public String getTrilha2() {
        return trilha2;
    }

    public String getWkPAN() {
        return wkPAN;
    }

    public void setNumeroAplicacao(String numeroAplicacao) {
        this.numeroAplicacao = numeroAplicacao;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setTrilha1(String trilha1) {
        this.trilha1 = trilha1;
    }

    public void setTrilha2(String trilha2) {
        this.trilha2 = trilha2;
    }

    public void setWkPAN(String wkPAN) {
        this.wkPAN = wkPAN;
    }
}
