/*
 * Builds and sends the chip card PIN-change request to the TEF API, then records the reply in the
 * shared context. execute fills the context's EntradaApiTefC with the transaction code, a zero
 * amount, the client date and the PIN/data cipher algorithms. It then shows the three request
 * lines on the display and builds an IdentApiTefC from the configuration. Finally it calls
 * solicitacao and maps the reply to SUCCESS or ERROR. getCodigoTransacao runs first, so an
 * operation or card it does not accept throws before anything is displayed or sent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicSolicitacaoTrocaSenha extends MicAbstractBase {

	/**
	 * Result labels returned by execute; callers compare against these strings.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// The code is resolved before any display or API call, so an unsupported card or operation
		// throws IllegalStateException with nothing sent.
		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		entradaApiTefC.setOperacao(getCodigoTransacao());
		entradaApiTefC.setValorTransacao(new BigDecimal(0));

		// The client date is the integration entry's opening date when an integration entry
		// exists, otherwise the process start.
		if (contexto.getEntradaIntegracao() != null) {
			entradaApiTefC.setDataCliente(contexto.getEntradaIntegracao().getDataAbertura());
		} else {
			entradaApiTefC.setDataCliente(process.getStartProcess());
		}
		
		TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		
		// With no crypto table, neither cipher method is set. With a table, the PIN method is
		// always taken, and the data method only when a principal data record exists.
		if(tabelaCriptografia != null){
			entradaApiTefC.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
			
			if(tabelaCriptografia.getCriptografiaDadosPrincipal() != null){
				entradaApiTefC.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());	
			}
		}
		
		LayoutDisplay display = new LayoutDisplay();
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		perifericos.imprimeDisplay(display);

		// Identification is built fresh from the configuration each time rather than taken from
		// the context; the site count is sent as a string.
		IdentApiTefC identApiTefC = new IdentApiTefC();
		identApiTefC.setNumeroEstabelecimento(config.getEstabelecimento());
		identApiTefC.setNumeroLoja(config.getLoja());
		identApiTefC.setNumeroPdv(config.getTerminal());
		identApiTefC.setNumeroSites(String.valueOf(config.getNumeroSites()));
		identApiTefC.setQuantidadeVias(config.getQuantidadeVias());

		tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(identApiTefC, entradaApiTefC);

		// The reply is stored in the context before the branch, so later steps see it on both
		// success and error.
		contexto.setSaidaApiTefC(saidaApiTefC);

		// A non-zero retorno means refusal or failure; only the authorizer response code is
		// logged. On zero, the reply's output data is filled before SUCCESS is returned.
		if (saidaApiTefC.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		} else {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCCESS;
		}
	}

	/**
	 * Only the PIN-change operation with a CHIP card maps to a code: credit application type gives
	 * "3V", debit-or-voucher gives "3W". Every other combination, including a chip with another
	 * application type, falls through to the exception.
	 */
	protected String getCodigoTransacao() throws IllegalStateException {

		if (contexto.getTipoOperacao().equals(OperationEnum.OP_TROCA_SENHA.getDescription())) {
			if (contexto.getCartao() == Cartao.CHIP) {
				if (contexto.getEntradaApiTefC().getTipoAplicacaoChip() == Integer
						.parseInt(CardApplicationTypeEnum.CREDIT.getCode())) {
					return "3V";
				} else if (contexto.getEntradaApiTefC().getTipoAplicacaoChip() == Integer
						.parseInt(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode())) {
					return "3W";
				}
			}
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
