/*
 * Sends an operation "1F" request through the API TEF and turns its reply into one of the string
 * outcome codes declared below, which callers and subclasses branch on. execute fills the shared
 * request held in contexto along one of three setups: multi-terminal, "cartao qualidade", or the
 * regular path that reads pinpad data. It then sends a single request and branches on the reply. A
 * zero return copies van, authorizer and financial-institution data into contexto and may encrypt
 * card data or persist baixa tecnica; any other return goes through preparaRespostaErro, which
 * decides whether card data is reset, kept or marked for a new read. State is shared through the
 * inherited contexto, the ControladorBaixaTecnica singleton and codigoTransacaoRetorno, and
 * subclasses supply getCodigoTransacao and may override the create* factory methods.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.cache1f.Cache1FUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaCartaoEnvio1F;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Micro operacao base para o Envio de 1F
 * @see MicAbstractBase
 */
abstract class MicAbstractEnvio1F extends MicAbstractBase {
	
	/**
	 * Outcome codes returned by execute and its helpers; SOLICITA_CARGA_TABELA and
	 * REFAZER_LEITURA_CARTAO can end execute before the reply's return code is checked.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERRO_AC = "ERROR_AC";
	public static final String ERRO_TRANSGENERICA = "ERRO_TRANSGENERICA";
	public static final String REFAZER_LEITURA_CARTAO = "REFAZER_LEITURA_CARTAO";
	public static final String SOLICITA_CARGA_TABELA = "SOLICITA_CARGA_TABELA";
	public static final String UNECESSARY = "UNECESSARY";
	
	/**
	 * Transaction code taken from a reply that asked for the card to be read again; written only
	 * by preparaDadosParaRefazerLeituraCartao and never cleared here, so it keeps the value from
	 * the most recent such reply.
	 */
	private String codigoTransacaoRetorno;
	
	//operacao 1F
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		// The request object comes from contexto; the expiry-date helpers further down write
		// through contexto.getEntradaApiTefC() rather than this local.
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		ControladorBaixaTecnica baixaTecnica = ControladorBaixaTecnica.getInstance();
		
		// The origin is set first so that the multi-terminal setup below can overwrite it with
		// INTERNET.
		setIdentificacaoTransacao(entrada);
		// tryGetPin may return null; featurePinpad records whether a pinpad is available and gates
		// every pinpad read that follows.
		PinEMV pinpadImpl = tryGetPin(process);
		boolean featurePinpad = pinpadImpl != null;
		boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		
		// The three setups are exclusive. Multi-terminal shows nothing on the display and reads no
		// pinpad. Cartao qualidade reads the pinpad only for non-typed entry with a pinpad
		// present. The regular path reads the pinpad or falls back to tipoPin "**".
		if(multiTerminal) {
            preparaDadosMultiTerminal(entrada);
        }else if(TransactionOperationRules.isCartaoQualidade()){
            perifericos.imprimeDisplay(createLayoutDisplay());

            if (!TransactionOperationRules.isTypedOperation() && featurePinpad) {
                entrada.setInfo(contexto.getEntradaApiTefC().getIdentificadorCartaoQualidade());
                entrada.setModoEntrada(ModoEntrada.CHIP);

                // setDadosBiblioteca has already recorded a CONECTE_PIN_PAD integration error when
                // it returns false, so the request is never sent and ERRO_AC is returned.
                if (!setDadosBiblioteca(entrada, perifericos)) {
                	return ERRO_AC;
                }
            }
        }else{
				perifericos.imprimeDisplay(createLayoutDisplay());

				if (!TransactionOperationRules.isTypedOperation()) {
					if(featurePinpad){
						if (!setDadosBiblioteca(entrada, perifericos)) {
							return ERRO_AC;
	                    }
						// Flag '2' is placed on the outgoing request only when the controller
						// reports that baixa tecnica is needed; it is reset to '0' once the reply
						// arrives.
						if (baixaTecnica.verificaNecessidadeBaixaTecnica(process)) {
							entrada.setFlagBaixaTecnicaVisanet('2');
	                    }
					}else {
						// Without a pinpad the request carries tipoPin "**" instead of the "16"
						// that setDadosBiblioteca writes.
						entrada.setTipoPin("**");	
					}
				}
		}
		
		// This starts as the configured or fallback timeout; on approval it is replaced by the
		// server's value.
		entrada.setTimeoutCtf(getTimeout1F());
		entrada.setOperacao("1F");
		// The queried operation code comes from the concrete subclass.
		entrada.setOperacaoConsultada(getCodigoTransacao(process));

		preparaDadosMultiEC(entrada);
		
		// This must run before the request. For a typed card it puts tomorrow's date into the
		// request as the expiry date, and the call after the reply removes it again.
		boolean setouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo = isSetouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo();
		entrada.setHabilitaCache1F(Cache1FUtil.isCache1fHabilitado());
		
		// This is the only round trip to the server; everything below branches on this reply.
		SaidaApiTefC saida = process.getApitef().solicitacao(contexto.getIdentApiTefC(), entrada);
		
		// With the 1F cache enabled, the bin range, alphanumeric van code and CTF brand code from
		// the reply are copied back into the request.
		if(BooleanUtils.isTrue(entrada.isHabilitaCache1F())) {
			entrada.setRangeDeBins(saida.getRangeDeBins());
        	entrada.setCodigoVanAlfa(saida.getCodigoVanAlfa());
        	entrada.setCodigoBandeiraCTF(saida.getCodigoBandeiraCTF());
		}
		
		solicitarDataVencimentoCartao(setouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo);
		
		contexto.setSaidaApiTefC(saida);
		entrada.setFlagBaixaTecnicaVisanet('0');
		// The result is true only for a zero return with flag '1' or '2'. It is kept in the
		// singleton so persisteBaixaTecnica can read it later.
		boolean baixaTecnicaSolicitada = isBaixaTecnicaSolicitada(saida);
		baixaTecnica.setBaixaTecnicaSolicitada(baixaTecnicaSolicitada);
		
		// These reply flags are checked before the return code, so a table-load or re-read request
		// wins even over an approval. If preparing the table load throws ExcecaoApiAc, the error
		// is only logged and flow continues to the re-read check.
		if (featurePinpad && !multiTerminal && !TransactionOperationRules.isCartaoQualidade()) {
			preparaDadosRedeChip(perifericos, saida);
			if (saida.isSolicitaCargaTabela() && (contexto.getCartao() == Cartao.CHIP
					|| contexto.getCartao() == Cartao.CONTACTLESS_EMV)) {
				try {
					return this.preparaDadosParaSolicitarCargaTabela(perifericos);
				} catch (ExcecaoApiAc e) {
					logger.error("Erro ao preparar dados para solicitar realizacao de carga de tabela: " + e.getMessage());
				}
			}
			if (saida.isRefazerLeituraCartao()) {
				return this.preparaDadosParaRefazerLeituraCartao(saida);
			}
		}
        
		// A zero return is handled as approval; any other value goes to the error path.
		if (saida.getRetorno() == 0) {
			logger.info("1F APROVADA");
			// The server can ask for the pinpad information again after approval; the request is
			// refilled the same way as before sending.
			if (saida.isEnableGetInfo1F()) {
				if (featurePinpad) {
					if (!setDadosBiblioteca(entrada, perifericos)) {
						return ERRO_AC;
                    }
				} else {
					entrada.setTipoPin("**");	
				}
			}
			
			preparaDadosVan(saida);
			preparaDadosAutorizadora(saida);
			preparaDadosInstituicaoFinanceira(saida);
			
			// Expiry date and customer name from the reply become shared state for later steps.
			contexto.setDataVencimento(saida.getDataVencimento());
            contexto.setNomeCliente(saida.getNomeCliente());
            // The server's timeout and master key index replace the values used for this send, for
            // any later send of the same request.
            entrada.setTimeoutCtf(saida.getTimeOutCTF());
            entrada.setIndiceMasterKey(saida.getIndiceMasterKey());
            
            if (featurePinpad) {
				if (!multiTerminal) {
					// The cast requires the PinEMV returned by tryGetPin to be a BibliotecaPinpad
					// instance.
					fillEmvData(entrada, perifericos, (BibliotecaPinpad) pinpadImpl);
					
                    // The encryption table from the reply is loaded before any card data is
                    // encrypted with it.
                    CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia(saida));
                    if (saida.isCriptografiaCartao()) {
                    	logger.debug("Criptografar os dados do cart\u00e3o");
                    	try {
							CriptografiaCartaoEnvio1F criptografiaCartaoEnvio1F = createCriptografiaCartaoEnvio1F();
							criptografiaCartaoEnvio1F.montaCriptografiaDados(process);
						} catch (ExcecaoPerifericos ex) {
							logger.error("Nao foi possivel criptografar os dados do cartao: "+ ex.getMessage());
							contexto.setErrorCode(ex.getCodigoErroOriginal());		
							contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_PINPAD, StringUtils.join(inter.getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR), " ", ex.getCodigoErroOriginal())));
							return ERRO;
						}
                    }
                    // Reached only on the non-multi-terminal pinpad path, after encryption
                    // succeeded or was not requested.
                    persisteBaixaTecnica(entrada, baixaTecnica);
				} else {
					// Multi-terminal with a pinpad only reads the Redecard EMV versions; there is
					// no encryption table, card encryption or baixa tecnica.
					preparaDadosRedecardEmv(entrada, perifericos);
				}
			}
            
            return SUCESS;
		} else {

			if (featurePinpad) {
				// For chip and contactless EMV cards, an errorCode of -1 left in contexto is
				// replaced with 0 before the error handling runs.
				if(contexto.getErrorCode() == -1 && (contexto.getCartao() == Cartao.CHIP || contexto.getCartao() == Cartao.CONTACTLESS_EMV)){
					contexto.setErrorCode(0);
				}
				// A rejected reply always clears the singleton's baixa tecnica request when a
				// pinpad is present.
				baixaTecnica.setBaixaTecnicaSolicitada(false);
			}
		}

		// Also reached when no pinpad is present; the returned code decides whether the card is
		// re-read.
		return preparaRespostaErro(entrada, saida, perifericos);
	}

	protected void fillEmvData(EntradaApiTefC entrada, ControladorPerifericos perifericos,
			BibliotecaPinpad pinpadImpl) {
		// ABECS pinpads report per-brand kernel versions through getInfo; other pinpads report
		// versions through getInfoRedecard.
		if(pinpadImpl.isPinpadAbecs()) {
			logger.debug("fillEmvData :: fillAbecsEmvKernelVersions");
			fillAbecsEmvKernelVersions(entrada, perifericos);
		}else {
			logger.debug("fillEmvData :: preparaDadosRedecardEmv");
			preparaDadosRedecardEmv(entrada, perifericos);
		}
	}

	protected void setIdentificacaoTransacao(EntradaApiTefC entrada) {
		// An origin controlled by the integration takes precedence over the web-integration
		// setting; when neither applies the request's origin is left untouched.
		if(entradaIntegracao != null && entradaIntegracao.isOrigemTransacaoCtrl()){
			entrada.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		}else if(config.isIntegracaoWeb()){
		    entrada.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);
		}
	}
	
	protected void preparaDadosMultiTerminal(EntradaApiTefC entrada) {
	    // Only called when entradaIntegracao is non-null, which the acquirer lookup on the last
	    // line needs.
	    entrada.setTipoPin("**");
		entrada.setOrigemTransacao(OrigemTransacaoEnum.INTERNET);
        entrada.setCodigoAdquirenteWeb(entradaIntegracao.getRedeAdquirente());
    }
	
	/**
	 * Seta os dados do pinpad para o CTF, conforme base compartilhada
	 */
	protected boolean setDadosBiblioteca(EntradaApiTefC entrada, ControladorPerifericos perifericos) {
	    // Any exception from the pinpad reads, including from a null result, is caught and turned
	    // into a CONECTE_PIN_PAD error with a false return. Fields already written stay in the
	    // request: for example, if getInfo throws, tipoPin "16" and the info-4 fields are already
	    // set.
	    try {
	        entrada.setTipoPin("16");
	        entrada.setTipoBibliotecaPinpad(1);
	        
	        // WkPAN is sent only when the key is not local; an existing CartaoSeguro is reused and
	        // one is created only when absent.
	        if (!KeyFactory.isChaveLocal()) {
	            if (entrada.getCartaoSeguro() == null) {
                    entrada.setCartaoSeguro(new CartaoSeguro());
                }
                entrada.getCartaoSeguro().setWkPAN(ProtocoloBibliotecaCompartilhada.getWkpan());
            }
			
			GetInfo getInfo = createGetInfo();
			
			// The index-4 network information is optional, and a null result just skips those
			// fields. A null from getInfo() below raises an exception that the catch turns into
			// false.
			DadosGetInfoRedeEMV dadosGetInfo4 = perifericos.getPinpad().getInfoRedeEMV(4);
			if (dadosGetInfo4 != null) {
			    entrada.setDadosGetInfoRede4(dadosGetInfo4.getRespostaDLL());
			    entrada.setVersaoBibliotecaRedeEMV(dadosGetInfo4.getVersaoAplicacao());
				entrada.setVersaoEspecificacaoRedeEMV(dadosGetInfo4.getInformacoesProprietarias());
				getInfo.setVersaoBibRede4(dadosGetInfo4.getVersaoAplicacao());
			}
			
			SaidaGetInfoEMV saidaGetInfoEMV = perifericos.getPinpad().getInfo();
			entrada.setNumeroSeriePin(saidaGetInfoEMV.getNumSeriePinpad());
			entrada.setRetornoGetInfo(saidaGetInfoEMV.getRetorno());
			entrada.setFabricantePinpad(saidaGetInfoEMV.getFabricante());
			entrada.setModeloHardware(saidaGetInfoEMV.getModeloHardware());
			entrada.setVersaoEspecificacao(saidaGetInfoEMV.getVersaoEspecificacao());
			entrada.setVersaoFirmwarePinpad(saidaGetInfoEMV.getVersaoFirmware());
			entrada.setVersaoAplicacaoBasica(saidaGetInfoEMV.getVersaoAplBasica());

			getInfo.setCodigoRetorno(saidaGetInfoEMV.getRetorno());
			getInfo.setFabricante(saidaGetInfoEMV.getFabricante());
			getInfo.setModeloHardware(saidaGetInfoEMV.getModeloHardware());
			getInfo.setNumeroSerie(saidaGetInfoEMV.getNumSeriePinpad());
			getInfo.setVersaoEspecificao(saidaGetInfoEMV.getVersaoEspecificacao());
			getInfo.setVersaoAplicacao(saidaGetInfoEMV.getVersaoAplBasica());
			getInfo.setVersaoFirmware(saidaGetInfoEMV.getVersaoFirmware());
			getInfo.setSuportaContactless(saidaGetInfoEMV.isSuportaContactless());			
			// The GetInfo snapshot reaches contexto only after every field is filled, so a failure
			// leaves contexto's previous snapshot in place.
			contexto.setDadosGetInfo(getInfo);
		} catch (Exception e) {
			logger.error("Erro ao recuperar os dados do PINPAD: " + e.getMessage());
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, MSG_SEM_PINPAD));
			return false;
		}
		return true;
    }

	protected void preparaDadosMultiEC(EntradaApiTefC entrada) {
	    // A null config or a disabled multi-EC setting leaves the request's multi-EC fields
	    // unchanged.
	    if (config != null && config.isMultiEC()) {
			entrada.setMultiEC(true);
			entrada.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());
		}
	}

	protected boolean isBaixaTecnicaSolicitada(SaidaApiTefC saida) {
	    // For example, return 0 with flag '1' gives true; return 0 with flag '0', or return 5 with
	    // flag '2', gives false.
	    return saida.getRetorno() == 0 && (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2');
    }
	
	
	/**
	 * Prepara os dados da rede para a operacao de E1F
	 */
	protected void preparaDadosRedeChip(ControladorPerifericos perifericos, SaidaApiTefC saida) {
	    // The network and AID are pushed to the card reader only when all three hold: the reply
	    // carries a positive redeChip, it asks for a re-read, and the card is chip or contactless
	    // with a reader present. Reader failures are only logged.
	    try {
	        ILeitorCartaoHandler leitor = perifericos.getLeitorCartao();
            boolean isCartaoChipOrContactLess = isCartaoChipOrContactLess(perifericos);
            if (saida.getRedeChip() > 0 && saida.isRefazerLeituraCartao() && isCartaoChipOrContactLess) {
                leitor.setRedeAdquirente(saida.getRedeChip());
                if (saida.getIndiceAID() != null) {
                    leitor.setIndiceAID(saida.getIndiceAID());
                }
            }
        } catch (ExcecaoPerifericos e) {
            logger.warn("Nao foi possivel preparar os dados da rede chip: " + e.getMessage());
        }
    }

	private boolean isCartaoChipOrContactLess(ControladorPerifericos perifericos) throws ExcecaoPerifericos {
		// A missing reader gives false even for a chip card.
		return perifericos.getLeitorCartao() != null && (contexto.getCartao() == Cartao.CHIP || contexto.getCartao() == Cartao.CONTACTLESS_EMV);
    }
	
	
	/**
	 * Prepara os dados para a solicitacao de carga de tabela
	 */
	protected String preparaDadosParaSolicitarCargaTabela(ControladorPerifericos perifericos) throws ExcecaoApiAc {
	        // The table load is requested from the CMOSPinPad singleton with argument 0. Only when
	        // a reader exists is it marked and are the reply and card cleared from contexto;
	        // otherwise contexto keeps the reply stored by execute. SOLICITA_CARGA_TABELA is
	        // returned either way.
	        logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
            CMOSPinPad.getInstance().solicitarCargaTabelas(0);
            if(perifericos.getLeitorCartao() != null) {
            	perifericos.getLeitorCartao().setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);
                contexto.setSaidaApiTefC(null);
    			contexto.resetCartao();
            }
            return SOLICITA_CARGA_TABELA;
	}
	

	protected String preparaDadosParaRefazerLeituraCartao(SaidaApiTefC saida) {
		// The transaction code is kept before the reply is dropped from contexto, so subclasses
		// can still read it through getCodigoTransacaoRetorno.
		this.setCodigoTransacaoRetorno(saida.getCodigoTransacao());
		contexto.setNovaLeituraCartao(true);
	    contexto.setSaidaApiTefC(null);
		contexto.resetCartao();
		return REFAZER_LEITURA_CARTAO;
	}
	
	/**
	 * Prepara os dados do emv para os parametros de envio so CaptuServer para Rede
	 */
    protected void preparaDadosRedecardEmv(EntradaApiTefC entrada, ControladorPerifericos perifericos) {
        // The NullPointerException catch covers a missing pinpad or result anywhere in this block;
        // it logs the card type, and the version fields stay unset.
        try {
            SaidaGetInfoRedecardEMV saidaGetInfoRedecardEMV = perifericos.getPinpad().getInfoRedecard();
            entrada.setVersaoBibliotecaCompartilhada(saidaGetInfoRedecardEMV.getInformacaoProprietaria());
            entrada.setVersaoRedeAdquirente(saidaGetInfoRedecardEMV.getVersaoRedeAdquirente());
            entrada.setVersaoKernelEMV(saidaGetInfoRedecardEMV.getVersaoKernelEMV());
        } catch (ExcecaoPerifericos e) {
            logger.warn("Nao foi possivel praparar os dados da redecard EMV: " + e.getMessage());
        } catch (NullPointerException e) {
            logger.warn("Nao foi possivel praparar os dados da redecard EMV: Cartao " + contexto.getCartao());
        }
    }
	
	/**
	 * Prepara os dados das vans
	 */
	protected void preparaDadosVan(SaidaApiTefC saida) {
    	// Called only on approval; it copies the van, authorizer and financial-institution fields
    	// from the reply into contexto.
    	contexto.setCodigoVan(saida.getCodigoVan());
    	contexto.setCodigoVanAlfa(saida.getCodigoVanAlfa());
		contexto.setNomeVan(saida.getNomeVan());
    }
	
	/**
	 * Prepara os dados da autorizadora
	 */
	protected void preparaDadosAutorizadora(SaidaApiTefC saida) {
		contexto.setDataAutorizadora(saida.getDataAutorizadora());
    	contexto.setCodigoAutorizadora(saida.getCodigoAutorizadora());
		contexto.setNomeAutorizadora(saida.getNomeAutorizadora());
    }
	
	/**
	 * Prepara os dados da instituicao financeira
	 */
	protected void preparaDadosInstituicaoFinanceira(SaidaApiTefC saida) {
    	contexto.setCodigoInstituicaoFinanceira(saida.getCodigoInstituicaoFinanceira());
    	contexto.setNomeInstituicaoFinanceira(saida.getNomeInstituicaoFinanceira());
    }
    
    /**
     * Preenche as versoes de kernel EMV do pinpad ABECS nos dados de envio
     * @param entrada dados a ser preenchidos
     * @param perifericos controlador de perifericos
     */
    protected void fillAbecsEmvKernelVersions(EntradaApiTefC entrada, ControladorPerifericos perifericos) {
        try {
        	// Only ExcecaoPerifericos is caught; when it occurs, none of the kernel-version fields
        	// after the failing read are written.
        	SaidaGetInfoEMV saidaGetInfoEMV = perifericos.getPinpad().getInfo();
            entrada.setVersaoKernelEMV(saidaGetInfoEMV.getContactEmvKernelVersion());
            entrada.setContactlessEmvKernelVersion(saidaGetInfoEMV.getContactlessEmvKernelVersion());
            entrada.setMastercardEmvKernelVersion(saidaGetInfoEMV.getMastercardEmvKernelVersion());
            entrada.setVisaEmvKernelVersion(saidaGetInfoEMV.getVisaEmvKernelVersion());
            entrada.setAmexEmvKernelVersion(saidaGetInfoEMV.getAmexEmvKernelVersion());
            entrada.setDiscoverEmvKernelVersion(saidaGetInfoEMV.getDiscoverEmvKernelVersion());
            entrada.setPureEmvKernelVersion(saidaGetInfoEMV.getPureEmvKernelVersion());
        } catch (ExcecaoPerifericos e) {
            logger.warn("N\u00e3o foi poss\u00edvel ler as informa\u00e7\u00f5es do pinpad ABECS: " + e.getMessage());
        }
    }

    /**
     * Captura os dados da chave DUKPT DES ou 3DES
     * @param numeroAlgoritmo qual algoritmo deve ser capturado
     * @param indiceChaveGrupo indice do grupo de chaves
     * @param pinpadImpl implementacao do pinpad
     * @return KSN, <code>Null</code> caso n\u00e3o consiga obter.
     */
    @Deprecated
    protected String capturaKsnDukpt(int numeroAlgoritmo, int indiceChaveGrupo, PinEMV pinpadImpl) {
        try {
            // Returns the KSN read from the pinpad, or null after logging the algorithm and index
            // when the read fails.
            return pinpadImpl.getDUKPT(numeroAlgoritmo, indiceChaveGrupo);
        } catch (ExcecaoPerifericos e) {
            logger.warn("Erro ao tentar capturar o KSN DUKPT DES/3DES, algoritmo " + numeroAlgoritmo + ", \u00edndice: " + indiceChaveGrupo + ". Desc: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Preenche os dados da biblioteca compartilhada caso tenha solicitado a requisicao da baixa tecnica
     * @param entrada objeto de entrada
     * @param baixaTecnica instancia do controlador de baixa tecnica
     */
    protected void persisteBaixaTecnica(EntradaApiTefC entrada,  ControladorBaixaTecnica baixaTecnica) throws ExcecaoNaoLocal{
        // Flag '1' overwrites the '0' set after the reply. An ExcecaoNaoLocal thrown while
        // persisting propagates out of execute.
        if (baixaTecnica.isBaixaTecnicaSolicitada()) {
            entrada.setFlagBaixaTecnicaVisanet('1');
            entrada.setDadosGeraisPin(baixaTecnica.montaDadosGeraisPin());
    		entrada.setDadosVisanetPin(baixaTecnica.montaDadosVisaNetPin());
            
    		if (controladorConfCTFClient != null) {
    			entrada.setVersaoAc(config.getVersaoAC());
    		}
    		
            baixaTecnica.persisteBaixaTecnica();
        }
    }
    
    /**
     * Prepara a resposta quando acontecer o erro
     */
    protected String preparaRespostaErro(EntradaApiTefC entrada, SaidaApiTefC saida, ControladorPerifericos perifericos) {
        // Generic transactions return before any card data is touched, so none of the
        // response-code handling below applies to them.
        logger.info(String.format("1F N\u00c3O APROVADA RETORNO: %d CODIGO DETALHE: %s RESPOSTA AUTORIZADORA: %s", saida.getRetorno(), saida.getCodigoErro(), saida.getCodigoRespostaAutorizadora()));
        String respostaAutorizadora = saida.getCodigoRespostaAutorizadora();
        if (contexto.isTransacaoGenerica()) {
        	return ERRO_TRANSGENERICA;
        }

        // Response codes are matched with and without a leading "0". ZY is the only code that
        // returns REFAZER_LEITURA_CARTAO; EB, other codes on non-typed cards, and typed cards all
        // end with ERRO after their own reset handling.
        if ("0ZY".equals(respostaAutorizadora) || "ZY".equals(respostaAutorizadora)) {
            return preparaDadosRefazerLeitura(perifericos);
        }else if ("0EB".equals(respostaAutorizadora) || "EB".equals(respostaAutorizadora)) {
            resetaCartaoOuSetParaNovaLeitura();
        } else if (contexto.getCartao() != Cartao.DIGITADO) {
            resetarCartaoDiferenteDigitado(respostaAutorizadora);
        } else {
        	resetarDataVencimentoEOuCartao(entrada, respostaAutorizadora);
        }
        return ERRO;
    }

	private String preparaDadosRefazerLeitura(ControladorPerifericos perifericos) {
		// Besides the card reset, the key factory is reset and the card reader is disabled; a
		// reader failure is only logged, and the re-read code is still returned.
		resetaCartaoOuSetParaNovaLeitura();
		KeyFactory.reset();
		try{
		    ILeitorCartaoHandler leitor = perifericos.getLeitorCartao();
		    if (leitor != null) {
		        leitor.desabilita();
		    }
		} catch (ExcecaoPerifericos e) {
		    logger.warn("Nao foi possivel carregar o leitor de cartoes: " + e.getMessage());
		}
		return REFAZER_LEITURA_CARTAO;
	}
    
    private void resetarCartaoDiferenteDigitado(String respostaAutorizadora) {
        // F0 keeps the card data; any other code, null included, resets it or marks it for a new
        // read.
        if(isResetCartaoAposErroRetornoCTF(respostaAutorizadora)){
		    resetaCartaoOuSetParaNovaLeitura();
		}else{
		    logger.info("Os dados do cart\u00e3o ser\u00e3o preservados ap\u00f3s o retorno com erro");
		}
    }

	private void resetarDataVencimentoEOuCartao(EntradaApiTefC entrada, String respostaAutorizadora) {
		// For typed cards, EM and EH clear only the expiry date and keep the card, F0 keeps
		// everything, and other codes reset the card. For example, "0EM" nulls the date, "0F0"
		// changes nothing, and "51" resets the card.
		if ("0EM".equals(respostaAutorizadora) || "EM".equals(respostaAutorizadora) || "0EH".equals(respostaAutorizadora) || "EH".equals(respostaAutorizadora)) {
			logger.debug("execute :: preparaRespostaErro :: resetarDataVencimentoEOuCartao :: Resetando Data Vencimento");
			entrada.setDataVencimento(null);
		}else if(isResetCartaoAposErroRetornoCTF(respostaAutorizadora)){
		    logger.debug("execute :: preparaRespostaErro :: resetarDataVencimentoEOuCartao :: Resetando Dados Cartao");
			contexto.resetCartao();
		}
	}

	protected void resetaCartaoOuSetParaNovaLeitura() {
		// Chip and contactless EMV cards keep their data and are only flagged for a new read;
		// every other card type has its data wiped.
		if (contexto.getCartao() == Cartao.CHIP || contexto.getCartao() == Cartao.CONTACTLESS_EMV) {
		    contexto.setNovaLeituraCartao(true);
		} else {
			logger.debug("execute :: preparaRespostaErro :: resetaCartaoOuSetParaNovaLeitura :: Resetando Dados Cartao");
			contexto.resetCartao();
		}
	}
	
	protected LayoutDisplay createLayoutDisplay() {
        // The display title comes from the localized ENVIO1F_TITLE message; subclasses may
        // override this to show another layout.
        return new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
    }
    
	/**
	 * Supplies the queried operation code sent with the request.
	 */
	protected abstract String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process);
	
	protected CriptografiaCartaoEnvio1F createCriptografiaCartaoEnvio1F() {
		return new CriptografiaCartaoEnvio1F();
    }
    
    protected GetInfo createGetInfo() {
        return new GetInfo();
    }
	
	protected int getTimeout1F() {
        // For example, a configured default of 30 returns 30, while a default of 0, a negative
        // value or a null config returns 15.
        if (config != null && config.getTimeOutDefault() > 0) {
            return config.getTimeOutDefault();
        }else {
            return 15;
        }
    }

	protected boolean isResetCartaoAposErroRetornoCTF(String codErroCTF) {
		// "F0" and "0F0" give false; any other string, or null, gives true.
		return !("0F0".equals(codErroCTF) || "F0".equals(codErroCTF));
	}
	
	/**
	 * Seta manualmente o vencimento do cart\u00e3o no caso do usu\u00e1rio ter digitado o cart\u00e3o
	 * para 1 dia no futuro. Retorna se foi setado ou n\u00e3o a data de vencimento.
	 * @return Se a data de vencimento foi setada manualmente
	 */
	protected boolean isSetouDataVencimentoQuandoCartaoDigitadoPara1DiaNoFuturo() {
		// Only typed cards get the placeholder date. Adding a day rolls over month and year, so
		// the 31st of a month becomes the 1st of the next. The method returns true exactly when
		// the date was written.
		if (contexto.getCartao() == Cartao.DIGITADO) {
			Calendar calendario = GregorianCalendar.getInstance();
			calendario.setTime(new Date());
			calendario.add(Calendar.DAY_OF_MONTH, 1);
			contexto.getEntradaApiTefC().setDataVencimento(calendario.getTime());
			return true;
		}
		return false;
	}
	
	/**
	 * Limpa a data de vencimento do cart\u00e3o quando ela foi setada manualmente.
	 */
	protected void solicitarDataVencimentoCartao(boolean resetar) {
		// The flag is the value returned by the method above, so only a date written there is
		// cleared.
		if(resetar){
			contexto.getEntradaApiTefC().setDataVencimento(null);
		}
	}
	
	protected String checkProdutosSaida(String saidaSolicitacao) {
        // Regras para Produto
        if(contexto.getSaidaApiTefC() != null && SUCESS.equals(saidaSolicitacao)) {
            Produto[] produtos = contexto.getSaidaApiTefC().getProdutos();
            if (produtos != null && produtos.length != 0) {
                if (produtos.length > 1) {
                    logger.info("número de produtos inválido. não é possível processar a transação");
                    CodigoErroIntegracao erroIntegracao = new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, "OPERACAO  NAO PERMITIDA");
                    contexto.setErroIntegracao(erroIntegracao);
                    saidaSolicitacao = ERRO;
                } else {
                    contexto.getEntradaApiTefC().setCodigoProduto(produtos[0].getCodigo());
                    contexto.getEntradaApiTefC().setFluxoTef(produtos[0].getKeyFluxo());
                    contexto.getEntradaApiTefC().setCodigoBandeira(produtos[0].getCodigoBandeira());
                }
            }
        }
        return saidaSolicitacao;
    }

	protected String getCodigoTransacaoRetorno() {
		return codigoTransacaoRetorno;
	}
	
	protected void setCodigoTransacaoRetorno(String codigoTransacaoRetorno) {
		this.codigoTransacaoRetorno = codigoTransacaoRetorno;
	}
	
}
