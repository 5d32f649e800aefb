/*
 * Sends a statistics transaction ("2O") carrying pinpad details, a fixed TEF maker name, the
 * client version, the integration's AC identity and the usage counters kept by
 * ControladorEstatistica. execute builds a fresh entry rather than reusing the context's, and
 * fills a ResumoEstatistica. It sends the entry with the context's identification and maps the
 * result to SUCESS or ERROR. The response is written back to the context only for the manual
 * statistics operation.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public class MicSolicitacaoEstatistica extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String ERROR_CTF = "ERROR_CTF";
	private final static String OPERACAO = "2O";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = new EntradaApiTefC();

		ControladorPerifericos perifericos = process.getPerifericos();

		try {

			entradaApiTefC.setOperacao(OPERACAO);

			DadosEstatistica dadosEstatistica = ControladorEstatistica.getInstance().getDadosEstatistica();

			ResumoEstatistica estatistica = new ResumoEstatistica();

			// Without a pinpad the PIN type is "**". With one it becomes "16", even when getInfo
			// returns null and no pinpad details are added.
			if (perifericos.getPinpad() == null) {
				entradaApiTefC.setTipoPin("**");
			} else {

				SaidaGetInfoEMV info = perifericos.getPinpad().getInfo();

				if (info != null) {
					estatistica.setFabricantePinpad(info.getFabricante());
					estatistica.setNumeroSeriePinpad(info.getNumSeriePinpad());
					estatistica.setVersaoHardwarePinpad(info.getModeloHardware());
					estatistica.setVersaoEspecificacao(info.getVersaoEspecificacao());
					estatistica.setVersaoFirmwarePinpad(info.getVersaoFirmware());
					estatistica.setVersaoAplBasica(info.getVersaoAplBasica());

					// The second info call is made only when the first one returned data. Its
					// proprietary info goes to the entry as the shared library version, and its
					// EMV kernel version goes to the summary.
					SaidaGetInfoRedecardEMV infoRedecard = perifericos.getPinpad().getInfoRedecard();

					entradaApiTefC.setVersaoBibliotecaCompartilhada(infoRedecard.getInformacaoProprietaria());
					estatistica.setVersaoKernelEMV(infoRedecard.getVersaoKernelEMV());

					// The entry itself carries the pinpad serial number and the getInfo return
					// code alongside the summary.
					entradaApiTefC.setNumeroSeriePin(info.getNumSeriePinpad());
					entradaApiTefC.setRetornoGetInfo(info.getRetorno());
				}

				entradaApiTefC.setTipoPin("16");
			}

			estatistica.setNomeFabricanteTef("EXEMPLO SISTEMAS");
			estatistica.setVersaoAplTef(ControladorConfCTFClient.VERSAO_CLIENT);

			// The AC name and version stay unset when no integration input exists.
			if (this.entradaIntegracao != null) {
				estatistica.setNomeFabricanteAc(this.entradaIntegracao.getNomeAc());
				estatistica.setVersaoAplAc(this.entradaIntegracao.getVersaoAc());
			}

			// Counters are read from the statistics data fetched above; this method does not reset
			// or change them.
			estatistica.setQtdeLeituraMagnetico(dadosEstatistica.getQtdeLeituraMagnetico());
			estatistica.setQtdeErroLeituraMagnetico(dadosEstatistica.getQtdeErroLeituraMagnetico());
			estatistica.setQtdeSenhaPinMagnetico(dadosEstatistica.getQtdeSenhaPinMagnetico());
			estatistica.setQtdeErroSenhaPinMagnetico(dadosEstatistica.getQtdeErroSenhaPinMagnetico());
			estatistica.setQtdeSenhaOnlineChip(dadosEstatistica.getQtdeSenhaOnlineChip());
			estatistica.setQtdeErroSenhaOnlineChip(dadosEstatistica.getQtdeErroSenhaOnlineChip());
			estatistica.setQtdeSenhaOfflineChip(dadosEstatistica.getQtdeSenhaOfflineChip());
			estatistica.setQtdeErroSenhaOfflineChip(dadosEstatistica.getQtdeErroSenhaOfflineChip());
			estatistica.setQtdeCartoesBloqErroSenhaChip(dadosEstatistica.getQtdeCartoesBloqErroSenhaChip());
			estatistica.setQtdeLeituraSmart(dadosEstatistica.getQtdeLeituraSmart());

			estatistica.setQtdeFallbackChipCredito(dadosEstatistica.getQtdeFallbackChipCredito());
			estatistica.setQtdeFallbackChipDebito(dadosEstatistica.getQtdeFallbackChipDebito());

			entradaApiTefC.setEstatistica(estatistica);

			// Uses the timeout from a response already in the context when there is one; otherwise
			// it uses 30.
			if (this.contexto.getSaidaApiTefC() != null)
				entradaApiTefC.setTimeoutCtf(this.contexto.getSaidaApiTefC().getTimeOutCTF());
			else
				entradaApiTefC.setTimeoutCtf(30);

			entradaApiTefC.setDataCliente(process.getStartProcess());

			SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(this.contexto.getIdentApiTefC(), entradaApiTefC);

			// Only a manual statistics request replaces the context's response; any other
			// operation type leaves the existing response untouched.
			if ((this.contexto.getTipoOperacao() != null) && (this.contexto.getTipoOperacao().equals(OperationEnum.OP_ESTATISTICA_MANUAL.getDescription())))
				this.contexto.setSaidaApiTefC(saidaApiTefC);

			if (saidaApiTefC.getRetorno() != 0) {
				logger.info("nao foi possivel enviar a transação de estatística: ");
				logger.info("codigo retorno = " + saidaApiTefC.getRetorno() + " erro = " + saidaApiTefC.getCodigoErro());
				return ERROR;
			}
			// Output data is filled only for a zero return code.
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);

			return SUCESS;

		} catch (ExcecaoApiAc e) {
			logger.error("Erro ao solicitar a transação de estatística: " + e.getMessage());
			return ERROR;
		}

	}

}
