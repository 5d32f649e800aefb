/*
 * Checks the invoice-payment identifier from the integration input and copies it into the
 * EntradaApiTefC request, encrypting it on the pinpad when the TEF output asks for it. execute
 * returns UNECESSARY when no identifier type is supplied. It returns ERROR_AC, and records an
 * integration error in the context, when the type, the identifier or its numeric form is not
 * accepted. It returns ERROR when the pinpad encryption fails, and SUCCESS once the identifier has
 * been written. On the encryption path, the first 16 characters go through criptografaDados, which
 * uses the main data-encryption record, and any characters after the sixteenth are appended
 * unencrypted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicFormataIdentificacaoPagamentoFatura extends MicAbstractBase {

	/**
	 * Accepted identifier type codes; any other value of getTipoIdentificacaoPagamentoFatura ends
	 * in ERROR_AC.
	 */
	public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CODIGO_BARRAS = 1;
	public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CPF = 2;
	public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CARTAO = 3;
	public static final int IDENTIFICACAO_PAGAMENTO_FATURA_OUTROS = 4;

	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	@Override
	@SuppressWarnings("squid:S3776")
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		
		// Without the type control flag nothing is written to the TEF request, so later steps see
		// no identifier at all.
		if(entradaIntegracao == null || !entradaIntegracao.isTipoIdentificacaoPagamentoFaturaCtrl()) {
			
			return UNECESSARY;
		}else {
			
			if(entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CODIGO_BARRAS ||
					entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CPF ||
					entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CARTAO ||
					entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_OUTROS) {
				
				
				// Because of short-circuit evaluation, getIdentificacaoPagamentoFatura is only
				// called when its control flag is set.
				if(!entradaIntegracao.isIdentificacaoPagamentoFaturaCtrl() || entradaIntegracao.getIdentificacaoPagamentoFatura().isEmpty()) {
					logger.error("Identificador de pagamento inválido");
					contexto.setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
							"IDENTIFICACAO PAGAMENTO FATURA INVALIDO"));
					return ERROR_AC;
				}else {
					// The numeric check applies only when encryption will follow. It accepts any
					// text that Double.parseDouble parses, so a decimal point or an exponent also
					// passes.
					if(saidaApiTefC.isCriptografiaCartao() && tryGetPin(process) != null) {
						
						try {
							
							Double.parseDouble(entradaIntegracao.getIdentificacaoPagamentoFatura());
							
						}catch(NumberFormatException  e) {
							logger.error("Identificador de pagamento não numérico");
							logger.info(String.format("Identificador fatura: '%s'", entradaIntegracao.getIdentificacaoPagamentoFatura()));
							contexto.setErroIntegracao(new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
									"IDENTIFICACAO PAGAMENTO FATURA NAO NUMERICO"));
							return ERROR_AC;
						}
					}
						
					// Starts as the clear identifier and is replaced by its encrypted form only on
					// the encryption path.
					String identificadorFaturaCriptografado = entradaIntegracao.getIdentificacaoPagamentoFatura();
					
					// The type is copied before encryption, so it is already set on the request
					// even when encryption later returns ERROR.
					entradaApiTefC.setTipoIdentificacaoPagamentoFatura(entradaIntegracao.getTipoIdentificacaoPagamentoFatura());
					
					if(saidaApiTefC.isCriptografiaCartao() && tryGetPin(process) != null) {
						
						logger.info("Criptografar o identificador da fatura");
						
						
						String secaoIgnorada = "";
						String pan_block = "";
						
						// Builds the 16-character block. For example, "12345" becomes
						// "12345FFFFFFFFFFF". A 20-character identifier gives its first 16
						// characters as the block and keeps the last 4 in secaoIgnorada.
						if (identificadorFaturaCriptografado.length() < 16) {
							pan_block = StringUtil.completaString(
									identificadorFaturaCriptografado, 16, 'F', StringUtil.COMPLETAR_DIREITA);
						} else {
							if (identificadorFaturaCriptografado.length() > 16) {
								secaoIgnorada = identificadorFaturaCriptografado.substring(16,
										identificadorFaturaCriptografado.length());
							}
							pan_block = identificadorFaturaCriptografado.substring(0, 16);
						}
						
						// Under secure communication the block first passes through
						// descriptografaPAN. If that throws, the error is only logged and the
						// unchanged block is still encrypted.
						if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
		
							try {
									pan_block = 
											LeitorCartao.descriptografaPAN(pan_block, false);
							} catch (Exception e) {
							logger.error("Erro ao descriptografar PAN: " + e.getMessage());
							}
						}
						
						try {
							SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDados(process, pan_block);
							// The result is the pinpad's encrypted data followed by the
							// unencrypted overflow, and the DUKPT key serial number is stored for
							// the request.
							identificadorFaturaCriptografado = saidaEncryptBufferEMV.getDadosCriptografados() + secaoIgnorada;
							entradaApiTefC.setNumeroSerieChaveDadosDUKPT3DES(saidaEncryptBufferEMV.getKeySerialNumber());
							
						}catch(ExcecaoPerifericos e) {
							logger.error("Erro criptografar dados no pin: "+  e.getMessage());
							// On a pinpad failure no integration error is set and the identifier
							// is never written to the request.
							return ERROR;
						}
						
					}else {
						logger.info("Enviar o identificador da fatura aberto");
					}
					
					entradaApiTefC.setIdentificacaoPagamentoFatura(identificadorFaturaCriptografado);
					
					return SUCCESS;
				}
				
			}
			else {
				logger.error("Tipo de identificador inválido");
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
						"TIPO DE IDENTIFICACAO PAGAMENTO FATURA INVALIDO: " + entradaIntegracao.getTipoIdentificacaoPagamentoFatura()));
				return ERROR_AC;
			}
		}
	}
	
	/**
	 * Encrypts aBuffer, converted from ASCII to bytes, with the main data-encryption record. The
	 * trimmed working key is padded to 32 characters with '0'. When the algorithm is 0, the key is
	 * passed once more through right completion to 32 characters. A master-key index of 42 is sent
	 * to the pinpad as 0.
	 */
	private SaidaEncryptBufferEMV criptografaDados(Process process, String aBuffer) throws ExcecaoPerifericos {
		BibliotecaPinpad pinpad = (BibliotecaPinpad) process.getPerifericos().getPinpad();
		RegistroCriptografia criptografia = ControladorCriptografia
				.getTabelaCriptografia().getCriptografiaDadosPrincipal();
		
		int iTypeKey = criptografia.getAlgoritmo();
		
		String sIncialWorkingKey = StringUtil.completaString(
				criptografia.getWorkingKey().trim(), 32, '0', false);

		
		int indiceMasterKey = criptografia.getIndiceMasterKey();
		
		if(indiceMasterKey == 42) {
			indiceMasterKey = 0;
		}
		
		logger.debug("Criptografia: Indice: " + indiceMasterKey + ", Modo: " + iTypeKey);

		return pinpad.encryptBuffer(iTypeKey, indiceMasterKey,
				(iTypeKey == 0 ? StringUtil.completaString(sIncialWorkingKey, 32, '0', StringUtil.COMPLETAR_DIREITA) : sIncialWorkingKey), 
				StringUtil.asciiToByteArray(aBuffer), null);
	}

}
