/*
 * Binds the shared CPF/CNPJ capture of MicAbstractCapturaCpfCnpj to the sacador fields of the API
 * input, as an optional step that applies only when the output record asks for it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaSacadorCpfCnpj extends MicAbstractCapturaCpfCnpj{

    /**
     * Both fields are read from the context when the instance is built, so it must be created
     * after the context holds the input and output for the operation.
     */
    private EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
    private SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

    @Override
    protected boolean isCapturaCpfCnpj() {
        return saida != null && saida.isCapturaSacadorCpfCnpj();
    }

    @Override
    protected boolean isCapturaObrigatoria() {
        return false;
    }

    @Override
    protected String getTituloDisplay() {
        return InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPSACCPFCNP_TITLE);
    }

    @Override
    protected String getCpfCnpj() {
        return entrada.getSacadorCpfCnpj();
    }

    @Override
    protected void setCpfCnpj(String cpfCnpj) {
        entrada.setSacadorCpfCnpj(cpfCnpj);
    }
}
