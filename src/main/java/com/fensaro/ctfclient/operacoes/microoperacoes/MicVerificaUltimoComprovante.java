/*
 * Locates the receipt files CUPOMCTF.3NN in the terminal's folder, starting at 01 and walking up
 * while the next index exists, then moves the last one into slot 01. The matching CUPOMCTF.4NN
 * file is moved too when it exists. The folder name comes from the terminal identification and the
 * path version in config. When 01 is missing the result is ERROR. Otherwise contexto gets a fresh
 * output with return 0 and an input with operation "F7", and the result is SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>Title: MicVerificaUltimoComprovante </p>
 *
 * <p>Description: Microoperação que verifica se os arquivos de comprovantes existem no diretório do terminal
 * e copia o da última transação para a primeira posição. </p>
 */
public class MicVerificaUltimoComprovante extends MicAbstractBase {

	public static final String ERROR = "ERROR";

	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		IdentTerminal identTerminal = getIdentTerminal();
		// The path drops the first character of the establishment (all of it with path version 1),
		// then appends store, ".", and terminal.
		String termiPath = identTerminal.getEstabelecimento().substring(config.getVersaoPathTerminal() == 1 ? 0 : 1)
						+ identTerminal.getLoja() + "." + identTerminal.getTerminal();
		// The working directory is prepended as is. Without one, termiPath is relative and has no
		// trailing separator, so file names are joined directly to it.
		if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
			termiPath = ControladorConfCTFClient.getDiretorioTrabalho() + termiPath
							+ File.separator;
		}
		logger.info("Iniciando busca por cupons");
		boolean lastCupomFound = false;
		// Indexes are padded to two digits, so 1 becomes "01" in the file name.
		int cupomIndice = 1;
		while (!lastCupomFound) {
			String caminhoCupom = termiPath + "CUPOMCTF.3"
							+ StringUtil.completaString("" + cupomIndice, 2, '0', StringUtil.COMPLETAR_ESQUERDA);
			File f3 = new File(caminhoCupom);

			// The loop advances only after confirming the next file exists, so this error arises
			// only when CUPOMCTF.301 is missing.
			if (!f3.exists()) {
				logger.error("Cupom ".concat(caminhoCupom).concat(" não encontrado!"));
				return ERROR;

			} else {
				logger.info("Cupom ".concat(caminhoCupom).concat(" encontrado!"));
				caminhoCupom = termiPath + "CUPOMCTF.3"
								+ StringUtil.completaString("" + (cupomIndice + 1), 2,
												'0', StringUtil.COMPLETAR_ESQUERDA);
				File fCupomCtf = new File(caminhoCupom);
				// A missing next index means cupomIndice is the last receipt.
				if (!fCupomCtf.exists()) {
					lastCupomFound = true;
					// With only 01 present nothing is moved. With 01 to 03, file 03 is moved onto
					// 01, and CUPOMCTF.403 onto CUPOMCTF.401 if it exists.
					if (cupomIndice > 1) {
						String caminhoCupomIni = termiPath + "CUPOMCTF.3"
										+ StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA);
						File fCupomCtfIni = new File(caminhoCupomIni);
						copiaCupom(f3, fCupomCtfIni);

						caminhoCupom = termiPath + "CUPOMCTF.4"
										+ StringUtil.completaString("" + cupomIndice, 2,
														'0', StringUtil.COMPLETAR_ESQUERDA);
						fCupomCtf = new File(caminhoCupom);
						caminhoCupomIni = termiPath + "CUPOMCTF.4"
										+ StringUtil.completaString("1", 2, '0', StringUtil.COMPLETAR_ESQUERDA);
						fCupomCtfIni = new File(caminhoCupomIni);
						if (fCupomCtf.exists()) {
							copiaCupom(fCupomCtf, fCupomCtfIni);
						}
					}
					// New input and output objects replace the context ones, carrying return 0 and
					// operation "F7".
					SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
					saidaApiTefC.setRetorno(0);
					contexto.setSaidaApiTefC(saidaApiTefC);
					EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
					entradaApiTefC.setOperacao("F7");
					contexto.atualizaEntradaApiTefC(entradaApiTefC);
					return SUCCESS;
				} else {
					cupomIndice++;
					continue;
				}
			}
		}
		return SUCCESS;

	}

	/**
	 * Opens the reader on the source first, then deletes the source, so the copy relies on the
	 * already open stream. Characters are then copied one by one into destino, which FileWriter
	 * creates or truncates. A failed delete only logs a warning, and I/O errors are only logged,
	 * never propagated.
	 */
	private void copiaCupom(final File copia, final File destino) {
		try {
			FileReader in = new FileReader(copia);

			if (copia.exists()) {
				if (!copia.delete()) {
					logger.warn("Não foi possível remover o cupom: "
									+ copia.getAbsolutePath());
				}
			}

			FileWriter out = new FileWriter(destino);

			int c;

			while ((c = in.read()) != -1)
				out.write(c);

			in.close();
			out.close();
		} catch (IOException ex) {
			logger.error("Erro durante a cópia do cupom: " + ex.getMessage());
		}
	}

}
