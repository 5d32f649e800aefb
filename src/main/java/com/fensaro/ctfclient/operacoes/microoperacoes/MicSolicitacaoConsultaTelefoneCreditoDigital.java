/*
 * Sends a digital-credit phone inquiry through the TEF API. It first builds the phone data from
 * the DDD and number already in the shared input, then sets the operation code and the client
 * date. It shows a three-line message unless the session is multi-terminal, and sends the request.
 * The response is stored in Contexto and stamped with the input's DDD and phone. Output data is
 * filled only when the return code is zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaTelefoneCreditoDigital {
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// Multi-terminal is true only when integration input exists and reports it; a missing
		// integration input counts as single-terminal.
		boolean isMultiTerminal = (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto()
				.getEntradaIntegracao().isMultiTerminal());

		MessageEnum mensagem1;
		MessageEnum mensagem2;
		MessageEnum mensagem3;

		// Phone data is attached only when both DDD and number are present; otherwise the input
		// keeps whatever credit data it already had.
		if (entradaApiTefC.getDdd() != null && entradaApiTefC.getTelefone() != null) {
			DadosTelefone dadosTelefone = new DadosTelefone();
			String codigoAutorizadora = Contexto.getContexto().getEntradaIntegracao() != null
					? Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia() : null;
			// A missing integration input or a missing carrier code both become an empty string.
			dadosTelefone.setCodigoAutorizadora(codigoAutorizadora == null ? "" : codigoAutorizadora);
			dadosTelefone.setDdd(entradaApiTefC.getDdd());
			dadosTelefone.setTelefone(entradaApiTefC.getTelefone());
			dadosTelefone.setVersaoLayout(conf.getVersaoLayoutCD());
			// Check digit is fixed at 0 and the PDV user code is left empty.
			dadosTelefone.setDigitoVerificadortelefone(0);
			dadosTelefone.setCodigoUsuarioPdv("");
			dadosTelefone.setVersaoLayout(conf.getVersaoLayoutCD());
			entradaApiTefC.setDadosCreditoDigital(dadosTelefone);
		}

		// getCodigoTransacao throws for any operation type other than the phone digital-credit
		// inquiry.
		entradaApiTefC.setOperacao(getCodigoTransacao(process));
		
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			// The client date comes from the integration opening date when integration input
			// exists, otherwise from the process start.
			entradaApiTefC.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
		} else {
			entradaApiTefC.setDataCliente(process.getStartProcess());
		}

		// The display is left untouched in multi-terminal sessions.
		if (!isMultiTerminal) {

			mensagem1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
			mensagem2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
			mensagem3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem3)));
			perifericos.imprimeDisplay(layoutDisplay);
		}

		SaidaApiTefC resposta = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
		// The response is stored before its return code is checked, so failed responses are also
		// available in the context.
		Contexto.getContexto().setSaidaApiTefC(resposta);
		// DDD and phone are copied from the input onto the response.
		resposta.setDDD(entradaApiTefC.getDdd());
		resposta.setTelefone(entradaApiTefC.getTelefone());

		if (resposta.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + resposta.getCodigoRespostaAutorizadora());
			return ERROR;
		}

		VerifyContentUtil.preencheDadosSaida(resposta);

		return SUCCESS;

	}

	/**
	 * Maps only the phone digital-credit inquiry type to "FH".
	 */
	private String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {

		if (OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			return "FH";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");

	}

}
