/*
 * Collects the additional information items listed in the context's output API data by prompting
 * the operator through the peripherals, then stores each answer in the input API data. execute
 * filters the items by the context's capture order and skips items already present in the input
 * list. For each remaining item it loops on capturaDadoAdicional until a value passes validation
 * or the operator cancels. capturaDadoAdicional picks by capture type between a yes/no menu, a
 * coded selection menu, an encrypted PIN read by a pinpad sub-process, or a masked keyboard field
 * checked by validaInformacoesAdicionais. Validation failures come back as exceptions, which
 * execute turns into a retry or a cancel result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InformacaoInvalidaException;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc.TipoCampo;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicSubProcessCapturaInformacoesAdicionais extends MicAbstractBase {
	
	/**
	 * Result codes returned by execute; capturaDadoAdicional also returns the cancel and ERROR
	 * strings as markers in place of typed data.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	
	/**
	 * Internal messages carried by IllegalArgumentException from the capture and validation code
	 * to execute, which chooses between accepting an empty value, retrying and cancelling.
	 */
	private static final String ZERO_LENGTH = "ZERO_LENGTH";
	private static final String TECLA_VOLTA = "TECLA_VOLTA";
	
	/**
	 * Matches runs of digits and upper-case letters only, so lower-case letters and symbols make
	 * isAlfaNumerico fail.
	 */
	public static final Pattern PATTERN_ALFANUMERICO = Pattern.compile("([0-9A-Z]+)");
	
	/**
	 * Returns SUCESS when the filtered list has at least one item, even if every item was skipped
	 * as already captured, and NOT_REQUIRED when the filter leaves nothing; the captured values
	 * are written into the item objects themselves.
	 */
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = process.getPerifericos();
		
		boolean keepLoop = true;
		List<InformacoesAdicionais> listaInformacoesAdicionais = filtrarListPorOrdemCaptura(getListInformacoesAdicionaisSaida(), contexto.getOrdemCapturaInformacaoAdicional());
		
		for (InformacoesAdicionais informacoesAdicionais: listaInformacoesAdicionais) {
			//Verifica se a informação ja foi capturada anteriormente para não pedir duas vezes
			if(getListInformacoesAdicionaisEntrada() != null && !getListInformacoesAdicionaisEntrada().isEmpty()
					&& getListInformacoesAdicionaisEntrada().contains(informacoesAdicionais)){
				logger.info("execute :: Informação já capturada: " + informacoesAdicionais);
				
				continue;
			}
			// Reset for each item because the inner loop for the previous item ended by setting it
			// to false.
			keepLoop = true;
			while (keepLoop) {
				// 1. CAPTURA DA INFORMACAO
				String dadoDigitado;
				try {
					
					dadoDigitado = capturaDadoAdicional(perifericos, informacoesAdicionais, process);
					// A null capture comes from the pinpad path when the PIN sub-process ends in
					// error.
					if(dadoDigitado == null){
						return ERROR;
					}else if(dadoDigitado.equals(USER_CANCEL)){
						return USER_CANCEL;
					}else if(dadoDigitado.equals(USER_CANCEL_INTERNAL)){
						return USER_CANCEL_INTERNAL;
					}
					
					// For double entry the field is captured a second time and compared; a
					// mismatch shows the invalid-data message and the outer while asks for both
					// entries again. Exceptions from the second capture reach the same catch
					// blocks as the first.
					if(informacoesAdicionais.isDuplaDigitacao() && !dadoDigitado.equals(capturaDadoAdicional(perifericos, informacoesAdicionais, process))){
						perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_DATA), 
																	ControladorConfCTFClient.TIME_OUT_DELAY));
						continue;
					}
					
					// The length is stored together with the text; an empty but allowed value is
					// stored as length 0 in the ZERO_LENGTH branch below.
					informacoesAdicionais.setTamanhoInformacaoAdicional(dadoDigitado.length());
					informacoesAdicionais.setMensagemInformacaoAdicional(dadoDigitado);
					
				} catch(InformacaoInvalidaException e){
					perifericos.imprimeDisplay(new LayoutDisplay(e.getMensagemDisplay(), 
																ControladorConfCTFClient.TIME_OUT_DELAY));
					continue;
				} catch (IllegalArgumentException e) {
					// ZERO_LENGTH is thrown only by validaInformacoesAdicionais after an empty
					// entry. It is accepted as an empty value only when the item's minimum size is
					// 0; otherwise the prompt repeats.
					if( e.getMessage().equals(ZERO_LENGTH) ){
						if (informacoesAdicionais.getTamanhoMinimo() == 0) { // caso null (sem dado)
								informacoesAdicionais.setTamanhoInformacaoAdicional(0);
								informacoesAdicionais.setMensagemInformacaoAdicional("");
						} else {
							// tamanho minimo maior que zero, mas nao digitou dado:
							continue;
						}
					} else if ( e.getMessage().equals(TECLA_VOLTA) ){
						// The VOLTA finishing key counts as a user cancel of the whole capture.
						return USER_CANCEL;
					}else{
						// Any other message, such as the one thrown for a malformed selection
						// menu, repeats the capture of the same item.
						continue;
					}
				}
				// Reached only after a value or an allowed empty value has been stored.
				keepLoop = false;
			}
		}
		// Merges by equality: filtered items missing from the existing input list are appended, so
		// items captured before are not duplicated.
		if (getListInformacoesAdicionaisEntrada() != null && !getListInformacoesAdicionaisEntrada().isEmpty()){
			for (InformacoesAdicionais informacoesAdicionais : listaInformacoesAdicionais) {
				if (!getListInformacoesAdicionaisEntrada().contains(informacoesAdicionais)) {
					getListInformacoesAdicionaisEntrada().add(informacoesAdicionais);
				}
			}
		} else{
			setListInformacoesAdicionaisEntrada(listaInformacoesAdicionais);
		}
		
		// Decided on the filtered list, not on how many items were actually prompted.
		if(!listaInformacoesAdicionais.isEmpty()){
			return SUCESS;
		}else{
			return NOT_REQUIRED;
		}
	}
	


	/**
	 * Returns the captured text, or one of the marker strings USER_CANCEL, USER_CANCEL_INTERNAL or
	 * ERROR. It throws IllegalArgumentException (ZERO_LENGTH, TECLA_VOLTA) and
	 * InformacaoInvalidaException for execute to handle.
	 */
	private String capturaDadoAdicional(
			ControladorPerifericos perifericos,
			InformacoesAdicionais informacoesAdicionais, Process process) throws IllegalArgumentException, ExcecaoNaoLocal {

		int resultado;
		EventoTeclado eventoTeclado = null;
		
		logger.info("execute :: " + "capturaDadoAdicional :: " + "Informações Adicionais: " + informacoesAdicionais);
		
		// Yes/no items become "1" for SIM and "0" for NAO; -1 from the menu is a cancel and any
		// other number gives ERROR.
		if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_BOOLEANO ) ){
			LayoutMenu layout = new LayoutMenu(informacoesAdicionais.getMensagemDisplay(), true);
			layout.addItem(new ItemMenu("SIM", "1"));
			layout.addItem(new ItemMenu("NAO", "2"));
			resultado = perifericos.imprimeMenu(layout);
			logger.debug("execute :: " + "capturaDadoAdicional :: " + "resultado: "+resultado);
			switch (resultado) {
			case 1:
				return "1";
			case 2:
				return "0";
			case -1:
				return USER_CANCEL;
			default:
				return ERROR;
			}
		}else if(informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_MENU_SELECAO)){
			try {
				return capturaDadoAdicionalMenuSelecao(perifericos, informacoesAdicionais);
			} catch (UserCancelException e) {
				return USER_CANCEL;
			}
		}else if(informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_PINPAD)){
			// A cancel while reading the pinpad maps to USER_CANCEL_INTERNAL rather than
			// USER_CANCEL, and any other failure is logged and turned into ERROR.
			try {
				return capturaDadoAdicionalPinpad(perifericos, informacoesAdicionais, process);
			} catch (UserCancelException e) {
				return USER_CANCEL_INTERNAL;
			} catch (Exception e) {
				logger.error("Erro durante a captura de dado adicional do pinpad: " + e.getMessage());
				return ERROR;
			}
		}else{
			
			// A '#' after the first character splits the prompt into display lines, e.g.
			// "NUMERO#DO CLIENTE" becomes two lines. A '#' at position 0 leaves the prompt as a
			// single line.
			int tamanhoAux = informacoesAdicionais.getMensagemDisplay().indexOf("#");

			LayoutDisplay display = null;
			
			if(tamanhoAux > 0){
				List<Linha> linhas = new ArrayList<Linha>();
				for(String linha: informacoesAdicionais.getMensagemDisplay().split("#")){
					linhas.add(new Linha(linha));
				}
				
				display = new LayoutDisplay(linhas);
			}
			else {
				display = new LayoutDisplay(informacoesAdicionais.getMensagemDisplay());
			}
			
			TipoCampo tipoCampoAux = ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS;
			TipoCampo tipoCampo = null;
			
			// With both minimum and maximum size 0, the empty-capture field type is used as the
			// base for whichever mask follows.
			if(informacoesAdicionais.getTamanhoMinimo() == 0 && informacoesAdicionais.getTamanhoMaximo() == 0){
				tipoCampoAux = ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS_VAZIA;
			}

			if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_NUMERICO ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), 
											getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo()));
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_INTEIRO ) || 
						informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_KEYBOARD_POS)){
				
				// The mask is filled out to the maximum size, or left empty when no maximum is
				// set.
				String mascara = informacoesAdicionais.getTamanhoMaximo() > 0
						? StringUtil.completaString("Z", informacoesAdicionais.getTamanhoMaximo(), 'Z', StringUtil.COMPLETAR_DIREITA) : "";
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), mascara);
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_DATA ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), 
											"99//99//9999");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_DATA_DD_MM_AA ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), 
						"#D9#D9//#M9#M9//#A9#A9");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_DATA_DD_MM ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), 
						"#D9#D9//#M9#M9");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_DATA_MM_AA ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), 
						"#M9#M9//#A9#A9");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_ALFA_NUMERICO) ||
						informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_GENERICO)){
				
				String mascara = informacoesAdicionais.getTamanhoMaximo() > 0
						? StringUtil.completaString("@", informacoesAdicionais.getTamanhoMaximo(), '@', StringUtil.COMPLETAR_DIREITA) : "";
				
				tipoCampo =new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), mascara);
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_ALFA_NUMERICO_SIMBOLO) ){
				
				String mascara = informacoesAdicionais.getTamanhoMaximo() > 0
						? StringUtil.completaString("&", informacoesAdicionais.getTamanhoMaximo(), '&', StringUtil.COMPLETAR_DIREITA) : "";
				
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), mascara);
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_NUMERICO_TRES_CASAS_DECIMAIS) ){
				
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo(), 3));
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_CPF ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), "ZZZ.ZZZ.ZZZ-ZZ");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_TELEFONE ) ){
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), "(ZZ)ZZZZ-ZZZZZ");
			}else if( informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_INTEIRO_MASCARADO ) ){

				String mascara = informacoesAdicionais.getTamanhoMaximo() > 0
						? StringUtil.completaString("Z", informacoesAdicionais.getTamanhoMaximo(), 'Z', StringUtil.COMPLETAR_DIREITA) : "";
				
				tipoCampo = new TipoCampo(tipoCampoAux.getCodigo(), tipoCampoAux.getDescricao(), mascara);
			}else {
				// Capture types with no mask here fall back to the overload that takes the base
				// field type and the maximum size.
				tipoCampo = null;
			}
			logger.debug("execute :: " + "capturaDadoAdicional :: " + "tipoCampo: "+tipoCampo);
			
			if (tipoCampo != null){
				// The last argument is true only for TIPO_INTEIRO_MASCARADO, the type whose typed
				// value is also kept out of the log below.
				eventoTeclado = (EventoTeclado) perifericos.capturaDado( display, tipoCampo , true, informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_INTEIRO_MASCARADO ));
			} else{
				eventoTeclado = (EventoTeclado) perifericos.capturaDado(display, tipoCampoAux, informacoesAdicionais.getTamanhoMaximo());
			}
			
			// A VOLTA finishing key is reported as TECLA_VOLTA before any validation, so execute
			// cancels instead of retrying.
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				throw new IllegalArgumentException(TECLA_VOLTA);
			}
			
			// Only the last getNumCaracteresDigitados characters of the read string are taken as
			// the typed data; e.g. a read string of length 12 with 4 typed characters gives the
			// substring from index 8.
			int posInicioDado = eventoTeclado.getStringLida().length()-eventoTeclado.getNumCaracteresDigitados();
			String dadoDigitado = eventoTeclado.getStringLida().substring(posInicioDado);
			
			if (informacoesAdicionais.getTipoCaptura().equals( InformacoesAdicionais.TIPO_INTEIRO_MASCARADO )) {
				// dado mascarado nao vai para o log
			} else {
				logger.info("execute :: " + "capturaDadoAdicional :: " + "eventoTeclado.getStringLida():" + eventoTeclado.getStringLida());
				logger.info("execute :: " + "capturaDadoAdicional :: " + "dadoDigitado: "+dadoDigitado);
			}
			
			// Throws on empty or invalid input, so the value is returned only after it passes the
			// checks for its type.
			validaInformacoesAdicionais(informacoesAdicionais, dadoDigitado);
			
			return dadoDigitado;
		}
	}
	
	/**
	 * True only when the first match spans the whole string: "AB12" passes, while "ab12" fails
	 * because the first match is "12".
	 */
	private boolean isAlfaNumerico(String str) {
		Matcher matcher = PATTERN_ALFANUMERICO.matcher(str);
		String result = matcher.find() ? matcher.group(1) : null;
		return result != null && result.equals(str);
    }
    
	/**
	 * An empty entry always throws ZERO_LENGTH first. Date, CPF and telephone types are checked
	 * only by their own rules. All other types are checked for numeric or alphanumeric content
	 * where that applies, and then for size.
	 */
	private void validaInformacoesAdicionais(
			InformacoesAdicionais informacoesAdicionais, String dadoDigitado) {

		if (dadoDigitado.isEmpty()) {
			throw new IllegalArgumentException(ZERO_LENGTH);
		}

		if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA) || 
				informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_DD_MM_AA) || 
				informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_DD_MM) || 
				informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_MM_AA)) {
			if(!isDataValida(informacoesAdicionais, dadoDigitado)){
				InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
				informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_DATE) );
				
				throw informacaoInvalidaException;
			}
		} else if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_CPF)) {
			if(!CpfUtil.validaCpf(dadoDigitado)){
				InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
				informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_CPF) );
				
				throw informacaoInvalidaException;
			}
		} else if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_TELEFONE)) {
			
			// Telephone must be all digits with 10 or 11 characters, e.g. "11987654321" passes and
			// "1198765432X" fails.
			if(!NumberUtil.isNumeric(dadoDigitado) 
					|| dadoDigitado.length() < 10 
					|| dadoDigitado.length() > 11){
				InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
				informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_TELEPHONE) );
				
				throw informacaoInvalidaException;
			}
		} else {
			if (informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_NUMERICO)){
				if(!NumberUtil.isNumeric(dadoDigitado)){
					InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
					informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_NUMBER) );
					
					throw informacaoInvalidaException;

				}
				
			} else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_ALFA_NUMERICO) &&
					!isAlfaNumerico(dadoDigitado)){
					InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
					informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_ALFANUMBER) );
					
					throw informacaoInvalidaException;
			}
			
			// The minimum and maximum sizes are enforced only for types outside the date, CPF and
			// telephone branches.
			if(!isTamanhoValido(informacoesAdicionais, dadoDigitado)){
				InformacaoInvalidaException informacaoInvalidaException = new InformacaoInvalidaException();
				informacaoInvalidaException.setMensagemDisplay( inter.getMessage(MessageEnum.CAPINFADI_INVALID_SIZE) );
				
				throw informacaoInvalidaException;
			}
		}
	}

	/**
	 * Length must be at least the minimum, and at most the maximum unless the maximum is 0; e.g.
	 * with min 2 and max 5, "123456" fails, and with max 0 any length from 2 up passes.
	 */
	private boolean isTamanhoValido(
			InformacoesAdicionais informacoesAdicionais, String str) {
		return !(str == null || str.length() < informacoesAdicionais
				.getTamanhoMinimo())
				&& (informacoesAdicionais.getTamanhoMaximo() == 0 || str
						.length() <= informacoesAdicionais.getTamanhoMaximo());
	}

	/**
	 * The SimpleDateFormat pattern follows the capture type, ddMMyyyy by default, and the typed
	 * digits must have exactly the pattern's length.
	 */
	private static boolean isDataValida(
			InformacoesAdicionais informacoesAdicionais, String data) {
		String mascara = "ddMMyyyy";
		
		if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_DD_MM_AA)) {
			mascara = "ddMMyy";
		}else if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_DD_MM)) {
			mascara = "ddMM";
		}else if (informacoesAdicionais.getTipoCaptura().equals(
				InformacoesAdicionais.TIPO_DATA_MM_AA)) {
			mascara = "MMyy";
		}
		
		if (data == null || mascara.length() != data.length()) {
			return false;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(mascara);
		
		// Non-lenient parsing rejects impossible dates such as "31022020". With ddMM, fields not
		// typed default to 1970, so "2902" is rejected because that year has no 29 February.
		sdf.setLenient(false);
		try {
			sdf.parse(data);
		} catch (ParseException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Builds the mask from the right: casasDecimais '9' digits, a ',' before them, then one more
	 * '9', then 'Z' digits with a '.' before every third. E.g. size 5 with 2 decimals gives
	 * "ZZ9,99" and size 6 gives "Z.ZZ9,99"; the separators do not count toward the size.
	 */
	private String getMascaraNumerico(int tamanhoMaximo, int casasDecimais) {

		// With no maximum size a fixed default mask is used instead.
		if( tamanhoMaximo == 0 ){
			return "Z.ZZZ.ZZZ.ZZ9,99";
		}
		
		StringBuilder strBuffer = new StringBuilder();
		for (int i = 0; i < tamanhoMaximo; i++) {
			if (i < casasDecimais + 1) {
				if (i == casasDecimais) {
					strBuffer.insert(0, ",");
				}
				strBuffer.insert(0, "9");
			} else {
				if ((i - casasDecimais) % 3 == 0) {
					strBuffer.insert(0, ".");

				}
				strBuffer.insert(0, "Z");
			}
		}

		return strBuffer.toString();
	}
	
	private String getMascaraNumerico(int tamanhoMaximo) {

		return getMascaraNumerico(tamanhoMaximo, 2);
	}

	/**
	 * Order 0 means no filtering. Otherwise only items whose capture order equals the context's
	 * order are kept, so each call handles one capture stage.
	 */
	private List<InformacoesAdicionais> filtrarListPorOrdemCaptura(List<InformacoesAdicionais> listaInformacoesAdicionais, int ordemCapturaInformacaoAdicional) {
		if(ordemCapturaInformacaoAdicional == 0){
			return listaInformacoesAdicionais;
		}
		
		List<InformacoesAdicionais> listaInformacoesAdicionaisFiltrada = new ArrayList<InformacoesAdicionais>();
		for(InformacoesAdicionais informacoesAdicionais : listaInformacoesAdicionais){
			if(informacoesAdicionais.getOrdemCaptura() == ordemCapturaInformacaoAdicional){
				listaInformacoesAdicionaisFiltrada.add(informacoesAdicionais);
			}
		}
		
		return listaInformacoesAdicionaisFiltrada;
	}
	
	protected List<InformacoesAdicionais> getListInformacoesAdicionaisSaida(){
		return contexto.getSaidaApiTefC().getInformacoesAdicionais();
	}
	
	protected List<InformacoesAdicionais> getListInformacoesAdicionaisEntrada(){
		return contexto.getEntradaApiTefC().getInformacoesAdicionais();
	}
	
	protected void setListInformacoesAdicionaisEntrada(List<InformacoesAdicionais> listInformacoesAdicionais){
		contexto.getEntradaApiTefC().setInformacoesAdicionais(listInformacoesAdicionais);
	}

	/**
	 * The prompt has the form "TITULO@01OPCAO A@02OPCAO B". The text before the first '@' is the
	 * menu title, and each option's first two characters are the code returned while the rest is
	 * the label. Choosing the second item here returns "02".
	 */
	private String capturaDadoAdicionalMenuSelecao(ControladorPerifericos perifericos, InformacoesAdicionais informacoesAdicionais)
			throws ExcecaoNaoLocal, UserCancelException {
		int index = informacoesAdicionais.getMensagemDisplay().indexOf("@");
		String[] operadoras = null;
		String titulo = "";
		if(index > 0){
			titulo = informacoesAdicionais.getMensagemDisplay().substring(0,index).trim();
			operadoras = informacoesAdicionais.getMensagemDisplay().substring(index + 1).split("@");
		}
		
		// No '@' (index -1) leaves operadoras null and '@' at position 0 is rejected too; both
		// throw IllegalArgumentException, which execute treats as a retry.
		if(index == 0 || operadoras == null || operadoras.length == 0){
			logger.error("Erro ao capturar o menu de seleção nas informações adicionais pois o menu é inválido ou vazio.");
			throw new IllegalArgumentException("Lista de operadoras nula");
		}
		
		LayoutMenu layout = new LayoutMenu(titulo, true);
		for(int i = 0; i < operadoras.length; i++){
			layout.addItem(new ItemMenu(operadoras[i].substring(2).trim(), String.valueOf(i + 1)));
		}		
		
		int indiceMenuSelecionado = perifericos.imprimeMenu(layout);
		
		if(indiceMenuSelecionado == -1){
			throw new UserCancelException();
		}
		
		// The menu's result is used as the 1-based position of the chosen option, matching the
		// item codes "1".."n" added above.
		return operadoras[indiceMenuSelecionado - 1].substring(0, 2);
	}

	/**
	 * Reads the value as a PIN block encrypted with the main password key record and returns the
	 * encrypted block as the captured data. It returns null when the PIN sub-process ends in
	 * error, and it throws UserCancelException on either cancel state.
	 */
	private String capturaDadoAdicionalPinpad(ControladorPerifericos perifericos, InformacoesAdicionais informacoesAdicionais, Process process) throws Exception {
		DadoSolicitaPin[] pinBlocks = new DadoSolicitaPin[1];
		PinEMV pinpad = perifericos.getPinpad();
		
		if(pinpad == null) {
			logger.error("Erro ao habilitar o PINPAD");
			return ERROR;
		}
		
		pinpad.setCapturaSenha(true);
		pinBlocks[0] = new DadoSolicitaPin(informacoesAdicionais.getTamanhoMinimo(), informacoesAdicionais.getTamanhoMaximo(), informacoesAdicionais.getMensagemDisplay(), 0);
		
		PinInfo pinInfoAtual;
		TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
		int algorithm = registroCriptografia.getAlgoritmo();
		// The record's trimmed working key is padded with '0' to 32 characters before it is given
		// to Criptografia.
		String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
		int indiceMasterKey = registroCriptografia.getIndiceMasterKey() == 42 ? 0 : registroCriptografia.getIndiceMasterKey();
		Criptografia criptografia = new Criptografia(algorithm, indiceMasterKey, workingKey, registroCriptografia.isIndiceMinonia());
		ProcessManager procManager = ProcessManager.getInstance();
		// Whether a contingency key exists is decided from the main and contingency records and
		// handed to the PIN sub-process.
		boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(registroCriptografia, tabelaCriptografia.getCriptografiaSenhaContingencia());
		PinInfo pinInfo = contexto.getPinInfo();
		DadoSolicitaPin dadosSolicitaPin = pinBlocks[0];
		// The context's current PinInfo is saved just above so it can be put back after this PIN
		// read.
		ProcessLeituraPin pLeituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(), 
				criptografia, new DadoSolicitaPin[] { dadosSolicitaPin}, false, possuiChaveContingencia);
		
		pLeituraPin.setActiveDialogUserCancel(false);
		pLeituraPin.setTituloAguardaPin(dadosSolicitaPin.getMsgDisplay().trim());
		// The state checks below run right after subProcess returns, so they read the state in
		// which the PIN sub-process ended.
		procManager.subProcess(process.getIdProcess(), pLeituraPin);
		
		// State 3 and state 5 of the PIN sub-process both end as a user cancel, which the caller
		// maps to USER_CANCEL_INTERNAL; state 1 sets return code 20 and yields null, which execute
		// returns as ERROR.
		if (pLeituraPin.getState() == Process.STATE_USER_CANCEL) {
			throw new UserCancelException();
		} else if (pLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			throw new UserCancelException();
		} else if (pLeituraPin.getState() == Process.STATE_ERROR) {
			contexto.getSaidaApiTefC().setRetorno(20);
			return null;
		} else {
			// Takes the PinInfo the context holds after the sub-process, then restores the saved
			// one, so the context's PIN info is left as it was before this capture.
			pinInfoAtual = contexto.getPinInfo();
			contexto.setPinInfo(pinInfo);
			return pinInfoAtual.getPinCriptografado();
		}
	}
}
