/*
 * Checks whether the pinpad holds a DUKPT key for encryption entries with algorithm code 3, and
 * chooses among using DUKPT, asking for key injection, or falling back to contingency. The process
 * must implement ICriptografiaDUKPT, which supplies the peripherals and the injection attempt
 * counter. When the getDUKPT probe throws, pinpad info is read into the context (unless already
 * cached), the technical-decommission flag is read, and then the operation type, attempt count and
 * acquirer network version decide the result. The info must be stored before the version checks,
 * since they read it back from the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicVerificacaoCriptografiaDUKPT extends MicAbstractBase {
	
	/**
	 * Every one of these labels is returned by some path of execute.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_DUKPT = "SUCCESS_DUKPT";
	public static final String SUCCESS_CRIPTOGRAFIA_CONTINGENCIA = "SUCCESS_CRIPTOGRAFIA_CONTINGENCIA";
	public static final String SUCCESS_INJETAR_CHAVE_DUKPT = "SUCCESS_INJETAR_CHAVE_DUKPT";
	public static final String NO_PINPAD = "NO_PINPAD";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String ERROR = "ERROR";
	
	/**
	 * Message attached to the OPERACAO_NAO_PERMITIDA integration error when manual injection is
	 * refused.
	 */
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		// A process that does not implement ICriptografiaDUKPT makes this cast throw
		// ClassCastException.
		ICriptografiaDUKPT criptografiaDUKPT = (ICriptografiaDUKPT) process;
		ControladorPerifericos fachada = criptografiaDUKPT.getPerifericos();

		// verifica se e' uma conexao telefonica
		// ou multi-terminal
		// nao validas para esta verificacao
		int multiTerminal = 0;
		int conTelefonica = 0;
		if (entradaIntegracao != null) {
			multiTerminal = (entradaIntegracao.isMultiTerminal() ? 1 : 0);
			conTelefonica = (entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE ? 1 : 0);
		} else {
			conTelefonica = (contexto.getEntradaApiTefC().getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE ? 1 : 0);
		}
		if (multiTerminal == 1 || conTelefonica == 1) {
			return NOT_REQUIRED;
		}
				
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		TabelaCriptografia tabelaCriptografia = null;
		// The table is only fetched with a non-null output, so inside the table branch saida is
		// non-null, which the VAN code reads below depend on.
		if(saida != null){
			tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		}
		
		PinEMV pinpad = null;
		try{
			// The pinpad is obtained before the table check, so a pinpad failure yields NO_PINPAD
			// even when the table is missing.
			pinpad = fachada.getPinpad();
		}catch (ExcecaoPerifericos epin) {
			logger.warn("Nao foi possivel carregar o pin: " + epin.getMessage());			
			return NO_PINPAD;
		}	
		
		
		
		if(tabelaCriptografia != null){
					
			// Despite the names, both flags test algorithm code 3, the DUKPT entries.
			boolean utiliza3DESDados = tabelaCriptografia.getCriptografiaDadosPrincipal() != null && tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 3;
			boolean utiliza3DESSenha = tabelaCriptografia.getCriptografiaSenhaPrincipal() != null && tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 3;
			
			// verifica se algum uso de criptografia DUKPT foi parametrizado
			if(!utiliza3DESDados && !utiliza3DESSenha)  {
				logger.debug("DUKPT não utilizado para criptografia de senha ou dados");
				// Returned without checking the pinpad type, since no entry needs DUKPT.
				return SUCCESS;
			}
			
			// caso tenha sido utilizado verifica se a libraria compartilhada esta' sendo utilizada
			if (!(pinpad instanceof BibliotecaPinpad)) {
				logger.info("Biblioteca compartilhada não utilizada, ignorando utilização da criptografia DUKPT");
				// Both the getDUKPT probe and the key injection depend on the shared-library
				// pinpad.
				return NO_PINPAD;
			}
					
			// o indice 3 indica o uso da criptografia DUKPT 3DES
			int indiceUsoDukpt = 3;
			// The master key index comes from the PIN entry when it uses DUKPT, otherwise from the
			// data entry.
			int indiceMasterKey = utiliza3DESSenha ? tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceMasterKey() : tabelaCriptografia.getCriptografiaDadosPrincipal().getIndiceMasterKey();
			
			try{
				// A normal return means the key is present and leads to SUCCESS_DUKPT. An
				// ExcecaoPerifericos sends the flow into the recovery branch.
				pinpad.getDUKPT(indiceUsoDukpt, indiceMasterKey);
			}catch (ExcecaoPerifericos edukpt) {
				
				logger.warn("Erro ao tentar utilizar DUKPT 3DES, índice: " + indiceMasterKey +  ". Desc: " + edukpt.getMessage());
				
				//------ Armazena em contexto as informacoes do pinpad caso ainda nao existam
				if(contexto.getDadosGetInfo() == null){
					// If getInfoRedecard throws, the catch below skips setDadosGetInfo, so no
					// partial GetInfo is stored and the context info stays null.
					try {
						SaidaGetInfoEMV saidaGetInfoEMV = pinpad.getInfo();
						GetInfo getInfo = new GetInfo();
						
						// Recupera os dados para formar o GetInfo
						getInfo.setCodigoRetorno(saidaGetInfoEMV.getRetorno());
						getInfo.setFabricante(saidaGetInfoEMV.getFabricante());
						getInfo.setModeloHardware(saidaGetInfoEMV.getModeloHardware());
						getInfo.setNumeroSerie(saidaGetInfoEMV.getNumSeriePinpad());
						getInfo.setVersaoEspecificao(saidaGetInfoEMV.getVersaoEspecificacao());						
						getInfo.setVersaoAplicacao(saidaGetInfoEMV.getVersaoAplBasica());
						getInfo.setVersaoFirmware(saidaGetInfoEMV.getVersaoFirmware());						
				
						
						// The network version is read only for VAN codes 0, 68, 90 or 37, or alpha
						// code "AA". For other codes versaoRedeAdquirente stays unset on the
						// stored info.
						if (saida.getCodigoVan() == 0 || 
							saida.getCodigoVan() == 68 || 
							saida.getCodigoVan() == 90 || 
							saida.getCodigoVan() == 37 || 
							(saida.getCodigoVanAlfa() != null && saida.getCodigoVanAlfa().equals("AA"))) {
							//Recupera a versao da rede
							SaidaGetInfoRedecardEMV getInfoRedecard = pinpad.getInfoRedecard();
							getInfo.setVersaoRedeAdquirente(getInfoRedecard.getInformacaoProprietaria());
						}
						
						//------ Armazena as informacoes em contexto
						contexto.setDadosGetInfo(getInfo);
					} catch (ExcecaoPerifericos eP) {
						logger.warn("Nao foi possivel carregar as informacoes do pin: " + eP.getMessage());
					}
				}else{
					//------- Jah existe informacao de GetInfo, nao eh necessario uma nova leitura
					if(contexto.getDadosGetInfo().getVersaoRedeAdquirente() == null && 
					   (saida.getCodigoVan() == 0 || 
						saida.getCodigoVan() == 68 || 
						saida.getCodigoVan() == 90 || 
						saida.getCodigoVan() == 37)){
						// Cached info without a network version is refreshed only for the four
						// numeric VAN codes; the alpha-code test is not applied here.
						try {
							//Recupera a versao da rede
							SaidaGetInfoRedecardEMV getInfoRedecard = pinpad.getInfoRedecard();
							contexto.getDadosGetInfo().setVersaoRedeAdquirente(getInfoRedecard.getInformacaoProprietaria());
						} catch (ExcecaoPerifericos eR) {
							logger.warn("Nao foi possivel carregar as informacoes da redecard: " + eR);
						}
					}
				}
				//------ Finaliza o get info
				
				boolean isBaixaTecnica = false;
				try {
					// If reading the flag fails, isBaixaTecnica stays false, so only the attempt
					// counter can trigger injection.
					ControladorBaixaTecnica controladorBaixaTecnica = ControladorBaixaTecnica.getInstance();
					isBaixaTecnica = controladorBaixaTecnica.isBaixaTecnicaSolicitada();
										
				} catch (ExcecaoApiAc e) {
					logger.warn("Erro ao recuperar os dados da baixa técnica, a tentativa de uso de chave DUKPT não será realizada: " + e.getMessage());
				}
				
				GetInfo dadosGetInfo = contexto.getDadosGetInfo();
				// This is null when no info is cached or no network version was stored.
				String versaoRedeAdquirente = dadosGetInfo != null ? dadosGetInfo.getVersaoRedeAdquirente() : null;
				
				// Manual injection bypasses the attempt counter. It injects if the pinpad version
				// allows it, otherwise it sets OPERACAO_NAO_PERMITIDA and returns ERROR. This line
				// depends on the earlier info read having stored getDadosGetInfo; if that read
				// failed, the info is missing and ERROR is returned.
				if (contexto.getTipoOperacao() != null && contexto.getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription()) ) {
					
				
					if (CriptografiaUtil.verificaVersaoInjecaoChaves(versaoRedeAdquirente)) {
						logger.info("Operação de injeção manual da chaves, a chave será injetada");
						return SUCCESS_INJETAR_CHAVE_DUKPT;
					} else {								
						logger.error("A operação de injeção manual da chaves não é suportada pela versão do Pinpad. Versão da Rede adquirente: " + versaoRedeAdquirente);
						
						CodigoErroIntegracao erroIntegracao = new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED);
						contexto.setErroIntegracao(erroIntegracao);
						
						return ERROR;
					}
				}
						
				// Without a technical decommission, attempt 0 or 1 goes straight to contingency.
				// Attempt 2 with a supporting pinpad version returns SUCCESS_INJETAR_CHAVE_DUKPT.
				// A decommission skips the attempt test and goes straight to the version check.
				if (!isBaixaTecnica && criptografiaDUKPT.getTentativaInjecao() <= 1) {
					logger.info("Chave DUKPT ausente.");
				} else {
								
					if (versaoRedeAdquirente != null && 
							CriptografiaUtil.verificaVersaoInjecaoChaves(versaoRedeAdquirente)) {							
						logger.info("Chave DUKPT ausente, a chave será injetada");
						return SUCCESS_INJETAR_CHAVE_DUKPT;
					} else {
						logger.info("Chave DUKPT ausente. A versão do Pinpad não suporta a injeção de chaves. Versão da Rede Adquirente: " + versaoRedeAdquirente);
						
					}
				}
				
				// Reached when injection is not attempted or the version does not allow it;
				// contingency is set from the same table.
				CriptografiaUtil.utilizaCriptografiaContingenciaDUKPT(tabelaCriptografia, logger);
				return SUCCESS_CRIPTOGRAFIA_CONTINGENCIA;
			}			
			logger.info("Criptografia DUKPT suportada pelo Pinpad");
			
			if (contexto.getTipoOperacao() != null && contexto.getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription())) {
				// A manual injection request on a pinpad that already has the key gets a display
				// message prefixed by 39 completed to four characters with '0' on the left.
				saida.setDisplayCTF(StringUtil.completaString(String.valueOf(39), 4, '0', StringUtil.COMPLETAR_ESQUERDA) + "INJECAO CHAVES#CHAVE DUKPT JA EXISTENTE");
			}
			
			return SUCCESS_DUKPT;
					
		} else{
			// The table is null when there is no TEF output or the controller returned none.
			logger.error("Tabela de criptografia não carregada para tentativa de injeção de chaves");
			return ERROR;			
		}
		
	}	
	
}
