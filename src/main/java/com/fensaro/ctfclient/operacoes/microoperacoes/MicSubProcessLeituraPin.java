/*
 * Requests the card PIN on the pinpad, builds the encryption setup for it and copies the encrypted
 * result into the request. If the authorizer's reply asks for a password and a chip PIN handle is
 * available, it resolves the key from the main password entry of the encryption table and adds any
 * extra charges to the amount shown to the user. It then runs ProcessLeituraPin as a subprocess
 * and turns its state into a result string. A PIN error can switch to a contingency key and return
 * RERUN so the caller runs this step again.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.MotiveCvv;
import br.com.minonia.util.emv.PinpadPasswordMessageFormatter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;

public class MicSubProcessLeituraPin extends MicAbstractBase {

	/**
	 * Returned when an optional password is skipped because a usable CVV2 was already typed. It
	 * stays private, so callers only see an unlisted result string.
	 */
	private static final String CVV2_ALREADY_READ = "CVV2_ALREADY_READ";
	public static final String RERUN = "RERUN";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
	public static final String NOTREQUIRED = "NOTREQUIRED";
	public static final String SUCESS = "SUCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		PinEMV pinChip = tryGetPin(process);

		// Both conditions must hold for a PIN read; otherwise NOTREQUIRED is returned and the
		// request is left untouched.
		if (saidaApiTefC.isPedeSenha() && pinChip != null) {
			
			EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
			TabelaCriptografia tc = ControladorCriptografia.getTabelaCriptografia();
			RegistroCriptografia rc = tc.getCriptografiaSenhaPrincipal();
			
			// A CVV2 marked with the INSISTENT or ILLEGIBLE reason does not count as read, so the
			// PIN is still asked for in those cases.
			if (saidaApiTefC.isPedeSenhaOpcional() && !entradaApiTefC.isCvv2Blank() 
					&& !(entradaApiTefC.getCvv2().getMotivo() == MotiveCvv.INSISTENT.getValue() 
					|| entradaApiTefC.getCvv2().getMotivo() ==  MotiveCvv.ILLEGIBLE.getValue())) {
				return CVV2_ALREADY_READ;
			}

			int algoritmo = rc.getAlgoritmo();
			// The trimmed working key is padded with '0' to 32 characters. For example, a
			// 16-character key gets 16 fill characters, and the side they go on is set by the
			// false flag.
			String workingKey = StringUtil.completaString(rc.getWorkingKey().trim(), 32, '0', false);
			int masterKeyIndex = rc.getIndiceMasterKey();
			
			// Index 42 from the table is treated the same as 0, which sends the key choice down
			// the pinpad-model branch below.
			if (masterKeyIndex == 42)
				masterKeyIndex = 0;
			
			Criptografia criptografiaPin = null;

			// An explicit key is built from the table entry when it names a master key or when the
			// authorizer working-key flag is set. Otherwise the pinpad model's own encryption
			// setting is used.
			if (masterKeyIndex != 0 || saidaApiTefC.isChaveMinoniaWkAutorizadora() ) {
				criptografiaPin = new Criptografia(algoritmo, masterKeyIndex, workingKey, (saidaApiTefC.isChaveMinoniaWkAutorizadora()));
			} else {
				ControladorModeloPinPad cp = ControladorModeloPinPad.getInstance();

				try {
					criptografiaPin = cp.getCriptografia();
				} catch (ExcecaoLocal e) {
					logger.error("Erro ao definir tipo de criptografia do pinpad: " + e.getMessage());
					return ERRO;
				}
			}
			
			// The amount shown on the pinpad is the transaction value plus the boarding and
			// service fees when present. Cashback is added only for the AVISTA plan. Example:
			// 100.00 + 10.00 boarding + 5.00 service = 115.00, and with 20.00 cashback on AVISTA
			// it becomes 135.00.
			BigDecimal valorTransacao = entradaApiTefC.getValorTransacao();


			if(entradaApiTefC.getValorTaxaEmbarque() != null){
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorTaxaEmbarque());
			}
			if(entradaApiTefC.getValorTaxaServico() != null){
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorTaxaServico());
			}
			
			
			if(contexto.getPlano() != null && contexto.getPlano() == Plano.AVISTA && entradaApiTefC.getValorCashBack() != null){
				valorTransacao = valorTransacao.add(entradaApiTefC.getValorCashBack());
			}

			PinpadPasswordMessageFormatter msgFormatter = new PinpadPasswordMessageFormatter();
			String message = msgFormatter.passwordMessage(valorTransacao, saidaApiTefC.getMensagemSenhaPinpad(), contexto.getTrnAmountType());
			DadoSolicitaPin dadosPinPad[] = { new DadoSolicitaPin(4, 12, message, 0) };
			
			ProcessManager pm = ProcessManager.getInstance();
			// Whether a contingency password key exists is computed once here. The same flag is
			// passed to the subprocess and later decides the retry on PIN error.
			boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(rc, tc.getCriptografiaSenhaContingencia());
			ProcessLeituraPin leituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografiaPin, dadosPinPad, true, possuiChaveContingencia);
			// The subprocess shows no cancel dialog itself; its cancel states are mapped to
			// USERCANCEL or USERCANCEL_INTERNAL for the parent flow.
			leituraPin.setActiveDialogUserCancel(false);
			pm.subProcess(process.getIdProcess(), leituraPin);

			if (leituraPin.getState() == Process.STATE_USER_CANCEL) {
				return USERCANCEL;
			} else if (leituraPin.getState() == Process.STATE_ERROR) {
				
				// On a PP_ERRPIN error with a contingency key, the table is switched to the
				// contingency key and marked for restricted use. The integration error and error
				// code are then cleared so the rerun starts clean.
				if (contexto.getErrorCode() == EMVResponseCode.PP_ERRPIN.getId() && possuiChaveContingencia) {
					CriptografiaUtil.utilizaCriptografiaContingenciaSenha(tc, logger);
					CriptografiaUtil.atualizarUsoRestritoCriptografia(tc, logger);
					contexto.setErroIntegracao(null);
					contexto.setErrorCode(-1);
					return RERUN;
				}
				
				return ERRO;
			} else if( leituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL ) {
				return USERCANCEL_INTERNAL;
			}

			PinInfo pinInfo = contexto.getPinInfo();
			
			entradaApiTefC.setSenha(pinInfo.getPinCriptografado());
			entradaApiTefC.setNumeroSerieChaveSenha(pinInfo.getNumeroSerieChaveDUKPT());
			entradaApiTefC.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
			entradaApiTefC.setAssinaturaChip(pinInfo.isRequerAssinatura());
			// Key indices and algorithm are read again from the table's main password entry rather
			// than from rc.
			entradaApiTefC.setMasterKeyIndex(tc.getCriptografiaSenhaPrincipal().getIndiceMasterKey());
			entradaApiTefC.setIndiceWorkingKey(tc.getCriptografiaSenhaPrincipal().getIndiceWorkingKey());
			entradaApiTefC.setMetodoCriptografiaSenha(tc.getCriptografiaSenhaPrincipal().getAlgoritmo());
			
			// The data algorithm is set only when the table has a main data-encryption entry.
			if(tc.getCriptografiaDadosPrincipal() != null) {
				entradaApiTefC.setMetodoCriptografiaDados(tc.getCriptografiaDadosPrincipal().getAlgoritmo());		
			}
			
			return SUCESS;
		}
		
		return NOTREQUIRED;
	}	
	
	
	
}
