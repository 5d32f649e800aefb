package com.fensaro.ctfclient.config;

/** 
 * Classe que possui de dados do cliente CTFClientServico.
 * 
 */
public class ConfClienteServico {

	/**
	 * A plain holder. Nothing here checks the values.
	 */
	private String host;
	private boolean habilitado;
	private String codigoPdv;
	
	/**
	 * Retorna o codigo do pdv do CTFClientServico
	 * @return
	 */
	public String getCodigoPdv() {
		return codigoPdv;
	}
	
	/** 
	 * Pega a descricao do host do CTFClientServico.
	 * 
	 * @return Um String.
	 */
	public String getHost() {
		return host;
	}

	/** 
	 * Verifica se o CTFClientServico esta ativo.
	 * True - Esta ativo
	 * False - Nao esta ativo.
	 * 
	 * @return True ou False.
	 */
	public boolean isHabilitado() {
		// Defaults to false until setHabilitado is called.
		return habilitado;
	}

	public void setCodigoPdv(String codigoPdv) {
		this.codigoPdv = codigoPdv;
	}
	
	/** 
	 * Seta o valor do habilitado do CTFClientServico.
	 * True - Habilita o CTFClientServico.
	 * False - Desabilita CTFClientServico.
	 * 
	 * @param habilitado deve ser true ou false.
	 */
	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	/** 
	 * Seta o valor do host utiizado pelo CTFClientServico.
	 * 
	 * @param host deve ser um String com a descricao do host.
	 */
	public void setHost(String host) {
		this.host = host;
	}
	
}
