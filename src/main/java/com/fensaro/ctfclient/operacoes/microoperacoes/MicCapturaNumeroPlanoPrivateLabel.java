/*
 * Fills the private-label plan number in EntradaApiTefC. When SaidaApiTefC carries a plan flag,
 * flagFlow uses the flag and the plan type to decide whether a number is needed at all. Otherwise
 * legacyFlow keeps an existing number, takes one from the integration input, or prompts. Both
 * flows use getUserInput for keypad capture and its length check.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroPlanoPrivateLabel extends MicAbstractBase {

	public static final String FILLED = "FILLED";

	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String NUMERO_PLANO_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_PLANO_INVALIDO_AC = "NUMERO_INVALIDO_AC";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// A null SaidaApiTefC or a null flag selects the legacy flow, so flagFlow can rely on a
		// non-null flag.
		boolean utilizaFlagPlano = saidaApiTefC != null && saidaApiTefC.getFlagPlano() != null;

		if (utilizaFlagPlano) {
			return flagFlow(processo);
		}

		return legacyFlow(processo);
	}

	/**
	 * Fluxo caso não utilize o metodo de captura por tipo de plano da {@link SaidaApiTefC}
	 */
	private String legacyFlow(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		EntradaApiTefC entApiTefC = contexto.getEntradaApiTefC();

		// A number that is already set returns FILLED before the integration input is looked at.
		if (entApiTefC.getNumPlano() != null) {
			return FILLED;
		}

		if (entradaIntegracao != null && entradaIntegracao.isNumeroPlanoCtrl()) {
			entApiTefC.setNumeroPlano(entradaIntegracao.getNumeroPlano());
			return SUCESS;
		}

		return getUserInput(entApiTefC, processo, ConstantesApiAc.CAP_NUMERO_PLANO);
	}

	/**
	 * Captura conforme a flag de plano da {@link SaidaApiTefC}
	 */
	private String flagFlow(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		Plano tipoPlano = contexto.getPlano();
		// Upper-casing lets letter flags match in either case; for example, "b" is treated as "B".
		String flagPlano = contexto.getSaidaApiTefC().getFlagPlano().toUpperCase();

		if (shouldCapture(tipoPlano, flagPlano)) {
			// Here an integration number returns FILLED rather than SUCESS. It is stored whenever
			// it is non-null, without an isNumeroPlanoCtrl check.
			if (entradaIntegracao != null && entradaIntegracao.getNumeroPlano() != null) {
				contexto.getEntradaApiTefC().setNumPlano(entradaIntegracao.getNumeroPlano());
				return FILLED;
			}

			return getUserInput(contexto.getEntradaApiTefC(), processo, ConstantesApiAc.CAP_CODIGO_PLANO);
		}

		return NOT_REQUIRED;
	}

	/**
	 * Valida captura por tipo de plano e flag
	 */
	private boolean shouldCapture(Plano tipoDePlano, String flagPlano) {
		boolean captura = false;

		if (tipoDePlano == null || flagPlano == null) {
			return false;
		}

		// String.matches needs the whole flag to equal one alternative, so one character is
		// expected. For example, "B" captures for all three plan types, "1" only for AVISTA, and
		// "15" for none. Any other plan type never captures.
		if (tipoDePlano.equals(Plano.AVISTA)) {
			captura = flagPlano.matches("1|5|6|7|B|C|D");
		} else if (tipoDePlano.equals(Plano.LOJISTA)) {
			captura = flagPlano.matches("2|5|8|9|B|C|E");
		} else if (tipoDePlano.equals(Plano.ADMINISTRADORA)) {
			captura = flagPlano.matches("3|6|8|A|B|D|E");
		}

		return captura;
	}


	private String getUserInput(EntradaApiTefC entApiTefC, com.fensaro.ctfclient.operacoes.Process processo,
			ConstantesApiAc.TipoCampo campo) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = processo.getPerifericos();
		EventoTeclado eventoTeclado = perifericos.getUserInput(processo, campo, MessageEnum.CAPNUMPLA_TITLE);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		}

		// Valida numero plano
		if (eventoTeclado.getStringLida().length() < 2) {
			// For example, "7" returns NUMERO_PLANO_INVALIDO while "07" is stored. Nothing is
			// shown to the user on this outcome.
			return NUMERO_PLANO_INVALIDO;
		}

		// The whole read string is stored, unlike the installment captures, which keep only the
		// trailing typed characters.
		entApiTefC.setNumPlano(eventoTeclado.getStringLida());
		return SUCESS;

	}
}
