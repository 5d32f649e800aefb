/*
 * Obtains the supervisor registration number and stores it in EntradaApiTefC, returning one of the
 * outcome strings above. After the requirement and already-filled checks, a value from the
 * integration input is copied as is. Otherwise the keypad prompt repeats until at least one
 * character is typed or VOLTA cancels.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaMatriculaSupervisor extends MicAbstractBase
{


	public static final String FILLED        = "FILLED";
	public static final String NOT_REQUIRED  = "NOT_REQUIRED";
	public static final String USER_CANCEL   = "USER_CANCEL";
	public static final String SUCESS        = "SUCESS";  


	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().isMatriculaSupervisor() == false)
			return NOT_REQUIRED;

		// Any non-null value counts, including an empty one.
		if (entrada.getMatriculaSupervisor() != null)
			return FILLED;
		
		if (entradaIntegracao != null && entradaIntegracao.isMatriculaSupervisorCtrl())
		{
			entrada.setMatriculaSupervisor(entradaIntegracao.getMatriculaSupervisor());
			return SUCESS;
		}

		ControladorPerifericos per = proc.getPerifericos();  
		EventoTeclado teclado;
		int numCaracteres = 0;
		String matricula = null;
		int inicio;
	
		// repete a captura enquanto nada for digitado
		while (numCaracteres == 0) 
		{
			// The layout is rebuilt on each pass with just the title line.
			LayoutDisplay layout = new LayoutDisplay();

			layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPMATSUP_TITLE)));
			teclado = (EventoTeclado)per.capturaDado(layout,ConstantesApiAc.CAP_MATRICULA_SUPERVISOR);

			if (teclado.getTeclaFinalizadora().equals("VOLTA") ) 
				return USER_CANCEL;  

			// The typed count both ends the loop and selects the tail of the read string. For
			// example, a length of 10 with 6 typed stores the last 6 characters.
			numCaracteres = teclado.getNumCaracteresDigitados();
			inicio = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
			matricula = teclado.getStringLida().substring(inicio);
		}
		entrada.setMatriculaSupervisor(matricula);
		return SUCESS;
	}
}
