/*
 * Sends an account inquiry for a card through the TEF API. The transaction code comes from the
 * numeric operation in Contexto and is resolved before any other work. The method then sets a
 * timeout of 30, shows three request messages, sets entry mode 1 and sends the request. The
 * response is always stored in the context, and output data is filled only when the return code is
 * zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoContaCartao {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();

		// Resolving the code first means an unknown operation throws before the input is touched
		// or the display changes.
		String codigoTransacao = getCodigoTransacao(process);
		entradaApiTefC.setTimeoutCtf(30);
		// Timeout and operation are written into the shared input, so they persist for later steps
		// that reuse it.
		entradaApiTefC.setOperacao(codigoTransacao);

		MessageEnum mensagem1;
		MessageEnum mensagem2;
		MessageEnum mensagem3;

		LayoutDisplay layoutDisplay;

		mensagem1 = MessageEnum.ENVTRA_SOLICITACAO1;
		mensagem2 = MessageEnum.ENVTRA_SOLICITACAO2;
		mensagem3 = MessageEnum.ENVTRA_SOLICITACAO3;

		layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem1)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem2)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem3)));
		perifericos.imprimeDisplay(layoutDisplay);

		entradaApiTefC.setModoEntrada(1);

		SaidaApiTefC resposta = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
				entradaApiTefC);
		// Stored whether or not the request succeeded.
		Contexto.getContexto().setSaidaApiTefC(resposta);

		if (resposta.getRetorno() != 0) {
			return ERROR;
		}

		VerifyContentUtil.preencheDadosSaida(resposta);

		return SUCCESS;
	}

	/**
	 * Compares the numeric operation key, not the description: account inquiry gives "GM", credit
	 * account inquiry gives "GO", anything else throws.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {

		if (OperationEnum.OP_CONSULTA_CONTA.getKey().intValue() == Contexto.getContexto().getOperacao()) {
			return "GM";
		} else if (OperationEnum.OP_CONSULTA_CONTA_CREDITO.getKey().intValue() == Contexto.getContexto().getOperacao()) {
			return "GO";
		}

		throw new IllegalStateException("");
	}
}
