/*
 * Points the inherited additional-information capture flow at the prior ("prévias") lists. The
 * output list is read from the shared context's SaidaApiTefC, and the input list is read from and
 * written back to its EntradaApiTefC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.List;

public class MicSubProcessCapturaInformacoesAdicionaisPrevias extends MicSubProcessCapturaInformacoesAdicionais {

    /**
     * Delegates unchanged to the base flow. Only the three list accessors below differ, so every
     * read and write the flow makes lands on the prior lists.
     */
    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process context) throws ExcecaoNaoLocal {
        return super.execute(context);
    }

    @Override
    protected List<InformacoesAdicionais> getListInformacoesAdicionaisSaida() {
        return Contexto.getContexto().getSaidaApiTefC().getInformacoesAdicionaisPrevias();
    }

    @Override
    protected List<InformacoesAdicionais> getListInformacoesAdicionaisEntrada() {
        return Contexto.getContexto().getEntradaApiTefC().getInformacoesAdicionaisPrevias();
    }

    @Override
    protected void setListInformacoesAdicionaisEntrada(List<InformacoesAdicionais> listInformacoesAdicionais) {
        Contexto.getContexto().getEntradaApiTefC().setInformacoesAdicionaisPrevias(listInformacoesAdicionais);
    }
}
