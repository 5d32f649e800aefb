/*
 * Captures the technician identification typed on the keypad and stores it in the manual technical
 * write-off data held by the inherited context. A value already present returns FILLED without
 * prompting. The VOLTA finishing key returns USER_CANCEL and leaves the data unset.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaIdentificacaoTecnico extends MicAbstractBase
{
	

	public static final String SUCESS       = "SUCESS";  
	public static final String FILLED       = "FILLED";  
	public static final String USER_CANCEL  = "USER_CANCEL";
	

	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		ControladorPerifericos per = proc.getPerifericos();
		EventoTeclado teclado;
		DadosBaixaTecnicaManual dados = contexto.getBaixaTecnicaManual();

	  if (dados.getIdentificacaoTecnico() != null)
	     return FILLED;  
	  
  	LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPIDETEC_TITLE));
	  teclado = (EventoTeclado) per.capturaDado(layout, ConstantesApiAc.CAP_IDENTIFICACAO_TECNICO,0,true,1,true);
	  
	  if ("VOLTA".equals(teclado.getTeclaFinalizadora()) )
	     return USER_CANCEL;
	  
	  // Only the characters actually typed are kept, taken from the end of the read string. For
	  // example, reading "XY4521" with 4 typed gives inicio 2 and stores "4521".
	  int inicio = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();		
	  dados.setIdentificacaoTecnico( teclado.getStringLida().substring(inicio) );
	  return SUCESS;
	}
		
}
