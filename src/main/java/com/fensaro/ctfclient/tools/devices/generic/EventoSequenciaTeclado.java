/*
 * Holds a read sequence of key codes and its count; getRepresentacaoString renders the first count
 * entries, such as {65,66} for count 2, or {} when the count is 0.
 */
package com.fensaro.ctfclient.tools.devices.generic;

/**
 * Classe de Eventos com sequencia de Teclado (bytes)
 * 
 * 
 */

public class EventoSequenciaTeclado{
	private int seqLida[];
	private int numCaracteresDigitados;
	public EventoSequenciaTeclado(ProtocoloTecladoPC obj, int data[], int num){
		seqLida = data;
		numCaracteresDigitados = num;
	}
	
	public String getRepresentacaoString(){
		String ret =  "{";
		for(int i=0;i<numCaracteresDigitados;i++){
			if(i>0)ret=ret+",";
			ret=ret+seqLida[i];
		}
		return ret+"}";
	}
	public int getNumCaracteresDigitados(){
		return numCaracteresDigitados;
	}
	public int[] getSeqLida(){
		return seqLida;
	}
}
