/*
 * Sends a mobile phone credit top-up request to the TEF API and returns SUCESS or ERROR. execute
 * copies the phone details from the context input into a DadosTelefone block and picks the
 * operation code from the plan. It records pinpad serial data when the pinpad can be read,
 * normalises the installment count and shows a waiting message. It then calls solicitacao and
 * stores the reply, with the phone number echoed, in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCreditoCelular extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";

	public static final String ERROR = "ERROR";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		DadosTelefone dadosTelefone = new DadosTelefone();
		// The authorizer code is copied only when set, so the new DadosTelefone keeps its own
		// default otherwise.
		if (entrada.getCodigoAutorizadora() != null) {
			dadosTelefone.setCodigoAutorizadora(entrada.getCodigoAutorizadora());
		}
		dadosTelefone.setDdd(entrada.getDdd());
		dadosTelefone.setTelefone(entrada.getTelefone());
		// The check digit travels only when digit capture is enabled on the input.
		if (entrada.isCapturaDigito()) {
			dadosTelefone.setDigitoVerificadortelefone(entrada.getDigitoVerificadortelefone());
		}
		dadosTelefone.setCodigoUsuarioPdv(entrada.getCodigoUsuarioPdv());
		dadosTelefone.setTipoCreditoCompra(entrada.getTipoCreditoCompra());

		// The layout version comes from the configuration, not from the input.
		dadosTelefone.setVersaoLayout(config.getVersaoLayoutCD());
		entrada.setDadosCreditoDigital(dadosTelefone);
		
		entrada.setOperacao(getCodigoTransacao());

		// A pinpad failure does not stop the request: it is logged and the PIN type becomes "**"
		// instead of "16", with no serial number set.
		try {
			SaidaGetInfoEMV getInfo = perifericos.getPinpad().getInfo();
			entrada.setNumeroSeriePin(getInfo.getNumSeriePinpad());
			entrada.setRetornoGetInfo(getInfo.getRetorno());
			entrada.setTipoPin("16");
		} catch (Exception e) {
			logger.warn("Nao foi possivel ler as informacoes do pin: " + e.getMessage());
			entrada.setTipoPin("**");
		}
	
		// Cash plans always send 1 installment. Other plans keep their count but never send a
		// negative one; for example, -2 becomes 0.
		if(contexto.getPlano() == Plano.AVISTA){
			entrada.setNumeroParcelas(1);
		}else if(entrada.getNumeroParcelas() < 0){
			entrada.setNumeroParcelas(0);
		}
			
		entrada.setTimeoutCtf(200);


		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		perifericos.imprimeDisplay(layoutDisplay);
		SaidaApiTefC saida = process.getApitef().solicitacao(contexto.getIdentApiTefC(), entrada);
		contexto.setSaidaApiTefC(saida);
		// The phone number is copied onto the response before the return check, so it is there on
		// both the ERROR and the SUCESS paths.
		saida.setDDD(entrada.getDdd());
		saida.setTelefone(entrada.getTelefone());
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}
		VerifyContentUtil.preencheDadosSaida(saida);

		return SUCESS;
	}

	private String getCodigoTransacao() {
		// Cash maps to "4J", merchant to "4K" and card-issuer plan to "4L"; any other plan throws.
		// The call happens after the phone block is already attached to the input.
		if (contexto.getPlano() == Plano.AVISTA) {
			return "4J";
		} else if (contexto.getPlano() == Plano.LOJISTA) {
			return "4K";
		} else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
			return "4L";
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}
}
