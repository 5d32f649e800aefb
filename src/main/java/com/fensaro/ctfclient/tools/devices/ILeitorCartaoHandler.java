package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

public interface ILeitorCartaoHandler {
	
	public abstract boolean isHabilitado();

	/**
	 * Retorna se h? leitura do cart?o
 	* @return boolean
 	*/
	public abstract boolean isLeitura();

	/**
	 * Habilita o perif?rico.
	 * 
	 */
	public abstract void habilita() throws ExcecaoPerifericos;

	/**
	 * Habilita uma trilha diferente, a trilha 2 por exemplo.
	 * 
	 * @exception ExcecaoInteiroInvalido
	 *                Inteiro inv?lido.
	 */
	public abstract void habilitaTrilha( int trilha ) throws ExcecaoInteiroInvalido, ExcecaoPerifericos;

	/**
	 * Obt?m um indicador do estado de frescura da carga de tabelas
	 * 
	 * @return Indicador do estado de frescura da carga de tabelas
	 */
	public abstract int getSolicitaCargaTabelas();

	/**
	 * Altera o indicador do estado de frescura da carga de tabelas
	 * 
	 * @param newSolicitaCargaTabelas
	 *            Indicador do estado de frescura da carga de tabelas
	 */
	public abstract void setSolicitaCargaTabelas( int newSolicitaCargaTabelas );

	/**
	 * Desabilita o perif?rico.
	 * 
	 */
	public abstract void desabilita() throws ExcecaoPerifericos;

	/**
	 * The second flag is passed through to the card reader.
	 */
	public abstract void addListener( PerifericoEntradaDadosListener novoOuvinte, boolean acaoIsolada );

	/**
	 * Libera os recursos alocados do perif?rico.
	 */
	public abstract void liberaRecursos() throws ExcecaoPerifericos;

	public abstract void removeListener( PerifericoEntradaDadosListener antigoOuvinte );

	/**
	 * M?todo para solicitar a instru??o para verificar se as tabelas do EMV est?o v?lidas
	 * 
	 */

	public abstract int iniciaCargaTabelas( String indiceTamanho ) throws ExcecaoPerifericos;

	/**
	 * M?todo para solicitar a instru??o para abrir o arquivo para carga
	 * 
	 */
	public abstract int executaCargaTabelas( String configEMV ) throws ExcecaoPerifericos;

	/**
	 * M?todo para solicitar a instru??o para fechar o arquivo para carga e gravar a vers?o das tabelas
	 * 
	 */
	public abstract int finalizaCargaTabelas() throws ExcecaoPerifericos;

	/**
	 * 
	 * @param newIndiceAID
	 */
	public abstract void setIndiceAID( String newIndiceAID );

	/**
	 * The table version kept by the pinpad driver, not by this handler.
	 */
	public abstract String getTableVersion();

	/**
	 * 
	 * @param newTableVersion
	 */
	public abstract void setTableVersion( String newTableVersion );

	public abstract String getIndiceAID();

	public abstract LeitorCartao getLeitorCartao();

	public abstract int getRedeAdquirente();

	/**
	 * 
	 * @param newRedeAdquirente
	 */
	public abstract void setRedeAdquirente( int newRedeAdquirente );

}
