/*
 * Fills the item number on the API input through one of two flows, chosen by whether the API
 * output carries an item flag. The flag flow first asks shouldCapture whether the plan needs the
 * item, then uses the integration number or prompts with the branch-item field. The legacy flow
 * uses an existing value, then the controlled integration value, and otherwise prompts with the
 * plain item field. Both flows prompt through the shared getUserInput, which writes the typed text
 * to both item fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroItem extends MicAbstractBase {

	public static final String USERCANCEL = "USERCANCEL";
	public static final String NUMERO_ITEM_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_ITEM_INVALIDO_AC = "NUMERO_INVALIDO_AC";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaAppTef = contexto.getSaidaApiTefC();

		// Any non-null flag selects the flag flow, even a flag that maps to no capture.
		if (saidaAppTef != null && saidaAppTef.getFlagItem() != null) return flagFlow(processo);
		else return legacyFlow(processo);

	}

	private String legacyFlow(Process processo) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaAppTef = contexto.getEntradaApiTefC();

		// Any non-null value counts as filled, including an empty string.
		if (entradaAppTef.getNumeroItem() != null) return FILLED;

		if (contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isNumeroItemCtrl()) {
			entradaAppTef.setNumeroItem(contexto.getEntradaIntegracao().getNumeroItem());
			return SUCESS;
		}
		return getUserInput(entradaAppTef, processo, ConstantesApiAc.CAP_NUMERO_ITEM);
	}

	private String flagFlow(Process processo) throws ExcecaoNaoLocal {

		// When the integration input is absent, this flow falls through to the keyboard capture.
		if (!shouldCapture(contexto.getPlano(), contexto.getSaidaApiTefC().getFlagItem())) return NOT_REQUIRED;
		// Unlike the legacy flow, any non-null integration number is used here whether or not
		// isNumeroItemCtrl is set. Only numItem is written, and the result is FILLED rather than
		// SUCESS.
		if (contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().getNumeroItem() != null) {
			contexto.getEntradaApiTefC().setNumItem(contexto.getEntradaIntegracao().getNumeroItem());
			return FILLED;
		}
		return getUserInput(contexto.getEntradaApiTefC(), processo, ConstantesApiAc.CAP_NUMERO_ITEM_RAMO);
	}
	
	/**
	 * Uses the same code table as the cycles capture. AVISTA, LOJISTA and ADMINISTRADORA each
	 * accept their own single-character flags, and any other plan or a null argument returns
	 * false, so flagFlow answers NOT_REQUIRED.
	 */
	private boolean shouldCapture(Plano plano, String flagItem) {
		if (plano != null && flagItem != null) {
			if (plano.equals(Plano.AVISTA)) return flagItem.matches("1|5|6|7|B|C|D");
			else if (plano.equals(Plano.LOJISTA)) return flagItem.matches("2|5|8|9|B|C|E");
			else if (plano.equals(Plano.ADMINISTRADORA)) return flagItem.matches("3|6|8|A|B|D|E");
		}
		return false;
	}

	private String getUserInput(EntradaApiTefC entrada, Process processo, ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal {
		// The whole read string is used, not a typed suffix sliced by character count as in the
		// other captures.
		EventoTeclado evento = processo.getPerifericos().getUserInput(processo, tipoCampo, MessageEnum.CAPNUMITE_TITLE);
		
		if ("VOLTA".equals(evento.getTeclaFinalizadora())) return USERCANCEL;
		
		// The same text goes to numeroItem and numItem, so readers of either field see the typed
		// value.
		entrada.setNumeroItem(evento.getStringLida());
		entrada.setNumItem(evento.getStringLida());
		return SUCESS;
	}

}
