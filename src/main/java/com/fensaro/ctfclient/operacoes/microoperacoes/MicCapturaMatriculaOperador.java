/*
 * Supplies the operator registration number from the API entry, the integration input or a keypad
 * prompt, in that order of preference. The requirement check comes first: when output parameters
 * exist and say the registration is not captured, no other source is consulted. Context,
 * integration input and messages come from inherited base fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaMatriculaOperador extends MicAbstractBase
{


	public static final String FILLED        = "FILLED";
	public static final String NOT_REQUIRED  = "NOT_REQUIRED";
	public static final String USER_CANCEL   = "USER_CANCEL";
	public static final String SUCCESS       = "SUCCESS";



	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		// A null SaidaApiTefC does not count as not required, so the capture proceeds.
		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().isCapturaMatriculaUser() == false)
		{
			return NOT_REQUIRED;
		}

		// Unlike the supervisor step, an empty string is not treated as filled and leads on to the
		// other sources.
		if (entrada.getMatriculaOperador() != null && entrada.getMatriculaOperador().isEmpty() == false)
		{
			return FILLED;
		}

		if (entradaIntegracao != null && entradaIntegracao.isMatriculaOperadorCtrl())
		{
			entrada.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
			return SUCCESS;
		}
		return inputValue(entrada, proc);
	}

	private String inputValue(EntradaApiTefC entrada, com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTURA_MATRICULA_OPERADOR_TITLE));

		ControladorPerifericos per = proc.getPerifericos();
		EventoTeclado teclado = (EventoTeclado)per.capturaDado(layout, ConstantesApiAc.CAP_MATRICULA_OPERADOR, true, 14,true);

		if ("VOLTA".equals(teclado.getTeclaFinalizadora()) )
		{
			return USER_CANCEL;
		}

		// The whole read string is stored, not only the typed tail kept by the other capture
		// steps.
		entrada.setMatriculaOperador(teclado.getStringLida());

		return SUCCESS;
	}

}
