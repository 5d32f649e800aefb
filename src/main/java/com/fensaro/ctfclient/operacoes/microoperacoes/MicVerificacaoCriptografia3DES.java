/*
 * Decides whether the pinpad can serve the encryption entries whose algorithm code is 1, and
 * returns one of the outcome strings below. Telephone-origin and multi-terminal transactions skip
 * the check with NOT_REQUIRED. Otherwise a pinpad must come from tryGetPin, and the encryption
 * table must be loaded; the table is only fetched when a TEF API output exists. The data key is
 * validated first, with a test-encryption fallback that switches to contingency if it also fails.
 * The PIN key is validated next, with no fallback.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ChavesCriptografiaUtil;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicVerificacaoCriptografia3DES extends MicAbstractBase {
	
	/**
	 * Each of these six labels is returned by at least one path of execute.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_3DES = "SUCCESS_3DES";
	public static final String SUCCESS_CRIPTOGRAFIA_CONTINGENCIA = "SUCCESS_CRIPTOGRAFIA_CONTINGENCIA";
	public static final String NO_PINPAD = "NO_PINPAD";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String ERROR = "ERROR";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {		
		EntradaApiTefC entradaTefApi = contexto.getEntradaApiTefC();		
		
		// verifica se e' uma conexao telefonica
		// ou multi-terminal
		// nao validas para esta verificacao
		int multiTerminal = 0;
		int conTelefonica = 0;
		// Without integration input only the TEF API origin is checked, and multiTerminal stays 0.
		if (entradaIntegracao == null) {
			if (entradaTefApi.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE)
				conTelefonica = 1;
		} else {
			multiTerminal = (entradaIntegracao.isMultiTerminal() ? 1 : 0);
			conTelefonica = (entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE ? 1 : 0);
		}
		if (multiTerminal == 1 || conTelefonica == 1)
			return NOT_REQUIRED;
		
		
		TabelaCriptografia tabelaCriptografia = null;
		// With no TEF output the table stays null. Because the pinpad is looked up first, a
		// missing pinpad still yields NO_PINPAD, and only after that does the null table lead to
		// ERROR.
		if(contexto.getSaidaApiTefC() != null){
			tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		}
				
		PinEMV pinpad = tryGetPin(process);
		if (pinpad == null) {
			return NO_PINPAD;
		} else {
			//set default indica a não utilização do 3DES
			int setDefault3Des = 0;
			if (tabelaCriptografia != null) {
								
				// A null principal entry counts as not using 3DES, so each flag needs both a
				// present entry and algorithm code 1.
				boolean utiliza3DESDados = tabelaCriptografia.getCriptografiaDadosPrincipal() != null && tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 1;
				boolean utiliza3DESSenha = tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 1;
				logger.info("derivedExecute :: utiliza3DESSenha: " + utiliza3DESSenha);
				logger.info("derivedExecute :: utiliza3DESDados: " + utiliza3DESDados);
				
				// Criptografia 3DES  -> requer o uso da biblioteca
				//Verifica se a biblioteca é utilizada
				if((utiliza3DESSenha || utiliza3DESDados ) && !(pinpad instanceof BibliotecaPinpad)) {
					// Reached when either flag is set but the pinpad is not the shared-library
					// type. This exit is what makes the later cast of pinpad to BibliotecaPinpad
					// in the data fallback valid.
					logger.info("Biblioteca compartilhada não utilizada, ignorando o tratamento de suporte da criptografia 3DES");
					return NO_PINPAD;
				}				
				
				if (utiliza3DESDados) {
					try {
						// If the standard validation throws, the fallback encrypts the fixed
						// 16-character ASCII buffer with the data entry's master key index and
						// working key. A normal return from that call counts as a valid key, and
						// the flow continues to the support log below.
						ChavesCriptografiaUtil.validatePinpadKey(logger, process.getPerifericos(), tabelaCriptografia, CryptoKeyType.DATA);
					} catch (ExcecaoPerifericos ecvdados) {
						logger.warn("Nao foi possivel validar chave de dados: " + ecvdados.getMessage());
						logger.debug("Tentando utilizar método alternativo");
						
						//Como o método de verificação pela emv padrão não funcionou
						//realiza outro método
						try{
							//Dados fixos para validar a chave
							String dadosFixosRandom = "1234567890123456";
							
							((BibliotecaPinpad)pinpad).encryptBuffer(
									1, 
									tabelaCriptografia.getCriptografiaDadosPrincipal().getIndiceMasterKey(), 
									tabelaCriptografia.getCriptografiaDadosPrincipal().getWorkingKey(), 
									StringUtil.asciiToByteArray(dadosFixosRandom), 
									null);
							//Retorno de sucesso segue fluxo normal do processamento
						}catch(ExcecaoPerifericos crypto3Des){
							//Erro no pinpad, trata erro e redireciona para criptografia de contingencia
							logger.warn("Erro ao tentar 3DES, índice: " + tabelaCriptografia.getCriptografiaDadosPrincipal().getIndiceMasterKey() +  ". Desc: " + crypto3Des.getMessage());
							setDefault3Des = 0;
							
							//redireciona para a criptografia de contingencia
							CriptografiaUtil.utilizaCriptografiaContingenciaDados(tabelaCriptografia, logger);
							// The contingency exit returns before the PIN key is checked.
							return SUCCESS_CRIPTOGRAFIA_CONTINGENCIA;							
						}
					}
					
					logger.debug("Criptografia 3DES suportada pelo Pinpad");
					// Set only after the data key passed one of the two checks; it alone picks
					// SUCCESS_3DES over SUCCESS.
					setDefault3Des = 1;
				} else {
					logger.debug("3DES não utilizado para criptografia de dados");
				}
				
				if (utiliza3DESSenha) {
				    try {
					// Any failure here sets return code 20 on the output when one exists and ends
					// in ERROR, even if the data key already passed.
					ChavesCriptografiaUtil.validatePinpadKey(logger, process.getPerifericos(), tabelaCriptografia, CryptoKeyType.PIN);
				    } catch (ExcecaoPerifericos ecvsenha) {
					if (contexto.getSaidaApiTefC() != null)
					    contexto.getSaidaApiTefC().setRetorno(20);
					logger.error("Nao foi possivel abrir o periferico para pesquisar a chave K3: " + ecvsenha.getMessage());
					return ERROR;
				    }
				} else {
					logger.debug("3DES não utilizado para criptografia de dados");
				}
										
				// For example, data and PIN both on code 1 and both valid give SUCCESS_3DES. PIN
				// alone gives SUCCESS, and neither flag set also gives SUCCESS.
				if(setDefault3Des == 1){
					return SUCCESS_3DES;
				}					
				
				return SUCCESS;
			}

			// Reached only when the table is null.
			if (contexto.getSaidaApiTefC() != null) {
				contexto.getSaidaApiTefC().setRetorno(20);
			}
			logger.error("Tabela de criptografia não carregada para tentativa de uso de cripto 3DES");
			return ERROR;
		}
	}
}
