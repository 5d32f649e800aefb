/*
 * Confirms a pre-sale transaction through apitef, using the operation code from
 * getCodigoTransacao. Unlike MicConfirmaOperacao, it builds its own EntradaApiTefC and
 * IdentApiTefC instead of taking them from Contexto. The terminal identity comes from the
 * integration input for multi-terminal or multi-EC setups, and from the local configuration
 * otherwise. Saved transaction data is loaded from PersistService under that identity and copied
 * into the request, and the apitef response is then stored in Contexto. Without integration input
 * it records error 5303 and returns ERROR_AC without contacting apitef.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.Objects;

public class MicConfirmaOperacaoPreVenda {

	/**
	 * Outcome labels returned by execute; ERROR_AC marks the missing-input case, which also sets
	 * an integration error in Contexto.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String ERROR = "ERROR";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process processObj) throws ExcecaoNaoLocal {
		SaidaApiTefC saida = null;

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			String numeroTransacao = String.valueOf(Contexto.getContexto().getEntradaIntegracao().getNumeroTransacao());
			EntradaApiTefC entrada = new EntradaApiTefC();
			// requireNonNull makes a missing controller fail with NullPointerException before any
			// identity or request is built.
			ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
			IdentApiTefC identApiTefC = new IdentApiTefC();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
			IdentTerminal identTerminal;
			DadosConfirmacaoDesfazimento dadosTransacao = null;
			boolean isMultiTerminal = entradaIntegracao == null ? false : entradaIntegracao.isMultiTerminal();
			boolean isMultiEC = config.isMultiEC();
			int numeroSites = config.getNumeroSites();
			Integer quantidadeVias = config.getQuantidadeVias();

			// A multi-terminal request or a multi-EC configuration uses the identity supplied by
			// the caller; otherwise the single estab/loja/terminal from the configuration is used.
			if (entradaIntegracao != null && (isMultiTerminal || isMultiEC)) {
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			} else {
				identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(),
						config.getTerminal());
			}

	        identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
	        identApiTefC.setNumeroLoja(identTerminal.getLoja());
	        identApiTefC.setNumeroPdv(identTerminal.getTerminal());
	        // setNumeroSites takes text, so the configured count is converted; for example 2
	        // becomes "2".
	        identApiTefC.setNumeroSites(String.valueOf(numeroSites));
	        identApiTefC.setQuantidadeVias(quantidadeVias);

			// The code goes through the protected getCodigoTransacao so a subclass can change it
			// without rewriting execute.
			entrada.setOperacao(getCodigoTransacao());

			try {
				// If load throws, entrada carries only the operation code and dadosTransacao stays
				// null, a case the success log below allows for.
				dadosTransacao = (DadosConfirmacaoDesfazimento) PersistService.getInstance().load(numeroTransacao, identTerminal);
				entrada.setNumeroTransacao(dadosTransacao.getNumeroTransacao());
				entrada.setDataCliente(dadosTransacao.getDataCliente());
				entrada.setNumeroSeriePin(dadosTransacao.getNumeroSeriePin());
				entrada.setTimeoutCtf(dadosTransacao.getTimeout());
				entrada.setTimestamp(dadosTransacao.getTimestamp());
				entrada.setDadosFinaisChip(dadosTransacao.getDadosFinaisChip());
				entrada.setIssuerScriptResult(dadosTransacao.getIssuerScriptResult());
			} catch (ExcecaoApiAc ex) {
				logger.error(String.format(
						"Nao foi possivel recuperar os dados da transacao para realizar a confirmacao no terminal %s: %s",
						identTerminal, ex.getMessage()));
			}

			saida = processObj.getApitef().confirmacao(identApiTefC, entrada);
			Contexto.getContexto().setSaidaApiTefC(saida);
			// Same acceptance rule as a normal confirmation: 0, 10 and 13 count as confirmed.
			if (!(saida.getRetorno() == 0 || saida.getRetorno() == 10 || saida.getRetorno() == 13)) {
				logger.error(
						"não foi possível confirmar a pré-venda da transação " + numeroTransacao
								+ " para o terminal " + identTerminal
								+ ". verifique os arquivos de controle da Apiwebctf.");
				return ERROR;
			} else {
				// "<null>" appears in the log when the saved data could not be loaded but apitef
				// still accepted the confirmation.
				String numeroTransacaoDesfeita = dadosTransacao != null ? String.valueOf(dadosTransacao.getNumeroTransacao()) : "<null>";
				logger.debug("confirmação da transação de pré-venda "+numeroTransacaoDesfeita+" para o terminal "+identTerminal	+ " realizada com sucesso.");
				// Transacao confirmada com sucesso.
				// Caso tenha ocorrido um erro de comunicacao para a confirmacao
				// da transacao, logamos o erro e seguimos em frente. A confirmacao
				// ficara pendente no apitef e sera sincronizada em transacoes
				// futuras.
				if (saida.getRetorno() == 10) {
					logger.warn("apitef retornou erro de comunicacao, porem, a transacao esta confirmada no ctfclient"
							+ " e sera sincronizada na proxima transacao.");
					logger.warn("retorno: 10, cod_erro: " + saida.getCodigoErro()
							+ ", alterado para retorno: 0, cod_erro: 0000");
					// Resetting the object already stored in Contexto makes later steps read
					// retorno 0 and codigoErro 0.
					saida.setRetorno(0);
					saida.setCodigoErro(0);
				}
			}			
			return SUCCESS;
		} else {
			// Without integration input there is no transaction number to look up, so no
			// confirmation is attempted.
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5303, "NUMERO TRANS INVALIDO"));
			return ERROR_AC;
		}

	}

	/**
	 * Returns "90" here; a subclass can override it to send a different operation.
	 */
	protected String getCodigoTransacao() throws IllegalStateException {
		return "90";
	}
}
