package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;

public class LeitorCartaoHandler extends Periferico implements ILeitorCartaoHandler {

	/**	Id de Rede do Adquirente. */
	private int redeAdquirente = 0;
	
	private String indiceAID = null;

	private final GenericPinpadController protocolo;
	
	/** Instância de LeitorCartao* */
	private final LeitorCartao leitorCartao;

	/**
	 * Construtor padrão
	 * 
	 */
	public LeitorCartaoHandler(String porta, String modelo, String parametros) throws ExcecaoPerifericos {
		
		// The modelo and parametros arguments are not used; only the port selects the driver.
		protocolo = PinpadDriverFactory.getInstance(porta, false);
		leitorCartao = LeitorCartao.getInstance(protocolo);
		// The reader starts with rede 0 and a null AID index, the same values as the fields.
		leitorCartao.setIdRedeAdquirente(redeAdquirente);
		leitorCartao.setIndiceAID(indiceAID);
	}

	/**
	 * 
	 * @param newRedeAdquirente
	 */
	@Override
	public void setRedeAdquirente(int newRedeAdquirente) {
		this.redeAdquirente = newRedeAdquirente;
		this.leitorCartao.setIdRedeAdquirente(newRedeAdquirente);
	}

	@Override
	public boolean isLeitura() {
		// False when there is no reader object.
		return leitorCartao != null && leitorCartao.isLeitura();
	}

	@Override
	public boolean isHabilitado() {
		return getHabilitado();
	}

	/**
	 * Habilita o perif?rico.
	 * 
	 */
	@Override
	public void habilita() throws ExcecaoPerifericos {
		leitorCartao.habilita();
		// The enabled flag is set only after the reader is enabled, so a failure there leaves it
		// false.
		this.setHabilitado(true);
	}

	/**
	 * Habilita uma trilha diferente, a trilha 2 por exemplo.
	 * 
	 * @exception ExcecaoInteiroInvalido
	 *                Inteiro inv?lido.
	 */
	@Override
	public void habilitaTrilha(int trilha) throws ExcecaoInteiroInvalido {
		leitorCartao.habilitaTrilha(trilha);
	}

	/**
	 * Obt?m um indicador do estado de frescura da carga de tabelas
	 * 
	 * @return Indicador do estado de frescura da carga de tabelas
	 */
	@Override
	public int getSolicitaCargaTabelas() {
		return leitorCartao.getSolicitaCargaTabelas();
	}

	/**
	 * Altera o indicador do estado de frescura da carga de tabelas
	 * 
	 * @param newSolicitaCargaTabelas
	 *            Indicador do estado de frescura da carga de tabelas
	 */
	@Override
	public void setSolicitaCargaTabelas(int newSolicitaCargaTabelas) {
		leitorCartao.setSolicitaCargaTabelas(newSolicitaCargaTabelas);
	}
	
    /**
     * Desabilita o perif?rico.
     * 
     */
	@Override
	public void desabilita() throws ExcecaoPerifericos {
		leitorCartao.desabilita();
		// The flag is cleared only if the reader was disabled without throwing.
		this.setHabilitado(false) ;
	}

	@Override
	public void addListener(PerifericoEntradaDadosListener novoOuvinte, boolean acao) {
		leitorCartao.addListener(novoOuvinte, acao);
	}

	/**
	 * Libera os recursos alocados do perif?rico.
	 */
	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		if ( leitorCartao != null ) {
			leitorCartao.liberaRecursos();
		}
	}

	@Override
	public void removeListener(PerifericoEntradaDadosListener antigoOuvinte) {
		leitorCartao.removeListener(antigoOuvinte);
	}

	/**
	 * Devolve o tipo do peri?rico
	 * 
	 * @return O tipo do peri?rico
	 */
	@Override
	public long getTipoPeriferico() {
		// The type comes from the inner reader, not from a fixed value.
		return leitorCartao.getTipoPeriferico();
	}


	/**
	 * M?todo para solicitar a instru??o para verificar se as
	 * tabelas do EMV est?o v?lidas
	 *
	 */
	@Override
	public int iniciaCargaTabelas(String indiceTamanho) throws ExcecaoPerifericos {

		return leitorCartao.iniciaCargaTabelas(indiceTamanho);
	}

	/**
	 * M?todo para solicitar a instru??o para abrir o arquivo para carga
	 * 
	 */
	@Override
	public int executaCargaTabelas(String configEMV) throws ExcecaoPerifericos {
		return leitorCartao.executaCargaTabelas(configEMV);
	}

	/**
	 * M?todo para solicitar a instru??o para fechar o arquivo para carga e
	 * gravar a vers?o das tabelas
	 * 
	 */
	@Override
	public int finalizaCargaTabelas() throws ExcecaoPerifericos {
		return leitorCartao.finalizaCargaTabelas();
	}

	/**
	 * 
	 * @param newIndiceAID
	 */
	@Override
	public void setIndiceAID(String newIndiceAID) {
		// The field and the reader are kept in step; getIndiceAID reads the field.
		this.indiceAID = newIndiceAID;
		this.leitorCartao.setIndiceAID(newIndiceAID);
	}

	@Override
	public String getTableVersion() {
		// Reads and writes the version through the protocol object, not through leitorCartao.
		return protocolo.getTableVersionPinpad();
	}

	/**
	 * 
	 * @param newTableVersion
	 */
	@Override
	public void setTableVersion(String newTableVersion) {
		protocolo.setTableVersionPinpad(newTableVersion);
	}

	@Override
	public String getIndiceAID() {
		return indiceAID;
	}

	@Override
	public LeitorCartao getLeitorCartao() {
		return leitorCartao;
	}

	@Override
	public int getRedeAdquirente() {
		return this.redeAdquirente;
	}

}
