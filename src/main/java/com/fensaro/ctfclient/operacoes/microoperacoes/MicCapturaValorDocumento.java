/*
 * Sets the document value, and usually the transaction value, for the current operation. The value
 * comes from the integration input, from the transaction value already in the input, or from the
 * operator. Confirmation takes two calls, driven by the shared flag
 * Contexto.isConfirmaValorDocumento. The first call stores the keyed value, raises the flag and
 * returns CONFIRM_VALUE, so the caller runs execute again and the operator re-keys the value for
 * comparison. A mismatch against an integration or automatic value records a CodigoErroIntegracao
 * in Contexto before INVALID_CONFIRMATION_AC is returned. solicitaValorUsuario and exibeMensagem
 * wrap the keypad prompt and the message display.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicCapturaValorDocumento {
	public static final String INVALID_CONFIRMATION_AC = "INVALID_CONFIRMATION_AC";
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
	/**
	 * The success status is the string "SUCESS", and callers compare against this exact spelling.
	 */
	public static final String CONFIRM_VALUE = "CONFIRM_VALUE",
			SUCESS = "SUCESS",
			INVALID_NUMBER = "INVALID_NUMBER", USER_CANCEL = "USER_CANCEL",
			FILLED = "FILLED";
	public static final String ERROR_AC="ERROR_AC";
	private InternacionalizacaoUtil inter=InternacionalizacaoUtil.getInstance();
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();		
					
		// A value that is already present counts as final unless a confirmation pass is under way.
		if (entradaApiTefC.getValorDocumento() != null && !Contexto.getContexto().isConfirmaValorDocumento()) {
			return FILLED;
		} else {
			// The automatic value is set only when there is no integration input, and it is then
			// the transaction value already in EntradaApiTefC.
			BigDecimal automatico = null;
			
			if (entradaIntegracao != null) {
				if (entradaIntegracao.isValorTransacaoCtrl()) {
					if (entradaApiTefC.getValorDocumento() != null) {
						// compareTo ignores scale, so 10.0 and 10.00 match here.
						if((entradaIntegracao.getValorTransacao().compareTo(entradaApiTefC.getValorDocumento()))==0){
							return SUCESS;
						}
						else{
							Contexto.getContexto()
							.setErroIntegracao(
									new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION,
											inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
							return INVALID_CONFIRMATION_AC;
						}
					} else {
						// When there is no document value yet, the integration's transaction value
						// becomes the document value, and the check below then compares against
						// that same integration value.
						entradaApiTefC.setValorDocumento(entradaIntegracao.getValorTransacao());
					}
				}
			} else {
				automatico = entradaApiTefC.getValorTransacao();
			}

			if (entradaIntegracao != null && entradaIntegracao.isValorTransacaoCtrl() == true) {
				// Unlike the check above, equals also requires the same scale, so 10.0 and 10.00
				// do not match here.
				if(entradaIntegracao.getValorTransacao().equals(entradaApiTefC.getValorDocumento())){
						return SUCESS;
				} else {
					
					Contexto.getContexto()
					.setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION,
									inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
					return INVALID_CONFIRMATION_AC;
				}
			//se a aplicação requer confirmação do valor do documento,
			//o usuário deve confirmar o valor neste momento
			} else if(saidaApiTefC != null 
							&& saidaApiTefC.isExigeConfirmacaoValorDocumento()) {
				
				BigDecimal digitado;
				
				// On the second pass with an automatic value, the operator is not prompted again.
				// The automatic value is compared with what the first pass stored.
				if(automatico != null 
						&& Contexto.getContexto().isConfirmaValorDocumento()){
					
					//valor digitado anteriormente... deve permanecer
					digitado = automatico;
					
				} else {
	
					try {
						digitado = solicitaValorUsuario(perifericos);
					} catch (UserCancelException e) {
						return USER_CANCEL;
					} catch (invalidNumberException e) {
						return INVALID_NUMBER;
					}
				}
				
				// On the first pass, the value is kept and the caller is asked to run this step
				// again to confirm it.
				if (!Contexto.getContexto().isConfirmaValorDocumento()) {					
					
					entradaApiTefC.setValorDocumento(digitado);
					Contexto.getContexto().setConfirmaValorDocumento(true);
					return CONFIRM_VALUE;
				} else {
					
					// On the second pass, the re-keyed value must equal the value stored on the
					// first pass.
					if (digitado.equals(entradaApiTefC.getValorDocumento())){
						return SUCESS;
					} else if(automatico != null){
						// With an automatic value, a mismatch is reported as an integration error
						// rather than offering the operator another try.
						Contexto.getContexto().setErroIntegracao((new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION))));
						return INVALID_CONFIRMATION_AC;
					} else {
									
						EventoTeclado teclado = (EventoTeclado) exibeMensagem(
								perifericos,					
								inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION));
						if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
							return USER_CANCEL;
						}
						
						// Unless the document value was flagged as captured, both the stored value
						// and the confirmation flag are reset, so the next call starts over with a
						// first pass.
						if(!Contexto.getContexto().isValorDocumentoCapturado()){
							entradaApiTefC.setValorDocumento(null);
							Contexto.getContexto().setConfirmaValorDocumento(false);
						}					
						return INVALID_CONFIRMATION;
					}
				}
			} else {
				// A document value can only be present here when the confirmation flag is set,
				// because a present value with the flag clear returned FILLED. It is shown once
				// for acknowledgment and then copied to the transaction value.
				if (entradaApiTefC.getValorDocumento() != null) {
					if(automatico != null 
							&& !automatico.equals(
									entradaApiTefC.getValorDocumento())){
											
						Contexto.getContexto()
						.setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION,
										inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
											
						return INVALID_CONFIRMATION_AC;
					}
				
					EventoTeclado teclado = (EventoTeclado) exibeMensagem(
							perifericos,
							inter
							.getMessage(MessageEnum.CAPVALDOC_DOC_VALUE)+" "+new DecimalFormat("#,##0.00").format(entradaApiTefC
									.getValorDocumento()));
					if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
						return USER_CANCEL;
					}
					entradaApiTefC.setValorTransacao(entradaApiTefC
							.getValorDocumento());
					return SUCESS;
				}
				
				//se não houver valor automático, o valor é solicitado ao usuário
				if (automatico == null) {
					try {
						automatico = solicitaValorUsuario(perifericos);
					} catch (UserCancelException e) {
						return USER_CANCEL;
					} catch (invalidNumberException e) {
						return INVALID_NUMBER;
					}
				}
				
				// The document value and the transaction value are set to the same amount.
				entradaApiTefC.setValorDocumento(automatico);
				entradaApiTefC.setValorTransacao(automatico);
				
				return SUCESS;
			}
		}
	}

	/**
	 * Prompts for the amount in cents: typed "2599" gives 25.99. An empty entry or zero raises
	 * invalidNumberException and the VOLTA key raises a cancel exception, which execute maps to
	 * INVALID_NUMBER and USER_CANCEL.
	 */
	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos)
			throws ExcecaoNaoLocal, UserCancelException, invalidNumberException {
		EventoTeclado resultado = (EventoTeclado) perifericos.capturaDado(
				new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE)),
				ConstantesApiAc.CAP_VALOR_DOCUMENTO, false);

		if ("VOLTA".equals(resultado.getTeclaFinalizadora())) {
			throw new UserCancelException();
		} else {
			// Only the trailing characters that the operator actually typed are used.
			int posicaoI = resultado.getStringLida().length()
					- resultado.getNumCaracteresDigitados();
			String auxiliar = resultado.getStringLida().substring(posicaoI);
			if (auxiliar.equals("")) {
				throw new invalidNumberException();
			}
			BigDecimal temp = new BigDecimal(auxiliar);
			if (temp.equals(new BigDecimal(0))) {
				throw new invalidNumberException();
			}

			temp = temp.movePointLeft(2);
			return temp;
		}
	}

	/**
	 * A checked signal passed only from solicitaValorUsuario to execute, for an empty or zero
	 * amount.
	 */
	class invalidNumberException extends Exception {
		private static final long serialVersionUID = 2L;

	}

	class userCancelException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Callers cast the returned event to EventoTeclado to read which key ended the message.
	 */
	private EventoDispositivoEntrada exibeMensagem(
			ControladorPerifericos perifericos, String mensagem)
			throws ExcecaoNaoLocal {
		return perifericos.confirmaDado(new LayoutDisplay(mensagem));
	}
}
