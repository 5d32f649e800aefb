package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.excecoes.ExcecaoConjuntoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * Caracterização da coleção de teclas de uma configuracao de leitura de 
 * teclado.
 */
public class ConjuntoTecla implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Coleçao de teclas
	 */
	private Vector<Tecla> teclas;

	/**
	 * O construtor de um ConjuntoTecla instancia imediatamente 
	 * um Vector vazio para posterior acréscimo de teclas, 
	 * as quais serao de tipo {@link com.fensaro.ctfclient.tools.devices.config.Tecla}.
	 */
	public ConjuntoTecla() {
		this.teclas = new Vector<Tecla>();
	}
	
	  /**
	   * Inicializa o conjunto de teclas a partir de uma Collection de teclas.
	   *
	 * @param iniciais  a coleçao inicial.
	   */	
	public ConjuntoTecla(Collection<Tecla> iniciais) {
		// A null collection gives an empty set instead of an error.
		if (iniciais != null)	
			this.teclas = new Vector<Tecla>(iniciais);
		else this.teclas = new Vector<Tecla>();
	} // ConjuntoTecla
	
	/**
	 * Cria um conjunto que compartilha o vetor de teclas do conjunto passado.
	 * 
	 * @param n Conjunto de teclas.
	 */
	public ConjuntoTecla (ConjuntoTecla n) 
	  throws ExcecaoConjuntoInvalido {

		if (n == null) 
			throw new ExcecaoConjuntoInvalido();
			// Changes through either set are seen by both, since the vector is shared.
			this.teclas = n.teclas; 	 
	} // ConjuntoTecla
	
	 /**
	   * Método que realiza uma busca sequencial no Vector de teclas retornando a Tecla com
	   * chave primária cujo valor é igual ao passado.
	   * 
	   * @param k chave de busca.
	   * @return Tecla buscada.
	   * @throws ExcecaoObjetoInexistente caso tecla inexistente.
	   */
	public Tecla busca(ChaveInteira k) throws ExcecaoObjetoInexistente {
		  
		// An empty set or a null key is reported as not found, the same as a key that is missing.
		if ((k == null) || (this.teclas == null) || (this.teclas.isEmpty())) 
		  throw new ExcecaoObjetoInexistente();
		  for (Tecla t : teclas) {
		    if (t.getChave().equals(k))
				return t;
		  }	  
		  throw new ExcecaoObjetoInexistente();
		} // busca
		
		/**
	 * Método que consulta a presença de uma Tecla com chave primária 'val' no Vector de teclas.
	 * 
	 * @param chave - valor da chave inteira de busca.
	 * @return true caso tecla existente.
	 */
	public boolean consulta(int chave) {
		return consulta(new ChaveInteira(chave));
	} // consulta por inteiro
	
	/**
	 * Método que consulta a presença de uma Tecla no Vector de teclas.
	 * 
	 * @param t tecla a ser buscada.
	 * @return true caso tecla existente.
	 */
	public boolean consulta(Tecla t) {
	  return teclas.contains(t);
	} // consulta Tecla
	
	 /**
	   * Método que consulta a presença de uma Tecla com chave primária k no Vector de
	   * teclas.
	   * 
	   * @param k chave de busca.
	   * @return true caso contenha a tecla buscada.
	   */
	public boolean consulta(Chave k) {	
		if ((k == null) || (this.teclas == null) || (this.teclas.isEmpty())) 
		  	return false;
		  for (Tecla t : teclas) {
		    if (t.getChave().equals(k))
		    	return true;
		  }	  
		    return false;	  
	} // consulta
	

	/**
	 * Método que deleta uma Tecla com chave int.
	 * 
	 * @param chave - inteiro a ser excluído.
	 * @throws ExcecaoObjetoInexistente caso Tecla inexistente.
	 */
	public void deleta(int chave) throws ExcecaoObjetoInexistente{
		deleta(new ChaveInteira(chave));
	} // deleta int
	
	
	/**
	 * Método que deleta uma Tecla pela sua chave.
	 * 
	 * @param t Tecla a ser removida.
     * @throws ExcecaoObjetoInexistente caso Tecla inexistente.
	 */
	public void deleta(Tecla t) throws ExcecaoObjetoInexistente{
	  // The key must be a ChaveInteira, otherwise the cast throws ClassCastException.
	  deleta((ChaveInteira) t.getChave());
	} // deleta Tecla
	 
	/**
	   * Método que deleta uma Tecla com chave primária igual a k do Vector de teclas.
	   * 
	   * @param k Chave da Tecla a ser removida.
	   * @throws ExcecaoObjetoInexistente caso Tecla inexistente.
	   */
	  public void deleta(ChaveInteira k) throws ExcecaoObjetoInexistente {
	    // Checks the key first so the exception comes before busca is called; the set is searched
	    // twice.
	    if (!consulta(k)) throw new ExcecaoObjetoInexistente();
	    teclas.remove(busca(k));	  
	  } // deleta por chaveinteira
	  
	  /**
	   * Método que insere uma nova Tecla no Vector de teclas.
	   * Se já existir uma tecla com a mesma chave, nada é feito.
	   * 
	   * @param t Tecla a ser inserida.
	   */
	  public void inclui(Tecla t)  {
	   // Keys are unique: inserting a second key with the same value is ignored without any
	   // signal.
	   if (!consulta(t.getChave())) 	  
	   	teclas.add(t);
	  } // inclui 
	  
	  
	  /**
	     * Limpa a coleçao de teclas.
	     */
	    public void limpa() {
	        teclas.clear();
	    }


	  /**
	   * Método que informa o tamanho do Vector de teclas
	   * 
	   * @return size tamanho do vetor
	   */
	  public int tamanho() {
	    return teclas.size();
	  } // tamanho
	  
	  public Vector<Tecla> getTeclas() {
		// Returns the internal vector itself, so changes to it bypass the duplicate-key check in
		// inclui.
		return teclas;
	}
}
