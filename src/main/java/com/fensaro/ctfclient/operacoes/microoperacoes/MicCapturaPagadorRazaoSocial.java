/*
 * Fills the payer corporate-name field of the shared API input. The operator is prompted only when
 * that field is still null and the API output flags capture as required, and the returned constant
 * tells the caller which path was taken. A value already present, even an empty string, returns
 * FILLED before the requirement flag is read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaPagadorRazaoSocial
{

	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entApi = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		// se já está preenchido no contexto, não fazer nada
		if (entApi.getPagadorRazaoSocial() != null)
		{
			return FILLED;
		}
		
		if (!saida.isCapturaPagadorRazaoSocial())
		{
			return NOT_REQUIRED;
		}
		
		// The result is cast to EventoTeclado, whose end key and typed-character count drive the
		// rest of the method.
		EventoTeclado et =  (EventoTeclado)process.getPerifericos().capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPPAGRAZSOC_TITLE)),ConstantesApiAc.CAP_PAGADOR_RAZAO_SOCIAL);
		
		// Usuario cancelou a operação
		if (et.getTeclaFinalizadora().equals("VOLTA"))
		{
			return USER_CANCEL;
		}
		
		// The read string can hold more than what was typed, so only the trailing
		// getNumCaracteresDigitados characters are kept; e.g. a 20-character string with 8 typed
		// gives substring(12), the last 8 characters.
		int posSomenteDigitado =  et.getStringLida().length() - et.getNumCaracteresDigitados();
		String razao = et.getStringLida().substring(posSomenteDigitado);
		
		entApi.setPagadorRazaoSocial(razao);
		
		return SUCCESS;
	}
}
