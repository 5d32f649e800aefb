/*
 * Sends a fixed-code "F9" request to the TEF API using the input and identification already held
 * in the shared Contexto, then stores the reply there. Unlike the other request steps, it sets
 * only the operation code on the input and reaches the context and translations through their
 * static accessors.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoTroco {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	/**
	 * Logs under the CTFClientCore category, not this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();

		// Every other field of the input is left as earlier steps filled it; only the operation
		// code is overwritten here.
		entradaApiTefC.setOperacao(getCodigoTransacao(process));

		LayoutDisplay display = new LayoutDisplay();
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		perifericos.imprimeDisplay(display);

		// The identification comes from the context, so an earlier step must have stored it there.
		SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
				entradaApiTefC);

		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

		// Zero retorno fills the output data and yields SUCCESS; any other value logs the
		// authorizer code and yields ERROR. The reply is in the context either way.
		if (saidaApiTefC.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		} else {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCCESS;
		}
	}

	/**
	 * Always "F9", whatever the process.
	 */
	protected String getCodigoTransacao(Process process) {
		return "F9";
	}

}
