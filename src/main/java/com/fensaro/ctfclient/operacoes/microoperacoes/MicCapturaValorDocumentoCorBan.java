/*
 * Sets the document value for a correspondent-banking operation and derives the transaction value
 * from it through TrataLegadoUtil. A card-bill payment with no transaction value yet takes both
 * values straight from an integration that controls the transaction value. Otherwise confirmation
 * takes two calls: the first call raises the shared Contexto flag isConfirmaValorDocumento and
 * returns CONFIRM_VALUE, so the caller runs execute again and the operator re-keys the value for
 * comparison. A mismatch against an integration or automatic value stores a CodigoErroIntegracao
 * in Contexto and returns INVALID_CONFIRMATION_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicCapturaValorDocumentoCorBan {
	public static final String FILLED = "FILLED";
	public static final String INVALID_CONFIRMATION_AC = "INVALID_CONFIRMATION_AC";
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
	public static final String CONFIRM_VALUE = "CONFIRM_VALUE";
	public static final String SUCESS = "SUCESS";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR_AC = "ERROR_AC";
	/**
	 * The logger is obtained under the CTFClientCore class, not under this one.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();
		// This shortcut applies only to the card-bill payment operation, matched by its
		// description string, and only while no transaction value exists.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription())
				&& entradaApiTefC.getValorTransacao() == null) {
			if (Contexto.getContexto().getEntradaIntegracao() != null
					&& Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl() == true
					&& entradaApiTefC.getValorTransacao() == null) {
				logger.info("Assumindo o valor da integração como o da transação e do documento");
				entradaApiTefC.setValorTransacao(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
				entradaApiTefC.setValorDocumento(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
				return SUCESS;
			}
		}

		// From here on, a value that is already present is final unless a confirmation pass has
		// begun.
		if (entradaApiTefC.getValorDocumento() != null && !Contexto.getContexto().isConfirmaValorDocumento()) {
			return FILLED;
		} else {
			// The automatic value is set only when there is no integration input.
			BigDecimal automatico = null;

			if (Contexto.getContexto().getEntradaIntegracao() != null) {
				if (Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()) {
					if (entradaApiTefC.getValorDocumento() != null) {
						// compareTo ignores scale, so 50.0 and 50.00 count as the same amount.
						if((Contexto.getContexto().getEntradaIntegracao().getValorTransacao().compareTo(
								entradaApiTefC.getValorDocumento())) == 0){
							return SUCESS;
						} else {
							Contexto.getContexto()
							.setErroIntegracao(
									new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION,
											inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION)));
						return INVALID_CONFIRMATION_AC;
						}
					} else {
						// When there is no document value yet, it is copied from the integration,
						// and the check below then compares against that same integration value.
						entradaApiTefC.setValorDocumento(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());
					}
				}
			} else {
				// Without integration input, the automatic value comes from
				// TrataLegadoUtil.calculaValorTransacao(process), not from the input's transaction
				// value.
				automatico = TrataLegadoUtil.calculaValorTransacao(process);
			}

			if (Contexto.getContexto().getEntradaIntegracao() != null
					&& Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl() == true) {
				// Unlike the check above, equals also requires equal scale.
				if(Contexto.getContexto().getEntradaIntegracao().getValorTransacao().equals(
								entradaApiTefC.getValorDocumento())){
						return SUCESS;
				} else {
					Contexto.getContexto().setErroIntegracao((new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION))));
					return INVALID_CONFIRMATION_AC;
				}
				
			// Se a aplicação requer confirmação do valor do documento,
			// o usuário deve confirmar o valor neste momento
			} else if(saidaApiTefC != null 
							&& saidaApiTefC.isExigeConfirmacaoValorDocumento()) {
				BigDecimal digitado;
				// On the second pass with an automatic value, the operator is not prompted again.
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
				
				// On the first pass, the value is stored, the flag is raised, and the caller must
				// run this step again so the value can be confirmed.
				if (!Contexto.getContexto().isConfirmaValorDocumento()) {					
					entradaApiTefC.setValorDocumento(digitado);
					Contexto.getContexto().setConfirmaValorDocumento(true);
					return CONFIRM_VALUE;
				} else {
					// On the second pass, the re-keyed value must equal the value stored on the
					// first pass.
					if (digitado.equals(entradaApiTefC.getValorDocumento())){
						return SUCESS;
					} else if(automatico != null) {
						// With an automatic value, a mismatch is reported to the integration
						// rather than letting the operator retry.
						Contexto.getContexto().setErroIntegracao((new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION))));
						return INVALID_CONFIRMATION_AC;
					} else {
						EventoTeclado teclado = (EventoTeclado) exibeMensagem(perifericos,					
								inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION));
						if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
							return USER_CANCEL;
						}
						// Unless the value was flagged as captured, the stored value and the flag
						// are cleared, so the next call begins again with a first pass.
						if(!Contexto.getContexto().isValorDocumentoCapturado()){
							entradaApiTefC.setValorDocumento(null);
							Contexto.getContexto().setConfirmaValorDocumento(false);
						}					
						return INVALID_CONFIRMATION;
					}
				}
			} else {
				// Neste caso o valor do documento não requer confirmação
				if (entradaApiTefC.getValorDocumento() != null) {
					// This is reached only with the confirmation flag set, because a present value
					// with the flag clear returned FILLED. An automatic value that differs is
					// treated as an integration error.
					if(automatico != null && !automatico.equals(entradaApiTefC.getValorDocumento())){
						Contexto.getContexto().setErroIntegracao((new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALDOC_INVALID_CONFIRMATION, inter.getMessage(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION))));
						return INVALID_CONFIRMATION_AC;
					}				 
					EventoTeclado teclado = (EventoTeclado) exibeMensagem(
							perifericos,
							inter.getMessage(MessageEnum.CAPVALDOC_DOC_VALUE)+" "+new DecimalFormat("#,##0.00").format(entradaApiTefC.getValorDocumento()));
					if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
						return USER_CANCEL;
					}
					// The acknowledged document value is passed to TrataLegadoUtil to produce the
					// transaction value, rather than being copied across directly.
					TrataLegadoUtil.calculaValorTransacao(process, entradaApiTefC.getValorDocumento());
					return SUCESS;
				}				
				// Se não houver valor automático, o valor é solicitado ao usuário
				if (automatico == null) {
					try {
						automatico = solicitaValorUsuario(perifericos);
					} catch (UserCancelException e) {
						return USER_CANCEL;
					} catch (invalidNumberException e) {
						return INVALID_NUMBER;
					}
				}
				// The document value is stored first and then passed to TrataLegadoUtil, which
				// derives the transaction value.
				entradaApiTefC.setValorDocumento(automatico);
				TrataLegadoUtil.calculaValorTransacao(process, automatico);
				return SUCESS;
			}
		}
	}

	/**
	 * Prompts for the amount in cents: typed "2599" gives 25.99. An empty entry or a zero amount
	 * raises invalidNumberException, and the VOLTA key raises a cancel exception. execute maps
	 * these to INVALID_NUMBER and USER_CANCEL.
	 */
	private BigDecimal solicitaValorUsuario(ControladorPerifericos perifericos) throws ExcecaoNaoLocal, UserCancelException, invalidNumberException {
		EventoTeclado resultado = (EventoTeclado) perifericos.capturaDado(
				new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALDOC_TITLE)),
				ConstantesApiAc.CAP_VALOR_DOCUMENTO, false);

		if ("VOLTA".equals(resultado.getTeclaFinalizadora())) {
			throw new UserCancelException();
		} else {
			// The typed characters are the tail of the read string, so any prefilled prefix is
			// skipped.
			int posicaoI = resultado.getStringLida().length() - resultado.getNumCaracteresDigitados();
			String auxiliar = resultado.getStringLida().substring(posicaoI);
			if (auxiliar.equals("")) {
				throw new invalidNumberException();
			}
			BigDecimal temp = new BigDecimal(auxiliar);
			// Zero is rejected as well as an empty entry, so a document value is never 0.00.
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
	private EventoDispositivoEntrada exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		return perifericos.confirmaDado(new LayoutDisplay(mensagem));
	}
}
