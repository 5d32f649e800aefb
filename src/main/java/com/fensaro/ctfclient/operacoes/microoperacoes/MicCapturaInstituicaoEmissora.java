/*
 * Asks for the issuing institution when the API output parameters require it and stores the typed
 * value in EntradaApiTefC. Checks run in a fixed order: an existing value returns FILLED, a
 * disabled capture flag returns NOT_REQUIRED, and only then is the keypad prompt shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaInstituicaoEmissora
{


	public static final String FILLED        = "FILLED";
	public static final String NOT_REQUIRED  = "NOT_REQUIRED";
	public static final String USER_CANCEL   = "USER_CANCEL";
	public static final String SUCCESS       = "SUCCESS";



	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada    = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC   parametros = Contexto.getContexto().getSaidaApiTefC();

		// Any non-null value, including an empty string, counts as filled.
		if (entrada.getInstituicaoEmissora() != null)
			return FILLED;

		if (parametros.isCapturaInstituicaoEmissora() == false)
			return NOT_REQUIRED;

		LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPINSFIN_TITLE));

		ControladorPerifericos per = proc.getPerifericos();
		EventoTeclado teclado = (EventoTeclado) per.capturaDado(layout, ConstantesApiAc.CAP_INSTITUICAO_FINANCEIRA);

		// A VOLTA finish returns before anything is written, so the field stays null and a later
		// run prompts again.
		if (teclado.getTeclaFinalizadora().equals("VOLTA") )                 
			return USER_CANCEL;

		// Keeps only the trailing typed characters. For example, a read string of length 8 with 3
		// typed gives inicio 5 and a 3-character value.
		int inicio = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
		entrada.setInstituicaoEmissora(teclado.getStringLida().substring(inicio));

		return SUCCESS;
	}
}
