/*
 * Chooses the operation code for a credit pre-authorization or a pre-authorization change, then
 * hands the send and reply handling to the parent execute. getCodigoTransacao reads the operation
 * type, plan and card entry mode from the context, along with the financing flag from the previous
 * reply. execute writes the chosen code to the shared input, refreshes encryption data and fills
 * the additional field with the installment value before calling super.execute. An unmatched
 * combination throws IllegalStateException before any input field is changed, so nothing is sent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicEnvioTransacaoPreAutorizacao extends MicAbstractTrataRetornoReenvioNegadaHost {


	@Override
	protected String getCodigoTransacao(Process process) {
		String codigoPreAutorizacao = null;

		if (OperationEnum.OP_PRE_AUT_CRED.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.getSaidaApiTefC().isFinanciamentoPreAutHabilitado()) {
				if (contexto.getPlano() == Plano.LOJISTA)
					codigoPreAutorizacao = OperationEnum.OP_PRE_AUT_LOJISTA.getKeyCTF();
				else if (contexto.getPlano() == Plano.ADMINISTRADORA)
					codigoPreAutorizacao = OperationEnum.OP_PRE_AUT_ADMINISTRADORA.getKeyCTF();
			}
			// This fallback uses card entry: typed cards give "7D" and other entry modes give
			// "5F". If neither case matches, the code stays null and the check below throws.
			if (codigoPreAutorizacao == null) {
				if (contexto.getCartao() == Cartao.DIGITADO) {
					codigoPreAutorizacao = "7D";
				} else if (contexto.isCartaoNaoDigitado()) {
					codigoPreAutorizacao = "5F";
				}
			}
		} else if (OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
			// A null value or a value numerically equal to BigDecimal.ZERO selects "GJ". compareTo
			// ignores scale, so 0.00 also selects "GJ".
			if(contexto.getEntradaApiTefC().getValorTransacao() != null && contexto.getEntradaApiTefC().getValorTransacao().compareTo(BigDecimal.ZERO) != 0) {
				codigoPreAutorizacao = "GI";
			}else {
				codigoPreAutorizacao = "GJ";
			}
		}

		if (codigoPreAutorizacao == null) {
			throw new IllegalStateException("Código da transação não encontrada");
		}

		return codigoPreAutorizacao;
	}
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		// The waiting message is shown only outside web integration.
		if (!config.isIntegracaoWeb()) {

			LayoutDisplay layoutDisplay = new LayoutDisplay();

			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

			perifericos.imprimeDisplay(layoutDisplay);
		}

		entrada.setOperacao(getCodigoTransacao(process));

		// Encryption data is refreshed after the operation code is set and before the parent sends
		// the request.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// The installment value is left-padded with '0' to 20 characters, so "150.00" (6
		// characters) gets 14 leading zeros. A null value is passed as an empty string.
		entrada.setAdicionais(StringUtil.completaString(
				(entrada.getValorParcela() != null) ? entrada.getValorParcela().toString() : "", 20, '0', StringUtil.COMPLETAR_ESQUERDA));

		return super.execute(process);
	}
}
