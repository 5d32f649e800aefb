/*
 * Sends a parcele-mais request. execute sets the operation code, refreshes encryption data from
 * the current table and picks the table code for that plan. It then shows the sending message on
 * the display and pinpad and sends the request with the context identification. On a host-denied
 * resend the messages are skipped and the reply is neither stored nor checked, so SUCCESS is
 * returned. Otherwise the reply replaces the context output, and a non-zero return gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Microoperação responsável por enviar uma solicitação do parcele mais.
 * 
 */
public class MicSolicitacaoParceleMais extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	public MicSolicitacaoParceleMais() {
		super();
	}

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		ControladorPerifericos controlador = processo.getPerifericos();
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		// Throws IllegalStateException for any operation type other than parcele mais, before
		// anything is displayed or sent.
		entrada.setOperacao(getCodigoTransacao());
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		if (contexto.getPlano() == Plano.PARCELEMAIS) {
			// The integration input's table code is used only when that input exists and flags its
			// table code; otherwise the configured table code is used.
			if (entradaIntegracao != null && entradaIntegracao.isCodigoTabelaCtrl()) {
				entrada.setCodigoTabela(entradaIntegracao.getCodigoTabela());
			} else {
			  entrada.setCodigoTabela(config.getCodigoTabela());
			}
		}

		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			controlador.imprimeDisplay(layoutDisplay);
		}

		// Exibe a mensagem no PINPAD
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(processo, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		IdentApiTefC ident = contexto.getIdentApiTefC();
		SaidaApiTefC saidaProcesso = processo.getApitef().solicitacao(ident, entrada);
		//Não deve atualiza o contexto, pois não mude a saida no reenvio.
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			
		    contexto.setSaidaApiTefC(saidaProcesso);
		
		    if (saidaProcesso.getRetorno() != 0) {
		        logger.info("Resposta autorizadora: " + saidaProcesso.getCodigoRespostaAutorizadora());
		        return ERROR;
		    }
		
		    //Preenche a saidaApiTefC para o compartilhamento entre os processos.
		    VerifyContentUtil.preencheDadosSaida(saidaProcesso);
		}
		return SUCCESS;
	}

	/**
	 * Only OP_PARCELE_MAIS maps to 5G; any other operation type throws.
	 */
	protected String getCodigoTransacao() throws IllegalStateException {
		if (OperationEnum.OP_PARCELE_MAIS.getDescription().equals(contexto.getTipoOperacao())) {
			return "5G";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
