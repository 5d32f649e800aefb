/*
 * Serializable, mutable pair holding a description and a flag that says whether the macro
 * operation needs a limit. The constructor takes the flag first, then the description.
 */
package com.fensaro.ctfclient.operacoes;

import java.io.Serializable;

public class ParametroMacroOperacao implements Serializable {

    private static final long serialVersionUID = 1L;
    private String descricao;
    private boolean precisaLimite;

    public ParametroMacroOperacao(boolean precisaLimite, String descricao) {
        this.precisaLimite = precisaLimite;
        this.descricao = descricao;
    }

    //Acessa os campos por meio dos getters.
    public void touch() {
        // Both results are discarded, so the call has no effect beyond whatever an overriding
        // getter does.
        getDescricao();
        getPrecisaLimite();
    }

    public String getDescricao() {
        return this.descricao;
    }

    public boolean getPrecisaLimite() {
        return this.precisaLimite;
    }

    public void setDescricao(String desc) {
        this.descricao = desc;
    }

    public void setPrecisaLimite(boolean precisaLimite) {
        this.precisaLimite = precisaLimite;
    }
}
