/*
 * Sends a transaction with operation code OPERACAO through the context's shared TEF input, after
 * showing a three-line waiting message on the display. Before sending, it tries to read pinpad
 * details to fill the serial number, the GetInfo return and the pin type. If that read fails, the
 * request still goes out with pin type "**". The reply is stored in the context for later steps,
 * and execute returns SUCESS only when the reply's return code is zero, otherwise ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioTransacaoECO extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";

	private static final String OPERACAO = "2S";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();
		
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO1)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO2)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRAECO_SOLICITACAO3)));
		perifericos.imprimeDisplay(layoutDisplay);
		
		EntradaApiTefC in = contexto.getEntradaApiTefC();

		in.setOperacao(OPERACAO);
		// The timeout is fixed at 15 here and overrides any value already on the shared input.
		in.setTimeoutCtf(15);
		
		/* Carga das informacoes do pinpad para preencher no ECO*/
		try {
			SaidaGetInfoEMV saidaGetInfoEMV = perifericos.getPinpad().getInfo();
			// preencher os dados do ECO do pinpad (nString e retorno do
			// GetInfo)
			in.setNumeroSeriePin(saidaGetInfoEMV.getNumSeriePinpad());
			in.setRetornoGetInfo(saidaGetInfoEMV.getRetorno());
			in.setTipoPin("16");
		} catch (Exception e) {
			logger.info("Nao foi possivel carregar informacoes do pinpad: " + e.getMessage());
			in.setTipoPin("**");
		}

		SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(contexto.getIdentApiTefC(), in);
		// The reply is stored before the result check, so later steps can inspect it on both the
		// SUCESS and the ERROR paths.
		contexto.setSaidaApiTefC(saidaApiTefC);
		
		if (saidaApiTefC.getRetorno() == 0) {
			// Only a successful reply is passed to preencheDadosSaida, and failures skip it.
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCESS;
		}
		
		logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
		
		return ERROR;
	}
}
