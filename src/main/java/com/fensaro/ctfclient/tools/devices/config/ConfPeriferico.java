package com.fensaro.ctfclient.tools.devices.config;

/**
 * Classe responsável por representar uma configuração específica de um 
 * determinado periférico . É uma base para subclasses como <b>ConfiguracaoTeclado</b>.
 * 
 */
public class ConfPeriferico {
	
	/**
	 * Código do Modelo do Periférico ao qual essa configuração se refere
	 */	
	private  String codigoModelo;
	
	/**
	 * Nome da classe que implementa a estratégia de acesso ao Dispositivo.
	 */
	private  String nomeClasse;
	
	/**
	 * params - Vetor de parâmetros específicos de configuração.
	 * É formado de vários strings, cada um representando um parâmetro do 
	 * dispositivo na forma: (nomeparametro)=(valor)
	 */
	private String[] parametros;
	
	/**
	 * nome que associa o dispositivo a uma porta lógica de aplicação
	 */
	private  String nomeLogico;

	/**
	 * Constrói a CONFPeriférico
	 * @param nomeLogico	- nome do nome lógico que associa o dispositivo a uma 
	 * 						  porta lógica de aplicação
	 */
	public ConfPeriferico(String nomeLogico) {
		super(); 
		// Starts with an empty array so getParametros() never returns null unless
		// setParametros(null) is called.
		this.parametros = new String[0];
		this.nomeLogico = nomeLogico;
	}

	/**
	 * Construtor sem nome lógico.
	 */
	public ConfPeriferico() {
		super(); 
		this.parametros = new String[0];
	}

	/**
	 * Método para verificar se dois objetos são iguais
	 * @param object Object
	 * @return boolean
	 */
	public boolean equals(Object object) {
		// Equality is by logical name only; two configurations with the same name but different
		// model or class are equal. A null name is equal only to another null name.
		// hashCode is not overridden, so hash collections will not treat equal objects as one.
		if (object instanceof ConfPeriferico)
			return ((ConfPeriferico)object).getNomeLogico() == null ? this.getNomeLogico() == null : (((ConfPeriferico)object).getNomeLogico()).equals(this.getNomeLogico());
			else return false;
	}

	
	public String getCodigoModelo() {
		return codigoModelo;
	}


	public String getNomeClasse() {
		return nomeClasse;
	}

	
	public String getNomeLogico() {
		return nomeLogico;
	}



	public String[] getParametros() {
		return parametros;
	}

	
	public void setCodigoModelo(String codigoModelo) {
		this.codigoModelo = codigoModelo;
	}

	
	public void setNomeClasse(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	
	public void setParametros(String[] parametros) {
		this.parametros = parametros;
	}	

}
