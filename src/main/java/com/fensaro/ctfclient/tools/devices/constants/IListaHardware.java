/*
 * Collects, as string constants, fully qualified class names for device implementations grouped by
 * kind: keyboards, scanners, document readers, physical displays and a point-of-sale entry. Only
 * the names are held here; nothing in this interface loads or checks those classes.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface IListaHardware {
	/* Teclados */
	String TECLADO_PC = "com.fensaro.ctfclient.tools.devices.generic.TecladoPC";
	String TECLADO_JAVAPOS = "com.fensaro.ctfclient.tools.devices.javapos.TecladoJavaPOS";
	/**
	 * These two touch keyboard names sit under a different package root from the other entries, so
	 * renaming either root means checking both groups.
	 */
	String TECLADO_TOUCH = "br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouch";
	String TECLADO_TOUCH_LINX = "br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouchLinx";
	/* Scanners */
	String SCANNER_JAVAPOS = "com.fensaro.ctfclient.tools.devices.javapos.ScannerJavaPOS";
	String SCANNER_SERIAL = "com.fensaro.ctfclient.tools.devices.generic.ScannerSerial";
	/* Leitor de documento */
	String LEITOR_DOCUMENTO_IBM85 = "com.fensaro.ctfclient.tools.devices.ibm.LeitorDocumentoIBM85";
	String LEITOR_DOCUMENTO_CHRONOS = "com.fensaro.ctfclient.tools.devices.chronos.LeitorDocumentoChronos";
	String LEITOR_DOCUMENTO_TECPOINTTL840 = "com.fensaro.ctfclient.tools.devices.tecpoint.LeitorDocumentoTecpointTL840";
	String LEITOR_DOCUMENTO_URANOLOGGER2 = "com.fensaro.ctfclient.tools.devices.urano.LeitorDocumentoUranoLogger2";
	String LEITOR_DOCUMENTO_PROCOMP = "com.fensaro.ctfclient.tools.devices.procomp.LeitorDocumentoProcomp";
	/* Fisico */
	String DISPLAY_FISICO_JPANELDISPLAY = "com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay";
	String DISPLAY_FISICO_MINONIA = "com.fensaro.ctfclient.tools.devices.generic.DisplayFisicoMinonia";
	String DISPLAY_FISICO_JAVAPOS = "com.fensaro.ctfclient.tools.devices.javapos.DisplayFisicoJavaPOS";
	/* PDV */
	String POSTEF = "com.fensaro.ctfclient.tools.devices.postef.POSTef";
}
