/*
 * Configures the pinpad for GoOnChip EMV processing and starts it with habilita(1). It shows a
 * waiting-for-PIN display and obtains the pinpad. Under DLL integration it re-registers the abort
 * listener. It then copies blacklist and online flags, amounts in cents, currency, encryption
 * keys, risk-management limits, tag lists, transaction type and the optional PIN message into
 * PinEMV. The values come from the TEF output, the GoOnChip process and the context. A failure to
 * open the pinpad returns ERRO. A failure in habilita also records an integration error before
 * returning ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.IEMVMessageErrorCode;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.emv.PinpadPasswordMessageFormatter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Objects;

public class MicHabilitaGoOnChip extends MicAbstractBase {
	public static final String      ERRO  = "ERRO";
	public static final String      SUCESS = "SUCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// The process must implement IleituraGoOnChip, otherwise the cast throws
		// ClassCastException.
		IleituraGoOnChip ileituraGoOnChip = (IleituraGoOnChip) process;

		ControladorPerifericos controladorPerifericos = ileituraGoOnChip.getPerifericos();

		// The waiting-for-PIN screen is shown before the pinpad is obtained, so it is displayed
		// even when getPinpad then fails.
		LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.HABGOONCHI_TITLE));
		layoutDisplay.setImagem(LayoutDisplay.imagens.aguarde_senha);
		controladorPerifericos.imprimeDisplay(layoutDisplay);

		PinEMV pinEMV = null;
		try {
			pinEMV = controladorPerifericos.getPinpad();
		} catch (ExcecaoPerifericos e) {
			logger.error("Nao foi possivel abrir o pinEMV: " + e.getMessage());
			return ERRO;
		}

		// Any listener already registered is detached and cleared, together with its stored event,
		// before a new AbortPinPadListener is added. This keeps the pinpad from holding an earlier
		// listener from this controller.
		if (config.isIntegracaoDll()) {
			if (controladorPerifericos.getEventoNaoEsperadoListener() != null) {
				// Se ja possuir um evento nao esperado listener adicionado, remove-o
				pinEMV.removeListener(controladorPerifericos.getEventoNaoEsperadoListener());
				controladorPerifericos.setEventoNaoEsperadoListener(null);
				controladorPerifericos.setEventoNaoEsperado(null);
			}

			controladorPerifericos.setEventoNaoEsperadoListener(AbortPinPadListener
					.getInstance(controladorPerifericos));
			pinEMV.addListener(controladorPerifericos.getEventoNaoEsperadoListener());
		}

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		Criptografia criptografia =  ileituraGoOnChip.getCriptografia();

		// Only the value 1 turns each flag on; any other blacklist or connection value sets it to
		// false.
		pinEMV.setConstaListaNegra(saidaApiTefC.getListaNegra() == 1);
		pinEMV.setObrigaTransacaoOnline(saidaApiTefC.getConexao() == 1);

		// The chip acquirer code must be a decimal integer string for Integer.parseInt; a
		// NumberFormatException is not caught here.
		if(entradaApiTefC.getCodigoRedeAdquirenteChip() != null ) {
			pinEMV.setIdRedeAdquirente(Integer.parseInt(entradaApiTefC.getCodigoRedeAdquirenteChip()));
		}

		// Converts the total to cents by shifting the decimal point two places and truncating. For
		// example, 12.34 becomes 1234 and 12.345 becomes 1234, while a null total becomes 0.
		pinEMV.setNovoValorTransacao(
				(ileituraGoOnChip.getValorTotal() != null ? ileituraGoOnChip.getValorTotal() : new BigDecimal(0)).movePointRight(2).longValue());
		pinEMV.setTransactionCurrencyCode(ileituraGoOnChip.getCodigoMoedaTransacao());
		pinEMV.setTransactionCurrencyExponent(ileituraGoOnChip.getCasasDecimaisMoedaTransacao());

		/* Valor da parcela de valorSaque */
		if (saidaApiTefC.isValorSaqueGoOnChip())
			pinEMV.setParcelaValorTransacao(ileituraGoOnChip.getValorSaque().movePointRight(2).longValue());
		else
			pinEMV.setParcelaValorTransacao(0);

		// The encryption mode, working key and master-key index come from the GoOnChip process,
		// not from the encryption table used by the other micro-operations.
		pinEMV.setTipoCriptografia(criptografia.getModoCriptografia());
		pinEMV.setWorkingKey(criptografia.getWorkingKey());
		pinEMV.setIndiceMasterKey(criptografia.getIndiceMasterKey());

		/* Chip - Dados de Gerência de Risco */
		pinEMV.setGerencRisco(saidaApiTefC.isRisco());

		/* Limites da aplicação para a gerência de risco */
		pinEMV.setTermFloorLimit(saidaApiTefC.getFloorLimit());
		// The biased random selection percentage, threshold and maximum percentage all come
		// straight from the TEF output.
		pinEMV.setTargetPercBiasedRandomSelection(saidaApiTefC
				.getPercentagem());
		pinEMV.setThresholdValueBiasedRandomSelection(saidaApiTefC
				.getValorLimite());
		pinEMV.setMaxTargetPerc(saidaApiTefC.getMaximaPercentagem());

		// Whether the pinpad requests a PIN is set from the TEF output's isSenhaEasy flag.
		pinEMV.setReqPINTabelasServTEF(saidaApiTefC.isSenhaEasy());

		// The mandatory tags are also copied into the context further down, so later steps can
		// read the same list.
		pinEMV.setTags(saidaApiTefC.getGoOnChipMandatoryTags());
		pinEMV.setTagsOpt(saidaApiTefC.getGoOnChipOptionalTags());

		// The transaction type is found by matching the context's operation description against
		// OperationEnum.
		pinEMV.setTipoTransacaoEfetuada(OperationEnum.getEnumByDescription(contexto.getTipoOperacao()).getTipoTransacaoEfetuada());

		// A PIN-entry message is set only when the TEF output supplies one, and it is formatted
		// with the total amount and the context's amount type.
		if (saidaApiTefC.getMensagemSenhaPinpad() != null) {
			PinpadPasswordMessageFormatter pinpadMessageFormatter = new PinpadPasswordMessageFormatter();
			pinEMV.setDadosRestantes(pinpadMessageFormatter.passwordMessage(ileituraGoOnChip.getValorTotal(), saidaApiTefC.getMensagemSenhaPinpad(),  contexto.getTrnAmountType()));
		}

		/* Seta as tags mandatorias no contexto */
		contexto.setTagsMandatorias(saidaApiTefC.getGoOnChipMandatoryTags());

		// ativa o tratamento de eventos nao esperados a partir deste ponto
		// de processamento.
		PerifericoEventHandler.setActive(true);

		try {
			// Mode 1 starts GoOnChip processing, whereas the DUKPT and EMV query micro-operations
			// enable the pinpad with mode 4.
			pinEMV.habilita(1);
		} catch (ExcecaoPerifericos e) {
			logger.error("Nao foi possivel habilitar o pinEMV para GoOnChip: " + e.getMessage());
			// An integration code carried by the exception is used as is, with its complement.
			// Otherwise ERRO_PINPAD is recorded with the display message that IEMVMessageErrorCode
			// finds for the original code and the configured integration type.
			if (Objects.nonNull(e.getCodigoErroIntegracao())) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(e.getCodigoErroIntegracao(), e.getComplemento()));
			} else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_PINPAD,
						IEMVMessageErrorCode.getEnumByKey(e.getCodigoErroOriginal(),
								config.getTipoIntegracaoEnum()).getMsgDisplay()));
			}
			return ERRO;
		}
		return SUCESS;
	}

}
