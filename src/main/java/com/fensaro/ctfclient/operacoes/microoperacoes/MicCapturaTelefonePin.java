/*
 * Captures a telephone number (two-digit DDD plus subscriber number) for a TEF transaction and
 * stores it in the API input as separate DDD and telephone fields. execute first tries an existing
 * value and then the integration input. Otherwise it captures from the pinpad or from the operator
 * screen, and can ask a second time to confirm. Pinpad entry runs a ProcessLeituraPin sub-process
 * and decrypts the result with a key chosen in capturaTelefonePin. The private exceptions carry
 * cancel and read failures up to execute, which turns them into the string result codes.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVDadosPin;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura DDD e telefone utilizando o pinpad ou a tela do operador
 */
public class MicCapturaTelefonePin extends MicAbstractBase {
    
	/**
	 * Result codes returned by execute; the caller branches on these strings.
	 */
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
    public static final String INVALID_TELEPHONE = "INVALID_TELEPHONE";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL"; 
    public static final String ERROR = "ERROR";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String SUCESS = "SUCESS";
    public static final String FILLED = "FILLED";
    private static final String MSG_DDD_PINPAD = "DIGITE DDD";
    private static final String MSG_TELEFONE_PINPAD = "DIGITE TELEFONE";
    private static final String MSG_DDD_TELEFONE_PINPAD = "DDD E TELEFONE";
    
    /**
     * Set by capturaTelefonePin and read later by decriptografaSenhaCTF; it tells that step
     * whether the pinpad value was encrypted under a working key sent in the API output.
     */
    private boolean flagWKMinonia = false;
    /**
     * Working key copied from the API output when flagWKMinonia is true; decriptografaSenhaCTF
     * decrypts it to get the data key, so it must be set by the same capture.
     */
    private String wkMinonia = null;
    
    /**
     * The private exceptions only signal why a capture ended; execute catches each one and maps it
     * to a result code.
     */
    @SuppressWarnings("serial")
	private class UserCancelException extends Exception {};
    @SuppressWarnings("serial")
	private class UserCancelInternalException extends Exception{};
    @SuppressWarnings("serial")
	private class ReadErrorException extends Exception {};
    
    /**
     * If the API input already has a telephone, nothing is captured and FILLED is returned.
     */
    @Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process)
    					throws ExcecaoNaoLocal {
    	// Stays USER_CANCEL when UserCancelException is caught, because that catch block is empty
    	// and execution falls through to the final return.
    	String retorno = USER_CANCEL;	
    	EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		
		if (entrada.getTelefone() != null) 
			return FILLED;
    	
    	// Integration input wins when both its DDD and telephone flags are set; the values are
    	// copied without any length check.
    	if (entradaIntegracao != null) {
	        if (entradaIntegracao.isDddCtrl() && 
	        	entradaIntegracao.isTelefoneCtrl() ) {
	            
	        	entrada.setDdd(entradaIntegracao.getDdd());
	            entrada.setTelefone(entradaIntegracao.getTelefone());
	            return SUCESS;
	        }
	        
	        // A multi-terminal integration must supply the telephone, so an error code is recorded
	        // in the context instead of prompting.
	        if (entradaIntegracao.isMultiTerminal()) {
	        	contexto.setErroIntegracao(
	        				new CodigoErroIntegracao(
	        						CodigoErroIntegracaoEnum.DDD_OU_TELEFONE_INVALIDO, 
	        						"DDD OU TELEFONE INVALIDO"));
	        	
	        	return ERROR_AC;
	        }
        }
    	
    	ControladorPerifericos cp = process.getPerifericos();
    	
    	try {
    		boolean capturaDoisDisplays = config.isCapturaTelefoneDoisDisplay();
    		// Layout version 3 allows 9-digit numbers, so the combined length range becomes 2+8=10
    		// to 2+9=11 digits; other versions allow exactly 10.
    		int telefoneTamMax = (config.getVersaoLayoutCD() == 3) ? 9 : 8;
    		PinEMV pp = null;
			String ddd_telefone1;
			// Pinpad or operator screen is chosen by configuration, and the pinpad reference is
			// kept in pp so a second capture reuses it.
			if (config.isCapturaTelefonePinpad())
				ddd_telefone1 = capturaTelefonePinpad(process,(pp = cp.getPinpad()),capturaDoisDisplays,cp,2,2,8,telefoneTamMax,false);
			else
				ddd_telefone1 = capturaTelefoneTelaOperador(capturaDoisDisplays,cp,2,2,8,telefoneTamMax);
    		
    		// Without double capture, the first two characters are the DDD and the rest is the
    		// number, e.g. "11987654321" gives DDD "11" and telephone "987654321".
    		if (!config.isCapturaTelefoneDuplaCaptura()) {
    			entrada.setDdd( ddd_telefone1.substring(0, 2) );
    			entrada.setTelefone( ddd_telefone1.substring(2, ddd_telefone1.length()) );
    			return SUCESS;
    		}
    		String ddd_telefone2;
    		// Second capture passes redigitado=true so the pinpad shows the re-enter prompts; both
    		// entries must match exactly.
    		if (config.isCapturaTelefonePinpad())
    			ddd_telefone2 = capturaTelefonePinpad(process,pp,capturaDoisDisplays,cp,2,2,8,telefoneTamMax,true);
    		else
    			ddd_telefone2 = capturaTelefoneTelaOperador(capturaDoisDisplays,cp,2,2,8,telefoneTamMax);
    		if (ddd_telefone1.equals(ddd_telefone2)) {
    			entrada.setDdd( ddd_telefone2.substring(0, 2) );
    			entrada.setTelefone( ddd_telefone2.substring(2, ddd_telefone2.length()) );
    			return SUCESS;
    		}
    		// On mismatch a message is shown; leaving it with VOLTA is treated as a cancel, any
    		// other key as an invalid confirmation.
    		EventoTeclado et = (EventoTeclado)exibeMensagem(cp,inter.getMessage(MessageEnum.CAPTELPIN_CONFIRMACAO_INVALIDA));
    		if ("VOLTA".equals(et.getTeclaFinalizadora()))
    			return USER_CANCEL;
    		return INVALID_CONFIRMATION;
		} 
    	catch (ExcecaoApiAc e) {
    		logger.error("Erro durante a captura do telefone: " + e.getMessage());
    		return ERROR;
		} 
    	catch (UserCancelException e) { }
    	catch (UserCancelInternalException e) { 
    		retorno = USER_CANCEL_INTERNAL;
        }
    	catch (ReadErrorException e) { 
    		return ERROR;
        }
    	
    	return retorno;
    }
    
    /**
     * Captura DDD e telefone na tela de operador, em uma ou duas telas
     */
    private String capturaTelefoneTelaOperador(boolean capturaDoisDisplays, 
    		                                   ControladorPerifericos cp,
    		                                   int dddMin,int dddMax,
    		                                   int telefoneMin,int telefoneMax) throws UserCancelException, ExcecaoApiAc {
		String ddd = null;
    	String telefone = null;
    	String ddd_telefone = null;
    			
    	// With two displays, DDD and number are asked separately and concatenated; the field type
    	// for the number follows the layout version.
    	if (capturaDoisDisplays) {
    		ConstantesApiAc.TipoCampo tipoCampoDDD;
    		ConstantesApiAc.TipoCampo tipoCampoTelefone;
    		if (config.getVersaoLayoutCD() == 3) {
    			tipoCampoDDD = ConstantesApiAc.CAP_DDD_TELEFONE_2_DIGITOS;
    			tipoCampoTelefone = ConstantesApiAc.CAP_TELEFONE_9_DIGITOS;
    		}
    		else {
    			tipoCampoDDD = ConstantesApiAc.CAP_DDD_TELEFONE_2_DIGITOS;
    			tipoCampoTelefone = ConstantesApiAc.CAP_TELEFONE;
    		}
    		ddd = capturaTelaOperador(cp,dddMin,dddMax,MSG_DDD_PINPAD,tipoCampoDDD);
	    	telefone = capturaTelaOperador(cp,telefoneMin,telefoneMax,MSG_TELEFONE_PINPAD,tipoCampoTelefone);
	    	ddd_telefone = ddd+telefone;
    	}
    	else {
    		// With one display, a single field holds DDD and number together, so its length bounds
    		// are the sums of both ranges.
    		ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_TELEFONE_ESTABELECIMENTO;
    		if (config.getVersaoLayoutCD() == 3)
    			tipoCampo = ConstantesApiAc.CAP_DDD_TELEFONE_9_DIGITOS;
    		ddd_telefone = capturaTelaOperador(cp,dddMin+telefoneMin,dddMax+telefoneMax,MSG_DDD_TELEFONE_PINPAD,tipoCampo);	
    	}
		
		return ddd_telefone;
    }
    
    /**
     * Captura um campo na tela do operador, repetindo enquanto o tamanho
     * digitado estiver fora dos limites
     */
    private String capturaTelaOperador(ControladorPerifericos cp, int min, int max, String mensagem,ConstantesApiAc.TipoCampo capturaTipo) throws UserCancelException,ExcecaoNaoLocal {
		// tamanho starts at -1 so the loop always runs at least once and repeats until the typed
		// length is within min..max.
		String stringDigitada = null;
		int tamanho = -1;
		while ( (tamanho < min) || (tamanho > max) ) {
			EventoTeclado eventoTeclado = (EventoTeclado) cp.capturaDado(
					new LayoutDisplay(mensagem), capturaTipo,
					0, true, 0, false);

			// VOLTA aborts at once with UserCancelException instead of retrying.
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				throw new UserCancelException();
			
			tamanho = eventoTeclado.getNumCaracteresDigitados();
            // desde is the number of characters past the typed ones, so the substring keeps only
            // the first getNumCaracteresDigitados characters; e.g. a 12-character read with 10
            // typed keeps characters 0 to 9.
            int desde = eventoTeclado.getStringLida().length() -  eventoTeclado.getNumCaracteresDigitados();
            stringDigitada = eventoTeclado.getStringLida().substring(0, eventoTeclado.getStringLida().length() - desde);
		}
		return stringDigitada;
	}
    
    /**
     * Captura o telefone via pinpad, repetindo enquanto o tamanho for invalido
     */
    private String capturaTelefonePinpad(com.fensaro.ctfclient.operacoes.Process process,PinEMV pp, 
    									 boolean capturaDoisDisplays,
    		                             ControladorPerifericos cp, 
    		                             int dddMin,int dddMax,
    		                             int telefoneMin,int telefoneMax,boolean redigitado) throws ExcecaoNaoLocal, ReadErrorException, UserCancelException, UserCancelInternalException {
		String ret;
		String ddd_telefone;
		// Repeats the pinpad capture until the result length fits; a failed attempt shows the
		// invalid-telephone message before retrying.
		while (true) {
			ret = capturaTelefonePin(process,pp,capturaDoisDisplays,dddMin,dddMax,telefoneMin,telefoneMax,redigitado);
			// Two-display results and null results are accepted without the length check;
			// otherwise e.g. bounds 2,2,8,9 accept only 10 or 11 characters.
			if (capturaDoisDisplays || ret == null || 
				(ret.length() >= (dddMin+telefoneMin) && 
				 ret.length() <= (dddMax+telefoneMax))
				) {
				ddd_telefone = ret;
				break;
			}
			exibeMensagem(cp,inter.getMessage(MessageEnum.CAPTELPIN_TELEFONE_INVALIDO));
		}
		return ddd_telefone;
    }
    
    
    /**
     * Captura DDD e telefone via pinpad
     */
	private String capturaTelefonePin(com.fensaro.ctfclient.operacoes.Process process,
						  PinEMV pp, 
						  boolean capturaDoisDisplays,
						  int dddMin,int dddMax,
						  int telefoneMin,int telefoneMax,
						  boolean redigitado) throws ReadErrorException, UserCancelException, UserCancelInternalException {
		
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		// The working-key flag is recomputed on every capture, so a later decryption always uses
		// the key source of this capture.
		flagWKMinonia = (saida != null && saida.isChaveMinoniaWkAutorizadora());
		
		// Starts from the pinpad model's default cryptography; any exception while choosing it is
		// only logged, leaving cripto as it was at that point.
		Criptografia cripto = null;
		try {
			cripto = ControladorModeloPinPad.getInstance().getCriptografia();
			
			if (flagWKMinonia) {
				
				// The key slot comes from an ASCII digit, e.g. 0x33 gives slot 3, while 0x2A maps
				// to slot 0.
				int modoCriptografiaSenha = saida.getModoCriptografiaSenha();
				// indice da master key em ASCII; '*' indica indice 0
				int pinKeySlotNumber = saida.getIndiceMasterKey() == 0x2A ? 0 : (saida.getIndiceMasterKey() - 0x30);
				// The working key is also kept in wkMinonia because decriptografaSenhaCTF needs it
				// after the sub-process ends.
				String working = wkMinonia = saida.getWorkingkey();
				cripto = new Criptografia(
								modoCriptografiaSenha,
								pinKeySlotNumber,
								working,
								true);
			}
		}
		catch(Exception ex){
			logger.warn("Erro ao tentar definir o tipo de criptografia: " + ex.getMessage());
		}
		
		DadoSolicitaPin[] senhas;
		// Two displays need two prompt entries, DDD and telephone; one display needs a single
		// combined entry; the redigitado flag picks the re-enter prompt identifiers.
		if (capturaDoisDisplays) {
			senhas = new DadoSolicitaPin[2];
			if (!redigitado) {
				senhas[0] = new DadoSolicitaPin(dddMax,dddMin,MSG_DDD_PINPAD,EMVDadosPin.IND_DIGITE_DDD.getId());
				senhas[1] = new DadoSolicitaPin(telefoneMin,telefoneMax,MSG_TELEFONE_PINPAD,EMVDadosPin.IND_DIGITE_TELEFONE.getId());
			}
			else {
				senhas[0] = new DadoSolicitaPin(dddMax,dddMin,MSG_DDD_PINPAD,EMVDadosPin.IND_REDIGITE_DDD.getId());
				senhas[1] = new DadoSolicitaPin(telefoneMin,telefoneMax,MSG_TELEFONE_PINPAD,EMVDadosPin.IND_REDIGITE_TELEFONE.getId());
			}
		}
		else {
			senhas = new DadoSolicitaPin[1];
			if (!redigitado)
				senhas[0] = new DadoSolicitaPin(dddMax+telefoneMin,dddMin+telefoneMax,MSG_DDD_TELEFONE_PINPAD,EMVDadosPin.IND_DIGITE_DDD_TELEFONE.getId());
			else
				senhas[0] = new DadoSolicitaPin(dddMax+telefoneMin,dddMin+telefoneMax,MSG_DDD_TELEFONE_PINPAD,EMVDadosPin.IND_REDIGITE_DDD_TELEFONE.getId());
		}	
		// Disables the pinpad's password capture flag before the sub-process reads the digits.
		pp.setCapturaSenha(false);
		ProcessManager pm = ProcessManager.getInstance();
		// The digits are read through the PIN-entry sub-process, which uses cripto and the prompt
		// list and leaves the encrypted result in the context's pin info.
		ProcessLeituraPin plp = new ProcessLeituraPin(process.getProcessConstructorArguments(),
				                                           cripto,
						                                   senhas,
						                                   false,
				                                           false);
		// Disables the sub-process's own cancel dialog; the short title is used when the prompts
		// are split over two displays.
		plp.setActiveDialogUserCancel(false);
		if (!capturaDoisDisplays)
			plp.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPTELPIN_TITLE));
		else
			plp.setTituloAguardaPin("AGUARDE...");
		// Any failure starting or running the sub-process becomes ReadErrorException, which
		// execute reports as ERROR.
		try {
			pm.subProcess(process.getIdProcess(),plp);
		}
		catch(Exception e) {
			throw new ReadErrorException();
		}
		// The sub-process's final state is mapped to the matching private exception; any other
		// state goes on to read the result.
		if (plp.getState() == Process.STATE_USER_CANCEL)
			throw new UserCancelException();
		if (plp.getState() == Process.STATE_USER_CANCEL_INTERNAL)
			throw new UserCancelInternalException();
		if (plp.getState() == Process.STATE_ERROR)
			throw new ReadErrorException();
		// For an ABECS pinpad the stored value is returned as it is; otherwise it is decrypted
		// here. pp must be a BibliotecaPinpad or the cast fails.
		if (((BibliotecaPinpad) pp).isPinpadAbecs())
			return contexto.getPinInfo().getPinCriptografado();
		return decriptografaSenhaCTF(contexto.getPinInfo().getPinCriptografado());
	}
	
	/**
	 * Descriptografa o DDD e o telefone do pinpad para que possam ser validados e utilizados.
	 * @param cripto Valor criptografado
	 * @return Valor descriptografado
	 */
	private String decriptografaSenhaCTF(String cripto) {
		// Fixed key in hex, used directly or, with a working key, only to decrypt that working
		// key.
		String chavePrivada_ST = "3132333435363738";
		byte[] chaveCriptografada = Ansi98Crypto.chaveStrHex2Bin(cripto);
		byte[] chavePrivada = null;
		
		// With a working key, the actual data key is the working key decrypted with the fixed key;
		// without one, the fixed key itself is used.
		if (flagWKMinonia) {
			byte[] wk = Ansi98Crypto.chaveStrHex2Bin(wkMinonia);
			byte[] masterKey = Ansi98Crypto.chaveStrHex2Bin(chavePrivada_ST);
			chavePrivada = Des.decrypt(masterKey, wk);
		}
		else {
			chavePrivada = Ansi98Crypto.chaveStrHex2Bin(chavePrivada_ST);
		}
		
		byte[] senhaDescriptografada = Des.decrypt(chavePrivada, chaveCriptografada);
		// Converts 8 decrypted bytes back to 16 hex characters. The first two characters give the
		// length: in "0A1198765432FFFF", 0x0A=10, so substring(2,12) returns "1198765432".
		String senhaDescriptografadaHex = Ansi98Crypto.chaveBin2StrHex(senhaDescriptografada, 8);
		// o primeiro byte traz o tamanho do valor que o segue
		return senhaDescriptografadaHex != null ? senhaDescriptografadaHex.substring(2, Integer.decode("0x" + senhaDescriptografadaHex.substring(0,2)) + 2) : senhaDescriptografadaHex;
	}
    
    /**
     * Shows a message and waits for confirmation; the returned event lets execute check which key
     * ended it.
     */
    private EventoDispositivoEntrada exibeMensagem(ControladorPerifericos cp,String msg) throws ExcecaoNaoLocal {
    	return cp.confirmaDado(new LayoutDisplay(msg));
    }
    
}
