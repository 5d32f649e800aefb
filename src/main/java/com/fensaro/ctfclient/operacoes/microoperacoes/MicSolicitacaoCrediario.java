/*
 * Prepares a crediário request and hands the sending to the inherited execute of
 * MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica. It sets the operation code, attaches the
 * selected simulation product as a subfield when one exists, refreshes the encryption data, and
 * shows the request message only on a first send.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCrediario extends MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica {
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		entrada.setOperacao(getCodigoTransacao(process));
		// Se existe produto de crediario selecionado, passa para a API
		if(contexto.getProdutoSimulacaoCrediarioSelecionado() != null){
			entrada.setDadosSimulacaoCrediario(contexto.getProdutoSimulacaoCrediarioSelecionado().formatAsSubcampo());
		}
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// The context must already hold an output. When that output is flagged as a re-send after
		// a host denial, the display is left as it is.
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.SOLCONCDC_SOLICITACAO)));
		}
		return super.execute(process);
	}
	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {
		// Debit crediário gives "GB". Credit crediário and plain credit give "1S" when the card
		// was not keyed and "1T" when it was. Any other operation type throws.
		if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
			return "GB";
		} else if (OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(contexto.getTipoOperacao()) || OperationEnum.OP_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.isCartaoNaoDigitado()) {
				return "1S";
			} else {
				return "1T";
			}
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
