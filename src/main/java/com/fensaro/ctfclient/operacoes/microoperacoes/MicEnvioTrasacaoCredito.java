/*
 * Builds and sends credit-style transactions. It picks the operation code from the operation type,
 * card entry mode, plan and installment count, and copies optional integration fields into the
 * shared TEF input. It then shows waiting messages on the display and pinpad, assembles the
 * additional field and runs the partial-approval check before delegating the send to the parent
 * execute. The previous reply's resend flag decides whether the messages appear. An unmatched
 * combination throws IllegalStateException before the input is changed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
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

public class MicEnvioTrasacaoCredito extends MicAbstractTrataRetornoReenvioNegadaHost {

	@Override
	protected String getCodigoTransacao(Process process) throws IllegalStateException {

		String codigoOperacao = null;

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		SaidaApiTefC saida = contexto.getSaidaApiTefC();

		if (OperationEnum.OP_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.getCartao() == Cartao.DIGITADO) {
				if (contexto.getPlano() == Plano.AVISTA)
					codigoOperacao = "24";
				else if (contexto.getPlano() == Plano.ADMINISTRADORA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "25";
				else if (contexto.getPlano() == Plano.LOJISTA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "1E";
				else if(saida.isRotativoHabilitado())
					codigoOperacao = "24";
			} else if (contexto.isCartaoNaoDigitado()) {
				if (contexto.getPlano() == Plano.AVISTA)
					codigoOperacao = "12";
				else if (contexto.getPlano() == Plano.ADMINISTRADORA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "22";
				else if (contexto.getPlano() == Plano.LOJISTA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "21";
				else if(saida.isRotativoHabilitado())
					codigoOperacao = "12";
			}
		} else if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.getCartao() == Cartao.DIGITADO) {
				if (contexto.getPlano() == Plano.AVISTA)
					codigoOperacao = "48";
				else if (contexto.getPlano() == Plano.ADMINISTRADORA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "54";
				else if (contexto.getPlano() == Plano.LOJISTA && entrada.getNumeroParcelas() > 1)
					codigoOperacao = "54";
			}
		} else if (OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getDescription().equals(contexto.getTipoOperacao())){
			codigoOperacao = "GR";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getDescription().equals(contexto.getTipoOperacao())){
			codigoOperacao = "GT";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getDescription().equals(contexto.getTipoOperacao())){
			codigoOperacao = "GS";
		}

		if (codigoOperacao == null) {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}

		return codigoOperacao;
	}

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		entrada.setOperacao(getCodigoTransacao(process));

		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		boolean multiTerminal = false;
		
		// Without integration input, multiTerminal stays false and the config table code is never
		// applied, because that fallback sits inside this block.
		if(entradaIntegracao != null){
				
			multiTerminal = entradaIntegracao.isMultiTerminal();
			
			if(entradaIntegracao.isMccCtrl()){
				entrada.setMcc(entradaIntegracao.getMcc());
			}
			
			if(entradaIntegracao.getDadosComplementaresTef() != null){
				entrada.setDadosComplementaresTef(entradaIntegracao.getDadosComplementaresTef());
			}
			
			if(entradaIntegracao.getTipoProduto() != null){
				entrada.setTipoProduto(entradaIntegracao.getTipoProduto());
			}
			
			// The integration's table code takes priority. The config value is used only when the
			// integration does not control it and that value is positive.
			if(entradaIntegracao.isCodigoTabelaCtrl()){		
				entrada.setCodigoTabela(entradaIntegracao.getCodigoTabela());
			}else if(config.getCodigoTabela() > 0 ){
				entrada.setCodigoTabela(config.getCodigoTabela());
			}
		}
		
		// The display is skipped in multi-terminal mode and when the previous reply marks a resend
		// of a host-declined transaction.
		if (!multiTerminal && contexto.getSaidaApiTefC().isReenvioNegadaHost() == false) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();

			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

			layoutDisplay.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);

			perifericos.imprimeDisplay(layoutDisplay);
		}
		
		entrada.setAcSuportaPlataformaPromocional(config.isAcSuportaPlataformaPromocional());

		entrada.setClientSuportaPlataformaPromocional(true);

		// Cash plan forces one installment and overrides any count already on the input.
		if ((contexto.getPlano() == Plano.AVISTA)) {
			entrada.setNumeroParcelas(1);
		}
		
		// The pinpad message follows the same rules as the display, and is also skipped for typed
		// operations.
		if (!multiTerminal && !contexto.getSaidaApiTefC().isReenvioNegadaHost() && !TransactionOperationRules.isTypedOperation()) {
			tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		// The additional field is built as an 8-digit date (yyyyMMdd or "00000000"), then a
		// 2-digit cycle count, then an optional 6-character authorization code left-padded with
		// '0'. For example, 3 cycles and code "1234" append "03001234" after the date part.
		StringBuilder adicionais = new StringBuilder();

		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd");

		if (entrada.getDataEmissao() != null) {
			adicionais.append(sdf.format(entrada.getDataEmissao()));
		} else {
			adicionais.append("00000000");
			entrada.setDataEmissao(null);
		}

		// A negative cycle count is written as "00" and reset to 0 on the input.
		if (entrada.getNumeroCiclos() >= 0) {
			adicionais.append(StringUtil.completaString(entrada.getNumeroCiclos() + "",2, '0', StringUtil.COMPLETAR_ESQUERDA));
		} else {
			adicionais.append("00");
			entrada.setNumeroCiclos(0);
		}
		if (entrada.getCodigoAutorizacao() != null) {
			adicionais.append(StringUtil.completaString(entrada.getCodigoAutorizacao(), 6,  '0', StringUtil.COMPLETAR_ESQUERDA));
		}

		entrada.setAdicionais(adicionais.toString());
		
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		if(contexto.getSaidaApiTefC().isFluxoChipNaoEMV()){
			saida.setCapturaDadosChip(contexto.getSaidaApiTefC().getCapturaDadosChip());
		}
		
		// The partial-approval check runs last, so it sees the final installment count and every
		// field set above.
		TransactionOperationRules.validaAprovacaoParcial(entrada,contexto.getSaidaApiTefC(), entradaIntegracao, config);

		return super.execute(process);
	}
}
