/*
 * Clears the QR code from the pinpad display and deletes the persisted QR image. Each step has its
 * own try block, so a failure in either step is only logged, and the method returns SUCCESS in
 * every case.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;

public class MicHideQrCode extends MicAbstractBase {

	public static String SUCCESS = "SUCCESS";

	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {

		// Libera o bloqueio do display do pinpad antes de remover a imagem
		process.getPerifericos().setDisplayLocked(false);
		process.getPerifericos().waitMessage();
		try {
			logger.info("Removendo imagem do pinpad. Process: "+process.getKey());
			// A process key of "444" calls hideQrCode(false); every other key calls the
			// no-argument overload.
			if("444".equals(process.getKey()) ) {
				process.getqrCodeGenerator().hideQrCode(false);
			}else {
				process.getqrCodeGenerator().hideQrCode();
			}
		} catch (final Exception e) {
			logger.warn("Erro ao remover a imagem QR Code do pinpad: " + e.getMessage());
		}
		
		// Kept separate from the pinpad step so the stored image is removed even when hiding on
		// the pinpad fails.
		try {
			logger.info("Removendo imagem persistida do QR Code");
			ControladorPersistencia.getInstance().removeQrCodeImage();
		} catch (final Exception e) {
			logger.warn("Erro ao remover a imagem persistida do QR Code: " + e.getMessage());
		}

		return SUCCESS;
	}
}
