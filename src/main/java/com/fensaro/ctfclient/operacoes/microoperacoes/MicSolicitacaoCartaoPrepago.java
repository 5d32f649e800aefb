/*
 * Extends the inherited input setup for prepaid card requests and maps the integration operation
 * to a transaction code. Setup sets barcode entry mode when the context has no card. For
 * variable-value cards it fills the prepaid amount and clears the transaction value, then sets the
 * client date from the integration input or the process start.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.math.BigDecimal;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class MicSolicitacaoCartaoPrepago extends MicAbstractTrataRetornoPadrao {

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		return super.execute(process);
	}
	
	@Override
	protected void initEntradaApiTefC(EntradaApiTefC entradaApiTefC, Process process) {
		super.initEntradaApiTefC(entradaApiTefC, process);

		if(contexto.getCartao() == null) {
			entradaApiTefC.setModoEntrada(contexto.getModoEntradaCodigoBarrasCartaoPrepago());	
		}
		// The amounts and date below are written to the context's input object rather than to the
		// parameter.
		EntradaApiTefC enTefC = contexto.getEntradaApiTefC();
		
		if (BooleanUtils.negate(Objects.isNull(entradaIntegracao))) {
			// The prepaid amount is handled only for variable-value cards. Fixed-value cards keep
			// their transaction value.
			if (BooleanUtils.negate(isPrePagoValorFixo())) {
				SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
				BigDecimal valorBonus = saidaApiTefC.getValorBonus();
				BigDecimal valorAcrescimo = saidaApiTefC.getValorAcrescimo();
				BigDecimal valorDesconto = saidaApiTefC.getValorDesconto();
				BigDecimal valor = contexto.getValorCartaoPrePagoVariavel();
				
				// With an integration value present, the variable amount is net of the last
				// output's adjustments. Example: 100 with discount 10, surcharge 5 and bonus 20
				// gives 100 + 10 − 5 − 20 = 85.
				if (BooleanUtils.negate(Objects.isNull(entradaIntegracao.getValorTransacao()))) {
					if (BooleanUtils.negate(Objects.isNull(valorDesconto))) {
						valor = valor.add(valorDesconto);
					}
					
					if (BooleanUtils.negate(Objects.isNull(valorAcrescimo))) {
						valor = valor.subtract(valorAcrescimo);
					}
					
					if (BooleanUtils.negate(Objects.isNull(valorBonus))) {
						valor = valor.subtract(valorBonus);
					}
					
					enTefC.setValorPrepago(valor);
				}
				
				// The transaction value is cleared, so the amount travels only as the prepaid
				// value. Without an integration value, that is the unadjusted variable amount.
				enTefC.setValorTransacao(null);
				enTefC.setValorPrepago(valor);
			}
			
			enTefC.setDataCliente(entradaIntegracao.getDataAbertura());
		} else {
			enTefC.setDataCliente(process.getStartProcess());	
		}
		
	}
	
	/**
	 * A card counts as fixed-value exactly when the context holds no variable amount.
	 */
	private boolean isPrePagoValorFixo() {
		return Objects.isNull(contexto.getValorCartaoPrePagoVariavel());
	}

	/**
	 * @return o codigo de transacao para a operacao.
	 */
	@Override
	protected String getCodigoTransacao(Process process) {

		// Keys are compared with ==, and this method requires integration input.
		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey()))
			return "FG";

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey()))
			return "FM";

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()))
			return "FR";

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_DESATIVACAO_CARTAO_PREPAGO.getKey()))
			return "E9";

		// The combined activation and pre-authorization operation uses the pre-authorization code
		// during the consulta subflow and the activation code otherwise.
		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey())) {
			if (contexto.isSubFluxoConsulta())
				return "FM";
			else
				return "FG";
		}

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_VENDA_FASTPIN.getKey()))
			return "FJ";

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_RETORNO_FASTPIN.getKey()))
			return "FL";

		if (entradaIntegracao.getOperacao() == (OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey()))
			return "FN";

		// Any operation key not listed above ends here.
		throw new IllegalStateException("Código da transação não encontrado");
	}

}
