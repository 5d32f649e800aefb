/*
 * Fills the CEP of the shared API input and returns a status string for the caller to route on. It
 * works through the sources in order: a CEP already set gives FILLED; integration input flagged
 * for CEP control copies its CEP; integration input in multi-terminal mode records error 5399 and
 * returns INVALID_CEP_AC; otherwise the user is prompted until exactly 8 characters are typed. All
 * state is read from and written to the Contexto singleton.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCep {

	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CEP_AC = "INVALID_CEP_AC";

	public static final String SUCESS = "SUCESS";

	private static final String MSG_INVALID_CEP = "CEP INVALIDO";

	public String execute(Process processo) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		if (entrada.getCep() != null) {
			return FILLED;
		}

		SaidaApiTefC saidaApiTefC = Contexto.getContexto()
				.getSaidaApiTefC();
		// Stays false when there is no API output, which selects the numeric capture mask and
		// enables the digit check further down.
		boolean capturaCepAlfa = false;
		if(saidaApiTefC != null){
			capturaCepAlfa = saidaApiTefC.isCapturaCepAlfa();
		}
		if(Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isCepCtrl() ){
			// The integration CEP is copied without any length or digit check.
			entrada.setCep(Contexto.getContexto().getEntradaIntegracao().getCep() );
			return SUCESS;
		}else if(Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isMultiTerminal() ){
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399, MSG_INVALID_CEP));
		    return INVALID_CEP_AC;
		}
		ControladorPerifericos perifericos = processo.getPerifericos();

		String cep = null;
		int tamanho = 0;
		// Only a count of exactly 8 typed characters ends the loop; typing 5 sets tamanho to 5 and
		// prompts again.
		while (tamanho != 8) {

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
					new LayoutDisplay(inter.getMessage(MessageEnum.CAPCEP_TITLE)),
					capturaCepAlfa ? ConstantesApiAc.CAP_CEP_ENDERENCO_ALFA : ConstantesApiAc.CAP_CEP_ENDERENCO);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				// Cancelling leaves the CEP unset on the input.
				return USER_CANCEL;
			}

			tamanho = eventoTeclado.getNumCaracteresDigitados();
			// The read string can be longer than what was typed, so only the last N typed
			// characters are kept: a length of 10 with 8 typed gives index 2.
			int index = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			cep = eventoTeclado.getStringLida().substring(index).trim();

			if (!capturaCepAlfa) {
				try {
					// The parsed value is discarded; this only rejects non-numeric text. Eight
					// digits are at most 99999999, which fits in an int, so length never causes a
					// failure here.
					Integer.valueOf(cep);
				
				} catch (NumberFormatException e) {
					
					// The error screen is shown through confirmaDado, which waits for confirmation
					// before the next prompt.
					LayoutDisplay display = new LayoutDisplay(2);
					display.addLinha(new Linha( inter.getMessage(MessageEnum.CAPCEP_ERROR)));
					perifericos.confirmaDado(display);
					cep = "";
					// CEP nao numerico: recomeca a captura
					tamanho = 0;
				}
			}
		}

		// Reached only after an 8-character entry that passed the numeric check when it applies.
		entrada.setCep(cep);

		return SUCESS;

	}

}
