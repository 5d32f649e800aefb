package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.CSILibErrorCode;
import com.fensaro.ctfclient.tools.util.CSISecurityJNA;
import com.fensaro.ctfclient.tools.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe responsável por ler os arquivos de configuração geral
 *
 */
public class GeneralConfigHandler {
	/**
	 * Tamanho do buffer de leitura
	 */
	public static final int BUFF_SIZE = 5000;
	
	/**
	 * Nome do arquivo de configuração geral
	 */
	static final String FILENAME = "configCTFClientGeral.dat";
	/**
	 * The leading slash makes the lookup absolute from the classpath root, not relative to this
	 * package.
	 */
	static final String JAR_RESOURCE_PATH = "/META-INF/" + FILENAME;
	
	/**
	 * Resolved once and cached; a later change to the working directory is not picked up.
	 */
	private static String fullFileName;
	private static GeneralConfigHandler instance;
	/**
	 * Cached ciphertext shared by every caller, so the resource or file is read at most once per
	 * process when the read succeeds.
	 */
	private static String encryptedContent;
	
	/**
	 * método de acesso do padrão 'Singleton'
	 * @return instância de GeneralConfigHandler
	 */
	public static GeneralConfigHandler getInstance(){
		// The check is not synchronized, so two threads arriving first together may each build an
		// instance.
		if (instance == null) {
			instance = new GeneralConfigHandler();
		}
					
		return instance;
	}
		
	protected static final Logger logger = LogManager.getLogger(GeneralConfigHandler.class);
	
	private final CSISecurityJNA securityJNA;
	
	/**
	 * Construtor simplificado
	 */
	private GeneralConfigHandler() {
		// Uses the shared native security instance; the second constructor allows another instance
		// to be supplied.
		this(CSISecurityJNA.getInstance());
	}
	
	/**
	 * Construtor que recebe um elemento CSISecurityJNA para ser usado na
	 * criptografia.
	 * @param securityJNA
	 */
	private GeneralConfigHandler(CSISecurityJNA securityJNA) {
		this.securityJNA = securityJNA;
	}
	
	/**
	 * Método que realiza a leitura do arquivo {@code FILENAME} do resources e entrega seu valor já em String.
	 * @return o conteúdo criptografado do arquivo configCTFClientGeral.dat em forma de String;
	 * {@code null} senão houver o dado. 
	 */
	private String getConfigCTFClientGeralByStream() {
		URL resUrl = ResourceUtil.fetchURL(JAR_RESOURCE_PATH);
		
		String data = null;
		if (resUrl != null) {
			logger
					.debug("getConfigCTFClientGeralByStream - res.protocolo={}", resUrl.getProtocol());
			InputStream stream = ResourceUtil.fetchStream(JAR_RESOURCE_PATH);
			logger
					.debug("getConfigCTFClientGeralByStream - stream OK={}", stream !=null);

			if (stream != null) {
				// Lines are joined with no separator, so line breaks in the stored ciphertext are
				// dropped before decryption.
				data = new BufferedReader(new InputStreamReader(stream)).lines()
						.collect(Collectors.joining());
			}
		}
		
		return data;
	}

	/**
	 * Realiza a leitura bruta do arquivo de configuração geral
	 * 
	 * @param storepass
	 * @return String com o conteúdo decifrado do arquivo
	 * @throws GeneralConfigException
	 */
	private String getFileContent(String storepass) throws GeneralConfigException {
		// Decrypted output can use at most BUFF_SIZE bytes; unused bytes stay zero and end up in
		// the returned string.
		byte[] buff = new byte[BUFF_SIZE];
		
		if (encryptedContent == null) {
			encryptedContent = getConfigCTFClientGeralByStream();
			
			// Se não encontrou no Resources, tentará a partir do home do ctfclient e
			// setará o encryptedContent para que não tenha a busca repetidamente
			if (encryptedContent == null) {
				File arquivo = new File(getFullFilename());
				logger.warn("Procurando o {} no CTFCLIENT_HOME ou na pasta atual", FILENAME);
				
				try {
					// trim removes the trailing newline or spaces that a text editor may add to
					// the file.
					encryptedContent = FileUtils.readFileToString(arquivo, "UTF-8").trim();
				} catch (IOException e) {
					throw new GeneralConfigException(
							"Falha na leitura do arquivo de configurações gerais", e);
				}
			}
		}
		
		// A negative return is a native error code; a zero or positive value counts as success.
		int valor = securityJNA.getBuffDecrypted(encryptedContent, buff, 16, storepass);
		logger.debug("Retorno da leitura de buffer={}", valor);

		if (valor < 0) {
			throw new GeneralConfigException(
					"Falha na leitura de configurações gerais direto - " +
					CSILibErrorCode.getByErrorCode(valor));
		}
		
		// The whole buffer is converted with the platform charset, trailing zero bytes included;
		// getValue trims the value it returns.
		return new String(buff);
	}
	
	/**
	 * Método que realizará as diversas tentativas de obtenção de valores a partir de uma chave constante
	 * do arquivo de senhas.
	 * @param chave - chave a ser consumido do KeySTore. Não deve ser confundido com a chave do arquivo!
	 * @return valor em String
	 * @throws GeneralConfigException quando não conseguir ler o arquivo e/ou obter um valor por quaisquer motivos
	 */
	public String getValue(final String chave) throws GeneralConfigException {
		try {
			
			// A fresh code is created on each call and given to the decryption as its password.
			String code = securityJNA.createCode();
			String content = getFileContent(code);
						
			// Splitting only on line feed leaves a carriage return on CRLF lines; the trim below
			// removes it from the value.
			String[] definicoes = content.split("\n");
						
			String definicao = null;
			
			for (String linha : definicoes) {
				// Lines without an equals sign give one element and are skipped as comments or
				// blanks.
				String[] variavelEValor = linha.split("=");
				
				if(variavelEValor.length >= 2) {
					// Confere se é uma linha de definição (em vez de comentário)
					if(variavelEValor[0].trim().equals(chave)) {
						// Posição da variável de chave
						definicao = linha.substring(linha.indexOf("=") + 1).trim();
						// The first matching line wins; later duplicates of the same key are
						// ignored.
						break;
					}
				}
			}
			
			if (definicao == null) {
				throw new GeneralConfigException(String.format(
						"Não foi possível encontrar %s nas configurações gerais", chave));
			}
			
			return definicao;
		} catch (Exception e) {
			// Every failure, the not-found case above included, is wrapped again here, so callers
			// always get the same message with a cause.
			throw new GeneralConfigException(String.format(
					"Não foi possível encontrar %s nas configurações gerais", chave), e);
		}
	}
	
	/**
	 * Retorna o nome completo (incluindo home do ctfclient) do arquivo de configurações gerais
	 * @return nome completo do arquivo
	 */
	String getFullFilename() {
		if (fullFileName == null) {
			// Default: the file name relative to the process working directory.
			Path path = Paths.get(FILENAME);
			
			try {
				// Called for its side effect of loading the configuration before the static
				// directory is read.
				ControladorConfCTFClient.getInstance();
				// A null working directory keeps the relative default instead of failing.
				if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
					path = Paths.get(ControladorConfCTFClient.getDiretorioTrabalho(),
							FILENAME);
				}
			} catch (ExcecaoNaoLocal e) {
				logger.warn("Não foi possivel obter o diretório para o arquivo de configuração geral, atribuindo a ele o working directory", e);
			}
			
			fullFileName = path.toFile().getAbsolutePath();
		}
		
		return fullFileName;
	}
}
