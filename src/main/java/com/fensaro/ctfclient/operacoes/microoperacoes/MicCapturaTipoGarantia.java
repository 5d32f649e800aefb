/*
 * Fills the guarantee type in EntradaApiTefC, where -1 means not yet chosen, 1 means with
 * guarantee and 2 means without. SaidaApiTefC.getHabilitaCDC_PRE controls the step: 2 skips it, 1
 * allows both types, and any other value allows only type 1. The value comes from integration
 * input when present; otherwise it comes from an operator prompt or is forced to 1.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura o tipo de garantia se sera COM GARANTIA ou SEM GARANTIA.
 */
public class MicCapturaTipoGarantia extends MicAbstractBase {
	public final static String USERCANCEL          = "USERCANCEL";
	public final static String INVALID_TRANSACTION_AC = "INVALID_TRANSACTION_AC";
	public final static String SUCESS              = "SUCESS";
	public final static String FILLED              = "FILLED";
	public final static String UNECESSARY          = "UNECESSARY";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		boolean sair = false;
		EntradaApiTefC ea = contexto.getEntradaApiTefC();
		SaidaApiTefC sa = contexto.getSaidaApiTefC();
		int opc;
		boolean habilitaCDC_PRE = false;

		ControladorPerifericos controladorPerifericos = process.getPerifericos();

		// A value that is already set is kept; this test runs before the enablement check.
		if (ea.getTipoGarantia() != -1) {
			return FILLED;
		}

		if(sa.getHabilitaCDC_PRE() == 2) {
			return UNECESSARY;
		}
		else if (sa.getHabilitaCDC_PRE() == 1) {
			habilitaCDC_PRE = true;
		}

		// Considera o tipo garantia informado na integracao
		if ((contexto.getEntradaIntegracao() != null) &&
				(contexto.getEntradaIntegracao().isTipoGarantiaCtrl())) {
			// When both types are enabled, the integration value is copied as is.
			if (habilitaCDC_PRE) {
				ea.setTipoGarantia(contexto.getEntradaIntegracao().getTipoGarantia());
			} else {
				// Without enablement, a requested 2 is refused and any other requested value is
				// replaced by 1.
				if (contexto.getEntradaIntegracao().getTipoGarantia() == 2) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.CAPTIPGAR_INVALID_TRANSACTION,
							inter.getMessage(MessageEnum.CAPTIPGAR_INVALID_TRANSACTION)));
					return INVALID_TRANSACTION_AC;
				} else {
					ea.setTipoGarantia(1);
				}
			}
		} else	{
			// Without enablement, the operator only sees an informational display with the
			// configured timeout and the type is forced to 1; the outcome is UNECESSARY rather
			// than SUCESS.
			if(!habilitaCDC_PRE) {
				LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTIPGAR_VENDA_GARANTIDA),
				                                                ControladorConfCTFClient.TIME_OUT_DELAY);
				controladorPerifericos.imprimeDisplay(layoutDisplay);
				ea.setTipoGarantia(1);
				return UNECESSARY;
			}
			else if (ea.getTipoGarantia() == -1) {
				if(habilitaCDC_PRE) {
					LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTIPGAR_TITLE));
					layoutDisplay.addLinha(new Linha("[1] - COM GARANTIA"));
					layoutDisplay.addLinha(new Linha("[2] - SEM GARANTIA"));

					// Loops until the typed number is 1 or 2; any other number, such as 3, shows
					// the prompt again, and the VOLTA finishing key cancels.
					while (!sair) {
						EventoTeclado et = (EventoTeclado) controladorPerifericos.capturaDado(layoutDisplay,
								ConstantesApiAc.CAP_TIPO_GARANTIA);
						if (et.getTeclaFinalizadora().equals("VOLTA")) {
							return USERCANCEL;
						} else {
							opc = Integer.parseInt(et.getStringLida());
							switch (opc) {
								case 1:
									ea.setTipoGarantia(1);
									sair = true;
									break;
								case 2:
									ea.setTipoGarantia(2);
									sair = true;
									break;
								default:
									sair = false;
							}
						}
					}
				}
			}
		}

		return SUCESS;
	}
}
