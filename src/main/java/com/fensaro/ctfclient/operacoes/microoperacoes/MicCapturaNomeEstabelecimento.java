package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Fills the establishment name of the manual technical write-off by prompting the operator, unless
 * a name is already there. It uses the contexto and inter fields inherited from MicAbstractBase.
 */
public class MicCapturaNomeEstabelecimento extends MicAbstractBase{
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL ="USER_CANCEL";
	public static final String FILLED ="FILLED";
	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process ctfcProcess) throws ExcecaoNaoLocal {
		
		ControladorPerifericos dispositivos = ctfcProcess.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = contexto.getBaixaTecnicaManual();
		
		// An existing name is kept, and no prompt is shown.
		if (dadosBaixaTecnicaManual.getNomeEstabelecimento()!=null) {
			return FILLED;
		}
		
		// Captura o nome do estabelecimento
		LayoutDisplay layoutCapturaDado = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNOMEST_TITLE));
		EventoTeclado retornoEventoTeclado = (EventoTeclado) dispositivos.capturaDado(layoutCapturaDado, ConstantesApiAc.CAP_NOME_ESTABELECIMENTO, 0, true, 1, true);

		String teclaFinalizadora = retornoEventoTeclado.getTeclaFinalizadora();

		// A constant-first comparison that returns false, not an exception, when no finishing key
		// was returned.
		if ("VOLTA".equals(teclaFinalizadora)) {
			return USER_CANCEL;
		}

		// Keeps only the last getNumCaracteresDigitados() characters of the string that was read.
		// Unlike the customer name, this value is stored without trimming.
		int posicaoInicioString = retornoEventoTeclado.getStringLida().length() - retornoEventoTeclado.getNumCaracteresDigitados();
		dadosBaixaTecnicaManual.setNomeEstabelecimento(retornoEventoTeclado.getStringLida().substring(posicaoInicioString));
		return SUCESS;
	}
}
