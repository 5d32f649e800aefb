/*
 * Captures a card expiry as four MMyy digits, but only when the API output asks for it, and stores
 * the parsed date in EntradaApiTefC. A date already present returns FILLED without prompting. The
 * prompt repeats until VOLTA cancels or at least four characters are typed. Any entry that is not
 * exactly four characters, or that has a month the strict parser rejects, then shows
 * VENCAR_NOT_VALID_DATE and returns INVALID_DATE.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataVencimentoCartaoPresente  {
	public static final String FILLED = "FILLED";
	public static final String SUCCESS = "SUCCESS";
	public static final String INVALID_DATE = "INVALID_DATE";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String UNECESSARY = "UNECESSARY";

	public String execute(Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// saida is dereferenced without a null check, so this step requires a SaidaApiTefC in the
		// context.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		if (!saida.isSolicitarDataVencimentoCartao()) {
			return UNECESSARY;
		}

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();

		if (entradaApiTefC.getDataVencimento() != null) {
			// a data já foi recebida
			return FILLED;
		}
		

		ControladorPerifericos perifericos = process.getPerifericos();

		// === Captura data vencimento ===
		EventoTeclado evento = null;

		SimpleDateFormat sdfBarras = new SimpleDateFormat("MMyy");
		String resposta = null;
		Date dtVencimentoDoCartao = null;

		// para capturar o que está sendo digitado
		int cont = 0;
		// cont holds the count from the last capture, so fewer than four characters prompt again.
		// Five or more characters leave the loop and are rejected below.
		while (cont < 4) {
			evento = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(
					inter.getMessage(MessageEnum.VENCAR_TITLE)),
					ConstantesApiAc.CAP_DATA_VENCIMENTO_CARTAO,
					0,
					false,
					9,
					false);

			if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}

			cont = evento.getNumCaracteresDigitados();
			int numCaracteres = evento.getNumCaracteresDigitados();
			resposta = evento.getStringLida().substring(0, numCaracteres);
		}

		// converter a data de vencimento do cartao
		sdfBarras.setLenient(false);

		try {
			// DateFormat.parse(String) can succeed without consuming trailing characters. This
			// explicit check sends any length other than four down the same invalid-date path,
			// with error offset 4.
			if (resposta.length() != 4) {
				throw new ParseException(resposta, 4);
			}
			// With no day field, the result is the first day of the month at midnight. A month
			// above 12 throws because leniency is off.
			dtVencimentoDoCartao = sdfBarras.parse(resposta);
		} catch (ParseException e1) {
			exibeMensagem(perifericos, inter
					.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE));
			return INVALID_DATE;
		}

		// setar data de vencimento do cartao
		entradaApiTefC.setDataVencimento(dtVencimentoDoCartao);
		return SUCCESS;
	}

	private void exibeMensagem(ControladorPerifericos perifericos, String msg)
			throws ExcecaoNaoLocal {
		perifericos.confirmaDado(new LayoutDisplay(msg));
	}

}
