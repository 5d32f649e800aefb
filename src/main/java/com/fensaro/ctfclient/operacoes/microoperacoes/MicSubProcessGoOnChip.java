/*
 * Prepares and runs the GoOnChip card-processing subprocess when the API output asks for chip data
 * capture, then copies the chip and PIN results into the API input. The PIN encryption comes from
 * the principal password entry of the encryption table. The amount sent is the transaction value
 * plus optional fees and cashback, or the DCC converted value. After the subprocess, cancels set a
 * remove-card message, and some chip errors trigger a fallback that clears card, plan, output and
 * extra amounts. Success fills in the chip fields, key indexes and mandatory tags.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Executa ProcessGoOnChip
 */
public class MicSubProcessGoOnChip extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
	public static final String NOTREQUIRED = "NOTREQUIRED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
	public static final String RERUN = "RERUN";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		
		// saidaApiTefC is dereferenced without a null check, so a prior step must have set it.
		if (!saidaApiTefC.isCapturaDadosChip()) {
			return NOTREQUIRED;
		}

		ProcessManager processManager = ProcessManager.getInstance();

		ProcessGoOnChip processGoonChip;

		TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		RegistroCriptografia criptografiaSenhaPrincipal = tabelaCriptografia.getCriptografiaSenhaPrincipal();

		// indice de master key 42 e enviado como 0
		Criptografia criptografia = new Criptografia(criptografiaSenhaPrincipal.getAlgoritmo(),
				criptografiaSenhaPrincipal.getIndiceMasterKey() != 42 ? criptografiaSenhaPrincipal.getIndiceMasterKey() : 0,
						criptografiaSenhaPrincipal.getWorkingKey());
		

		BigDecimal valorTransacao = entradaApiTefC.getValorTransacao();
		BigDecimal valorCashBack = new BigDecimal(0);
		
		// For contactless EMV the fees are not added. For other cards, a value of 100.00 with a
		// service fee of 10.00 gives 110.00, and 115.00 if a boarding fee of 5.00 is set and the
		// output asks for it.
		if(contexto.getCartao() != Cartao.CONTACTLESS_EMV) {
			if (entradaApiTefC.getValorTaxaServico() != null) {
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorTaxaServico());
			}
			
			//ReenviaValoresAdicionaisGoOnChip
			if (saidaApiTefC.isEnviaTaxaEmbarqueGoOnChip() && entradaApiTefC.getValorTaxaEmbarque() != null) {
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorTaxaEmbarque());
			}
		}

		// Cashback applies only to AVISTA plans. It is always passed separately, but it is added
		// to the total only outside contactless EMV, so 100.00 plus 20.00 cashback sends 120.00
		// with cashback 20.00.
		if (contexto.getPlano() != null && contexto.getPlano() == Plano.AVISTA && entradaApiTefC.getValorCashBack() != null) {
			if(contexto.getCartao() != Cartao.CONTACTLESS_EMV) {
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorCashBack());
			}
			valorCashBack = entradaApiTefC.getValorCashBack();
		}

		// Both stay null without confirmed DCC data. For a chip card with DCC, the amount computed
		// above, fees and cashback included, is replaced by the selected-currency value taken in
		// minor units, so 12345 becomes 123.45.
		Integer codigoMoedaDCC = null;
		Integer qtdDecimaisValorDCC = null;
		// Enviar o valor da moeda selecionada e o codigo da moeda
		if (Cartao.CHIP.equals(contexto.getCartao()) && contexto.getDadosDccConfirmado() != null) {
			// Valor da moeda selecionada
			valorTransacao = new BigDecimal(contexto.getDadosDccConfirmado().getValorMoedaSelecionada()).movePointLeft(2);

			// Integer.parseInt throws NumberFormatException if the currency code or decimal count
			// is not a plain integer.
			codigoMoedaDCC = Integer.parseInt(contexto.getDadosDccConfirmado().getCodigoMoeda());
			// Qtd Casas Decimais do valor
			qtdDecimaisValorDCC = Integer.parseInt(contexto.getDadosDccConfirmado().getQtdCasasDecimaisValor());
		}

		processGoonChip =  new ProcessGoOnChip(process.getProcessConstructorArguments(), criptografia, valorTransacao
				, valorCashBack, false, codigoMoedaDCC,
				qtdDecimaisValorDCC);
		
		processGoonChip.setActiveDialogUserCancel(false);
		// The state checks and the PinInfo read below use what the subprocess leaves once this
		// call returns.
		processManager.subProcess(process.getIdProcess(), processGoonChip);

		// estados: 3 cancelado pelo usuario, 1 erro, 5 cancelamento interno
		if (processGoonChip.getState() == Process.STATE_USER_CANCEL) {

			contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));

			return USERCANCEL;

		} else if (processGoonChip.getState() == Process.STATE_ERROR) {

			// PermiteFallbackGoonchip
			if (saidaApiTefC.isPermiteFallbackGoonchip()
					&& (contexto.getErrorCode() == EMVResponseCode.PP_SAMERR.getId()
					|| contexto.getErrorCode() == EMVResponseCode.PP_DUMBCARD.getId()
					|| contexto.getErrorCode() == EMVResponseCode.PP_ERRCARD.getId()
					|| contexto.getErrorCode() == EMVResponseCode.PP_CARDAPPNAV.getId()
					|| contexto.getErrorCode() == EMVResponseCode.PPC_ERRFALBACK.getId())) {

				// Fallback applies only when the output permits it and the error code is one of
				// the five listed. It clears the card, the context output, the plan and the extra
				// amounts, and sets the cycle count to -1. The local saidaApiTefC still refers to
				// the old output.
				contexto.resetCartao();
				contexto.setSaidaApiTefC(null);
				contexto.setPlano(null);
				entradaApiTefC.setValorCashBack(null);
				entradaApiTefC.setValorTaxaEmbarque(null);
				entradaApiTefC.setValorTaxaServico(null);
				entradaApiTefC.setNumeroCiclos(-1);
				entradaApiTefC.setCodigoAutorizacao(null);
				entradaApiTefC.setCodigoVoucherCtah(null);

				return ERROR_FALLBACK;
			}

			// Any other error code, or an output that does not permit fallback, gives a plain
			// error.
			return ERRO;

		} else if (processGoonChip.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			contexto.setRemoveCardMessage(inter.getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USERCANCEL_INTERNAL;
		}

		// Reached for success and for every state other than the three handled above. PinInfo is
		// dereferenced without a check, so the subprocess must have stored it in the context.
		PinInfo pinInfo = contexto.getPinInfo();

		entradaApiTefC.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
		entradaApiTefC.setAssinaturaChip(pinInfo.isRequerAssinatura());
		entradaApiTefC.setChipBloqueadoOffline(pinInfo.isOfflineBloqueado());
		entradaApiTefC.setDecisaoChip(pinInfo.getDecisaoTomada());
		entradaApiTefC.setDadosChip(pinInfo.getDadosCampo55());

		// The encrypted PIN and DUKPT key serial are copied only for a PIN captured for online
		// verification; otherwise the values already on the API input are kept.
		if (pinInfo.isCapturadoVerificacaoOnline()) {
			entradaApiTefC.setSenha(pinInfo.getPinCriptografado());
			entradaApiTefC.setNumeroSerieChaveSenha(pinInfo.getNumeroSerieChaveDUKPT());
		}

		// EnviaTagsMandotoriasGoOnChip
		contexto.setTagsMandatorias(saidaApiTefC.getGoOnChipMandatoryTags());

		// IndiceChaveWorkingKey
		entradaApiTefC.setMasterKeyIndex(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceMasterKey());
		// Unlike the Criptografia built above, the raw master key index is sent on the line
		// before, so 42 is not turned into 0 there.
		entradaApiTefC.setIndiceWorkingKey(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceWorkingKey());
		entradaApiTefC.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
		// MetodoCriptografiaDados
		if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) {
			// The data encryption method is set only when the table has a principal data entry.
			entradaApiTefC.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
		}

		return SUCESS;
	}
}
