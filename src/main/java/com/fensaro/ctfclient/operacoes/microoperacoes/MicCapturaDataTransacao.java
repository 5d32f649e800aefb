/*
 * Resolves the transaction date for the shared context from several sources, tried in a fixed
 * order. The step is skipped when the API output says capture is not needed. Otherwise it copies a
 * remembered cancelled-transaction date, validates a date already present, takes the integration
 * reference date when its flag is set, or has the user type ddMMyy. Under web integration, and for
 * a rejected integration date, it records error code 5313 and returns INVALID_DATE_AC without a
 * screen. Other failures show an error whose finishing key picks INVALID_DATE or USER_CANCEL. Here
 * dataValida rejects only dates after the process start.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataTransacao extends MicAbstractBase {
	
	public static final String SUCESS = "SUCESS";
    public static final String FILLED = "FILLED";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String INVALID_DATE = "INVALID_DATE";
    public static final String INVALID_DATE_AC = "INVALID_DATE_AC";
    public static final String USER_CANCEL = "USERCANCEL";
    
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		// Read up front because it decides whether an empty keyboard entry is accepted as meaning
		// no date.
		boolean aceitaDataTransacaoVazia = contexto.isAceitaDataTransacaoVazia();

		// A null API output does not skip capture; only an explicit false from
		// isCapturaDataTransacao does.
		if (contexto.getSaidaApiTefC() != null) {
			if (!contexto.getSaidaApiTefC().isCapturaDataTransacao()) {
				return UNECESSARY;
			}
		}
		
		// The remembered date takes precedence over every later source and is not range-checked. A
		// successful typed capture also stores its date in this slot, so a later call returns
		// FILLED without prompting.
		if(contexto.getCancelledTransactionDate() != null){
			contexto.getEntradaApiTefC().setDataTransacao(contexto.getCancelledTransactionDate());
			return FILLED;
		}
		
		ControladorPerifericos perifericos = process.getPerifericos();
		
		if(contexto.getEntradaApiTefC().getDataTransacao() != null) {

			if(!dataValida(contexto.getEntradaApiTefC().getDataTransacao(),
					process.getStartProcess())) {
				// Under web integration no screen is shown; the error code and message are
				// recorded in the context instead.
				if (config.isIntegracaoWeb()) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATTRA_ERROR)));
					return INVALID_DATE_AC;
				} 
				if (exibeMensagemDataInvalida(perifericos)
						.equals("ENTRA"))
					return INVALID_DATE;
				else
					return USER_CANCEL;	
			}
			else
				return FILLED;
		}

		// The integration reference date is checked against the same upper bound. When accepted it
		// is returned as SUCESS rather than FILLED.
		if (contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isDataReferenciaCtrl()) {
			if (dataValida(contexto.getEntradaIntegracao().getDataReferencia(), process.getStartProcess())) {
				contexto.getEntradaApiTefC().setDataTransacao(contexto.getEntradaIntegracao().getDataReferencia());
				return SUCESS;
			} else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATTRA_ERROR)));
				return INVALID_DATE_AC;
			}
		}

		String resposta = "";
		boolean repetir = true;
		EventoTeclado retorno;

		// repete a captura até serem digitados 6 caracteres (ddMMyy)
		while (repetir) {
			// The loop ends on VOLTA, on an accepted empty entry, or on exactly six characters.
			// Any other length prompts again.
			retorno = (EventoTeclado) perifericos.capturaDado(
					new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPDATTRA_TITLE)),
					ConstantesApiAc.CAP_DATA_TRANSACAO_ORIGINAL,
					0,
					true,
					10,
					true);

			if ("VOLTA".equals(retorno.getTeclaFinalizadora()))
				return USER_CANCEL;

			int numCaracteres = retorno.getNumCaracteresDigitados();
			resposta = retorno.getStringLida().substring(0, numCaracteres);

			// An empty entry with the flag set clears both the transaction date and the remembered
			// date and counts as success. With the flag off, an empty entry prompts again like any
			// short entry.
			if (resposta.isEmpty() && aceitaDataTransacaoVazia) {
				contexto.getEntradaApiTefC().setDataTransacao(null);
				contexto.setCancelledTransactionDate(null);
				logger.debug("Data da transação informada vazia");
				return SUCESS;
			}

			if(resposta.length() == 6)
				repetir = false;
		}

		Date dataPedido = null;
		try {
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing rejects an impossible day or month instead of rolling it into
			// the next month.
			formatoData.setLenient(false);

			dataPedido = formatoData.parse(resposta);
			contexto.getEntradaApiTefC().setDataTransacao(dataPedido);
			// The date is stored in both places before validation, so the failure branch below has
			// to clear both.
			contexto.setCancelledTransactionDate(dataPedido);
		} catch (Exception e) {
			// ocorreu uma data invalida
			if (exibeMensagemDataInvalida(perifericos).equals(
					"ENTRA"))
				return INVALID_DATE;
			else
				return USER_CANCEL;
		}

		if(!dataValida(contexto.getEntradaApiTefC().getDataTransacao(),
				process.getStartProcess())) {

			// Clearing both values stops a later call from taking the FILLED shortcut with a
			// rejected date.
			contexto.getEntradaApiTefC().setDataTransacao(null);
			contexto.setCancelledTransactionDate(null);

			if (exibeMensagemDataInvalida(perifericos).equals(
					"ENTRA"))
				return INVALID_DATE;
			else
				return USER_CANCEL;
		} else
			return SUCESS;
	}

	/**
	 * Returns the finishing key of the CAPDATTRA_ERROR confirmation screen.
	 */
	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos)
	throws ExcecaoNaoLocal {
		EventoTeclado eventoDataInvalida =
			(EventoTeclado) perifericos
			.confirmaDado(new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPDATTRA_ERROR)));
		return eventoDataInvalida.getTeclaFinalizadora();
	}

	// a data não pode ser posterior ao início do processo
	private boolean dataValida(Date armazenada,
			Date startProcess) {
		// No lower bound applies. A date typed for the same day as the start parses to midnight
		// and passes, while any later day fails.
		if (armazenada.after(startProcess) )
			return false;
		
		return true;
	}
}
