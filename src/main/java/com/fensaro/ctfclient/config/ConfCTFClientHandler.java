/*
 * Base for loading, saving and resetting the CTFClient configuration; it holds one ConfCTFClient
 * and checks its fields. The estabelecimento, loja, terminal and IP-list checks return false when
 * no configuration is set, and the first three pass the value to a protected valida method that
 * subclasses can override. The other valida methods check values passed in directly.
 * setConfCTFClient must be called before isMultiEc, which reads the configuration without a null
 * check.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;

import org.apache.commons.lang3.StringUtils;

public abstract class ConfCTFClientHandler {

	private ConfCTFClient confCTFClient;
	
	public boolean isEstabelecimentoValido() {
		if (this.confCTFClient != null) {
			return this.validaEstabelecimento(this.confCTFClient.getEstabelecimento());
		}
		return false;
	}
	
	protected boolean validaEstabelecimento(String estabelecimento) {
		// Requires exactly 5 characters, for example "00012"; the characters themselves are not
		// checked.
		return (estabelecimento != null && estabelecimento.length() == 5);
	}
	
	public boolean isLojaValida() {
		if (this.confCTFClient != null) {
			return this.validaLoja(this.confCTFClient.getLoja());
		}
		return false;
	}
	protected boolean validaLoja(String loja) {
		// Requires exactly 4 characters of any kind.
		return (loja != null && loja.length() == 4);
	}
	
	public boolean isTerminalValido() {
		if (this.confCTFClient != null) {
			return this.validaTerminal(this.confCTFClient.getTerminal());
		}
		return false;
	}
	protected boolean validaTerminal(String terminal) {
		// Requires exactly 3 characters of any kind.
		return (terminal != null && terminal.length() == 3);
	}
	
	/**
	 * A null configuration, or an empty or null list together with an empty or null array, gives
	 * false.
	 */
	public boolean isListaIPValida() {
		// UMA DAS OPCOES DEVE ESTAR PREENCHIDA: lista de IPs ou comunicacao CTF
		return confCTFClient != null &&
				((confCTFClient.getIps() != null && !confCTFClient.getIps().isEmpty()) ||
				 (confCTFClient.getComunicacaoCTF() != null && confCTFClient.getComunicacaoCTF().length > 0));
	}
	
	

	public boolean isMultiEc()
	{
		return confCTFClient.isMultiEC();
	}
	
	protected boolean validaNumeroSites(Integer numeroSites){
		return numeroSites != null && numeroSites > 0;
	}
	
	protected boolean validaQuantidadeVias(Integer quantidadeVias){
		return quantidadeVias != null && quantidadeVias > 0;
	}
	
	protected boolean validaVersaoAC(String versaoAC){
		// Null or "" fails, and so does text longer than 10 characters.
		return StringUtils.isNotEmpty(versaoAC) && versaoAC.length() <= 10;
	}

	/**
	 * Accepts only text that parses to a number from 1 through 65535. "0", "70000", "abc" and null
	 * all give false, because the parse failure is caught and ok stays false.
	 */
	protected boolean validaPort(String port) {
		boolean ok = false;
		try {
			int _port = Integer.parseInt(port);
			if (_port >= 1 && _port <= 65535) {
				ok = true;
			}
		} catch (NumberFormatException e) {
		}
		return ok;		
	}
	
	/**
	 * Carregando a configuracao do CTFClient
	 * @throws ExcecaoApiAc 
	 */
	public abstract void reader() throws ExcecaoApiAc;

	/**
	 * Salvar configuracao do CTFClient
	 * @param conf
	 * @throws ExcecaoApiAc 
	 */
	public abstract void save(final ConfCTFClient conf) throws ExcecaoApiAc;
	
	/**
	 * Salvar configuracao do CTFClient
	 * @param conf
	 * @param removeConf 
	 * @throws ExcecaoApiAc 
	 */
	public abstract void save(final ConfCTFClient conf, boolean removeConf) throws ExcecaoApiAc;

	/**
	 * Reset dos dados de autenticacao do CTFClient
	 * @throws ExcecaoApiAc 
	 */
	public abstract void resetDadosAutenticacao() throws ExcecaoApiAc;
	
	/**
	 * Retorna o diretorio de trabalho
	 */
	public abstract String getDiretorioTrabalho();
	
	public ConfCTFClient getConfCTFClient() {
		return confCTFClient;
	}

	public void setConfCTFClient(ConfCTFClient confCTFClient) {
		this.confCTFClient = confCTFClient;
	}
	
}
