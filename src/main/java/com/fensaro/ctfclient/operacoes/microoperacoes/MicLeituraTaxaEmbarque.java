/*
 * Decides whether the boarding fee must be captured and fills the EntradaApiTefC boarding fee from
 * the input, the integration data or the keyboard. When a value is already present, the step
 * returns FILLED if capture is required; otherwise it shows an exceeded message and returns
 * TAX_EXCEED. When capture is required and no value exists, a controlled integration value is
 * used, and otherwise the user types it in cents. The capture rule combines SaidaApiTefC flags
 * with the contexto plan and operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicLeituraTaxaEmbarque extends MicAbstractBase {

	public static final String FILLED = "FILLED";
	private static final String DEBITO_CREDITO_SEM_JUROS = "D";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String TAX_EXCEED = "TAX_EXCEED";
	public static final String TAX_EXCEED_AC = "TAX_EXCEED_AC";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		String retorno;
		ControladorPerifericos perifericos = processo.getPerifericos();
		boolean pedeTaxa = isCapturaTaxaEmbarque();

		if (contexto.getEntradaApiTefC().getValorTaxaEmbarque() != null) {
			if (pedeTaxa) {
				retorno = FILLED;
			} else {
				exibeMensagemExcedeTaxa(perifericos);
				retorno = TAX_EXCEED;
			}
			return retorno;
		}

		// The integration value is copied as is, with no range check.
		if (pedeTaxa && entradaIntegracao != null && entradaIntegracao.isValorTaxaEmbarqueCtrl()) {
			contexto.getEntradaApiTefC().setValorTaxaEmbarque(entradaIntegracao.getValorTaxaEmbarque());
			retorno = SUCESS;
		} else if (pedeTaxa) {
			LayoutDisplay layout = new LayoutDisplay();
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXEMB_TAXA_EMBARQUE)));
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.LEITAXEMB_TAXA_EMBARQUE_VALOR)));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layout,
					ConstantesApiAc.CAP_TAXA_EMBARQUE, false, 8, false);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				retorno = USER_CANCEL;
			} else if ("ENTRA".equals(eventoTeclado.getTeclaFinalizadora())) {
				// Only the digits typed in this capture are kept: the last
				// getNumCaracteresDigitados characters of the read string. Empty input becomes
				// "000", and movePointLeft(2) reads the digits as cents, so "1250" gives 12.50 and
				// "000" gives 0.00.
				int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				String valorTaxa = eventoTeclado.getStringLida().substring(inicio);
				valorTaxa = valorTaxa.isEmpty() ? "000" : valorTaxa;

				BigDecimal valorTaxaFormatado = new BigDecimal(valorTaxa);
				valorTaxaFormatado = valorTaxaFormatado.movePointLeft(2);

				contexto.getEntradaApiTefC().setValorTaxaEmbarque(valorTaxaFormatado);
				retorno = SUCESS;
			} else {
				// Any other finishing key returns SUCESS with no fee set.
				retorno = SUCESS;
			}
		} else {
			// With no capture required the step succeeds and the fee stays null.
			retorno = SUCESS;
		}

		return retorno;
	}

	private void exibeMensagemExcedeTaxa(ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.LEITAXEMB_TAXA_EXCEDIDA));

		perifericos.confirmaDado(layout);
	}

	/**
	 * A transacao deve pedir taxa de embarque. Sem regra de captura, a taxa
	 * sempre e capturada; com a regra "D", e capturada no DEBITO fora dos
	 * planos administradora e lojista, e no CREDITO fora do plano
	 * administradora.
	 */
	private boolean isCapturaTaxaEmbarque() {
		// Without the pedeTaxaEmbarque flag no other rule is checked.
		if (!contexto.getSaidaApiTefC().isPedeTaxaEmbarque()) {
			return false;
		}

		String captuaTaxaEmbarque = contexto.getSaidaApiTefC().getCapturaTaxaEmbarque();

		if (captuaTaxaEmbarque == null) {
			return true;
		}

		boolean capturaNoCredito = false;
		boolean capturaNoDebito = false;

		boolean isPlanoAdministradora = (Plano.ADMINISTRADORA.equals(contexto.getPlano()));
		boolean isPlanoLojista = (Plano.LOJISTA.equals(contexto.getPlano()));

		// Operation types are matched by OperationEnum description, and generic and specific debit
		// or credit count alike. Any other type leaves both flags false, so the result is false.
		if (OperationEnum.OP_DEBITO_GENERICO.getDescription().equals(contexto.getTipoOperacao())
				|| OperationEnum.OP_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
			capturaNoDebito = true;
		}

		if (OperationEnum.OP_CREDITO_GENERICO.getDescription().equals(contexto.getTipoOperacao())
				|| OperationEnum.OP_CREDITO.getDescription().equals(contexto.getTipoOperacao())) {
			capturaNoCredito = true;
		}

		// Any non-null rule other than "D" yields false. For example, with "D" a credit under
		// LOJISTA captures, while a debit under LOJISTA does not.
		return DEBITO_CREDITO_SEM_JUROS.equals(captuaTaxaEmbarque)
				&& ((capturaNoDebito && !isPlanoAdministradora && !isPlanoLojista)
						|| (capturaNoCredito && (!isPlanoAdministradora || isPlanoLojista)));
	}

}
