/*
 * Shows a title on the display and runs an operator query through a new
 * ControladorTransacaoPersistencia, using the context's integration input and operator type. The
 * controller's reply is stored as the context's TEF output. A nonzero return code also copies the
 * controller's input back into the context and yields ERROR. Zero yields SUCCESS and leaves the
 * context's input untouched.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorTransacaoPersistencia;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExecutaConsultaOperadoras extends MicAbstractBase {

	/*
	 * Estado de sucesso
	 */
	public final static String SUCCESS = "SUCCESS";

	/*
	 * Estado de erro
	 */
	public final static String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorTransacaoPersistencia controladorTransacaoPersistencia = new ControladorTransacaoPersistencia();

		ControladorPerifericos perifericos = process.getPerifericos();

		perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.EXECONOPE_TITLE)));

		controladorTransacaoPersistencia.executaConsultaOperadoras(contexto.getEntradaIntegracao(), contexto.getTipoOperadora());

		SaidaApiTefC saidaApiTefC = controladorTransacaoPersistencia.getSaida();

		// The reply is stored before the check, so later steps see it on both outcomes.
		contexto.setSaidaApiTefC(saidaApiTefC);

		if (saidaApiTefC.getRetorno() != 0) {

			// The context's input is replaced only on failure, so the error path continues with
			// the input as the controller left it.
			contexto.atualizaEntradaApiTefC(controladorTransacaoPersistencia.getEntrada());

			return ERROR;
		}

		return SUCCESS;
	}
}
