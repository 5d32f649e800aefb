/*
 * Sends a bill-payment request. execute derives the operation code and the banking-correspondent
 * data from the context's payment type (1 or 4) and fills the request for that type, optionally
 * with technical write-off data. It then sends the request with an identification built from the
 * configuration. On a host-denied resend the display is skipped and the reply is neither stored
 * nor checked, so execute returns SUCESS. Otherwise the reply replaces the context output, and its
 * codes pick SUCESS, ERROR or ERRO_TRANS_JA_EFETUADA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoPagamentoContas extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

	public MicSolicitacaoPagamentoContas() {
		super();
	}

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		final EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		final SaidaApiTefC saida = contexto.getSaidaApiTefC();
		final ControladorPerifericos controlador = processo.getPerifericos();
		final ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();

		// Runs before any branch, so an unsupported payment or account type ends execute here with
		// an IllegalStateException.
		String codigoTransacaoTipoPagamento = getCodigoTransacao();
		// Built once from the barcode format, the barcode and the payment type. Type 1 sends it as
		// info and type 4 as banking-correspondent data.
		String infoCorBan = CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(), entrada.getCodigoBarras(), contexto.getTipoPagamento());

		if (contexto.getTipoPagamento() == 1) {
			entrada.setInfo(infoCorBan);
			entrada.setTimeoutCtf(saida.getTimeOutCTF());
		} else if (contexto.getTipoPagamento() == 4) {
			entrada.setDadosCorrespondenteBancario(infoCorBan);
			entrada.setTimeoutCtf(saida.getTimeOutCTF());
			if (contexto.getPlano() == Plano.AVISTA) {
				entrada.setNumeroParcelas(1);
			}
			// tryGetPin is the left operand, so it runs for every type-4 payment. The write-off
			// flag, PIN data and version are filled, and the write-off persisted, only when it
			// returns non-null and a write-off was requested.
			if (tryGetPin(processo) != null && controladorBaixaTecnica.isBaixaTecnicaSolicitada()) {
				//Baixa Técnica
				entrada.setFlagBaixaTecnicaVisanet('1');
				entrada.setDadosGeraisPin(controladorBaixaTecnica.montaDadosGeraisPin());
				entrada.setVersaoAc(config.getVersaoAC());
				controladorBaixaTecnica.persisteBaixaTecnica();
			}
		} else {
			return ERROR;
		}
		entrada.setOperacao(codigoTransacaoTipoPagamento);
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		// The transaction value is copied from the document value held in the same request.
		entrada.setValorTransacao(entrada.getValorDocumento());
		
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			controlador.imprimeDisplay(layoutDisplay);
		}

		// Instead of the context's identification, this one is rebuilt from the configuration on
		// each call; the site count is sent as text.
		IdentApiTefC identApiTef = new IdentApiTefC();
		identApiTef.setNumeroEstabelecimento(config.getEstabelecimento());
		identApiTef.setNumeroLoja(config.getLoja());
		identApiTef.setNumeroPdv(config.getTerminal());
		identApiTef.setNumeroSites(String.valueOf(config.getNumeroSites()));
		identApiTef.setQuantidadeVias(config.getQuantidadeVias());
		SaidaApiTefC saidaApiTef = processo.getApitef().solicitacao(identApiTef, entrada);
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			contexto.setSaidaApiTefC(saidaApiTef);
			if (saidaApiTef.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saidaApiTef.getCodigoRespostaAutorizadora());
				// Authorizer code 0ER maps to ERRO_TRANS_JA_EFETUADA; any other non-zero return
				// maps to ERROR.
				if (saidaApiTef.getCodigoRespostaAutorizadora().equals("0ER")) {
					return ERRO_TRANS_JA_EFETUADA;
				} else {
					return ERROR;
				}
			}

			//Preenche a saidaApiTefC para o compartilhamento entre os processos.
			VerifyContentUtil.preencheDadosSaida(saidaApiTef);
		}
		return SUCESS;
	}

	/**
	 * Maps payment type 1 with account type 2 to E7, payment type 1 with account type 1 to E6, and
	 * payment type 4 to 2P. Anything else throws IllegalStateException, for example type 1 with
	 * account type 3, or payment type 2.
	 */
	protected String getCodigoTransacao() throws IllegalStateException {
		int tipoPagamento = contexto.getTipoPagamento();
		if (tipoPagamento == 1) {
			int tipoConta = contexto.getTipoConta();
			if (tipoConta == 2) {
				return "E7";
			} else if (tipoConta == 1) {
				return "E6";
			}
		} else if (tipoPagamento == 4) {
			return "2P";
		}
		throw new IllegalStateException("Codigo da transação não encontrada");
	}
}
