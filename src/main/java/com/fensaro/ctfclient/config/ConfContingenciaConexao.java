package com.fensaro.ctfclient.config;

/**
 * Classe que possui os dados de configuracao do tratamento de contingencia e conexao
 * 
 */
public class ConfContingenciaConexao {

	/**
	 * Maximo de conexoes entre o cliente e os servidores, ou servico, em cada ciclo de execucao do CTFClient embarcado
	 */
	private int maximoConexao;
	
	/**
	 * Tempo maximo para efetuar a conexao entre o cliente e os servidores, ou servico, em cada ciclo de execucao do CTFClient embarcado
	 */
	private int tempoMaximoConexao;
	
	/**
	 * Tempo de cada reset da conexao entre o cliente e o servidor, ou servico, sera feito em cada ciclo de execucao do CTFClient embarcado
	 */
	private int resetConexao;
	
	
	/**
	 * The value -1 means "not configured". The is* methods below report whether a real value was
	 * set.
	 */
	public ConfContingenciaConexao() {
		this.maximoConexao = -1;
		this.tempoMaximoConexao = -1;
		this.resetConexao = -1;
	}
	
	/**
	 * If a caller passes -1 explicitly, the value is still treated as not configured.
	 */
	public ConfContingenciaConexao(int maximoConexao, int tempoConexao, int reset) {
		this.maximoConexao = maximoConexao;
		this.tempoMaximoConexao = tempoConexao;
		this.resetConexao = reset;
	}	
	
	public int getMaximoConexao() {
		return maximoConexao;
	}
	public int getResetConexao() {
		return resetConexao;
	}
	public int getTempoMaximoConexao() {
		return tempoMaximoConexao;
	}
	/**
	 * These report whether a value is present, not its size. Zero counts as configured.
	 */
	public boolean isMaximoConexao() {
		return maximoConexao != -1;
	}
	public boolean isResetConexao() {
		return resetConexao != -1;
	}
	public boolean isTempoMaximoConexao() {
		return tempoMaximoConexao != -1;
	}
	public void setMaximoConexao(int maximoConexao) {
		this.maximoConexao = maximoConexao;
	}
	public void setResetConexao(int resetConexao) {
		this.resetConexao = resetConexao;
	}
	public void setTempoMaximoConexao(int tempoMaximoConexao) {
		this.tempoMaximoConexao = tempoMaximoConexao;
	}
	
	
	
}
