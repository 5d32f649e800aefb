/*
 * Prepares and sends an automatic request (codes 5U/7I). execute copies the product type, sets the
 * operation code and refreshes the encryption input from the current table. It sets the
 * promotional-platform flags and the discount flag, and shows the sending message unless this is a
 * resend of a host denial. The parent then sends the request and produces the result.
 * getCodigoTransacao maps the context's operation type to a code and throws for any other type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoAuto extends MicAbstractTrataRetornoReenvioNegadaHost {

	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();
		
		if (entradaIntegracao != null && entradaIntegracao.getTipoProduto() != null) {
			this.contexto.getEntradaApiTefC().setTipoProduto(entradaIntegracao.getTipoProduto());
		}

		// An unknown operation type throws here, before the encryption refresh, the display or any
		// request.
		entradaApiTef.setOperacao(this.getCodigoTransacao(process));

		// Atualiza criptografia
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// Informa o (SiTef) se AC suporta PlataformaPromocional
		entradaApiTef.setAcSuportaPlataformaPromocional(this.config.isAcSuportaPlataformaPromocional());

		// Informa que o cliente suporta PlataformaPromocional
		entradaApiTef.setClientSuportaPlataformaPromocional(true);

		// A flag de plataforma de descontos so e informada quando ha entradaIntegracao.
		if (this.entradaIntegracao != null) {
			// When there is no integration input, the discount flag keeps whatever value the
			// shared input already held.
			entradaApiTef.setFlagHabilitaPlataformaDescontos(this.entradaIntegracao.isHabilitaPlataformaDescontos());
		}

		// Exibe a mensagem de envio somente quando nao e reenvio de negada host
		if (contexto.getSaidaApiTefC().isReenvioNegadaHost() == false) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			perifericos.imprimeDisplay(layoutDisplay);
		}

		// Sending the request and handling its return are left to the parent; this method adds no
		// handling of its own.
		return super.execute(process);
	}

	/**
	 * @return "5U" para OP_AUTO ou "7I" para OP_AUTO_CONSULTA_SALDO
	 */
	@Override
	protected String getCodigoTransacao(Process process) throws IllegalStateException {

		String tipoOperacao = this.contexto.getTipoOperacao();

		String result;

		// As with the other codes, equals is called on the enum description, so a null operation
		// type reaches the exception.
		if (OperationEnum.OP_AUTO.getDescription().equals(tipoOperacao)) {
			result = "5U";
		} else if (OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription().equals(tipoOperacao)) {
			result = "7I";
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}

		return result;
	}
}
