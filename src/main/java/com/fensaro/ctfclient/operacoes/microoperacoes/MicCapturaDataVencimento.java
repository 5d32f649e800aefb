/*
 * Captures a document due date through a two-pass confirmation tracked by context flags. On the
 * first pass the typed ddMMyy value is parsed and stored in EntradaApiTefC, and the confirmation
 * flag is set before CONFIRM_VALUE is returned. When execute runs with the flag set, the new entry
 * must match the stored date according to DateUtil.equalsData for SUCESS to be returned. A
 * mismatch shows an error and returns INVALID_CONFIRMATION; the stored date and flags are reset
 * only when isDataVencimentoCapturado is false. Unparseable input on either pass shows an error
 * and returns INVALID_DATE without touching the flags.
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
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataVencimento {
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String INVALID_DATE = "INVALID_DATE";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CONFIRM_VALUE = "CONFIRM_VALUE";
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";

	public String execute(Process process) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// A null API output still leads to capture; only an explicit false skips it.
		if (saidaApiTefC != null) {
			if (!saidaApiTefC.isCapturaDataVencimento())
				return UNECESSARY;
		}

		// A stored date short-circuits only outside the confirmation pass. During confirmation,
		// the stored date is the value the user has to type again.
		if (entradaApiTefC.getDataVencimento() != null
				&& !Contexto.getContexto().isConfirmaDataVencimento()) {
			// a data já foi recebida
			return FILLED;
		}

		ControladorPerifericos perifericos = process.getPerifericos();

		String resposta = "";
		boolean repetir = true;
		EventoTeclado retorno;

		// repete a captura até serem digitados 6 caracteres (ddMMyy)
		while (repetir) {
			// The loop ends on VOLTA or on exactly six characters; shorter or longer entries
			// prompt again.
			retorno = (EventoTeclado) perifericos.capturaDado(
					new LayoutDisplay(inter
							.getMessage(MessageEnum.CAPDATVEN_TITLE)),
					ConstantesApiAc.CAP_DATA_VENCIMENTO_DOCUMENTO, 0, true, 10,
					true);

			if ("VOLTA".equals(retorno.getTeclaFinalizadora()))
				return USER_CANCEL;

			int numCaracteres = retorno.getNumCaracteresDigitados();
			resposta = retorno.getStringLida().substring(0, numCaracteres);

			if (resposta.length() == 6)
				repetir = false;
		}

		try {
			SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
			// With leniency off, a day past the end of the month or a month above 12 makes parse
			// throw, which leads to the catch.
			format.setLenient(false);

			if (!Contexto.getContexto().isConfirmaDataVencimento()) {
				entradaApiTefC.setDataVencimento(format.parse(resposta));
				Contexto.getContexto().setConfirmaDataVencimento(true);
				return CONFIRM_VALUE;
			} else {
				Date confirmaDt = format.parse(resposta);
				Date dtAux = entradaApiTefC.getDataVencimento();

				if (DateUtil.equalsData(confirmaDt, dtAux))
					return SUCESS;
				else {

					exibeMensagemErro(perifericos, inter
							.getMessage(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION));

					// When isDataVencimentoCapturado is true, the stored date and the confirmation
					// flag stay set, so the next call again compares the entry with the same
					// stored date.
					if (!Contexto.getContexto().isDataVencimentoCapturado()) {
						entradaApiTefC.setDataVencimento(null);
						Contexto.getContexto().setDataVencimentoCapturado(false);
						Contexto.getContexto().setConfirmaDataVencimento(false);
					}
					return INVALID_CONFIRMATION;
				}
			}
		} catch (Exception e) {
			exibeMensagemErro(perifericos, inter
					.getMessage(MessageEnum.CAPDATVEN_ERROR));

			return INVALID_DATE;
		}
	}

	/**
	 * Shows the message and ignores which key closes the screen.
	 */
	private void exibeMensagemErro(ControladorPerifericos perifericos,
			String msg) throws ExcecaoNaoLocal {
		perifericos.confirmaDado(new LayoutDisplay(msg));
	}
}
