/*
 * Loads and saves the ConfCTFClient as JSON with Gson in one file under the working directory, and
 * hands every loaded or saved object to setConfCTFClient. Clearing authentication data is
 * delegated to AutenticacaoUtil. Read and write errors are wrapped in ExcecaoApiAc with codes
 * CCCC04 to CCCC06.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Handler padrao de configuracao (ControladorConfCTFClient.DEFAULT_HANDLER), usado quando a
 * integracao nao registra outro: a configuracao gravada no registro do terminal (MicAutenticacao)
 * fica em JSON no diretorio de trabalho; os dados de autenticacao ficam com AutenticacaoUtil.
 * O diretorio de trabalho e a propriedade de sistema ctfclient.home, ou o diretorio corrente.
 */
public class ConfCTFClientAutenticacaoHandler extends ConfCTFClientHandler {

	public static final String ARQUIVO_CONFIGURACAO = "configCTFClient.json";

	private final Gson gson = new Gson();

	@Override
	public void reader() throws ExcecaoApiAc {
		File arquivo = new File(getDiretorioTrabalho(), ARQUIVO_CONFIGURACAO);
		ConfCTFClient conf = new ConfCTFClient();
		try {
			// With no file, the new empty ConfCTFClient is kept. Gson parse failures are
			// RuntimeExceptions, so the catch turns them into CCCC04 as well.
			if (arquivo.exists()) {
				conf = gson.fromJson(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8), ConfCTFClient.class);
			}
		} catch (IOException | RuntimeException e) {
			throw new ExcecaoApiAc(e, "CCCC04", "Erro na leitura de " + arquivo);
		}
		setConfCTFClient(conf);
	}

	@Override
	public void save(final ConfCTFClient conf) throws ExcecaoApiAc {
		save(conf, false);
	}

	/**
	 * Grava a configuracao; com removeConf a anterior e apagada antes.
	 */
	@Override
	public void save(final ConfCTFClient conf, boolean removeConf) throws ExcecaoApiAc {
		File arquivo = new File(getDiretorioTrabalho(), ARQUIVO_CONFIGURACAO);
		try {
			if (removeConf) {
				Files.deleteIfExists(arquivo.toPath());
			}
			// Files.write without options creates the file or truncates an existing one;
			// setConfCTFClient runs only after the write succeeds.
			Files.write(arquivo.toPath(), gson.toJson(conf).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ExcecaoApiAc(e, "CCCC05", "Erro na gravacao de " + arquivo);
		}
		setConfCTFClient(conf);
	}

	@Override
	public void resetDadosAutenticacao() throws ExcecaoApiAc {
		try {
			AutenticacaoUtil.getInstance().clean();
		} catch (Exception e) {
			throw new ExcecaoApiAc(e, "CCCC06", "Erro ao apagar os dados de autenticacao");
		}
	}

	@Override
	public String getDiretorioTrabalho() {
		// ctfclient.home wins over user.dir. The trailing separator is added only when missing, so
		// "/opt/ctf" and "/opt/ctf/" both give "/opt/ctf/".
		String diretorio = System.getProperty("ctfclient.home", System.getProperty("user.dir"));
		return diretorio.endsWith(File.separator) ? diretorio : diretorio + File.separator;
	}
}
