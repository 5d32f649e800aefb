/*
 * Picks the generic cancellation flow by comparing the input's TEF flow code against the flow keys
 * of the TransacoesGenericas instance for the network in the previous output, and returns the
 * matching route label; an unknown code shows an error message on the peripherals and returns
 * ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExecutaFluxoCancelamentoGenerico extends MicAbstractBase {

	/**
	 * Each of these labels is a possible return value of execute, one per flow plus the error
	 * case.
	 */
	public static final String CREDIARIO = "CREDIARIO";

	public static final String PAGUE_CONTA = "PAGUE_CONTA";

	public static final String FINANCIAMENTO_CREDITO = "FINANCIAMENTO_CREDITO";

	public static final String FINANCIAMENTO_DEBITO = "FINANCIAMENTO_DEBITO";

	public static final String PRE_AUTORIZACAO = "PRE_AUTORIZACAO";

	public static final String VOUCHER = "VOUCHER";

	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		// Stays 0 when the input has no product code, so the input's flow code is then ignored and
		// 0 is compared against the keys.
		int codigoFluxoTef = 0;

		if (entrada.getCodigoProduto() != null)
			codigoFluxoTef = entrada.getFluxoTef();

		TransacoesGenericas transacoesGenericas = TransacoesGenericas
				.getInstance(contexto.getSaidaApiTefC().getRedeMenuDinamico());

		if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_DEBITO) {
			// For debit without a log, the plan is forced to AVISTA before the debit route is
			// returned.
			if (contexto.isTransacaoSemLog())
				contexto.setPlano(Plano.AVISTA);
			return FINANCIAMENTO_DEBITO;
		} else if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_CREDITO) {
			return FINANCIAMENTO_CREDITO;
		} else if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_PGTO_CONTAS) {
			return PAGUE_CONTA;
		} else if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO) {
			return PRE_AUTORIZACAO;
		} else if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_VOUCHER) {
			return VOUCHER;
		} else if (codigoFluxoTef == transacoesGenericas.KEY_FLUXO_CREDIARIO) {
			return CREDIARIO;
		} else {
			// Reached for any code that matches no key; the error message is shown and confirmed
			// before ERROR is returned.
			process.getPerifericos().confirmaDado(
					new LayoutDisplay(inter.getMessage(MessageEnum.EXEFLUCANGEN_ERROR)));
			return ERROR;
		}
	}

}
