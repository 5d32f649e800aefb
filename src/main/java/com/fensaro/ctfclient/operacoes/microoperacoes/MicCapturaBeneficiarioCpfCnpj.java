/*
 * Supplies the beneficiary hooks to the CPF/CNPJ capture in MicAbstractCapturaCpfCnpj. Capture is
 * wanted only when the API output asks for it, and the value is read from and written to the
 * beneficiary field of the input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBeneficiarioCpfCnpj extends
		MicAbstractCapturaCpfCnpj {

	/**
	 * Both fields are read from the context when the instance is created, so the context must be
	 * filled before construction.
	 */
	private EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	private SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
	
	@Override
	protected boolean isCapturaCpfCnpj() {
		// saida may be null, which means no capture.
		return saida != null && saida.isCapturaBeneficiarioCpfCnpj();
	}

	@Override
	protected String getTituloDisplay() {
		return InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPBENCPFCNP_TITLE);
	}

	@Override
	protected String getCpfCnpj() {
		return entrada.getBeneficiarioCpfCnpj();
	}

	@Override
	protected void setCpfCnpj(String cpfCnpj) {
		entrada.setBeneficiarioCpfCnpj(cpfCnpj);
	}

}
