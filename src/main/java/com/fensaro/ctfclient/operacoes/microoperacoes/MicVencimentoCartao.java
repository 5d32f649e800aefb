/*
 * Gets and validates a card expiry date in MMYY form for typed-card transactions, then stores it
 * in the API input as the first day of that month. execute returns UNECESSARY when the TEF output
 * doesn't ask for the date or a date is already set, and it requires a typed card. A date supplied
 * by the integration input is checked for being expired and for being more than 20 years ahead,
 * and failures are recorded as integration errors. Otherwise the user is prompted until four
 * characters are typed, and only then is the format checked.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicVencimentoCartao extends MicAbstractBase {
	public static final String SUCESS = "SUCESS";
	
	public static final String UNECESSARY = "UNECESSARY";
	
	public static final String ERRO_INVALID_DATA = "ERRO_INVALID_DATA";
	
	public static final String ERRO_INVALID_DATA_AC = "ERRO_INVALID_DATA_AC";
	
	public static final String ERRO_INVALID_DATA_21YEAR = "ERRO_INVALID_DATA_21YEAR";
	
	public static final String ERRO_INVALID_DATA_21YEAR_AC = "ERRO_INVALID_DATA_21YEAR_AC";
	
	public static final String FILLED = "FILLED";
	
	public static final String USERCANCEL = "USERCANCEL";
	
	
	public MicVencimentoCartao(){}
	
	/**
	 * Returns true when the card month is not later than now plus 20 years, reading the year as
	 * 2000 plus the two digits. A month that doesn't exist, such as 13, fails the non-lenient
	 * parse and returns false. Non-numeric digits throw NumberFormatException, which is not caught
	 * here, and the length is not checked.
	 */
	public static boolean isValidaVencimento21Anos(String mmaa) {
		try {
			Date dataAtual = new Date();
			Calendar dataMax = GregorianCalendar.getInstance();
			dataMax.setTime(dataAtual);
			dataMax.add(Calendar.YEAR, 20);
			int ano = Integer.parseInt(mmaa.substring(2)) + 2000;
			int mes = Integer.parseInt(mmaa.substring(0, 2));
			SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
			sdf.setLenient(false);
			Date cardDate = sdf.parse((mes < 10 ? "0" + mes : "" + mes) + ano);
			return !cardDate.after(dataMax.getTime());
		} catch (ParseException e) {
			return false;
		}
	}	
	
	/**
	 * Returns true when the card month is the current month or later. Today is cut down to month
	 * and year by formatting and re-parsing with MMyyyy, so a card expiring this month still
	 * passes. Strings whose length is not four return false, and non-numeric digits throw
	 * NumberFormatException.
	 */
	public static boolean isValidaVencimento(String mmaa) {		
		if (mmaa.length() != 4)
			return false;		
		try {			
			Date dataAtual = new Date();
			SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");
			dataAtual = dtFormat.parse(dtFormat.format(dataAtual));	
			int ano = Integer.parseInt(mmaa.substring(2)) + 2000;
			int mes = Integer.parseInt(mmaa.substring(0, 2));
			SimpleDateFormat sdf = new SimpleDateFormat("MMyyyy");
			sdf.setLenient(false);
			Date cardDate = sdf.parse((mes < 10 ? "0" + mes : "" + mes) + ano);
			return !cardDate.before(dataAtual);
		} catch (ParseException e) {
			return false;
		}
	}
	
	@Override
	public String execute(Process p) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		if (saidaApiTefC != null && !saidaApiTefC.isSolicitarDataVencimentoCartao()) {

			return UNECESSARY;

		}

		// An expiry already in the API input is kept, and the user is not asked again.
		if (entradaApiTefC.getDataVencimento() != null) {

			return UNECESSARY;

		}

		// Reaching this point with a non-typed card throws instead of returning a result.
		if (contexto.getCartao() != Cartao.DIGITADO) {
			
			throw new IllegalArgumentException("Argumento do parametro getCartao() não é uma instancia de CartaoDigitado");

		}
		
		if (entradaIntegracao != null) {
			if(entradaIntegracao.isDataVencimentoCartaoCtrl()) {
				//verificar regras de validação data de vencimento
				String dataVencimento = entradaIntegracao.getDataVencimentoCartao();
				// The expiry check runs first, so a past date returns ERRO_INVALID_DATA_AC before
				// the 20-year ceiling is checked. That order also guarantees the length is four
				// before isValidaVencimento21Anos runs.
				if(!MicVencimentoCartao.isValidaVencimento(dataVencimento)) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VENCAR_CARTAO_VENCIDO, inter.getMessage(MessageEnum.VENCAR_CARTAO_VENCIDO)));
					return ERRO_INVALID_DATA_AC;
				}
				
				if(!isValidaVencimento21Anos(dataVencimento)) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5303, inter.getMessage(MessageEnum.VENCAR_NOT_VALID)));
					return ERRO_INVALID_DATA_21YEAR_AC;
				}
				
				contexto.getEntradaApiTefC().setDataVencimento(formataVencimento(dataVencimento));
				return SUCESS;
			} 
			else if(entradaIntegracao.isMultiTerminal()) {
				// Multi-terminal input without the date flag is rejected here instead of falling
				// through to the keypad prompt.
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5303, inter.getMessage(MessageEnum.VENCAR_NOT_VALID)));
				return ERRO_INVALID_DATA_AC;
			}
		}

		ControladorPerifericos perifericos = p.getPerifericos();

		String dataDigitada = null;
		
		int qtCaracteresLidos = 0;
		// The prompt repeats while fewer than four characters were entered, and the VOLTA key ends
		// it with USERCANCEL. Only the latest event's text is kept.
		while (qtCaracteresLidos < 4) {

			LayoutDisplay mensagem = new LayoutDisplay(inter.getMessage(MessageEnum.VENCAR_TITLE));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(mensagem, ConstantesApiAc.CAP_DATA_VENCIMENTO_CARTAO, 0, false, 9, false);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {

				return USERCANCEL;

			}
		
			qtCaracteresLidos = eventoTeclado.getNumCaracteresDigitados();
			// The read buffer is cut to the count of typed characters.
			dataDigitada = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
		}
		
		SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MMyy");
		
		dateFormat.setLenient(false);
		
		try {

			// Wrong lengths lead to the same invalid-date message as an impossible month. For
			// example, "1325" fails the non-lenient MMyy parse because month 13 does not exist.
			if (dataDigitada.length() != 4) {
				throw new ParseException(dataDigitada, 4);
			}
			dateFormat.parse(dataDigitada);

		} catch (ParseException e) {

			exibeMensagem(perifericos, inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE));
			
			return ERRO_INVALID_DATA;

		}
		
		
		contexto.getEntradaApiTefC().setDataVencimento(formataVencimento(dataDigitada));

		return SUCESS;

	}

	private void exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {

		LayoutDisplay layoutDisplay = new LayoutDisplay(mensagem);

		perifericos.confirmaDado(layoutDisplay);

	}

	/**
	 * Builds a string with day 1, the two-digit month and year 2000+YY, then parses it with
	 * ddMMyyyy. For example, "0530" becomes "01052030". Any failure, including non-numeric digits,
	 * is rethrown as IllegalArgumentException.
	 */
	private Date formataVencimento(String vencimento) {

		
		try {

			int ano = Integer.parseInt(vencimento.substring(2)) + 2000;

			int mes = Integer.parseInt(vencimento.substring(0, 2));

			String parteMes = StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA);

			parteMes += StringUtil.completaString("" + mes, 2, '0', StringUtil.COMPLETAR_ESQUERDA);

			String origem = parteMes + ano;

			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

			return sdf.parse(origem);
			
			
		} catch (Exception e) {

			throw new IllegalArgumentException("Vencimento Invalido " + vencimento);

		}

	}

}
