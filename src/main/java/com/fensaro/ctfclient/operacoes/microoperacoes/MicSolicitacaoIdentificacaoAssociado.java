/*
 * Sends an associate-identification request through the TEF API. execute fills the shared request
 * from the context, shows the sending message on the display and, unless this is a host-denied
 * resend, on the pinpad, then sends the request and stores the reply in the context.
 * getCodigoTransacao supplies the operation code and is called before anything is shown or sent,
 * so an unsupported operation type stops execute with an IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Envia solicitação de identificação de um associado.
 * 
 */
public class MicSolicitacaoIdentificacaoAssociado extends MicAbstractBase {

	/**
	 * Result strings of execute: ERROR when the reply's return code is non-zero, SUCCESS
	 * otherwise.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	public MicSolicitacaoIdentificacaoAssociado() {
		super();
	}

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		ControladorPerifericos controlador = processo.getPerifericos();
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		entrada.setCodigoProduto(0);
		// Throws IllegalStateException here for any operation other than associate-card
		// identification, before the display or the request is touched.
		entrada.setOperacao(getCodigoTransacao());
		if (entradaIntegracao != null) {
			entrada.setDataCliente(contexto.getEntradaIntegracao().getDataAbertura());
			if (entradaIntegracao.getTipoProduto() != null) {
				entrada.setTipoProduto(entradaIntegracao.getTipoProduto());
			}
		} else {
			entrada.setDataCliente(processo.getStartProcess());
		}
		// The CTF timeout is taken from the reply held in the context before this request is sent.
		entrada.setTimeoutCtf(saida.getTimeOutCTF());
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		controlador.imprimeDisplay(layoutDisplay);
		// Exibe a mensagem no PINPAD
		if (!saida.isReenvioNegadaHost()) {
			tryShowMessagePinpad(processo, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		SaidaApiTefC saidaApiTef = processo.getApitef().solicitacao(contexto.getIdentApiTefC(), entrada);
		// The reply replaces the context's output even when it carries an error, so later steps
		// read this reply either way.
		contexto.setSaidaApiTefC(saidaApiTef);
		if (saidaApiTef.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saidaApiTef.getCodigoRespostaAutorizadora());
			return ERROR;
		}
		return SUCCESS;
	}

	protected String getCodigoTransacao() throws IllegalStateException {
		if (OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getDescription().equals(contexto.getTipoOperacao())) {
			return "GE";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
