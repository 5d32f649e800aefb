/*
 * Sets the cancellation amount on the TEF input, choosing between the integration entry, the full
 * transaction value and an operator prompt. execute works from the context and integration entry
 * held by MicAbstractBase. Only a partial cancellation without a usable integration value reaches
 * the prompt.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaValorCancelamento extends MicAbstractBase
{
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VERIFICAR_FINANCIAMENTO = "VERIFICAR_FINANCIAMENTO";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String OPERATION_NOT_ALLOWAD = "OPERATION_NOT_ALLOWAD";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal
	{

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		
		// For a partial cancellation, a multi-terminal entry supplies its transaction value, and
		// otherwise a controlled cancellation value is used. With neither, control drops to the
		// prompt below.
		if(saida.isCancelamentoParcial())
		{
			if(entradaIntegracao != null)
			{
				if(entradaIntegracao.isMultiTerminal())
				{
					entrada.setValorCancelamento(entradaIntegracao.getValorTransacao());
					return UNECESSARY;
				}
				else if(entradaIntegracao.isValorCancelamentoCtrl())
				{
					entrada.setValorCancelamento(entradaIntegracao.getValorCancelamento());
					return UNECESSARY;
				}
			}
		}
		else
		{
			// A full cancellation that carries an integration cancellation value is rejected with
			// an integration error. Otherwise the whole input transaction value is cancelled.
			if(entradaIntegracao != null && entradaIntegracao.isValorCancelamentoCtrl())
			{
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CANCELAMENTO_INVALIDO, "CANCELAMENTO INVALIDO"));
				return OPERATION_NOT_ALLOWAD;

			}
			entrada.setValorCancelamento(entrada.getValorTransacao());
			
			if(contexto.isTransacaoSemLog())
			{
				return VERIFICAR_FINANCIAMENTO;
			}
			
			return UNECESSARY;
		}
		
		ControladorPerifericos perifericos = process.getPerifericos();
		
		LayoutDisplay layoutDisplay;
		layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALCAN_TITLE)));

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_VALOR_CANCELAMENTO, true, 12, true);

		// The typed digits are cents, so 2500 becomes 25.00. Empty input, or input of only zeros
		// such as 000, gives INVALID_NUMBER.
		if(eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
		{
			int numcCarac = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

			String valor = eventoTeclado.getStringLida().substring(numcCarac);

			if(valor.isEmpty())
				return INVALID_NUMBER;
			
			BigDecimal valorFormatado = new BigDecimal(valor);

			if(valorFormatado.equals(new BigDecimal(0)))
				return INVALID_NUMBER;

			entrada.setValorCancelamento(valorFormatado.movePointLeft(2));
		}
		else if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
		{
			return USER_CANCEL;
		}
		
        return SUCESS;
	}

}
