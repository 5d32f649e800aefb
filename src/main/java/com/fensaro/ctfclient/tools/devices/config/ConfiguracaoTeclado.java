package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Classe responsável por representar uma configuração específica de um 
 * determinado teclado.
 * 
 */
public class ConfiguracaoTeclado extends ConfPeriferico {
	
	/**
	 * Conjunto de <b>Tecla</b>s do Teclado.
	 */
	private  ConjuntoTecla teclas;
	
    protected ConfiguracaoTeclado() {
      super();
      this.teclas = new ConjuntoTecla();
    }

	
	/**
	 * Constrói a CONFTeclados
	 * @param nomeLogico	- nome do nome lógico que associa o dispositivo a uma 
	 * 						  porta lógica de aplicação
	 * @param teclas		- Conjunto de Teclas do Teclado
	 */
    
	public ConfiguracaoTeclado(String nomeLogico, ConjuntoTecla teclas) {
	   super(nomeLogico); 
	   // This instance is never used; the teclas passed in is stored as it is, so the caller and
	   // this object share the same set.
	   ConjuntoTecla ct = new ConjuntoTecla();
	   this.teclas = teclas;
	}
    

  /*
	 * Constrói a CONFTeclados Apenas com o nome lógico.
	 * 
	 * @param nomeLogico - nome do nome lógico que associa o dispositivo a uma
	 *            porta lógica de aplicação
	 */
    
  public ConfiguracaoTeclado(String nomeLogico) {
    this(nomeLogico, new ConjuntoTecla());
  }

	/**
	 * @return As teclas de um teclado retornadas do repositório.
	 * @throws ExcecaoLocal Erro na abertura do repositório.
	 */
	public static Tecla[] getTeclas() throws ExcecaoLocal {
		// Each call reads the repository again, so changes there show in the next result.
		return new RepositorioMapaTecladoXML().getconfiguracaoTeclado().getArrayTeclas();
	}
	
	/**
	 * @return as teclas do teclado em um array de Teclas.
	 */
	public Tecla[] getArrayTeclas(){
		// The array is sized from tamanho() before the elements are listed; if another thread
		// changes the set in between, the copy may fail or be incomplete.
		ConjuntoTecla ct = getConfiguracaoTeclas();
		Tecla[] tc = new Tecla[ct.tamanho()];
		Enumeration enumer = Collections.enumeration (ct.getTeclas());
  	
  	int pos=0;
  	while (enumer.hasMoreElements()) {
  		tc[pos] = (Tecla) enumer.nextElement();
  		pos++;
  	}
  	return tc;
    }
	
	/**
	 * @return the teclas
	 */
	public ConjuntoTecla getConfiguracaoTeclas() {
		return this.teclas;
	}	
}
