/*
 * Loads promotional products from the authorizer in pages under operation "AF", collecting the
 * products from every successful reply. Before the loop it sets the client date and promotional
 * timestamp from the integration input when present. It also sets the timeout, shows a waiting
 * screen and builds the identification from configuration. Each request sends the current index
 * and stores its reply in the context. A success advances the index and resets the retry count; a
 * failure retries up to three times in a row. Only the final reply decides ERROR or SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Microoperacao responsavel pela solicitacao de carga de produtos promocionais.
 */
public class MicSolicitacaoCargaProdutosPromocionais {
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
		// The API input object is the one held in the context, so these settings stay on it after
		// this method returns.
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = process.getPerifericos();
		ContextoCTFClient contexto = Contexto.getContexto();

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		entradaApiTefC.setOperacao(getCodigoTransacao(process));

		if (contexto.getEntradaIntegracao() != null) {
			EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
			entradaApiTefC.setDataCliente(entradaIntegracao.getDataAbertura());

			// When the integration flag is off, a constant timestamp string is sent instead of the
			// integration value.
			if (entradaIntegracao.isTimestampProdutosPromocionaisCtrl()) {
				entradaApiTefC.setTimestampProdutosPromocionais(entradaIntegracao.getTimestampProdutosPromocionais());
			} else {
				entradaApiTefC.setTimestampProdutosPromocionais("00000000000000");
			}
		} else {
			// Without integration input, no promotional timestamp is set here and the client date
			// is the process start.
			entradaApiTefC.setDataCliente(process.getStartProcess());
		}

		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		// A configured timeout of zero or less falls back to 15.
		if (config.getTimeOutDefault() > 0) {
			entradaApiTefC.setTimeoutCtf(config.getTimeOutDefault());
		} else {
			entradaApiTefC.setTimeoutCtf(15);
		}

		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		perifericos.imprimeDisplay(layout);

		// The identification is built from configuration on each call, not taken from the context.
		IdentApiTefC identApiTefC = new IdentApiTefC();
		identApiTefC.setNumeroEstabelecimento(config.getEstabelecimento());
		identApiTefC.setNumeroLoja(config.getLoja());
		identApiTefC.setNumeroPdv(config.getTerminal());
		identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
		identApiTefC.setQuantidadeVias(config.getQuantidadeVias());

		List produtosPromocionais = new ArrayList<>();
		boolean cargaProdutosPromocionais = false;
		SaidaApiTefC saidaApiTefC = null;
		int sequencia = 0;
		int tentativas = 0;
		// Example: replies succeed with the load flag set, then one succeeds with the flag false,
		// and the loop ends. Three consecutive failures also end it, since tentativas reaches 3.
		do {
			entradaApiTefC.setIndiceCargaTabelaPin(sequencia);
			logger.info("Solicitando carga de produtos sequencial: " + sequencia + ".");
			saidaApiTefC = process.getApitef().solicitacao(identApiTefC, entradaApiTefC);
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
			cargaProdutosPromocionais = saidaApiTefC.isCargaProdutosPromocionais();

			if (saidaApiTefC.getRetorno() == 0) {
				// The next page index comes from the reply's pinpad table index, so the loop
				// relies on the authorizer to advance it.
				sequencia = saidaApiTefC.getIndiceTabelaPinpad();
				produtosPromocionais.addAll(saidaApiTefC.getProdutosPromocionais());
				tentativas = 0;
			} else {
				// A failed reply forces another pass whatever its load flag says, bounded by the
				// retry count.
				cargaProdutosPromocionais = true;
				tentativas++;
				logger.warn("Erro na tentativa de carga de produtos. Efetuando tentativa " + tentativas + " de 3.");
			}
		} while (cargaProdutosPromocionais && tentativas < 3);

		logger.info("Quantidade de produtos recebido na(s) consulta(s): " + produtosPromocionais.size());

		// Only the last reply is checked. After three failures, products gathered from earlier
		// pages are dropped with the ERROR result.
		boolean notMappedResponseCode = saidaApiTefC.getRetorno() != 0;
		if (notMappedResponseCode) {
			logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		}

		// The last reply, which is also the one stored in the context, gets the full accumulated
		// list in place of its own page.
		saidaApiTefC.setProdutosPromocionais(produtosPromocionais);
		return SUCCESS;
	}

	protected String getCodigoTransacao(Process process) throws IllegalStateException {
		return "AF";
	}
}
