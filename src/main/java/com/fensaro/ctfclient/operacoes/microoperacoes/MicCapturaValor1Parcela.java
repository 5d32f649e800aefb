/*
 * Sets the first installment's value on the API input when the API output says installments apply.
 * The value comes from the first Parcela of the integration input when its control flag is set,
 * and is typed as cents on the device otherwise. Both paths are checked by isValidaValorParcela. A
 * rejected typed value shows a message, and the step returns VALUE_NOT_VALID when the operator
 * confirms with ENTRA and USERCANCEL otherwise. A rejected integration value records an error and
 * returns VALUE_NOT_VALID_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.Parcela;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Iterator;

public class MicCapturaValor1Parcela extends MicAbstractBase {
	
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";
 	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		
		// When the API output reports no installment, nothing is read or set.
		if(contexto.getSaidaApiTefC().isParcela()==false){
			return UNECESSARY;
		}
		
		ControladorPerifericos controladorPerifericos = processo.getPerifericos();
		// A value already on the input is kept as it is and is not validated again.
		if(entrada.getValorParcela()!=null){
			return FILLED;
		}
		if(entradaIntegracao==null || !entradaIntegracao.isParcelasCtrl()){

			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVAL1PAR_1PARCELA)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR)));
			
			EventoTeclado eventoTeclado = (EventoTeclado) controladorPerifericos.capturaDado(layoutDisplay,ConstantesApiAc.CAP_VALOR_1PARCELA,false,8,false);
			if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
				return USERCANCEL;
			}
			
			// Digits are taken from the end of the read string, as many as were typed. When
			// nothing was typed, the value becomes "000", which is zero.
			int startIndex = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			String valorString = eventoTeclado.getStringLida().substring(startIndex);
			if(valorString.isEmpty()) valorString = "000";	
			// Typed digits are cents, so "12345" moved two places left becomes "123.45".
			valorString = new BigDecimal(valorString).movePointLeft(2).toString();
			
			BigDecimal valorParcela = new BigDecimal(valorString) ; 
					
			if(isValidaValorParcela(entrada.getValorTransacao(), entrada.getValorEntrada(), valorParcela, entrada.getNumeroParcelas())==false){
				// Only the ENTRA key leads to VALUE_NOT_VALID, and any other finishing key is
				// treated as a cancel.
				if(exibeMensagem(controladorPerifericos,inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO)).equals("ENTRA")){
					return VALUE_NOT_VALID;
				}else{
					return USERCANCEL;
				}
				
			}else{
				entrada.setValorParcela(valorParcela);
			}
			
		}else{
			// only the first informed installment is taken
			Iterator<Parcela> itParcelas = entradaIntegracao.getParcelas().iterator();
			// An empty installment list leaves the value unset and still returns SUCESS.
			if(itParcelas.hasNext()){
				Parcela parcela = itParcelas.next();
				if(isValidaValorParcela(entrada.getValorTransacao(), entrada.getValorEntrada(), parcela.getValor(), entrada.getNumeroParcelas())==false){
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVAL1PAR_VALOR_INVALIDO, inter.getMessage(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO)));
					return VALUE_NOT_VALID_AC;
				}else{
					entrada.setValorParcela(parcela.getValor());
				}
			}
		}
		
		return SUCESS;
	}

	private String exibeMensagem(ControladorPerifericos controladorPerifericos, String mensagem) throws ExcecaoNaoLocal{
		LayoutDisplay layoutDisplay = new LayoutDisplay(mensagem);
		return ( (EventoTeclado)controladorPerifericos.confirmaDado(layoutDisplay)).getTeclaFinalizadora();
	}
	
	/**
	 * A null down payment counts as zero, so only the installments are compared with the
	 * transaction value.
	 */
	public boolean isValidaValorParcela(BigDecimal valorTransacao, BigDecimal valorEntrada, BigDecimal valorParcela, int numeroParcela){
		BigDecimal entrada=valorEntrada;
		if(entrada==null){
			entrada=new BigDecimal(0);
		}
		BigDecimal valorParcelasMaisEntrada=valorParcela.multiply(new BigDecimal(numeroParcela)).add(entrada);
		// For example, an installment of 100.00 over 3 installments with a down payment of 50.00
		// totals 350.00. Against a transaction of 350.00, compareTo returns 0 and the value is
		// valid. Against 340.00 it returns 1 and the value is rejected.
		return valorParcelasMaisEntrada.compareTo(valorTransacao)!=1;
	}
}
