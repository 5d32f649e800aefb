/*
 * Determines the installment count for a deferred-payment sale and checks it against limits taken
 * from SaidaApiTefC for the current plan. configuraAtributosPlano runs first on every call and
 * loads the count limits and the minimum value per installment that the checks read. A count
 * supplied through the integration input is checked and stored without prompting, and a failure is
 * recorded in the context as a CodigoErroIntegracao. Otherwise the count is typed on the keypad,
 * and a failure is shown on the display for the user to confirm or cancel. Each outcome is
 * returned as one of the public string constants.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaNumeroParcela extends MicAbstractBase{

	public static final String FILLED = "FILLED";
	
	public static final String USERCANCEL 			   	   = "USER_CANCEL";
	public static final String PARCELA_INVALIDA		   	   = "PARCELA_INVALIDA";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String SUCESS = "SUCCESS";
	public static final String PARCELA_INVALIDA_AC     = "PARCELA_INVALIDA_AC"; 
	
	/**
	 * Minimum value per installment. configuraAtributosPlano sets it for LOJISTA and LOJISTA_IATA,
	 * but execute checks it only for LOJISTA. A null value disables the check.
	 */
	private BigDecimal valorMinParcelaSemJuros;
	/**
	 * Minimum value per installment for the ADMINISTRADORA and ADMINISTRADORA_IATA plans, set by
	 * configuraAtributosPlano. execute checks it only for ADMINISTRADORA.
	 */
	private BigDecimal valorMinParcelaComJuros;
	/**
	 * Count limits come from the SemJuros or ComJuros limits of the plan's group. For CREDIARIO
	 * they come from getMinParcelas/getMaxParcelas when the minimum is present.
	 */
	private int minParcelas;
	private int maxParcelas;
	
	

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = processo.getPerifericos();
		EntradaApiTefC entApiTefC = contexto.getEntradaApiTefC(); 
		SaidaApiTefC saiApiTefC = contexto.getSaidaApiTefC();
		// This must run before any check below, because the checks read the fields it fills. A
		// null or unlisted plan throws IllegalStateException here.
		configuraAtributosPlano();
		
		logger.info("Número minimo de parcelas: " + minParcelas);
		logger.info("Número maximo de parcelas: " + maxParcelas);
		// On the integration path the checks run in this order: minimum value per installment,
		// then minimum count, then maximum count. The first failure stores the error and returns
		// PARCELA_INVALIDA_AC without using the display. Unlike the keypad path, the value check
		// here also runs when rotativo is enabled.
		if (contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isNumeroParcelasCtrl()) {
			logger.info("Parcela informada AC: " + contexto.getEntradaIntegracao().getNumeroParcelas());
			
			if (contexto.getPlano() == Plano.LOJISTA) {
				if (entApiTefC.getValorTransacao() != null &&
						isValorTransacaoMenorQueValorMinimoParcela(
								entApiTefC.getValorTransacao(), valorMinParcelaSemJuros, contexto.getEntradaIntegracao().getNumeroParcelas())) {

					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MINIMO_PARCELA_INVALIDO, inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA)));
					return PARCELA_INVALIDA_AC;
				}
			} else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
				if (entApiTefC.getValorTransacao() != null &&
						isValorTransacaoMenorQueValorMinimoParcela(
								entApiTefC.getValorTransacao(), valorMinParcelaComJuros, contexto.getEntradaIntegracao().getNumeroParcelas())) {

					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MINIMO_PARCELA_INVALIDO, inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA)));
					return PARCELA_INVALIDA_AC;
				}
			}
			
			if (verificaRotativo(saiApiTefC.isRotativoHabilitado(), contexto.getEntradaIntegracao().getNumeroParcelas())) {
				if (isQtdMinimaParcelasInvalida(contexto.getEntradaIntegracao().getNumeroParcelas())) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.NUMERO_PARCELA_INVALIDO, inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO)));
					return PARCELA_INVALIDA_AC;
				}
			}
			
			// The maximum is checked in every case. For example, with maxParcelas 6 a count of 7
			// returns PARCELA_INVALIDA_AC with EXCEDE_PARCELA.
			if (isQtdMaximaParcelasInvalida(contexto.getEntradaIntegracao().getNumeroParcelas())) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.EXCEDE_PARCELA, inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA)));
				return PARCELA_INVALIDA_AC;
			}
					
			entApiTefC.setNumeroParcelas(contexto.getEntradaIntegracao().getNumeroParcelas());
			return SUCESS;
		}
		
		// A count already present in EntradaApiTefC that is zero or more, including 0, is kept.
		// Only a negative count leads to capture.
		if (entApiTefC.getNumeroParcelas() >= 0) {
			return FILLED;
		} else {
			// With a maximum below 1, no prompt is shown and the count in EntradaApiTefC stays
			// negative.
			if (maxParcelas < 1) {
				return NOT_REQUIRED;
			} else {
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
		                new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPAR_TITLE)), ConstantesApiAc.CAP_NUMERO_PARCELAS, true, 14, true);
				
				// VOLTA cancels, and any other finalizing key continues to parsing.
				if (! "VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					// Only the last getNumCaracteresDigitados characters of the read string are
					// parsed. For example, a 12-character string with 2 typed characters yields
					// substring(10). With nothing typed the string is empty, and parseInt rejects
					// it.
					int indice = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
					String numPar = eventoTeclado.getStringLida().substring(indice);
					
					int numero;
					try {
						numero = Integer.parseInt(numPar);
						logger.info("Número parcelas digitada: " + numero);
					} catch (NumberFormatException e) {
						// The message is shown for confirmation: ENTRA returns PARCELA_INVALIDA,
						// and any other key returns USERCANCEL.
						if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO), perifericos).equals("ENTRA")) {
							return PARCELA_INVALIDA;
						} else {
							return USERCANCEL;
						}
					}
					
					// Keypad checks run in this order: minimum count, then maximum count, then
					// minimum value. Each one uses the same confirm-or-cancel handling as a parse
					// failure.
					if (verificaRotativo(saiApiTefC.isRotativoHabilitado(), numero)) {
						if (isQtdMinimaParcelasInvalida(numero)) {
							if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO), perifericos).equals("ENTRA")) {
								logger.info("número de parcelas invalido, " + inter.getMessage(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO));
								return PARCELA_INVALIDA;
							} else {
								return USERCANCEL;
							}
						}
					}
					
					if (isQtdMaximaParcelasInvalida(numero)) {
						if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA), perifericos).equals("ENTRA")) {
							logger.info("excede parcelas, " + inter.getMessage(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA));
							return PARCELA_INVALIDA;
						} else {
							return USERCANCEL;
						}
					}
					
					// On the keypad path the per-installment value check runs only for LOJISTA and
					// ADMINISTRADORA plans, and only when rotativo is disabled.
					if (contexto.getPlano() == Plano.LOJISTA) {
						if (entApiTefC.getValorTransacao() != null &&
							! saiApiTefC.isRotativoHabilitado() &&
							isValorTransacaoMenorQueValorMinimoParcela(entApiTefC.getValorTransacao(), valorMinParcelaSemJuros, numero)) {
							if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA), perifericos).equals("ENTRA")) {
								return PARCELA_INVALIDA;
							} else {
								return USERCANCEL;
							}
						}	
					} else if (contexto.getPlano() == Plano.ADMINISTRADORA) {
						if (entApiTefC.getValorTransacao() != null &&
							! saiApiTefC.isRotativoHabilitado() &&
							isValorTransacaoMenorQueValorMinimoParcela(entApiTefC.getValorTransacao(), valorMinParcelaComJuros, numero)) {
							if (exibeMensagem(inter.getMessage(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA), perifericos).equals("ENTRA")) {
								return PARCELA_INVALIDA;
							} else {
								return USERCANCEL;
							}
						}	
					}
					
					contexto.getEntradaApiTefC().setNumeroParcelas(numero);
					return SUCESS;
				} else {
					return USERCANCEL;
				}
			}
		} 
	}

	/**
	 * Loads the limit fields from SaidaApiTefC according to contexto.getPlano(). The LOJISTA and
	 * ADMINISTRADORA cases have no break, so after setting the minimum value they fall through and
	 * load the counts of their group. CREDIARIO uses getMinParcelas/getMaxParcelas when the
	 * minimum is non-null and the ComJuros counts otherwise.
	 */
	protected void configuraAtributosPlano() throws IllegalStateException {
        if (contexto.getPlano() == null) {
            throw new IllegalStateException("Plano A prazo invalido");
        } else {
            if (contexto.getPlano() == Plano.CREDIARIO && ( contexto.getSaidaApiTefC().getMinParcelas() != null) ) {
                minParcelas  = contexto.getSaidaApiTefC().getMinParcelas();
                maxParcelas  = contexto.getSaidaApiTefC().getMaxParcelas();
            } else {
                switch (contexto.getPlano()) {
                    case LOJISTA_IATA:
                    case LOJISTA:
                        valorMinParcelaSemJuros = contexto.getSaidaApiTefC().getValorMinimoParcelaSemJuros();
                    case PARCELEMAIS:
                    case PARCELADO:
                    case IATA:
                        maxParcelas = contexto.getSaidaApiTefC().getQtdMaximaParcelaSemJuros();
                        minParcelas = contexto.getSaidaApiTefC().getQtdMinimaParcelaSemJuros();
                        break;

                    case ADMINISTRADORA_IATA:
                    case ADMINISTRADORA:
                        valorMinParcelaComJuros = contexto.getSaidaApiTefC().getValorMinimoParcelaComJuros();
                    case CDC:
                    case CREDIARIO:
                    case PRIVATELABEL_APRAZO:
                        maxParcelas = contexto.getSaidaApiTefC().getQtdMaximaParcelaComJuros();
                        minParcelas = contexto.getSaidaApiTefC().getQtdMinimaParcelaComJuros();
                        break;
                        
                    default:
                        throw new IllegalStateException("Plano A prazo invalido");
                }
            }
        }
    }

	private String exibeMensagem(String msg, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(new LayoutDisplay(msg));
		return eventoTeclado.getTeclaFinalizadora();
	}
	
	/**
	 * Splits the transaction value evenly over the count and reports whether one share falls below
	 * the minimum.
	 */
	protected boolean isValorTransacaoMenorQueValorMinimoParcela(
			BigDecimal valorTransacao, BigDecimal valorMinimoParcela, int numeroParcela) {

		// A missing minimum value or a count of 0 disables this check.
		if (valorMinimoParcela == null || numeroParcela == 0) {
			return false;
		}

		// Scale 6 with the default rounding mode of divide(BigDecimal, int); e.g. 100 over 3 gives
		// 33.333333.
		BigDecimal valorParcelado = valorTransacao.divide(new BigDecimal(numeroParcela), 6);
		// Only a strictly smaller share fails. For example, 90.00 over 3 gives 30, which compares
		// as 0 against a minimum of 30 and passes.
		return valorParcelado.compareTo(valorMinimoParcela) == -1;
	}

	/**
	 * A count above maxParcelas is invalid, and a count equal to it is allowed.
	 */
	private boolean isQtdMaximaParcelasInvalida(int numeroParcelas) {
		return numeroParcelas > maxParcelas;
	}

	/**
	 * A count of 1 or less is always invalid here, whatever minParcelas is. For example,
	 * minParcelas 0 still rejects 1, and minParcelas 3 rejects 2.
	 */
	private boolean isQtdMinimaParcelasInvalida(int numeroParcelas) {
		return numeroParcelas < minParcelas || numeroParcelas <= 1;
	}
	
	/**
	 * True when the minimum-count check should apply. That is always the case with rotativo
	 * disabled; with rotativo enabled it holds only for counts other than 0 and 1.
	 */
	private boolean verificaRotativo(boolean rotativoHabilitado, int numPar) {
		return ! rotativoHabilitado || 
				(numPar != 0 && numPar != 1);
	}
}
