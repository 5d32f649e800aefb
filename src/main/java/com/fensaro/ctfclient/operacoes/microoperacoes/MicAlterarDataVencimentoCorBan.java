/*
 * Lets the operator confirm or change the due date kept in the shared TEF input, when the stored
 * response allows it. execute prefills the keypad with the current date as ddMMyy. It repeats
 * capture until exactly six digits are typed or VOLTA is pressed, then passes the digits to
 * ajustaDataVencimento. That method parses them strictly and writes back only a date that differs.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicAlterarDataVencimentoCorBan {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_DATE = "INVALID_DATE";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		// A null response, or one without the permission flag, skips the step with UNECESSARY.
		if (saidaApiTefC != null && saidaApiTefC.isPermiteAlteracaoDataVencimentoCorban()) {
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
			// When the response says to disregard the stored date, it is cleared. The prompt then
			// starts empty, and any valid typed date counts as a change.
			if (saidaApiTefC.isDesconsiderarDataVencimentoCodigoBarras()) {
				entradaApiTefC.setDataVencimentoCorBan(null);
			}
			SimpleDateFormat simpleDateFormat = createSimpleDateFormat();

			String dataVencimento = null;
			if(entradaApiTefC.getDataVencimentoCorBan() != null) {
				dataVencimento = simpleDateFormat.format(entradaApiTefC.getDataVencimentoCorBan());
			}
			
			ControladorPerifericos perifericos = process.getPerifericos();
			while (true) {
				EventoTeclado eventoTeclado = getEventoTeclado(dataVencimento, perifericos);
				if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					return USER_CANCEL;
				}
				// Takes the leading characters the operator typed. Any count other than six
				// prompts again without a message.
				String dataString = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
				if(dataString.length() == 6) {
					return ajustaDataVencimento(simpleDateFormat, dataString, perifericos);
				}
			}
		} else {
			return UNECESSARY;
		}
	}

	protected String ajustaDataVencimento(SimpleDateFormat simpleDateFormat, String dataString,
			ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		Date dataVencimento;
		try {
			// Strict parsing rejects impossible values such as day 32 or month 13 instead of
			// rolling them over.
			dataVencimento = simpleDateFormat.parse(dataString);
		} catch (ParseException exception) {
			// The error is shown for confirmation and INVALID_DATE is returned, leaving the stored
			// date as it was.
			perifericos.confirmaDado(createLayoutDisplay(MessageEnum.CAPDATVEN_ERROR));
			return INVALID_DATE;
		}
		Date dataVencimentoCorBan = Contexto.getContexto().getEntradaApiTefC().getDataVencimentoCorBan();
		// Date.equals compares exact instants. A parsed ddMMyy value is midnight, so a stored date
		// with a time part always counts as changed.
		if (dataVencimento.equals(dataVencimentoCorBan)) {
			logger.info("Data de vencimento não alterada");
		} else {
			logger.info("Data de vencimento alterada de '" + dataVencimentoCorBan + "' para '" + dataVencimento + "'");
			Contexto.getContexto().getEntradaApiTefC().setDataVencimentoCorBan(dataVencimento);
		}
		return SUCCESS;
	}

	protected SimpleDateFormat createSimpleDateFormat() {
		// One format both prefills the prompt and parses the reply, so the two stay in step.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy");
		simpleDateFormat.setLenient(false);
		return simpleDateFormat;
	}

	protected EventoTeclado getEventoTeclado(String dataVencimentoCodigoBarras, ControladorPerifericos perifericos)
			throws ExcecaoNaoLocal {
		return (EventoTeclado) perifericos
				.capturaDado(createLayoutDisplay(MessageEnum.CAPDATVEN_TITLE),
					ConstantesApiAc.CAP_DATA_VENCIMENTO_DOCUMENTO, 1, true, 10, true,
					dataVencimentoCodigoBarras);
	}

	protected LayoutDisplay createLayoutDisplay(MessageEnum messageEnum) {
		return new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(messageEnum));
	}

}
