/*
 * Supplies the payer-specific parts of the shared CPF/CNPJ capture: whether the response asks for
 * capture, the display title, and where the value is read from and written to on the API input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaPagadorCpfCnpj extends MicAbstractCapturaCpfCnpj {
	
	/**
	 * Both fields are read from the context when the instance is created, so the instance works
	 * with the input and response that were current then.
	 */
	private EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

    private SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

    @Override
    protected boolean isCapturaCpfCnpj() {
        // A null response means no capture is asked for, rather than an error.
        return saida != null && saida.isCapturaPagadorCpfCnpj();
    }

    @Override
    protected String getTituloDisplay() {
    	return InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPPAGCPFCNP_TITLE);
    }

    @Override
    protected String getCpfCnpj() {
        return entrada.getPagadorCpfCnpj();
    }

    @Override
    protected void setCpfCnpj(String cpfCnpj) {
    	entrada.setPagadorCpfCnpj( cpfCnpj );
    }

}
