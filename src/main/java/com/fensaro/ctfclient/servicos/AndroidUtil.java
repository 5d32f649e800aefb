/*
 * Keeps one process-wide CTFClientCore in a static field and hands out its peripheral and
 * configuration controllers. startCTFClient must run first: it records three handler strings,
 * passes each to its controller class and obtains the core instance, and only after that do the
 * getters return non-null values.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

public class AndroidUtil {
	
	private static CTFClientCore ctfClient;
	
	private static String configCTFClientHandler;
	
	private static String controladorPerifericosHandler;
	
	private static String bibliotecaCompartilhadaHandler;
	
	/**
	 * Each handler string is set on its class before CTFClientCore.getInstancia runs, so the
	 * instance is obtained with all three already in place. A checked ExcecaoApiAc is rethrown
	 * unchecked with the same message and the original as cause, and in that case ctfClient keeps
	 * whatever it held before the call.
	 */
	public static CTFClientCore startCTFClient(MinoniaLoggerFactory loggerFactory, String configCTFClientHandler, String controladorPerifericosHandler, String bibliotecaCompartilhadaHandler, QrCodeGenerator qrCodeGenerator)
			throws RuntimeException {
		setConfigCTFClientHandler(configCTFClientHandler);
		setControladorPerifericosHandler(controladorPerifericosHandler);
		setBibliotecaCompartilhadaHandler(bibliotecaCompartilhadaHandler);
		ControladorConfCTFClient.setHandler(configCTFClientHandler);
		ControladorPerifericos.setHandler(controladorPerifericosHandler);
		ProtocoloBibliotecaCompartilhada.setHandler(bibliotecaCompartilhadaHandler);
		try {
			ctfClient = CTFClientCore.getInstancia(loggerFactory,qrCodeGenerator);
		} catch (ExcecaoApiAc e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return AndroidUtil.getCTFClient();
	}
	
	public static ControladorPerifericos getControladorPerifericos() {
		// Returns null until a startCTFClient call has succeeded; getControladorConfCTFClient
		// applies the same check.
		if (ctfClient != null) {
			return ctfClient.getControladorPerifericos();
		}
		return null;
	}
	
	public static ControladorConfCTFClient getControladorConfCTFClient() {
		if (ctfClient != null) {
			return ctfClient.getControladorConfCTFClient();
		}
		return null;
	}
	
	public static CTFClientCore getCTFClient() {
		return ctfClient;
	}
	
	public static void setBibliotecaCompartilhadaHandler(String bibliotecaCompartilhadaHandler) {
		AndroidUtil.bibliotecaCompartilhadaHandler = bibliotecaCompartilhadaHandler;
	}
	
	public static void setConfigCTFClientHandler(String configCTFClientHandler) {
		AndroidUtil.configCTFClientHandler = configCTFClientHandler;
	}
	
	public static void setControladorPerifericosHandler(String controladorPerifericosHandler) {
		AndroidUtil.controladorPerifericosHandler = controladorPerifericosHandler;
	}
}
