package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esta classe é responsável por persistir as informações pertinentes ao Pinpad, como timestamp,
 * se a carga de tabelas foi solicitada, se a carga de tabelas deve recomeçar a partir do zero,
 * únicas para cada rede.
 */
public class CMOSPinPad{

	/**
	 * Variável que contem o caminho da persitencia das características do PinPad em uso.
	 */
	private static String PATH_APP = null;

	private static final String NAME = "CMOS_PinPad.dat";
	private static final String KEY_DADOS_CMOS = "KEY_DADOS_CMOS";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private static CMOSPinPad instance;

	private PersistenciaObjetos persistenciaObjetos;

	private Map<String,DadosCMOSPinpad> dadosCMOS;
	
	/**
	 * Quantidade de tentativas de conexão com erro na operação corrente.
	 */
	private int qtdErroConexao = 0;


	/**
	 * A missing or unreadable file never fails construction. It only leads to an empty map, so the
	 * saved state of every rede is lost.
	 */
	private CMOSPinPad()throws ExcecaoNaoLocal{
		
		String persistenciaPath;
		// PATH_APP is read only here. setPathApp must run before the first getInstance, and later
		// calls do not move the file.
		if (PATH_APP == null) {
			persistenciaPath = "./" + NAME;
		} else {
			persistenciaPath = PATH_APP + NAME;
		}
		this.persistenciaObjetos = new PersistenciaObjetos(persistenciaPath);
		try {
			this.dadosCMOS = getDadosCMOS();
		} catch (Exception e) {
			logger.info("Problema ao recuperar a CMOS do Pinpad, criando uma nova");
		}
		
		if(this.dadosCMOS == null){
		    logger.info("Problema ao recuperar a CMOS do Pinpad, criando uma nova");
            this.dadosCMOS = new HashMap<String, DadosCMOSPinpad>();
		}

	}
	
	public static CMOSPinPad getInstance() throws ExcecaoNaoLocal{
		if(instance == null)
			instance = new CMOSPinPad();
		return instance;
	}

	@SuppressWarnings("unchecked")
	private Map<String,DadosCMOSPinpad> getDadosCMOS(){
		try{
			return (Map<String,DadosCMOSPinpad>) this.persistenciaObjetos.get(KEY_DADOS_CMOS);
		}
		catch (Exception e) {
			logger.error("Não foi possível realizar o cast do objeto para um Filter: " + e.getMessage());
		}
		return null;
	}
	
	private void inicializaDadosRede(String rede) {
		if(!this.dadosCMOS.containsKey(rede)){
			// Keys are the decimal text of the rede number, and every public method builds the key
			// with ""+rede.
			this.dadosCMOS.put("" + rede, new DadosCMOSPinpad());
		}
	}

	/**
	 * Método responsável por solicitar as tabelas e gerar o novo timestamp.
	 */
	public void solicitarCargaTabelas(int rede) {
		inicializaDadosRede(""+rede);
		
		DadosCMOSPinpad dados = this.dadosCMOS.get("" + rede);
		
		// A new timestamp is created on every request, even when a load was already requested and
		// not finished.
		dados.setTimestamp(gerarTimeStamp("" + rede));
		try {
			dados.setCargaTabelasSolicitada(true);
			dados.setCacheCargaTabelas(null);
			// Clearing the cache and setting the flag are saved together, so a restart never sees
			// the flag with a stale cache.
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a solicitacao da carga de tabelas: " + e.getMessage());
		}
	}

	/**
	 * Método responsável por verificar se a carga de tabelas foi solicitada.
	 */
	public boolean isCargaTabelasSolicitada(int rede) {
		try{
			if(this.dadosCMOS.containsKey(""+rede)){
				return this.dadosCMOS.get(""+rede).isCargaTabelasSolicitada();
			}
			return false;
		}catch(Exception e){
			logger.warn("Erro durante a verificacao da carga de tabelas solicitada: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Método responsável por gerar um timestamp com a data atual + sequencia de 00 a 99,
	 * sendo que, ao mudar a data do terminal, o numero sequencial recomeça.
	 */
	private String gerarTimeStamp(String rede) {
		inicializaDadosRede(rede);
		String timestamp = this.dadosCMOS.get(rede).getTimestamp();
		int sequencia=1;
		Date dataNova=new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
		Date dataAntiga=dataNova;

		try{
			if(timestamp!=null){
				sequencia=1;
				String dataAntigaStr = timestamp.substring(0, 8);
				if(dataAntigaStr.equals(sdf.format(dataNova))){
					sequencia = Integer.parseInt(timestamp.substring(8));
					if (sequencia==99){
						sequencia = 1;
					}
					else{
						sequencia++;
					}
					dataAntiga = sdf.parse(dataAntigaStr);
				}
			}
		}
		catch (ParseException e) { }
		DecimalFormat df=new DecimalFormat("00");
		return sdf.format(dataAntiga) +  df.format(sequencia);
	}

	/**
	 * Método responsável por retornar o timestamp para ser enviado à Rede.
	 */
	public String getTimeStamp(int rede) {
		inicializaDadosRede(""+rede);
		DadosCMOSPinpad dados = this.dadosCMOS.get("" + rede);
		// A pending reload also forces a fresh timestamp, and the flag is cleared right after so
		// the next call reuses this value.
		if (dados.getTimestamp() == null || dados.isRefazCargaTabelas()) {
			dados.setTimestamp(gerarTimeStamp(""+rede));
			if(isRefazCargaTabelas(rede))
				refazerCargaTabelas(rede, false);
			try {
				persistirDados();
			} catch (ExcecaoNaoLocal e) {
				logger.error("Erro durante a persistencia dos dados do timestamp: " + e.getMessage());
			}
		}
		return dados.getTimestamp();
	}

	/**
	 * Função responsável por persistir o objeto de controle de dados da rede.
	 */
	private void persistirDados() throws ExcecaoNaoLocal{
		// save only updates memory and persist(true) writes the file, so both are needed for the
		// change to survive a restart.
		this.persistenciaObjetos.save(KEY_DADOS_CMOS, dadosCMOS);
		this.persistenciaObjetos.persist(true);
	}

	/**
	 * Método onde será setado a carga de tabelas como não solicitada.
	 */
	public void habilitaCargaTabelas(int rede) {
		inicializaDadosRede(""+rede);
		this.dadosCMOS.get(""+rede).setCargaTabelasSolicitada(false);
		try {
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a persistencia dos dados da carga: " + e.getMessage());
		}
	}

	/**
	 * Método responsável por marcar que a carga de tabelas deve ser refeita.
	 */
	public void refazerCargaTabelas(int rede) {
		refazerCargaTabelas(rede,true);
	}
	
	/**
	 * Método responsável por refazer a carga de tabela quando for necessário.
	 */
	private void refazerCargaTabelas(int rede, boolean refazer) {
		inicializaDadosRede(""+rede);
		this.dadosCMOS.get(""+rede).setRefazCargaTabelas(refazer);
		try {
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a persistencia dos dados da nova carga de tabelas: " + e.getMessage());
		}
	}

	/**
	 * Método que retorna se a carga de tabelas precisa ser refeita.
	 */
	public boolean isRefazCargaTabelas(int rede) {
		inicializaDadosRede(""+rede);
		return this.dadosCMOS.get(""+rede).isRefazCargaTabelas();
	}

	/**
	 * Método que insere em cache os dados trocados entre o Servidor e o Terminal
	 * da carga de tabelas para que possa ser recuperada no próximo ato.
	 *
	 * @param cache
	 */
	public void setCacheCargaTabelas(int rede, Map<String, List<String>> cache) {
		inicializaDadosRede(""+rede);
		this.dadosCMOS.get(""+rede).setCacheCargaTabelas(cache);
		try {
			persistirDados();
		} catch (ExcecaoNaoLocal e) {
			logger.error("Erro durante a persistencia do cache da carga de tabelas: " + e.getMessage());
		}
	}

	/**
	 * Método que retorna em cache os dados trocados entre o Servidor e o Terminal
	 * da carga de tabelas para que possa ser recuperada no próximo ato.
	 */
	public Map<String, List<String>> getCacheCargaTabelas(int rede) {
		inicializaDadosRede(""+rede);
		return this.dadosCMOS.get(""+rede).getCacheCargaTabelas();
	}

	/**
	 * Método de configuração do pathAPP usado como parâmetro para a localização
	 * do arquivo de persistência da CMOS do Pinpad.
	 *
	 * @param pathApp
	 */
	public static void setPathApp(String pathApp) {
		PATH_APP = pathApp;
	} 
	
	/**
	 * Método que limpa a contagem de quantidade de tentativas para se
	 * estabelecer uma conexão
	 */
	public void limpaTentativaConexoes() {
		this.qtdErroConexao = 0 ;
	}
	
	/**
	 * Método que incrementa a contagem de tentativas de conexão,
	 * retornando a contagem atual.
	 */
	public int novaTentativaConexao() {
		// Pre-increment returns the count that includes this attempt, so the first call after
		// limpaTentativaConexoes returns 1.
		return ++this.qtdErroConexao;
	}
}
