/*
 * Acquires the payment card for a TEF transaction and records it on the shared context and on its
 * EntradaApiTefC. execute drives the read: it returns at once when the context already holds a
 * card, and takes the number from the integration input when one is supplied. Otherwise it loops
 * on ControladorPerifericos.capturaDado until the reader or the keyboard yields a usable event.
 * Reader errors become result strings and error codes on the context, while good reads go through
 * validaCartao and verificaCartaoLido, which copy tracks, PAN, chip data and entry mode. The
 * context's errorCode and statusLeituraCartao carry state from one execution to the next.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.IEMVMessageErrorCode;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields used here but not declared, such as contexto, config, inter, entradaIntegracao and
 * logger, are inherited from MicAbstractBase. Every exit of execute returns one of the string
 * constants below.
 */
public class MicLeituraCartao extends MicAbstractBase {
	
    // RETORNO USERCANCEL, ERRO, SUCESS_CARDMAGNETIC, SUCESS_CARDCHIP, SUCESS_CARDCONTACTLESS_TARJA, SUCESS_CARDCONTACTLESS_EMV, SUCESS_GETTRACKS, SUCESS_CARDTYPE
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO = "ERRO";

	/**
	 * SUCESS_CARDMAGNETIC and SUCESS_CARDCHIP come from verificaCartaoLido for magnetic and chip
	 * reads only when the pinpad is not Abecs. SUCESS_CARDTYPE is returned for a typed or
	 * integration-supplied number.
	 */
	public static final String SUCESS_CARDMAGNETIC = "SUCESS_CARDMAGNETIC";
	public static final String SUCESS_CARDCHIP = "SUCESS_CARDCHIP";
	
	/**
	 * SUCESS_GETTRACKS is the starting result in verificaCartaoLido and stays the result for
	 * magnetic, chip and contactless reads on an Abecs pinpad.
	 */
	public static final String SUCESS_CARDCONTACTLESS_TARJA = "SUCESS_CARDCONTACTLESS_TARJA";
	public static final String SUCESS_CARDCONTACTLESS_EMV = "SUCESS_CARDCONTACTLESS_EMV";
	public static final String SUCESS_GETTRACKS = "SUCESS_GETTRACKS";
	public static final String SUCESS_CARDTYPE = "SUCESS_CARDTYPE";
	
	/**
	 * ERROR_FALLBACK is returned when a newly captured number differs from the PAN already stored
	 * on EntradaApiTefC. The other error results come from the reader error switch in execute or
	 * from its final fall-through.
	 */
	public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
	public static final String ERRO_CARDCHIP = "ERRO_CARDCHIP";
	public static final String ERRO_COMM = "ERRO_COMM";
	public static final String ERRO_READCARD = "ERRO_READCARD";
	/**
	 * The _AC variant is for a number given through the integration input or a multi-terminal
	 * request. The plain variant is for a keyboard number whose storage throws
	 * IllegalArgumentException.
	 */
	public static final String ERRO_INVALID_NUMBER_TYPE = "ERRO_INVALID_NUMBER_TYPE";
	public static final String ERRO_INVALID_NUMBER_TYPE_AC = "ERRO_INVALID_NUMBER_TYPE_AC";
	public static final String ERRO_ABORT = "ERRO_ABORT";
	public static final String REDIRECT_IDENTIFICACAO_ASSOCIADO = "REDIRECT_IDENTIFICACAO_ASSOCIADO";
    /**
     * FILLED_* results are returned at the very start of execute when the context already holds a
     * card of that kind, so no device read takes place.
     */
    public static final String FILLED_CARDCHIP = "FILLED_CARDCHIP";
    public static final String FILLED_CARDTYPE = "FILLED_CARDTYPE";
    public static final String FILLED_CARDMAGNETIC = "FILLED_CARDMAGNETIC";
    public static final String FILLED_CARDCONTACTLESS_TARJA = "FILLED_CARDCONTACTLESS_TARJA";
    public static final String FILLED_CARDCONTACTLESS_EMV = "FILLED_CARDCONTACTLESS_EMV";
    /**
     * Returned when the user confirms leaving the read screen while mobile-phone credit is
     * enabled. execute also flags the mobile-credit subflow on the context.
     */
    public static final String REDIRECT_CREDITO_CELULAR = "REDIRECT_CREDITO_CELULAR";
    /**
     * Returned after a table load was requested because the reader reported PP_TABEXP.
     */
    public static final String NECESSITA_CARGA_TABELA = "NECESSITA_CARGA_TABELA";

    /**
     * Picks the card number in order of preference: a non-blank external number, then a non-empty
     * PAN, then digits scanned from track 1, then from track 2. The result is an empty string if
     * no source yields digits.
     */
    public static String getNumero(EventoLeitorCartao evento) {
    	if (evento.getNumeroExternoCartao() != null && !evento.getNumeroExternoCartao().trim().isEmpty()) {
    		return evento.getNumeroExternoCartao();
    	} else if (evento.getPAN() != null && !evento.getPAN().isEmpty()) {
    		return evento.getPAN();
    	}
    	
		// Skips one leading non-digit, collects digits and ignores spaces, and stops at the first
		// other character. For example, "B4111 2222^HOLDER" gives "41112222".
		StringBuilder bld = new StringBuilder();
		if (!evento.getTrilha1().trim().isEmpty()) {
			int i = 0;
			if (!Character.isDigit(evento.getTrilha1().charAt(i))) { // Possivel track1
				i++;
			}
			for (; i < evento.getTrilha1().length(); i++) {
				if (Character.isDigit(evento.getTrilha1().charAt(i))) {
					bld.append(evento.getTrilha1().charAt(i));
				} else if (!Character.isSpaceChar(evento.getTrilha1().charAt(i))) {
					break;
				}
			}
		}
		// Track 2 is scanned only when track 1 produced nothing. For example,
		// ";4111222233334444=..." skips the ';' and stops at '=', giving "4111222233334444".
		if (bld.toString().trim().isEmpty() && !evento.getTrilha2().trim().isEmpty()) {
			int i = 0;
			if (!Character.isDigit(evento.getTrilha2().charAt(i))) { // Possivel track 2
				i++;
			}

			for (; i < evento.getTrilha2().length(); i++) {
				if (Character.isDigit(evento.getTrilha2().charAt(i))) {
					bld.append(evento.getTrilha2().charAt(i));
				} else if (!Character.isSpaceChar(evento.getTrilha2().charAt(i))) {
					break;
				}
			}

		}
		return bld.toString();
    }

    /**
     * Returns the non-blank holder name from the event, otherwise the text between the first and
     * second '^' of track 1. For example, "B4111^HOLDER/NAME^..." gives "HOLDER/NAME", and text
     * without a second '^' runs to the end.
     */
    public static String getNomePortador(EventoLeitorCartao evento) {
    	if (evento.getNomePortadorCartao() != null && !evento.getNomePortadorCartao().trim().isEmpty()) {
    		return evento.getNomePortadorCartao();
    	}
    	
    	// indexOf returns -1 when there is no '^', so adding 1 makes posicao zero, and that is the
    	// signal that no separator exists.
    	int posicao = evento.getTrilha1().indexOf('^')+1;
    	if (posicao == 0) {
    		return "";
    	}
    	int posicaoFinal = evento.getTrilha1().indexOf('^', posicao);
    	if (posicaoFinal == -1) {
    		posicaoFinal = evento.getTrilha1().length();
    	}
    	
    	return evento.getTrilha1().substring(posicao, posicaoFinal);
    }
	
	/**
	 * Resolves the card for the current operation. It returns early from a card already in the
	 * context, then uses the integration input, and otherwise reads from the devices. Before
	 * returning, it leaves errorCode, statusLeituraCartao and the EntradaApiTefC fields set for
	 * the next steps.
	 */
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal {
		// A context card outside these five kinds does not return early and goes on to a new read.
		if (contexto.getCartao() != null) {
			if (contexto.getCartao() == Cartao.CHIP) {
	    		return FILLED_CARDCHIP;
	    	} else if (contexto.getCartao() == Cartao.DIGITADO) {
	    		return FILLED_CARDTYPE;
	    	} else if (contexto.getCartao() == Cartao.MAGNETICO) {
	    		return FILLED_CARDMAGNETIC;
	    	} else if (contexto.getCartao() == Cartao.CONTACTLESS_EMV) {
	    		return FILLED_CARDCONTACTLESS_EMV;
	    	} else if (contexto.getCartao() == Cartao.CONTACTLESS_TARJA) {
	    		return FILLED_CARDCONTACTLESS_TARJA;
	    	}
		}

		ControladorPerifericos perifericos = proc.getPerifericos();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// The reader handler may be null, and getLayoutDisplay then falls back to the typed-entry
		// title.
		ILeitorCartaoHandler leitorCartao = tryGetCardReader(proc);
		
		// When the integration controls the card number, no device is read. A null number fails at
		// once, and an IllegalArgumentException while storing it is reported as an invalid card.
		if(entradaIntegracao != null && entradaIntegracao.isNumeroCartaoCtrl()){
			if(entradaIntegracao.getNumeroCartao() == null){
				logger.error("O número do cartão não foi informado corretamente");
				return MicLeituraCartao.ERRO_INVALID_NUMBER_TYPE_AC;
			}
			try{
				entradaApiTefC.setPAN(entradaIntegracao.getNumeroCartao());
				entradaApiTefC.setInfo(entradaIntegracao.getNumeroCartao());
				
				contexto.setCartao(Cartao.DIGITADO);
				entradaApiTefC.setModoEntrada(Cartao.DIGITADO.getModoEntrada());
				// Without a local key an empty CartaoSeguro is attached, so the typed PAN is kept
				// only in the PAN and info fields.
				if (!KeyFactory.isChaveLocal()) {
					entradaApiTefC.setCartaoSeguro(new CartaoSeguro());
				}
				
				// errorCode -1 is the value this class stores after cancellations, typed numbers
				// and successful magnetic reads.
				contexto.setErrorCode(-1);
				return SUCESS_CARDTYPE;
				
			}catch (IllegalArgumentException e) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO, inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1)));
                return MicLeituraCartao.ERRO_INVALID_NUMBER_TYPE_AC;
			}
		
		}else if(entradaIntegracao != null && entradaIntegracao.isMultiTerminal()){
			
			// A multi-terminal integration request is always answered as an invalid card number.
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO, inter.getMessage(MessageEnum.LEICAR_CARTAO_INVALIDO)));
			return MicLeituraCartao.ERRO_INVALID_NUMBER_TYPE_AC;
		
		}else{ // fluxo normal
			
			// Mobile-phone credit applies only to the two credit operations and only when the
			// configuration enables it. It lets a confirmed back key redirect instead of
			// cancelling.
			boolean creditoCelular = false;
			if ((contexto.getTipoOperacao().equals(OperationEnum.OP_CREDITO.getDescription())
					|| contexto.getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) && config.isCreditoCelularHabilitado()) {
				creditoCelular = true;
			}
			
			// For phone or internet orders and typed operations, getLayoutDisplay uses the
			// typed-entry title.
			boolean emEntregaInternet = entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE || entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.INTERNET;
			boolean emTypedOperation = TransactionOperationRules.isTypedOperation();
			// The layout is built once before the loop and reused on every retry. An empty partial
			// number is passed, so the branches in getLayoutDisplay that need the empty case are
			// always taken.
			LayoutDisplay displayLeitorCartao = getLayoutDisplay(perifericos, saidaApiTefC, leitorCartao, "", emEntregaInternet, emTypedOperation);
			// Set to 1 by ABORT or by a confirmed cancel menu, which stops the loop from repeating
			// on the back key.
			int abortar = 0;
			EventoDispositivoEntrada evento;
			boolean leituraConcluida;
			// The loop repeats while the read is not concluded. A back key also repeats it while
			// the card reader handler is loaded, nothing was aborted and mobile credit is off. The
			// back key can therefore leave the loop only after the cancel menu returned 1.
			do {
                // The typed-card field keeps manual entry allowed. It is switched to CAP_CARTAO
                // when typing is disabled, and the integration's own flag overrides the
                // configuration value.
                ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_CARTAO_DIGITADO;
                long[] tiposLeitura;

                // The array lists the input sources passed to capturaDado, and its values are not
                // interpreted here.
                if (emTypedOperation) {
                    tiposLeitura = new long[]{1L};
                } else if (TransactionOperationRules.isCartaoQualidade()) {
                    tiposLeitura = new long[]{1L, 32L};
                } else {
                    tiposLeitura = new long[]{1L, 8L};
                    if (entradaIntegracao != null && entradaIntegracao.isDesabilitaDigitacaoCtrl()) {
                        if (entradaIntegracao.isDesabilitaDigitacao()) {
                            tipoCampo = ConstantesApiAc.CAP_CARTAO;
                        }
                    } else if (config.isDesabilitadaDigitacao()) {
                        tipoCampo = ConstantesApiAc.CAP_CARTAO;
                    }
                }
				logger.trace("Perifericos Habilitados: " + Arrays.toString(tiposLeitura));


                // EXIBE O DISPLAY
				evento = perifericos.capturaDado(displayLeitorCartao, tipoCampo, false, tiposLeitura);
				// A keyboard event with another finishing key, or a reader event, ends the loop
				// unless a branch below clears this.
				leituraConcluida = true;
				
				if (evento instanceof EventoTeclado) {
					EventoTeclado teclado = (EventoTeclado) evento;
					String teclaFinalizadora = teclado.getTeclaFinalizadora();
					if ("ENTRA".equals(teclaFinalizadora)) {
						// Only the last getNumCaracteresDigitados characters are the number. For
						// example, a string read of "ABC1234" with 4 typed characters gives
						// "1234".
						String numero = teclado.getStringLida().substring(teclado.getStringLida().length() - teclado.getNumCaracteresDigitados());
						// For a quality card the typed number is also stored as its identifier,
						// even if it is empty.
						if (TransactionOperationRules.isCartaoQualidade()) {
							contexto.getEntradaApiTefC().setIdentificadorCartaoQualidade(numero);
						}

						// Usuario digitou ENTRA sem informar nenhum caracter: le novamente
						leituraConcluida = !numero.isEmpty();
					} else if ("ABORT".equals(teclaFinalizadora)) {
						// sempre retorna USERCANCEL
						abortar = 1; 
					} else if ("VOLTA".equals(teclaFinalizadora)) {
						// Answer 1 from the cancel menu aborts. Any other answer clears
						// leituraConcluida so that the read is shown again.
						if (perifericos.exibeMenuCancelamento(!config.isIntegracaoDll()) == 1) { // menu cancelamento
							abortar = 1;
						} else {
							leituraConcluida = false;
						}
					}
				}
			} while (!leituraConcluida || evento instanceof EventoTeclado
					&& "VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())
					&& perifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")
					&& abortar == 0 && !creditoCelular);
					

			if (evento instanceof EventoLeitorCartao) {
				try {
					// The wait message is only best effort, and a pinpad failure here is logged
					// and ignored.
					perifericos.getPinpad().displayWaitMessage();
				} catch (ExcecaoPerifericos e) {
					logger.warn("Nao foi possivel exibir display de espera no pinpad: "+e.getMessage());
				}
				EventoLeitorCartao ev = (EventoLeitorCartao) evento;
				// A pinpad cancel ends the read as a user cancel before any error handling.
				if (ev.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId()) {
					contexto.setErrorCode(-1);
					return USERCANCEL;
				} else if (ev.getCartaoComErro()) {
					logger.info("cartao com erro: " + ev.getErroCodigo());
					// The raw reader code is kept on EntradaApiTefC for every error case below,
					// including the ones that later override errorCode.
					entradaApiTefC.setRetornoBibliotecaCompartilhada(ev.getErroCodigo());
					switch (EMVResponseCode.getEnumByKey(ev.getErroCodigo())) {
					
						// This case returns ERRO_CARDCHIP directly and does not go through
						// getErro, so the tap-on-phone mapping does not apply to it.
						case PP_CTLSEXTCVM:
							logger.debug("statusLeituraCartao={}, errorCodigo={}", 1, ev.getErroCodigo());
							
							contexto.setErrorCode(ev.getErroCodigo());
							contexto.setStatusLeituraCartao(1);
							return MicLeituraCartao.ERRO_CARDCHIP;
							
						case PP_SAMERR:
						case PP_ERROR_23:
						case PP_ERROR_24:
						case PP_ERROR_25:
						case PP_ERROR_26:
						case PP_ERROR_27:
						case PP_ERROR_28:
						case PP_ERROR_29:
						case PP_NOAPPLIC:
						case PP_DENIEDBYCARD:
						case PP_CTLSSCOMMERR:
							logger.debug("statusLeituraCartao={}, errorCodigo={}", 1, ev.getErroCodigo());
							// This test must come before setErrorCode below, because the context
							// still holds the previous read's code here. A previous
							// PP_CTLSSCOMMERR followed by any error in this group disables
							// contactless for the next read.
							if (contexto.getErrorCode() == EMVResponseCode.PP_CTLSSCOMMERR.getId()) {
								logger.info("Retornado o erro PP_CTLSSCOMMERR duas vezes seguidas, desabilitando o contactless na próxima leitura");
								contexto.setDesabilitaContactlessProximaLeitura(true);
							}
							contexto.setErrorCode(ev.getErroCodigo());
							contexto.setStatusLeituraCartao(1);
							return getErro(ev, MicLeituraCartao.ERRO_CARDCHIP);
						// These contactless errors always disable contactless on the next read.
						// They return ERRO, or ERRO_ABORT with an integration error under
						// tap-on-phone.
						case PP_CTLSAMOUNTINV:
						case PP_CTLSSINVALIDAT:
						case PP_CTLSSAPPNAUT:
						case PP_CTLSSAPPNAV:
						case PP_CTLSSPROBLEMS:
						case PP_CTLSIFCHG:
							logger.debug("statusLeituraCartao={}, errorCodigo={}", 1, ev.getErroCodigo());
							contexto.setDesabilitaContactlessProximaLeitura(true);
							contexto.setStatusLeituraCartao(1);
							contexto.setErrorCode(ev.getErroCodigo());
							return getErro(ev, MicLeituraCartao.ERRO);
						case PP_ERROCARTAOABORT:
							logger.debug("statusLeituraCartao={}, errorCodigo={}", 1, ev.getErroCodigo());
							// The context stores PP_CARDPROBLEMS instead of the reported code,
							// together with an invalid-card integration error.
							contexto.setErrorCode(EMVResponseCode.PP_CARDPROBLEMS.getId());
							contexto.setStatusLeituraCartao(1);
							contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO, inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1)));
							return MicLeituraCartao.ERRO_ABORT;
						// errorCode is left unchanged here. On Android the tables are reloaded,
						// elsewhere a load is only requested.
						case PP_TABEXP:
							if (config.isIntegracaoAndroid()) {
								CMOSPinPad.getInstance().refazerCargaTabelas(0);
							} else {
								logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas PP_TABEXP");
								CMOSPinPad.getInstance().solicitarCargaTabelas(0);
							}
							return MicLeituraCartao.NECESSITA_CARGA_TABELA;
						case PP_MCDATAERR:
							exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1), inter.getMessage(MessageEnum.MST_ERRO_READ_CARD2));
							contexto.setErrorCode(-1);
							// Status 1 from an earlier chip error becomes 3. A later keyboard
							// entry checks for 3 and marks the typed number as a fallback.
							if (contexto.getStatusLeituraCartao() == 1) {
								contexto.setStatusLeituraCartao(3);
							}
							logger.debug("statusLeituraCartao={}, errorCodigo={}", contexto.getStatusLeituraCartao(), ev.getErroCodigo());
							// A failed read during associate identification is redirected instead
							// of reported as a read error.
							if (entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey()) {
								logger.info("Leitura de cartão de uma Identificação de associado associado com erro");
								return MicLeituraCartao.REDIRECT_IDENTIFICACAO_ASSOCIADO;
							}
							return MicLeituraCartao.ERRO_READCARD;
						case PP_COMMERR:
						case PP_RSPERR:
						case PP_NOTOPEN:
							// Communication failures show a single message line and clear
							// errorCode to -1.
							exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.MST_ERRO_COMM1), "");
							contexto.setErrorCode(-1);
							return MicLeituraCartao.ERRO_COMM;
						default:
							// Unlisted codes keep the reader's code in the context and go through
							// getErro.
							contexto.setErrorCode(ev.getErroCodigo());
							logger.debug("saida default"); 
							return getErro(ev, MicLeituraCartao.ERRO);
					}
	
				} else if (validaCartao(perifericos, ev)) {
					// A good read resets the status to 0, so an earlier chip error no longer marks
					// a later typed number as fallback.
					contexto.setStatusLeituraCartao(0);
					logger.debug("saida verifica cartão lido");
					try {
						return verificaCartaoLido(perifericos, ev);
					} catch (ExcecaoPerifericos e) {
						logger.error("Erro ao definir o tipo de leitura das trilhas do cartao: " + e.getMessage());
						return MicLeituraCartao.ERRO;
					}
				}
			} else if (evento instanceof EventoTeclado) {
				// TODO VER COMO PROCURAR RETORNAR SE DEVE FICAR NO TEF OU SAIR PRO PAINEL
				EventoTeclado teclado = (EventoTeclado) evento;
				String teclaFinalizadora = teclado.getTeclaFinalizadora();
				String numeroDigitado = teclado.getStringLida();
				// Reaching here with the back key means the cancel menu returned 1.
				if ("VOLTA".equals(teclaFinalizadora)) {
					if (creditoCelular) {
						logger.info("Crédito com celular habilitado, redirecionando para fluxo de crédito com celular");
						contexto.setSubfluxoCreditoCelular(true);
						return MicLeituraCartao.REDIRECT_CREDITO_CELULAR;
					} else {
						contexto.setErrorCode(-1);
						return MicLeituraCartao.USERCANCEL;
					}
				}
				if ("ABORT".equals(teclaFinalizadora)) {
					contexto.setErrorCode(-1);
					return MicLeituraCartao.USERCANCEL;
				}
	
				// Keys other than ENTRA, ABORT and VOLTA also reach here, and the number is cut to
				// the typed suffix as in the loop.
				numeroDigitado = numeroDigitado.substring(numeroDigitado.length() - teclado.getNumCaracteresDigitados());
				try {
					// Status 3 is set only after PP_MCDATAERR followed an earlier status-1 chip
					// error, and it marks this typed entry as a fallback.
					if (contexto.getStatusLeituraCartao() == 3) {
						entradaApiTefC.setFallbackDigitado(true);
					}
					// The typed number must match any PAN already stored for this transaction,
					// otherwise it is rejected as a fallback error.
					if (validaCartaoAnterior(contexto.getEntradaApiTefC().getPAN(), numeroDigitado)) {
						entradaApiTefC.setPAN(numeroDigitado);
						entradaApiTefC.setInfo(numeroDigitado);
						
						contexto.setCartao(Cartao.DIGITADO);
						entradaApiTefC.setModoEntrada(Cartao.DIGITADO.getModoEntrada());
						if (!KeyFactory.isChaveLocal()) {
							entradaApiTefC.setCartaoSeguro(new CartaoSeguro());
						}
						
						contexto.setErrorCode(-1);
						return MicLeituraCartao.SUCESS_CARDTYPE;
					} else {
						setIntegrationError(CodigoErroIntegracaoEnum.ERRO_5399, inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK));
						return MicLeituraCartao.ERROR_FALLBACK;
					}
	
				} catch (IllegalArgumentException e) {
					// An IllegalArgumentException from storing the number shows the invalid-card
					// message before returning.
					exibeMensagem(perifericos);
					return MicLeituraCartao.ERRO_INVALID_NUMBER_TYPE;
				}
			}
    	}
		// Reached when validaCartao rejects a reader event, or when the event is neither a reader
		// nor a keyboard event.
		logger.debug("saida cartão não emv , teclado");
		return MicLeituraCartao.ERRO;
	}

    /**
     * Under tap-on-phone integration, every error passed here becomes ERRO_ABORT with an
     * integration error whose text is looked up from the reader code. Otherwise the given result
     * is returned unchanged.
     */
    private String getErro(EventoLeitorCartao ev, String valorRetorno) {
        if (config.isIntegracaoTapOnPhone()) {
            setIntegrationError(CodigoErroIntegracaoEnum.ERRO_EMV, IEMVMessageErrorCode.getEnumByKey((ev.getErroCodigo()), config.getTipoIntegracaoEnum()).getMsgDisplay());
            return ERRO_ABORT;
        } else {
            return valorRetorno;
        }
    }
	
    /**
     * Chooses the prompt for the read. The typed-entry title is used without a reader or for
     * phone, internet or typed operations. Otherwise the table state and read status decide, and
     * null is returned for any other table state or a non-empty partial number.
     */
    private LayoutDisplay getLayoutDisplay(ControladorPerifericos perifericos, SaidaApiTefC saidaApiTefC, ILeitorCartaoHandler leitorCartao, String numeroParcial, boolean emEntregaInternet, boolean emTypedOperation) {
		LayoutDisplay displayRetorno = null;
		logger.debug("getLayoutDisplay : deliveryInternet={} typedOperation={} leitorCartaoIsNull={} solicitaCargaTabelas={} statusLeituraCartao={} tipoOperacao={}", emEntregaInternet, emTypedOperation, (leitorCartao == null), (leitorCartao != null ? leitorCartao.getSolicitaCargaTabelas() : null), contexto.getStatusLeituraCartao(), contexto.getTipoOperacao());
		
		if (emEntregaInternet || emTypedOperation || leitorCartao == null) {
			displayRetorno = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_TYPED));
		} else if (leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.CARGA_TABELA_OK ||
				leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.ERRO_SOLICITA_CARGA_TABELA) {

			if (numeroParcial.trim().isEmpty()) {
				
				// Debit, and any read after a status-1 chip error, always get the standard
				// insert-card prompt.
				if(contexto.getTipoOperacao().equals(OperationEnum.OP_DEBITO.getDescription())){
					displayRetorno = getDisplayLeituraCartao(perifericos);
				}else if (contexto.getStatusLeituraCartao() == 1) {
					displayRetorno = getDisplayLeituraCartao(perifericos);
				} else if (validaFallBack()) {
					if (leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.CARGA_TABELA_OK &&
							numeroParcial.trim().isEmpty()) {
						displayRetorno = new LayoutDisplay();
						for (int i = 0; i < saidaApiTefC.getDisplayCTF().length; i++) {
							// Each CTF entry is split on '#' into separate lines. For example,
							// {"A#B", "C"} gives three lines: A, B and C.
							String[] linha = saidaApiTefC.getDisplayCTF()[i].split("#");
							for (String mensagem : linha) {
								displayRetorno.addLinha(new Linha(mensagem));
							}
						}
					}
				} else {
					displayRetorno = getDisplayLeituraCartao(perifericos);
				}
			}

		}
		return displayRetorno;
	}
    
	/**
	 * Rejects an event only when the quality identifier, both tracks and the tap-on-phone
	 * encrypted track are all blank, and shows the invalid-card message in that case.
	 */
	private boolean validaCartao(ControladorPerifericos perifericos, EventoLeitorCartao ev) throws ExcecaoNaoLocal {
		if (!StringUtils.isNotBlank(ev.getIdentificadorCartaoQualidade()) && !StringUtils.isNotBlank(ev.getTrilha1()) &&
				!StringUtils.isNotBlank(ev.getTrilha2()) && !StringUtils.isNotBlank(ev.getTrilha2CriptoTapOnPhone())) {
			logger.info("As Trilhas estao nulas ou vazias. Exibindo mensagem.");
			exibeMensagem(perifericos);
			return false;
		}
		return true;
	}

    /**
     * Copies a successful read into EntradaApiTefC according to the card type and sets the context
     * card and entry mode. It returns a result that depends on the card type and on whether the
     * pinpad is Abecs. Every branch except the unrecognised-type default checks the number against
     * any PAN already stored.
     */
    private String verificaCartaoLido(ControladorPerifericos perifericos, EventoLeitorCartao ev) throws ExcecaoPerifericos {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
    	String numeroCartao = getNumero(ev);
		String retorno = SUCESS_GETTRACKS;
		switch (ev.getTipoCartao()) {
			case 0: // MSR
				// A positive errorCode left by an earlier failed read is carried into the
				// shared-library return before errorCode is reset.
				if (contexto.getErrorCode() > 0) {
					contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(contexto.getErrorCode());
				}

				contexto.setErrorCode(-1);
				// A number that differs from the stored PAN aborts with ERROR_FALLBACK and leaves
				// the card unset.
				if (validaCartaoAnterior(contexto.getEntradaApiTefC().getPAN(), numeroCartao)) {
					contexto.setCartao(Cartao.MAGNETICO);
					EntradaApiTefC eApiTefC = contexto.getEntradaApiTefC();
					eApiTefC.setModoEntrada(Cartao.MAGNETICO.getModoEntrada());
					if (ev.getNomePortadorCartao() != null && !ev.getNomePortadorCartao().isEmpty()) {
						// The holder name is filtered by removing every character outside the
						// listed letters, digits and punctuation.
						eApiTefC.setNomeCliente(getNomePortador(ev).replaceAll("[^(a-zA-Z0-9\\-\\/\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\.\\:\\;\\<\\=\\>\\?\\@\\ )]", ""));
					}
					eApiTefC.setStatusChip(ev.getStatusUltLeitura());

					eApiTefC.setTipoCartao(ev.getTipoCartao());
					eApiTefC.setIssuerCountryCode(ev.getIssuerCountryCode());
					eApiTefC.setWFlags(ev.getFlags());
					eApiTefC.setDadosRedeAdquirente(ev.getDadosRestantes());
					
					// With a local key the PAN, encrypted PAN and tracks go straight onto
					// EntradaApiTefC, with track 2 stored as info. Otherwise they are wrapped in a
					// CartaoSeguro.
					if (KeyFactory.isChaveLocal()) {
						eApiTefC.setPAN(numeroCartao);
						eApiTefC.setPANCripto(ev.getPANCripto());
						
				    	if (ev.getTrilha1() != null) {
				    		eApiTefC.setTrilha1(ev.getTrilha1());
				    	}
				    	if (ev.getTrilha2() != null) {
				    		eApiTefC.setInfo(ev.getTrilha2());
				    	}
					} else {
						CartaoSeguro cartao = new CartaoSeguro();
						cartao.setPan(ev.getPAN());
						cartao.setTrilha1(ev.getTrilha1());
						cartao.setTrilha2(ev.getTrilha2());
						entradaApiTefC.setCartaoSeguro(cartao);
					}

					// The cast requires the pinpad object to be a BibliotecaPinpad. An Abecs
					// pinpad keeps SUCESS_GETTRACKS.
					if (!((BibliotecaPinpad) perifericos.getPinpad()).isPinpadAbecs()) {
						retorno = SUCESS_CARDMAGNETIC;
					}
				} else {
					setIntegrationError(CodigoErroIntegracaoEnum.ERRO_5399, inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK));
					return ERROR_FALLBACK;
				}
				break;
			// Types 3 and 4 are both recorded as a chip card.
			case 3:
			case 4:
				// The device type is stored before the PAN check, so it stays set even when the
				// check fails.
				entradaApiTefC.setTipoDispositivoCartao(ev.getTipoDispositivoCartao());
				if (validaCartaoAnterior(contexto.getEntradaApiTefC().getPAN(), numeroCartao)) {
					if (ev.getNomePortadorCartao() != null && !ev.getNomePortadorCartao().isEmpty()) {
						entradaApiTefC.setNomeCliente(ev.getNomePortadorCartao().replaceAll("[^(a-zA-Z0-9\\-\\/\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\.\\:\\;\\<\\=\\>\\?\\@\\ )]", ""));
					}
					contexto.setCartao(Cartao.CHIP);
					entradaApiTefC.setModoEntrada(Cartao.CHIP.getModoEntrada());
					entradaApiTefC.setStatusChip(ev.getStatusUltLeitura());

					entradaApiTefC.setTipoCartao(ev.getTipoCartao());
					entradaApiTefC.setIssuerCountryCode(ev.getIssuerCountryCode());
					entradaApiTefC.setWFlags(ev.getFlags());
					if (KeyFactory.isChaveLocal()) {
				    	if (ev.getTrilha1() != null) {
				    		entradaApiTefC.setTrilha1(ev.getTrilha1());
				    	}
				    	if (ev.getTrilha2() != null) {
				    		entradaApiTefC.setInfo(ev.getTrilha2());
				    	}
						entradaApiTefC.setPAN(numeroCartao);
						entradaApiTefC.setPANCripto(ev.getPANCripto());
						entradaApiTefC.setNumeroAplicacao(numeroCartao);
					} else {
						CartaoSeguro cartao = new CartaoSeguro();
						cartao.setPan(ev.getPAN());
						cartao.setTrilha1(ev.getTrilha1());
						cartao.setTrilha2(ev.getTrilha2());
						cartao.setNumeroAplicacao(numeroCartao);
						entradaApiTefC.setCartaoSeguro(cartao);
						
					}
			    	// Application data from the chip is stored in both key modes.
			    	entradaApiTefC.setIndiceAid(ev.getIndiceRegistro());
			    	entradaApiTefC.setAidSelecionado(ev.getSelectedAID());
			    	entradaApiTefC.setCodigoRedeAdquirenteChip(ev.getTipoRedeAdquirente());
			    	entradaApiTefC.setCardSequenceNumber(ev.getPANSequenceNumber());
			    	entradaApiTefC.setTipoAplicacaoChip(ev.getTipoAplicacaoSelecionada());
			    	entradaApiTefC.setApplicationExpirationDate(ev.getAppExpirationDate());
			    	entradaApiTefC.setApplicationLabel(ev.getAppLabel());
			    	entradaApiTefC.setDadosRedeAdquirente(ev.getDadosRestantes());

					if (contexto.getErrorCode() > 0) {
						contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(contexto.getErrorCode());
					}
					// Chip and contactless successes leave errorCode at 0, while magnetic and
					// type-421 reads leave -1.
					contexto.setErrorCode(0);
					if (!((BibliotecaPinpad) perifericos.getPinpad()).isPinpadAbecs()) {
						retorno = SUCESS_CARDCHIP;
					}
				} else {
					setIntegrationError(CodigoErroIntegracaoEnum.ERRO_5399, inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK));
					return ERROR_FALLBACK;
				}
				break;
			case 5:
			case 6:
				// The tap-on-phone encrypted fields are stored before the PAN check, so they
				// remain even on a mismatch.
				entradaApiTefC.setTipoDispositivoCartao(ev.getTipoDispositivoCartao());
				entradaApiTefC.setKsnDadosTapOnPhone(ev.getKsnDadosTapOnPhone());
				entradaApiTefC.setTrilha2CriptoTapOnPhone(ev.getTrilha2CriptoTapOnPhone());
				entradaApiTefC.setPanCriptoTapOnPhone(ev.getPanCriptoTapOnPhone());
				entradaApiTefC.setDataVencCriptoTapOnPhone(ev.getDataVencCriptoTapOnPhone());
				
				if (validaCartaoAnterior(contexto.getEntradaApiTefC().getPAN(), numeroCartao)) {
					if (ev.getNomePortadorCartao() != null && !ev.getNomePortadorCartao().isEmpty()) {
						entradaApiTefC.setNomeCliente(ev.getNomePortadorCartao().replaceAll("[^(a-zA-Z0-9\\-\\/\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\.\\:\\;\\<\\=\\>\\?\\@\\ )]", ""));
					}
					if (ev.getTipoCartao() == 5) { // Tarja Contactless
						contexto.setCartao(Cartao.CONTACTLESS_TARJA);
						entradaApiTefC.setModoEntrada(Cartao.CONTACTLESS_TARJA.getModoEntrada());
					} else if (ev.getTipoCartao() == 6) { // EMV Contactless
						contexto.setCartao(Cartao.CONTACTLESS_EMV);
						entradaApiTefC.setModoEntrada(Cartao.CONTACTLESS_EMV.getModoEntrada());
						entradaApiTefC.setIndiceAid(ev.getIndiceRegistro());
						entradaApiTefC.setAidSelecionado(ev.getSelectedAID());
						entradaApiTefC.setCodigoRedeAdquirenteChip(ev.getTipoRedeAdquirente());
						entradaApiTefC.setCardSequenceNumber(ev.getPANSequenceNumber());
						entradaApiTefC.setTipoAplicacaoChip(ev.getTipoAplicacaoSelecionada());
						entradaApiTefC.setApplicationExpirationDate(ev.getAppExpirationDate());
						entradaApiTefC.setApplicationLabel(ev.getAppLabel());
						entradaApiTefC.setDadosRedeAdquirente(ev.getDadosRestantes());
					}
					entradaApiTefC.setStatusChip(ev.getStatusUltLeitura());
					
					entradaApiTefC.setTipoCartao(ev.getTipoCartao());
					entradaApiTefC.setIssuerCountryCode(ev.getIssuerCountryCode());
					entradaApiTefC.setWFlags(ev.getFlags());
					if (KeyFactory.isChaveLocal()) {
				    	if (ev.getTrilha1() != null) {
				    		entradaApiTefC.setTrilha1(ev.getTrilha1());
				    	}
				    	if (ev.getTrilha2() != null) {
				    		entradaApiTefC.setInfo(ev.getTrilha2());
				    	}
						entradaApiTefC.setPAN(numeroCartao);
						entradaApiTefC.setPANCripto(ev.getPANCripto());
						entradaApiTefC.setNumeroAplicacao(numeroCartao);
					} else {
						CartaoSeguro cartao = new CartaoSeguro();
						cartao.setPan(ev.getPAN());
						cartao.setTrilha1(ev.getTrilha1());
						cartao.setTrilha2(ev.getTrilha2());
						cartao.setNumeroAplicacao(numeroCartao);
						entradaApiTefC.setCartaoSeguro(cartao);
					}
					
					if (contexto.getErrorCode() > 0) {
						contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(contexto.getErrorCode());
					}
					contexto.setErrorCode(0);
					// An Abecs pinpad keeps SUCESS_GETTRACKS, and otherwise the result follows the
					// contactless type.
					if (((BibliotecaPinpad) perifericos.getPinpad()).isPinpadAbecs()) {
						retorno = SUCESS_GETTRACKS;
					} else if (ev.getTipoCartao() == 5) {
						retorno = SUCESS_CARDCONTACTLESS_TARJA;
					} else if (ev.getTipoCartao() == 6) {
						retorno = SUCESS_CARDCONTACTLESS_EMV;
					}

				} else {
					// A contactless mismatch returns ERRO without setting the fallback integration
					// error used by the other branches.
					return ERRO;
				}
				break;
			case 421:
				if (contexto.getErrorCode() > 0) {
					contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(contexto.getErrorCode());
				}
				contexto.setErrorCode(-1);

				// The card is recorded as chip only when a quality identifier came with the event.
				// The result is SUCESS_CARDCHIP either way, without the PAN or Abecs checks.
				if (ev.getIdentificadorCartaoQualidade() != null) {
					contexto.setCartao(Cartao.CHIP);
					EntradaApiTefC eApiTefC = contexto.getEntradaApiTefC();
					eApiTefC.setModoEntrada(Cartao.CHIP.getModoEntrada());
					eApiTefC.setStatusChip(ev.getStatusUltLeitura());
					
					eApiTefC.setTipoCartao(ev.getTipoCartao());
					eApiTefC.setIssuerCountryCode(ev.getIssuerCountryCode());
					eApiTefC.setWFlags(ev.getFlags());
					eApiTefC.setIdentificadorCartaoQualidade(ev.getIdentificadorCartaoQualidade());
				}
				retorno = SUCESS_CARDCHIP;
				break;
			// Any other card type is rejected without touching EntradaApiTefC.
			default:
				return ERRO;
		}
		return retorno;
	}

	/**
	 * Shows the invalid-card message with the pinpad error image through confirmaDado.
	 */
	private void exibeMensagem(ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay ld = new LayoutDisplay(inter.getMessage(MessageEnum.MST_ERRO_VALID_CARD));
		ld.setImagem(LayoutDisplay.imagens.erro_pinpad);
		perifericos.confirmaDado(ld);
	}

	/**
	 * Shows two lines with the error image and the configured timeout delay. An empty second line
	 * is still added.
	 */
	private void exibeMensagemDuasLinhas(ControladorPerifericos perifericos, String linha1, String linha2) throws ExcecaoNaoLocal {
		LayoutDisplay ld = new LayoutDisplay();
		ld.setImagem(LayoutDisplay.imagens.erro_pinpad);
		ld.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
		ld.addLinha(new Linha(linha1));
		ld.addLinha(new Linha(linha2));
		perifericos.imprimeDisplay(ld);
	}

	/**
	 * True only when a SaidaApiTefC with a response code exists and that code is one of the
	 * authorizer's insert-chip-card codes.
	 */
	private boolean validaFallBack() {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		if (saidaApiTefC == null || saidaApiTefC.getCodigoRespostaAutorizadora() == null) {
			return false;
		}

		String codigoRespostaAutorizadora = saidaApiTefC.getCodigoRespostaAutorizadora();
		return CodigoRespostaAutorizadora.CARTAO_COM_CHIP_INSIRA_CARTAO.getCodigos().contains(codigoRespostaAutorizadora);
	}

	/**
	 * With no stored PAN any number is accepted. Otherwise it must be equal: a stored "123"
	 * accepts "123" and rejects "456".
	 */
	private boolean validaCartaoAnterior(String entradaApi, String saidaApi) {
		if (entradaApi != null) {
			return entradaApi.equals(saidaApi);
		}
		return true;
	}

	/**
	 * Builds the standard insert-card prompt. Contactless wording is used when the reader enables
	 * it, with tap-on-phone variants, and otherwise the quality-card or regular title.
	 */
	private LayoutDisplay getDisplayLeituraCartao(ControladorPerifericos perifericos) {
		LayoutDisplay displayLeitorCartao;
		
		LeitorCartao leitor = null;
		ILeitorCartaoHandler leitorCartao;
		try {
			leitorCartao = perifericos.getLeitorCartao();
		} catch (ExcecaoPerifericos e) {
			logger.warn("Nao foi possivel carregar o leitor de cartoes: " + e.getMessage());
			// A reader that cannot be loaded is treated as absent, which selects the
			// non-contactless titles.
			leitorCartao = null;
		}
		if (leitorCartao != null) {
			leitor = leitorCartao.getLeitorCartao();
		}
		
		if (leitor != null && leitor.isHabilitaContactless()) {
			if (config.isIntegracaoTapOnPhone()) {
				displayLeitorCartao = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1));
				// The second contactless line is added only when its message text is non-empty.
				if (!inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2).isEmpty()) {
					displayLeitorCartao.addLinha(new Linha(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2)));
				}
			} else {
				displayLeitorCartao = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS1));
				if (!inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS2).isEmpty()) {
					displayLeitorCartao.addLinha(new Linha(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS2)));
				}
			}
		} else {
			if (TransactionOperationRules.isCartaoQualidade()) {
				displayLeitorCartao = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE2));
			} else {
				displayLeitorCartao = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE));
			}
		}
		
		// Every layout from this method carries the insert-card image.
		displayLeitorCartao.setImagem(LayoutDisplay.imagens.inserir_cartao);
		return displayLeitorCartao;
	}
}
