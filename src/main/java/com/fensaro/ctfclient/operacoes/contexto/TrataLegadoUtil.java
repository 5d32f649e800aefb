/*
 * Derives legacy transaction values and operation names from the current thread's context,
 * choosing the rule by the concrete Process subtype. The first calculaValorTransacao reads input
 * and output from the context; the second writes a value back into the context input;
 * getTipoOperacao maps payment and account types to an OperationEnum description.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;

import java.math.BigDecimal;

public class TrataLegadoUtil {

	public static BigDecimal calculaValorTransacao(Process processo) {
		ContextoCTFClient ctx = Contexto.getContexto();
		BigDecimal valorFinalTransacao;
		valorFinalTransacao = null;
		EntradaApiTefC entrada = ctx.getEntradaApiTefC();
		SaidaApiTefC saidaApi = ctx.getSaidaApiTefC();
		if (processo instanceof ProcessCorrespondenteBancario) {
			valorFinalTransacao = BigDecimal.valueOf(0D);
			// When the output allows changing the payment amount, the input transaction value is
			// used as is, with no discount or addition.
			if (saidaApi != null && saidaApi.isPermiteAlteracaoValorPagamentoCorban()) {
				valorFinalTransacao = entrada.getValorTransacao();
			} else {
				// The output value wins only when it is present and above zero; otherwise the
				// input document value is the base.
				BigDecimal valorBase = saidaApi != null && saidaApi.getValorTransacao() != null
						&& saidaApi.getValorTransacao().doubleValue() > 0D ? saidaApi.getValorTransacao()
								: entrada.getValorDocumento();
				valorFinalTransacao = valorBase;
				// desconto e acrescimo so entram quando ainda nao foram considerados no valor
				if (saidaApi == null || (saidaApi.isCapturaAcrescimo() || saidaApi.isCapturaDesconto())
						&& !saidaApi.isValorTotalJaCalculado()) {
					// Example: base 100, discount 10, addition 5 gives 95; either adjustment is
					// skipped when its input value is null.
					if (entrada.getValorDesconto() != null)
						valorFinalTransacao = valorFinalTransacao.subtract(entrada.getValorDesconto());
					if (entrada.getValorAcrescimo() != null)
						valorFinalTransacao = valorFinalTransacao.add(entrada.getValorAcrescimo());
				}
			}
		} else if (processo instanceof ProcessConsultaCheque) {
			valorFinalTransacao = entrada.getValorDocumento();
		} else if (processo instanceof ProcessPagamentoFaturaCartao) {
			// Payment identification 1 uses the input transaction value; any other value uses the
			// document value. Process types not matched here return null.
			if (entrada.getIdentificacaoPagamento() == 1)
				valorFinalTransacao = entrada.getValorTransacao();
			else
				valorFinalTransacao = entrada.getValorDocumento();
		}
		return valorFinalTransacao;
	}

	/**
	 * For card invoice payment the given value is stored; for ProcessCorrespondenteBancario the
	 * value is recomputed from the context and the argument is ignored; other types leave the
	 * context unchanged.
	 */
	public static void calculaValorTransacao(Process processo, BigDecimal valorFinal) {
		if (processo instanceof ProcessPagamentoFaturaCartao)
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(valorFinal);
		else if (processo instanceof ProcessCorrespondenteBancario)
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(calculaValorTransacao(processo));
	}

	public static String getTipoOperacao(final Process process) {
		if (process instanceof ProcessPagamentoContas) {
			// TipoPagamento = 4 -> DEBITO
			// TipoConta = 2 -> Convênio
			// TipoConta = 1 -> Titulo
			final int tipoPagamento = Contexto.getContexto().getTipoPagamento();
			final int tipoConta = Contexto.getContexto().getTipoConta();
			// Only the combinations 1/2, 1/1 and payment type 4 are mapped; any other pair falls
			// through to the exception below.
			if (tipoPagamento == 1) {
				if (tipoConta == 2) {
					return OperationEnum.OP_PAGAMENTO_CONTAS_DINHEIRO_CONVENIO.getDescription();
				} else if (tipoConta == 1) {
					return OperationEnum.OP_PAGAMENTO_CONTAS_DINHEIRO_TITULO.getDescription();
				}
			} else if (tipoPagamento == 4) {
				return OperationEnum.OP_PAGAMENTO_CONTAS_DEBITO.getDescription();
			}
		} else {
			return Contexto.getContexto().getTipoOperacao();
		}
		// Reached only for ProcessPagamentoContas with an unmapped payment and account
		// combination.
		throw new IllegalArgumentException("Transa\u00e7\u00e3o n\u00e3o encotrada");
	}
}
