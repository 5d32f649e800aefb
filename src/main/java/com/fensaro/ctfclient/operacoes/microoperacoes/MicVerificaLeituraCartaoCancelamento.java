/*
 * Chooses how the data for a cancellation is read, from the flags in the consultation answer held
 * by contexto.getSaidaConsulta(). It returns CARD, NOT_REQUIRED, TELEPHONE, CPF, QRCODE or
 * QUALIDADE. The flags are tested in a fixed order and the first true one wins. For card reading
 * with transaction code "12" or "10", the AID list for the matching application type is loaded
 * from ControladorAIDsGetCard into the context. Unknown flag combinations throw
 * IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class MicVerificaLeituraCartaoCancelamento extends MicAbstractBase {

	public static final String CARD = "CARD";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String TELEPHONE = "TELEPHONE";
	public static final String CPF = "CPF";
	public static final String QUALIDADE = "QUALIDADE";
	/**
	 * The value is "QRCODE" without an underscore, so comparisons must use this constant or that
	 * exact text.
	 */
	public static final String QR_CODE = "QRCODE";
	public static final String OPERATION_NOT_ALLOWED = "OPERATION_NOT_ALLOWED";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaTransacoesAc = contexto.getSaidaConsulta();

		if (saidaTransacoesAc.isCancelamentoLeituraCartao()) {
			if (saidaTransacoesAc.getCodigoTransacao() != null) {
				String codigoTransacao = saidaTransacoesAc.getCodigoTransacao();
				if (codigoTransacao != null) {
					// "12" selects the credit AIDs and "10" the debit-or-voucher AIDs; any other
					// code still returns CARD but leaves the context's AID list unchanged.
					if (codigoTransacao.equals("12") || codigoTransacao.equals("10")) {
						EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
						boolean isMultiTerminal = false;
						boolean isTransacaoTelefone = false;
						// Without integration input, multi-terminal stays false and telephone
						// origin is read from EntradaApiTefC instead.
						if(entradaIntegracao != null) {
							isMultiTerminal = entradaIntegracao.isMultiTerminal();
							isTransacaoTelefone = entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
						} else {
							isTransacaoTelefone = entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
						}
						IdentTerminal terminal = null;
						// Multi-EC takes precedence here: a common terminal built from the group
						// code is used even for multi-terminal or telephone requests.
						if(config.isMultiEC()) {
							terminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC().intValue());
						} else if(entradaIntegracao != null && (isMultiTerminal || isTransacaoTelefone)) {
							terminal = entradaIntegracao.getIdentTerminal();
						} else {
							terminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());							
						}
						String cardAplType = codigoTransacao.equals("12") ? CardApplicationTypeEnum.CREDIT.getCode()
								: CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode();
						ControladorAIDsGetCard controlador = ControladorAIDsGetCard.getInstance(terminal);
						// With no AID map the context list is untouched; a map lacking the type
						// yields null from get, which is then stored.
						if (controlador.getMapAid() != null) {
							contexto.setListAID(controlador.getMapAid().get(cardAplType));
						}
					}
				}
			}

			return CARD;

		} else if (saidaTransacoesAc.isCancelamentoSemCartao()) {
			// No-card cancellation sets error code -1 as well as the cardless flag before
			// returning NOT_REQUIRED.
			contexto.setErrorCode(-1);
			contexto.setTransacaoSemCartao(true);
			return NOT_REQUIRED;
		} else if (saidaTransacoesAc.isCancelamentoLeituraTelefone()) {
			contexto.setTransacaoSemCartao(true);
			return TELEPHONE;
		} else if (saidaTransacoesAc.isCancelamentoLeituraCpf()) {
			contexto.setTransacaoSemCartao(true);
			return CPF;
		} else if (saidaTransacoesAc.isCancelamentoLeituraQrCode()) {
			contexto.setTransacaoSemCartao(true);
			return QR_CODE;
		} else if (saidaTransacoesAc.isCancelamentoQualidade())  {
			// Quality reading marks the card quality flag but, unlike the other non-card paths,
			// does not set the cardless flag.
			contexto.setCardQualidade(Boolean.TRUE);
			return QUALIDADE;
		} 

		else {
			// Reached only when none of the six cancellation flags is set.
			throw new IllegalArgumentException("Flag de tipo de leitura de dado no cancelamento inválido");
		}

	}

}
