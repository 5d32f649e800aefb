/*
 * Fills the CMC7 of the API input from the keyboard, a scanner or a document reader, and returns a
 * status string. It uses config, contexto, entradaIntegracao, inter and logger inherited from
 * MicAbstractBase. The checks run in this order: the config switch (UNNECESSARY), a value already
 * set (FILLED), then a copy from the integration input. If none apply, it enables the scanner and
 * the document reader, raises the PerifericoEventHandler flag, and captures until the trimmed
 * value has 30 or 34 characters. Both devices are disabled and the flag is cleared on cancel and
 * on success.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCmc7 extends MicAbstractBase {

	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String UNNECESSARY = "UNNECESSARY";

	public static final String SUCESS = "SUCESS";

	@Override
	public String execute(final Process processo) throws ExcecaoNaoLocal {

		boolean captuaCmc7 = config.isCapturaCmc7();
		
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		// The config switch is tested before the existing value, so a disabled config returns
		// UNNECESSARY even when a CMC7 is already set.
		if(!captuaCmc7) {
			return UNNECESSARY;
		}

		if (entrada.getCmc7() != null) {
			return FILLED;
		}
		
		if(entradaIntegracao != null && entradaIntegracao.isCmc7Ctrl()) {
			entrada.setCmc7(entradaIntegracao.getCmc7());
			return SUCESS;
		}

		ControladorPerifericos perifericos = processo.getPerifericos();

		Scanner scanner = null;
		// A scanner that fails to enable is only logged, and capture still goes ahead with the
		// keyboard and any reader.
		try {
			scanner = perifericos.getScanner();
			if (scanner != null) {
				scanner.habilita();
			}
		} catch (ExcecaoPerifericos e) {
			logger.info("Scanner n\u00e3o conectado");
		}

		// May return null, in which case only the scanner and the keyboard can supply the value.
		LeitorDocumento leitor = tryGetDocumentReader(processo);
		if(leitor != null) {
			try {
				leitor.habilita();
			} catch (ExcecaoPerifericos e) {
				logger.info("Leitor de documentos n\u00e3o conectado");
			}
		}

		String cmc7 = "";

		// Any other trimmed length repeats the prompt; for example, a 32-character read loops
		// again.
		while (cmc7.trim().length() != 30 && cmc7.trim().length() != 34) {

			LayoutDisplay display = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPCMC7_TITLE));

			PerifericoEventHandler.setActive(true);
			
			// The previous attempt's value is passed in, and it is empty on the first pass.
			EventoDispositivoEntrada dispositivo = perifericos.capturaDado(
					display, ConstantesApiAc.CAP_CMC7, true, cmc7, new long[] {
							1L,
							16L,
							2L
						});
			
			if (dispositivo instanceof EventoTeclado) {

				EventoTeclado eventoTeclado = (EventoTeclado) dispositivo;

				if ("VOLTA".equals(eventoTeclado
						.getTeclaFinalizadora())) {

					tryDisablePeripheral(scanner);
					tryDisablePeripheral(leitor);
					PerifericoEventHandler.setActive(false);
					return USER_CANCEL;
				}

				// Keeps only the characters typed in this event, the suffix of the read string.
				int index = eventoTeclado.getStringLida().length()
						- eventoTeclado.getNumCaracteresDigitados();
				cmc7 = eventoTeclado.getStringLida().substring(index);

			} else if (dispositivo instanceof EventoLeitorDocumento) {

				EventoLeitorDocumento eventoLeitorDocumento = (EventoLeitorDocumento) dispositivo;
				
				cmc7 = eventoLeitorDocumento.getCodigo();
				
				logger.debug("Documento lido pelo leitor de documentos");
				
			} else if (dispositivo instanceof EventoScanner) {
				
				cmc7 = ((EventoScanner) dispositivo).getRepresentacaoString();
				
			} else {
				// Any event type other than the three handled ones ends the capture with an
				// exception.
				throw new IllegalArgumentException(
						"Tipo de evento n\u00e3o esperado");
			}
		}

		tryDisablePeripheral(scanner);
		tryDisablePeripheral(leitor);
		PerifericoEventHandler.setActive(false);

		// Stored as read, without the trim used in the length test.
		entrada.setCmc7(cmc7);

		return SUCESS;

	}

}
