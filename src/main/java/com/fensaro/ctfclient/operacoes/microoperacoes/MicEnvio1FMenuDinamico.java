package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

/**
 * Dynamic menu send: maps generic credit, debit, voucher, consult, cancel and installment
 * operations to their codes.
 */
public class MicEnvio1FMenuDinamico extends MicAbstractEnvio1F {

	
	/**
	 * Spelled differently from the UNECESSARY literal the other senders return, so callers
	 * comparing text see two values.
	 */
	public static final String UNNECESSARY = "UNNECESSARY";
	/**
	 * Set once financing is requested and never reset here, so later sends on the same instance
	 * keep the longer timeout.
	 */
	protected boolean timeoutCustomizado;

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaTef = contexto.getSaidaApiTefC();
		// A previous output with return 0 means nothing is sent again.
		if (saidaTef != null && saidaTef.getRetorno() == 0) {
			return UNNECESSARY;
		}
		TransactionOperationRules.validaAprovacaoParcial(entrada, saidaTef, entradaIntegracao, config);
		// Integration fields are copied into the input only when their control flag is on.
		if(entradaIntegracao != null) {
			if(entradaIntegracao.isTipoAutorizadoraCtrl()) {
				logger.info("Tipo da autorizadora: " + entradaIntegracao.getTipoAutorizadora());
				entrada.setTipoAutorizadora(entradaIntegracao.getTipoAutorizadora());
			}
			if(entradaIntegracao.isExecutaFinanciamentoAutorizadoraCtrl()) {
				logger.info("Executa Financiamento Autorizadora: "+entradaIntegracao.isExecutaConsultaFinanciamentoAutorizadora());
				entrada.setExecutaFinanciamentoAutorizadora(entradaIntegracao.isExecutaConsultaFinanciamentoAutorizadora());
				timeoutCustomizado = true;
			}
		}

		return super.execute(processo);
	}
	
	@Override
	protected int getTimeout1F() {
		int timeout = super.getTimeout1F();
    	// Adds 15 to the base timeout; a base of 60 becomes 75.
    	return timeoutCustomizado ? timeout + 15 : timeout;
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		String tipoOperacao = contexto.getTipoOperacao();
		if (OperationEnum.OP_CREDITO_GENERICO.getDescription().equals(tipoOperacao)) {
			// Typed credit uses code 24, other cards use 12.
			if (contexto.getCartao() == Cartao.DIGITADO) {
				// transacao de venda no credito para a API CTF
				return "24";
			}
			// transacao de venda no credito para a API TEF
			return "12";
		} else if (OperationEnum.OP_DEBITO_GENERICO.getDescription().equals(tipoOperacao)) {
			// 10 Transação de venda com cartão de débito
			return "10";
		} else if (OperationEnum.OP_OUTRAS_TRANSACOES.getDescription().equals(tipoOperacao)) {
			// 2R - outras transacoes
			return "2R";
		} else if (OperationEnum.OP_DEB_VOUCHER.getDescription().equals(tipoOperacao)) {
			// 6A Transação de voucher
			return "6A";
		} else if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(tipoOperacao)
				|| OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getDescription().equals(tipoOperacao)) {
			// 5C Consulta - transação de consulta
			return "5C";
		} else if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(tipoOperacao)) {
			// 2W Cancelar - transação de cancelamento
			return "2W";
		} else if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(tipoOperacao)) {
			// GB Transação de parcelado de débito
			return "GB";
		} else if(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(tipoOperacao)) {
			// Transação de simulação parcelamento de crédito
			return "4F";
		} else if(OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(tipoOperacao)) {
			// Despite the name, a true isCartaoNaoDigitado gives 1S, the with-card code.
			if (contexto.isCartaoNaoDigitado()) {
				// Transação de parcelado de crédito c/cartão
				return "1S";
			} else {
				// Transação de parcelado de crédito sem cartão
				return "1T";
			}
		}
		throw new IllegalStateException("Codigo transação não encontrada!");
	}

}
