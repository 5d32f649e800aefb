/*
 * Counts password errors when the authorizer's response code is "055". Magnetic cards increment
 * the magnetic PIN error counter and chip cards increment the online chip one, then the data is
 * persisted once. Other codes or card types change nothing and still return SUCESS. Only an
 * ExcecaoApiAc from the statistics store yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicEstatisticaVerificaComunicacaoCTF extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) {

		SaidaApiTefC saida = contexto.getSaidaApiTefC();

		// This flag ties persistence to a real increment, so a "055" reply with another card type
		// loads the statistics but never writes them back.
		boolean atualizarEstatistica = false;

		try {

			ControladorEstatistica instance = null;
			DadosEstatistica dadosEstatistica = null;

			if ((saida.getCodigoRespostaAutorizadora().equals("055"))) {

				instance = ControladorEstatistica.getInstance();
				dadosEstatistica = instance.getDadosEstatistica();

				if (contexto.getCartao() == Cartao.MAGNETICO) {
					atualizarEstatistica = true;
					dadosEstatistica.addErroSenhaPinMagnetico();
				} else if (contexto.getCartao() == Cartao.CHIP) {
					atualizarEstatistica = true;
					dadosEstatistica.addErroSenhaOnlineChip();
				}
			}

			if (atualizarEstatistica) {
				instance.persistirDados(dadosEstatistica);
			}

			return SUCESS;

		} catch (ExcecaoApiAc e) {
			logger.error("Erro durante a verificacao de estatistica de comunicacao: " + e.getMessage());
			return ERROR;

		}
	}
}
