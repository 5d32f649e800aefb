package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

/**
 * Bill payment through banking correspondent; payment type 1 is agreement, 4 is collection slip.
 */
public class MicEnvio1FPagamentoContas extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		// A previous output with return 0 means nothing is sent again.
		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		// Built for every payment type but stored only for types 1 and 4.
		String corresp = CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(), entrada.getCodigoBarras(), contexto.getTipoPagamento());
		if (contexto.getTipoPagamento() == 1) {
            entrada.setInfo(corresp);   			
		} else if (contexto.getTipoPagamento() == 4) {
			entrada.setDadosCorrespondenteBancario(corresp);
		}
		return super.execute(processo);
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		// Pagamento por Correspondente Bancario
		int tipoPagamento = contexto.getTipoPagamento();
		int tipoConta = contexto.getTipoConta();
		// Cash, and the first 1F sent before the payment type is chosen, need account type 1 or 2
		// (as the correspondent's 1F codes an unchosen type); other pairings fall through to the exception.
		if (tipoPagamento != 4) {
			// 1 - Convenio
			if (tipoConta == 2) {
				// 2 - Poupanca
				return "E7";
			} else if (tipoConta == 1) {
				// 1 - Corrente
				return "E6";
			}
		} else if (tipoPagamento == 4) {
			// 4 - Boleto de cobranca
			return "2P";
		}
		throw new IllegalArgumentException("Operação não encontrada");
	}

}
