/*
 * Captures the establishment phone for a manual technical write-off, storing it in the context's
 * DadosBaixaTecnicaManual rather than the API input. A value already there returns FILLED.
 * Otherwise the operator is prompted until exactly 10 characters are entered, and the back key
 * returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTelefoneEstabelecimento extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

		
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		ControladorPerifericos controlador = process.getPerifericos();
		
		DadosBaixaTecnicaManual baixaTecnicaManual = contexto.getBaixaTecnicaManual();
		
		if(baixaTecnicaManual.getTelefoneEstabelecimento() != null) {
			return FILLED;
		}
		EventoTeclado evento;
		LayoutDisplay ld;
		int numCaracteresDigitados;
		boolean pendente = true;
		// The empty initial value is never stored, since the loop runs at least once and exits
		// only with a 10-character value.
		String telefone = "";
		
		
		while (pendente) {
			ld = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTELEST_TITLE));
			evento = (EventoTeclado) controlador.capturaDado(ld,ConstantesApiAc.CAP_TELEFONE_ESTABELECIMENTO,0,true, 14, true);
			if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}
			numCaracteresDigitados = evento.getNumCaracteresDigitados();			
			// Unlike the other phone captures, this keeps the leading characters: with 10 typed,
			// substring(0, 10) is taken from the start of the read string.
			telefone = evento.getStringLida().substring(0,numCaracteresDigitados);
			
			if(telefone.length() == 10) {
				pendente = false;
			}
			
		}		
		
		baixaTecnicaManual.setTelefoneEstabelecimento(telefone);
		
		return SUCESS;
	}
}
