/*
 * Undoes one pending TEF transaction using the confirmation data persisted for it, and reports
 * SUCESS, FAIL or ERROR. The transaction number selects the persisted DadosConfirmacaoDesfazimento
 * for this terminal. Two checks on that data can stop the flow with an integration error in the
 * context: one for POSTef modes, and one for an operator prompt shown by confirmaDesfazimento.
 * Otherwise the stored fields are copied onto the shared request, the undo call is made with
 * reason 1, and its response is stored in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Micro Operação de desfazimento da transação.
 */
public class MicDesfazimentoOperacao extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		// When integration input is present it takes precedence over the API request as the source
		// of the number, which becomes the persistence key.
		String numeroTransacao = "";

		if (entradaIntegracao != null) {
			numeroTransacao = String.valueOf(entradaIntegracao.getNumeroTransacao());
		} else {
			numeroTransacao = String.valueOf(entradaApiTefC.getNumeroTransacao());
		}

		IdentApiTefC identApiTefC = contexto.getIdentApiTefC();
		IdentTerminal terminal = new IdentTerminal(identApiTefC.getNumeroEstabelecimento(), identApiTefC.getNumeroLoja(),
		        identApiTefC.getNumeroPdv());

		DadosConfirmacaoDesfazimento desfazimento = null;
		try {
			// The lookup is keyed by the number as text plus a terminal identity built from the
			// establishment, store and PDV numbers.
			desfazimento = (DadosConfirmacaoDesfazimento) PersistService.getInstance().load(numeroTransacao,
			        terminal);

			// With a remote POS pinpad in integration mode 2 or 3 the transaction is not undone
			// here; ERRO_20 tells the caller to use a cancellation, and no API call is made.
			if (desfazimento.isPinpadPOSTefRemoto()
			        && (desfazimento.getModoIntegracaoPOSTef() == 2
			                || desfazimento.getModoIntegracaoPOSTef() == 3)) {
				logger.info("transacao executa em modo POSTef com confirmacao no POS habilitada. necessario executar cancelamento da transacao");

				CodigoErroIntegracao codigoErroIntegracao = new CodigoErroIntegracao(
				        CodigoErroIntegracaoEnum.ERRO_20, "ERRO NO DESFAZIMENTO#USE O CANCELAMENTO");
				contexto.setErroIntegracao(codigoErroIntegracao);
				return ERROR;
			}

			// The operator is asked only when configuration requires confirmation and the request
			// came through integration as an explicit undo operation. A NAO answer records
			// USERCANCEL and returns ERROR.
			if(config.isConfirmarDesfazimento() && entradaIntegracao != null &&
					entradaIntegracao.getOperacao() ==  OperationEnum.OP_DESFAZIMENTO.getKey()) {
				if(!confirmaDesfazimento(desfazimento,process.getPerifericos())) {
					SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
					saidaApiTefC.setRetorno(20);
					CodigoErroIntegracao codigoErroIntegracao = new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL,"OPERACAO CANCELADA");
					contexto.setErroIntegracao(codigoErroIntegracao);
					return ERROR;
				}
			}
		} catch (ExcecaoApiAc excecaoApiAc) {
			logger.error(String.format(
			        "Nao foi possivel recuperar os dados da transacao para realizar o desfazimento no terminal %s: %s",
			        terminal, excecaoApiAc.getMessage()));
		}

		if (desfazimento != null) {
			entradaApiTefC.setOperacao(desfazimento.getOperacao());
			entradaApiTefC.setNumeroTransacao(desfazimento.getNumeroTransacao());

			entradaApiTefC.setDataCliente(desfazimento.getDataCliente());
			entradaApiTefC.setNumeroSeriePin(desfazimento.getNumeroSeriePin());

			entradaApiTefC.setTimeoutCtf(desfazimento.getTimeout());
			entradaApiTefC.setTimestamp(desfazimento.getTimestamp());
			// Only the first character of the stored response type is used. An empty or null type,
			// like a null expiration date below, leaves the request's current value in place.
			if (desfazimento.getTipoResposta() != null && !desfazimento.getTipoResposta().isEmpty()) {
				entradaApiTefC.setTipoResposta(desfazimento.getTipoResposta().charAt(0));
			}
			entradaApiTefC.setDadosFinaisChip(desfazimento.getDadosFinaisChip());
			entradaApiTefC.setIssuerScriptResult(desfazimento.getIssuerScriptResult());
			if (desfazimento.getApplicationExpirationDate() != null) {
				entradaApiTefC.setApplicationExpirationDate(desfazimento.getApplicationExpirationDate());
			}
		}

		// Motivo do desfazimento "1" – DesfazimentoOperador
		entradaApiTefC.setMotivoDesfazimento(1);
		SaidaApiTefC saidaApiTefC = process.getApitef().desfazimento(identApiTefC, entradaApiTefC);
		contexto.setSaidaApiTefC(saidaApiTefC);

		// Only a zero return counts as undone. Any other code is logged with the stored
		// transaction number, or with Inexistente when nothing was loaded.
		if (saidaApiTefC.getRetorno() == 0) {
			return SUCESS;
		} else {
			logger.error(
			        "não foi possível desfazer a transação {} para o terminal {} verifique os arquivos de controle da Apiwebctf.",
			        (desfazimento != null) ? desfazimento.getNumeroTransacao() : "Inexistente", terminal);
			return FAIL;
		}
		
	}

	/**
	 * Shows the pending sale (NSU, date and value, if any) and asks whether to undo it, repeating
	 * until a valid answer arrives; returns true for 1 and false for 2.
	 */
	private boolean confirmaDesfazimento(DadosConfirmacaoDesfazimento desfazimento,ControladorPerifericos perifericos) throws ExcecaoNaoLocal{
		LayoutDisplay layoutDisplay = new LayoutDisplay("DESFAZIMENTO DE TRANSACAO");
		layoutDisplay.addLinha(new Linha(""));
		// The NSU is padded with '0' to six characters, on the side selected by
		// COMPLETAR_ESQUERDA.
		layoutDisplay.addLinha(new Linha("NSU: " + StringUtil.completaString("" +desfazimento.getNsu(),6,'0',StringUtil.COMPLETAR_ESQUERDA),0));
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		String dataFormatada = sdf.format(desfazimento.getDataCliente());
		layoutDisplay.addLinha(new Linha("DATA DA VENDA: " + dataFormatada, 0));
		if(desfazimento.getValorTransacao() != null){
			// Formats with grouping and two decimals in the default locale; for example, 1234.5
			// becomes 1,234.50 where a comma groups digits and a dot separates decimals.
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
			String valor = decimalFormat.format(desfazimento.getValorTransacao());
			layoutDisplay.addLinha(new Linha("VALOR DA VENDA: " + valor, 0));
		}

		layoutDisplay.addLinha(new Linha("DESFAZER TRANSACAO?", 0, 2));
		layoutDisplay.addLinha(new Linha("[1] - SIM"));
		layoutDisplay.addLinha(new Linha("[2] - NAO"));
		EventoTeclado dado;
		// The prompt repeats while the finishing key is VOLTA or the input is neither 1 nor 2, so
		// going back cannot leave it.
		do{
			dado = (EventoTeclado)perifericos.capturaDado(layoutDisplay, true, ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);

		} while(dado.getTeclaFinalizadora().equals("VOLTA") || (!dado.getStringLida().equals("1") && !dado.getStringLida().equals("2")));


		if("1".equals(dado.getStringLida())) {
			// The undone message is shown as soon as the operator confirms, before execute
			// actually sends the undo request.
			perifericos.imprimeDisplay(new LayoutDisplay("TRANSACAO DESFEITA", ControladorConfCTFClient.TIME_OUT_DELAY));
			return true;
		}
		return false;
	}
}
