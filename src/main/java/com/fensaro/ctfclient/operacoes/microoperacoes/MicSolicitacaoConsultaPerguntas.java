/*
 * Asks the authorizer for its list of questions through the TEF API, but only when no output is
 * stored yet or the stored output asks for the query. It sets the operation code, shows a title on
 * the display and sends the request with the shared input from Contexto. On failure the response
 * replaces the stored output and ERROR is returned. On success the response's
 * additional-information and positive-confirmation data are merged into the stored output, a
 * technical write-off is persisted when flagged, and output data is filled.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoConsultaPerguntas {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Result returned when the request succeeds.
	 */
	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	/**
	 * Result returned when the stored output says no question query is needed, so nothing is sent.
	 */
	public static final String UNECESSARY = "UNECESSARY";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		// A null stored output does not skip the query; only an existing output whose consultation
		// flag is false does.
		if (Contexto.getContexto().getSaidaApiTefC() != null
				&& !Contexto.getContexto().getSaidaApiTefC().isConsultarPerguntas()) {
			return UNECESSARY;
		}

		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = process.getPerifericos();
		ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// getCodigoTransacao throws IllegalStateException for any other operation type, before
		// anything is displayed or sent.
		entradaApiTefC.setOperacao(getCodigoTransacao(process));

		perifericos.imprimeDisplay(new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.ENVIO1F_TITLE)));

		SaidaApiTefC resposta = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
				entradaApiTefC);
		if (resposta.getRetorno() != 0) {
			// On failure the stored output is replaced by the failed response, so later steps read
			// its error data; the success path keeps the earlier output instead.
			Contexto.getContexto().setSaidaApiTefC(resposta);
			logger.info("Resposta autorizadora: " + resposta.getCodigoRespostaAutorizadora());
			return ERROR;
		}
		
		// On success the earlier output is kept and only updated. If no earlier output exists,
		// the response becomes the stored output.
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		if (saidaApiTefC == null) {
			saidaApiTefC = resposta;
			Contexto.getContexto().setSaidaApiTefC(resposta);
		}
		
		saidaApiTefC.setInformacoesAdicionaisBuffer(resposta.getInformacoesAdicionaisBuffer());
		saidaApiTefC.setConfirmacaoPositivaBuffer(resposta.getConfirmacaoPositivaBuffer());
		saidaApiTefC.setVersaoConfirmacaoPositiva(resposta.getVersaoConfirmarcaoPositiva());
		
		// flags '1' e '2' exigem o registro da baixa técnica
		if (resposta.getFlagBaixaTecnica() == '1'
				|| resposta.getFlagBaixaTecnica() == '2') {
			controladorBaixaTecnica.persisteBaixaTecnica();
		}

		// Runs on the raw response, not on the merged stored output.
		VerifyContentUtil.preencheDadosSaida(resposta);

		return SUCCESS;
	}

	/**
	 * Only the fuel-control operation type is mapped, to "6H"; every other type throws.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {

		if (OperationEnum.OP_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6H";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
