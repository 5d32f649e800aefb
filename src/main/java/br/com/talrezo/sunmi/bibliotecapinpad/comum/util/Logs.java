/*
 * Static logging hooks taking a class tag, a command such as RMC, and input text or an integer
 * result.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.util;

public class Logs { 
	
	public static void appendLog(String classe, String text) {
	}
	
	public static void appendLogInput(String classe, String comando, String entrada) {
		
	}
	
	public static void appendLogOutput(String classe, String comando, int resultado, String saida) {
		
	}
}
