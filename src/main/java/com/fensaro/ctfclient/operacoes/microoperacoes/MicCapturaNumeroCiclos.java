/*
 * Decides whether a cycles count is needed and stores it on the API input. Outside the
 * private-label plans, the API output can waive capture in one of two ways: a capture code checked
 * against the plan, or, when that code is absent, a boolean flag. If capture goes ahead, the value
 * comes from an existing entry, the integration's controlled value or a keyboard prompt, in that
 * order. Web integration never prompts, and blank typed input is stored as 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroCiclos extends MicAbstractBase {

	public static final String USERCANCEL = "USERCANCEL";
	public static final String NUMERO_CICLOS_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_CICLOS_INVALIDO_AC = "NUMERO_INVALIDO_AC";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String FILLED = "FILLED";
	public static final String SUCCESS = "SUCESS";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaAppTef = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaAppTef = contexto.getSaidaApiTefC();

		// Both private-label plans skip the waiver checks and go on to capture. A null saidaAppTef
		// also goes on to capture.
		if (contexto.getPlano() != Plano.PRIVATELABEL_APRAZO
				&& contexto.getPlano() != Plano.PRIVATELABEL_AVISTA) {
			if (saidaAppTef != null) {
				// The code field takes precedence, and the boolean flag is read only when the code
				// is null.
				if (saidaAppTef.getCapturaNumeroCiclos() != null) {
					if (!shouldCapture(contexto.getPlano(), saidaAppTef.getCapturaNumeroCiclos())) return SUCCESS;
				} else if (!saidaAppTef.isCapturaCiclos()) return SUCCESS;
			}
		} 

		// A negative value means not set. Under web integration an existing value does not end the
		// step here, so the integration input is still consulted first.
		if (entradaAppTef.getNumeroCiclos() >= 0 && !config.isIntegracaoWeb()) return FILLED;

		if (entradaIntegracao != null && entradaIntegracao.isCiclosPularCtrl()) {
			entradaAppTef.setNumeroCiclos(entradaIntegracao.getCiclosPular());
			return SUCCESS;
		}

		// Web integration without a controlled value returns SUCCESS with no count captured.
		if (config.isIntegracaoWeb()) return SUCCESS;
		
		String entrada = getUserInput(processo);
		if (USERCANCEL.equals(entrada)) return USERCANCEL;
		entrada = entrada.trim();
		// Input that is empty after trimming becomes 0, and "  3 " becomes 3.
		entradaAppTef.setNumeroCiclos(entrada.isEmpty() ? 0 : Integer.parseInt(entrada));
		return SUCCESS;
	}

	/**
	 * Each plan accepts its own set of single-character codes, matched against the whole string.
	 * For example, "5" is captured for AVISTA and LOJISTA but not for ADMINISTRADORA. Any other
	 * plan, or a null argument, returns false and waives capture.
	 */
	private boolean shouldCapture(Plano plano, String capturaNumeroCiclos) {
		if (plano != null && capturaNumeroCiclos != null) {
			if (plano.equals(Plano.AVISTA)) return capturaNumeroCiclos.matches("1|5|6|7|B|C|D");
			else if (plano.equals(Plano.LOJISTA)) return capturaNumeroCiclos.matches("2|5|8|9|B|C|E");
			else if (plano.equals(Plano.ADMINISTRADORA)) return capturaNumeroCiclos.matches("3|6|8|A|B|D|E");
		}
		return false;
	}

	protected String getUserInput(Process processo) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado;
		eventoTeclado = (EventoTeclado) processo.getPerifericos()
				.capturaDado(new LayoutDisplay((inter.getMessage(MessageEnum.CAPNUMCIC_TITLE))),
						ConstantesApiAc.CAP_NUMERO_CICLO, true, 14, true);
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) return USERCANCEL;

		// Keeps only the typed suffix of the returned string.
		int inicio = eventoTeclado.getStringLida().length()	- eventoTeclado.getNumCaracteresDigitados();
		return eventoTeclado.getStringLida().substring(inicio);
	}

}
