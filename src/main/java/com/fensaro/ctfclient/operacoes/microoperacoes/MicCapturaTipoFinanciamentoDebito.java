/*
 * Chooses the debit financing plan (cash, CDC, post-dated or instalments), stores it in the
 * context through setPlano, and returns SUCESS, USERCANCEL, ERROR_AC or FILLED. An existing plan
 * ends the step at once. Without integration input, and for the generic debit and cancellation
 * operations, the step builds a numbered menu whose entries depend on the limits in SaidaApiTefC.
 * A parallel map then turns the chosen number back into a Plano. Specific integration operations
 * map straight to one plan, which is refused with an integration error when the matching limit is
 * zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.HashMap;
import java.util.Map;

public class MicCapturaTipoFinanciamentoDebito extends MicAbstractBase {
	public final static String USERCANCEL = "USERCANCEL";
	public final static String SUCESS     = "SUCESS";
	public final static String ERROR_AC   = "ERROR_AC";
	public final static String FILLED     = "FILLED";
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";

	/**
	 * Returns false only for a transaction flagged as without log whose operation type equals the
	 * generic cancellation description. In that case the CDC and post-dated entries are hidden,
	 * while cash and instalments still depend only on the limits.
	 */
	private boolean exibeOpcaoParcelamento() {
		if (!contexto.isTransacaoSemLog()) {
			return true;
		}

		if (!contexto.getTipoOperacao().equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription())) {
			return true;
		}

		return false;
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		if (contexto.getPlano() != null) {
			return FILLED;
		}
		ControladorPerifericos controladorPerifericos;
		SaidaApiTefC sa = contexto.getSaidaApiTefC();
		// Evaluated once up front because both menu-building paths below use it.
		boolean exibeOpcaoParcelamento = this.exibeOpcaoParcelamento();

		// Algumas operacoes devem passar direto, porem no caso de maxima
		// parcela, nao deve passar.
		if(this.entradaIntegracao != null) {

			Plano plano;
			if(this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEBITO_GENERICO.getKey() ||
					this.entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey() ||
					this.entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey()) {

				controladorPerifericos = process
						.getPerifericos();
				LayoutMenu menu = new LayoutMenu(
						inter.getMessage(
								MessageEnum.CAPTIPFINDEB_TITLE), true);

				// The map keys are the same strings used as item numbers, so the value returned by
				// imprimeMenu can be looked up directly; opc is incremented only after both the
				// key and the label have used it.
				Map<String, Plano> map = new HashMap<String, Plano>();
				int opc = 1;
				// Cash is always entry 1, so the menu is never empty.
				map.put(String.valueOf(opc), Plano.AVISTA);
				menu.addItem(new ItemMenu("A VISTA", String
						.valueOf(opc++)));

				if (exibeOpcaoParcelamento) {
					if (sa.getQtdMaximaParcelaComJuros() > 0) {
						map.put(String.valueOf(opc), Plano.CDC);
						menu.addItem(new ItemMenu("CDC",
								String.valueOf(opc++)));
					}
					// Post-dated is offered when either the maximum day count or the maximum
					// scheduling month count is positive. Example: a CDC limit of 0, a day limit
					// of 30 and an instalment limit of 6 give 1 A VISTA, 2 PRE-DATADO, 3
					// PARCELADO.
					if (sa.getMaximaDiaPre() > 0
							|| sa.getMaximoMesesAgendamento() > 0) {
						map.put(String.valueOf(opc), Plano.PREDATADO);
						menu.addItem(new ItemMenu(
								"PRE-DATADO", String.valueOf(opc++)));
					}
				}
				if (sa.getQtdMaximaParcelaSemJuros() > 0) {
					map.put(String.valueOf(opc), Plano.PARCELADO);
					menu.addItem(new ItemMenu("PARCELADO",
							String.valueOf(opc++)));
				}
				// When only the cash entry exists there is nothing to choose, so AVISTA is stored
				// without showing the menu.
				if (menu.getItens().size() == 1) {
					contexto.setPlano(map.get(String
							.valueOf(1)));
					return SUCESS;
				} else {
					opc = controladorPerifericos
							.imprimeMenu(menu);
					if (opc == -1) {
						return USERCANCEL;
					} else {
						// A returned number such as 3 in the example above maps to
						// Plano.PARCELADO.
						contexto.setPlano(map.get(String
								.valueOf(opc)));
						return SUCESS;
					}
				}
			} else if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEBITO.getKey()) {
				plano = Plano.AVISTA;
			} else if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_PRE_DATADO.getKey()) {
				// Each specific operation is accepted only when its limit allows it; otherwise
				// plano stays null and the shared check below rejects it.
				if (sa.getMaximaDiaPre() > 0
						|| sa.getMaximoMesesAgendamento() > 0) {
					plano = Plano.PREDATADO;
				}
				else {
					plano = null;
				}
			} else if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey()
					|| this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey()) {
				if(sa.getQtdMaximaParcelaSemJuros() > 0) {
					plano = Plano.PARCELADO;
				} else {
					plano = null;
				}
			} else if (this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_CDC_GENERICO.getKey()
					|| this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()
					|| this.entradaIntegracao.getOperacao() == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey()) {
				if(sa.getQtdMaximaParcelaComJuros() > 0) {
					plano = Plano.CDC;
				} else {
					plano = null;
				}
			} else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
						MSG_OPERATION_NOT_ALLOWED));

				return ERROR_AC;
			}

			// A null plan from any branch above ends with the same not-allowed error as an unknown
			// operation.
			if (plano == null) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
						MSG_OPERATION_NOT_ALLOWED));

				return ERROR_AC;
			} else {
				contexto.setPlano(plano);
				return SUCESS;
			}
		} else { // Não tem integração

		// Same menu and selection rules as the generic integration operations above.
		controladorPerifericos = process
				.getPerifericos();
		LayoutMenu menu = new LayoutMenu(
				inter.getMessage(
						MessageEnum.CAPTIPFINDEB_TITLE), true);

		Map<String, Plano> map = new HashMap<String, Plano>();
		int opc = 1;
		map.put(String.valueOf(opc), Plano.AVISTA);
		menu.addItem(new ItemMenu("A VISTA", String
				.valueOf(opc++)));
		if (exibeOpcaoParcelamento) {
			if (sa.getQtdMaximaParcelaComJuros() > 0) {
				map.put(String.valueOf(opc), Plano.CDC);
				menu.addItem(new ItemMenu("CDC",
						String.valueOf(opc++)));
			}
			if (sa.getMaximaDiaPre() > 0
					|| sa.getMaximoMesesAgendamento() > 0) {
				map.put(String.valueOf(opc), Plano.PREDATADO);
				menu.addItem(new ItemMenu("PRE-DATADO",
						String.valueOf(opc++)));
			}
		}
		if (sa.getQtdMaximaParcelaSemJuros() > 0) {
			map.put(String.valueOf(opc), Plano.PARCELADO);
			menu.addItem(new ItemMenu("PARCELADO",
					String.valueOf(opc++)));
		}
		if (menu.getItens().size() == 1) {
			contexto.setPlano(map.get(String
					.valueOf(1)));
			return SUCESS;
		} else {
			opc = controladorPerifericos.imprimeMenu(menu);
			if (opc == -1) {
				return USERCANCEL;
			} else {
				contexto.setPlano(map.get(String
						.valueOf(opc)));
				return SUCESS;
			}
		}
		}
	}
}
