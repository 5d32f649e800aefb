package com.fensaro.ctfclient.config;

/**
 * Classe que possui os dados de configuracao do POSTef.
 **/

public class ConfPOSTef {
	
	/**
	 * Unset fields default to false, 0 and null. Nothing here checks the port range.
	 */
	private boolean habilitado;
	private int porta;
	private String terminalPosMovel;
	
	
	/** 
	 * Pega o numero da porta utilizada pelo POSTef. 
	 * 
	 * @return Um valor inteiro referente numero da porta em uso.
	 */
	public int getPorta() {
		// Returns 0 when setPorta was never called.
		return porta;
	}
	
	/**
	 * Retorna o terminal POS movel configurado para o POSTef
	 * @return retorna o terminal móvel
	 */
	public String getTerminalPosMovel() {
		// Returns null until it is set.
		return terminalPosMovel;
	}
	
	/** 
	 * Verifica se o POSTef esta habilitado.<br /> True - Esta habilitado.<br /> False - Nao esta habilitado.
	 * 
	 * @return True ou False.
	 */
	public boolean isHabilitado() {
		return habilitado;
	}
	
	/** Seta o status do POSTef.<br /> True - Habilita o POSTef.<br /> False - Desabilita o POSTef.
	 * 
	 * @param habilitado deve ser True ou False.
	 */
	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}
	
	/** Seta o numero da porta referente ao POSTef.
	 * 
	 * @param porta deve ser um valor inteiro referente o numero do porta utilizado.
	 */
	public void setPorta(int porta) {
		this.porta = porta;
	}
	
	/** Define o terminal POS movel configurado para o POSTef
	 * 
	 * @param terminalPosMovel deve o codigo do terminal POS móvel.
	 */
	public void setTerminalPosMovel(String terminalPosMovel) {
		this.terminalPosMovel = terminalPosMovel;
	}
	
}
