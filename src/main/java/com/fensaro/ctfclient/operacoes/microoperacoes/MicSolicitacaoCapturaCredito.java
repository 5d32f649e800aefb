package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

/**
 * Microoperacao responsavel pela solicitacao de captura de credito.
 */
public class MicSolicitacaoCapturaCredito {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * @param process
	 *            a instancia do processo corrente
	 * @return ERROR se houve erro, SUCCESS caso contrario
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process process) throws ExcecaoNaoLocal {
		// Builds its own request rather than reusing the context input, so only operation, timeout
		// and timestamp are sent.
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = new EntradaApiTefC();

		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		perifericos.imprimeDisplay(layout);

		entradaApiTefC.setOperacao(getCodigoTransacao(process));

		entradaApiTefC.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
		entradaApiTefC.setTimestamp(new Date());

		// The response replaces the context output before the result check, so the communication
		// check that follows judges this reply and not the earlier one.
		SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		if (saidaApiTefC.getRetorno() == 0) {

			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCCESS;
		} else {
			// On failure only the authorizer response code is logged.
			logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		}
	}

	/**
	 * Every supported plan maps to "GD"; other operation types or plans throw
	 * IllegalStateException.
	 */
	protected String getCodigoTransacao(Process process) throws IllegalStateException {

		if (OperationEnum.OP_CAPTURA_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			// Avista
			if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
				return "GD";
			}

			// Parcelado Administradora: Com Juros e Sem Juros
			if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
				return "GD";
			}

			// Lojista: Com Juros e Sem Juros
			if (Contexto.getContexto().getPlano() == Plano.LOJISTA) {
				return "GD";
			}
		}

		throw new IllegalStateException("Código da transação não encotrada");
	}
}
