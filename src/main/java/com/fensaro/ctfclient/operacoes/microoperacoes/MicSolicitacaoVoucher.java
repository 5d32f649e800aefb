/*
 * Prepares a voucher purchase request and hands the sending to the parent step, which handles
 * resends of host-denied transactions. execute sets the operation code, refreshes the cipher
 * fields from the crypto table, and sets the promotional-platform flags. It applies the
 * partial-approval rules and shows the request screen only on a first send. After the parent's
 * execute returns SUCCESS with a technical-write-off flag of '1' or '2', it asks
 * ControladorBaixaTecnica to persist the write-off.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoVoucher extends MicAbstractTrataRetornoReenvioNegadaHost {

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();

		ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		// This is the reply held before sending; it drives the partial-approval rules and the
		// write-off check below.
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		entradaApiTefC.setOperacao(this.getCodigoTransacao(process));

		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		entradaApiTefC.setAcSuportaPlataformaPromocional(config.isAcSuportaPlataformaPromocional());
		// The client side always declares promotional-platform support; the automation side
		// follows the configuration.
		entradaApiTefC.setClientSuportaPlataformaPromocional(true);

		TransactionOperationRules.validaAprovacaoParcial(entradaApiTefC, saidaApiTefC, entradaIntegracao, config);

		// On a resend of a host-denied transaction the request screen is not shown again.
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay display = new LayoutDisplay();
			display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

			perifericos.imprimeDisplay(display);
		}

		String retorno = super.execute(process);

		// Write-off is persisted only on SUCCESS with flag '1' or '2'. Any other flag, or any
		// other result, returns without persisting.
		if ("SUCCESS".equals(retorno)
				&& (saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2')) {
			controladorBaixaTecnica.persisteBaixaTecnica();
		}

		return retorno;

	}

	@Override
	protected String getCodigoTransacao(Process process) throws IllegalStateException {

		// The integration check runs first, so an integration entry with the voucher operation key
		// gives "6B" even when the operation description also matches. Without it, a voucher
		// description gives "6A"; anything else throws.
		if (entradaIntegracao != null && OperationEnum.OP_VOUCHER.getKey() == entradaIntegracao.getOperacao()) {
			return "6B";
		}

		if (OperationEnum.OP_VOUCHER.getDescription().equals(contexto.getTipoOperacao())) {
			return "6A";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
