/*
 * Fills the EntradaApiTefC service fee when SaidaApiTefC asks for one, taking it from the
 * integration data or from the keyboard and checking it against a ceiling. The ceiling is the
 * transaction value times the SaidaApiTefC taxaServico percentage. When that percentage is null or
 * not positive, the fee itself is the ceiling, so any fee passes. An existing fee returns FILLED,
 * an over-limit typed fee shows a message and returns TAX_EXCEED, and VOLTA returns USER_CANCEL.
 * Every other path falls through to SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicLeituraTaxaServico extends MicAbstractBase {

	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String TAX_EXCEED = "TAX_EXCEED";
	public static final String TAX_EXCEED_AC = "TAX_EXCEED_AC";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		String retorno = null;
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		boolean pedeTaxa = saidaApiTefC.isPedeTaxaServico();

		// A fee already in the input is accepted without validation.
		if (entrada.getValorTaxaServico() != null) {
			retorno = FILLED;
		} else {
			if (pedeTaxa) {
				// This value serves as the percentage argument of isValorValido.
				BigDecimal taxaServico = saidaApiTefC.getTaxaServico();

				if (entradaIntegracao != null && entradaIntegracao.isValorTaxaServicoCtrl()) {
					if (isValorValido(entrada.getValorTransacao(), taxaServico,
							entradaIntegracao.getValorTaxaServico())) {
						entrada.setValorTaxaServico(entradaIntegracao.getValorTaxaServico());
					} else {
						// An over-limit integration fee is reported only through the integration
						// error; retorno stays null, so the step still returns SUCESS.
						contexto.setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.LEITAXSER_EXCEDE_TAXA_SERVICO,
								inter.getMessage(MessageEnum.LEITAXSER_EXCEDE_TAXA_SERVICO)));
					}
				} else {
					// Valor da taxa nao veio da integracao: captura no teclado
					ControladorPerifericos perifericos = processo.getPerifericos();
					LayoutDisplay layout = new LayoutDisplay();
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXSER_TAXA_SERVICO)));
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXSER_TAXA_SERVICO_VALOR)));

					EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layout,
							ConstantesApiAc.CAP_TAXA_SERVICO, false, 8, false);

					if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
						retorno = USER_CANCEL;
					} else if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
						// Keeps only the digits typed in this capture and reads them as cents,
						// e.g. "1500" becomes 15.00 and empty input becomes 0.00.
						int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
						String valorTaxa = eventoTeclado.getStringLida().substring(inicio);
						valorTaxa = valorTaxa.isEmpty() ? "000" : valorTaxa;

						BigDecimal valorTaxaFormatado = new BigDecimal(valorTaxa);
						valorTaxaFormatado = valorTaxaFormatado.movePointLeft(2);
						if (isValorValido(entrada.getValorTransacao(), taxaServico, valorTaxaFormatado)) {
							entrada.setValorTaxaServico(valorTaxaFormatado);
						} else {
							exibeMensagemExcedeTaxa(processo);
							retorno = TAX_EXCEED;
						}
					}
				}
			}
		}

		// Retorno null, nao houve falhas
		if (retorno == null) {
			retorno = SUCESS;
		}

		return retorno;
	}

	private void exibeMensagemExcedeTaxa(Process processo) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = processo.getPerifericos();
		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXSER_EXCEDE_TAXA1)));
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXSER_EXCEDE_TAXA2)));

		perifericos.confirmaDado(layout);
	}

	public BigDecimal calcularValorMaximo(BigDecimal valor, BigDecimal percentual, BigDecimal valorTaxaServico) {
		if (percentual != null && percentual.doubleValue() > 0) {
			// The quotient keeps the scale of the product, e.g. 100.00 times 10 is 1000.00, and
			// dividing by 100 gives 10.00.
			return valor.multiply(percentual).divide(new BigDecimal(100), 5);
		} else {
			// Without a positive percentage the fee is its own ceiling, so validation always
			// passes.
			return valorTaxaServico;
		}
	}

	public boolean isValorValido(BigDecimal valorTransacao, BigDecimal percentual, BigDecimal valorTaxaServico) {
		BigDecimal valorMaximo = calcularValorMaximo(valorTransacao, percentual, valorTaxaServico);

		// BigDecimal.compareTo returns 1 only when the fee is above the ceiling, so a fee equal to
		// it passes. For example, a fee of 12.50 against a ceiling of 10.00 fails.
		return valorTaxaServico.compareTo(valorMaximo) != 1;
	}
}
