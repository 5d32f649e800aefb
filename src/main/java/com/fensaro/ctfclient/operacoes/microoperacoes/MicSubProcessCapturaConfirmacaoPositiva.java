/*
 * Captures the positive-confirmation PINs that the previous reply asked for, using PIN-read
 * sub-processes, and stores the encrypted result on the next request's input. execute returns
 * FILLED when the input already carries an encrypted PIN. Otherwise it needs the pinpad, builds
 * one PIN prompt per requested item, and derives the cipher settings from the principal PIN crypto
 * record. Version 1 of the request reads each PIN in its own sub-process; any other version reads
 * them all in one. After the reads it restores the context's PinInfo to the value it held before.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class MicSubProcessCapturaConfirmacaoPositiva extends MicAbstractBase {

	/**
	 * Result labels returned to the caller; "RERUN" is also returned as a literal when a read
	 * fails and the contingency key should be used.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String FILLED = "FILLED";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		// Skips capture when the input already holds an encrypted PIN, e.g. when the step is run
		// again for the same transaction.
		if (entradaApiTefC.getConfirmacaoPositiva() != null
				&& entradaApiTefC.getConfirmacaoPositiva().getPinCriptogravado() != null) {
			return FILLED;
		}

		final PinEMV pinEMV = this.tryGetPin(process);

		// The pinpad is required even when no confirmation items turn out to be requested.
		if (pinEMV == null) {
			logger.error("Erro ao habilitar o PINPAD");
			return ERRO;
		}

		final DadosConfirmacaoPositiva dadosConfirmacaoPositiva = saidaApiTefC.getConfirmacaoPositiva();
		final List<ConfirmacaoPositiva> listConfirmacaoPositiva = dadosConfirmacaoPositiva.getListConfirmacaoPositiva();
		Iterator<ConfirmacaoPositiva> iterator = listConfirmacaoPositiva.iterator();
		// One prompt per requested item, with its min/max length and display text, in list order.
		DadoSolicitaPin[] pins = new DadoSolicitaPin[listConfirmacaoPositiva.size()];
		int i = 0;
		while (iterator.hasNext()) {
			ConfirmacaoPositiva confirmacaoPositiva = iterator.next();
			pinEMV.setCapturaSenha(true);
			pins[i] = new DadoSolicitaPin(confirmacaoPositiva.getTamanhoMinimo(), confirmacaoPositiva.getTamanhoMaximo(),
					confirmacaoPositiva.getPrompt(), 0);
			i++;
		}

		// An empty item list captures nothing and returns NOT_REQUIRED.
		if (!listConfirmacaoPositiva.isEmpty()) {

			TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
			RegistroCriptografia rpc = tabelaCriptografia.getCriptografiaSenhaPrincipal();
			
			int metodo = rpc.getAlgoritmo();
			// The working key is trimmed and padded with '0' to 32 characters before use.
			String workingKey = StringUtil.completaString(rpc.getWorkingKey().trim(), 32, '0', false);

			// A master-key index of 42 is sent as 0; any other index passes unchanged, e.g. 5
			// stays 5.
			int idMasterKey = (rpc.getIndiceMasterKey() == 42) ? 0 : rpc.getIndiceMasterKey();

			Criptografia criptografia = new Criptografia(metodo, idMasterKey, workingKey, rpc.isIndiceMinonia());
	        ProcessManager procManager = ProcessManager.getInstance();
			
			boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(rpc,
					tabelaCriptografia.getCriptografiaSenhaContingencia());
			
			// Saved here because each PIN read leaves its result in the context's PinInfo; it is
			// put back after all reads.
			PinInfo pinInfo = contexto.getPinInfo();
			
	        // Version 1: one sub-process per item, each titled with that item's prompt.
	        if(dadosConfirmacaoPositiva.getVersao() == 1){

				
				String ultimoNumSerieChaveDUKTP = null;
				
				for (int x = 0; x < pins.length; x++) {				
					DadoSolicitaPin dadoSolicitaPin = pins[x];
					
					DadoSolicitaPin[] subDadoSolicitaPin = new DadoSolicitaPin[1];
					subDadoSolicitaPin[0] = dadoSolicitaPin;
					
			        ProcessLeituraPin subleituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografia, subDadoSolicitaPin, false, possuiChaveContingencia);
			        subleituraPin.setActiveDialogUserCancel(false);
			        subleituraPin.setTituloAguardaPin(dadoSolicitaPin.getMsgDisplay().trim());
			        procManager.subProcess(process.getIdProcess(), subleituraPin);
					
			        // Cancel states stop the loop at once, and PINs read so far stay only in the
			        // reply's confirmation data. An error returns RERUN when the read asks for the
			        // contingency key; otherwise it sets retorno 20 on the reply and returns ERRO.
			        if (subleituraPin.getState() == Process.STATE_USER_CANCEL) {
			        	return USER_CANCEL;
			        } else if (subleituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			        	return USER_CANCEL_INTERNAL;
			        } else if (subleituraPin.getState() == Process.STATE_ERROR) {
			        	if(subleituraPin.isUtilizarChaveContingencia()){
			        		return "RERUN";
			        	}else{
			        		contexto.getSaidaApiTefC().setRetorno(20);
				            return ERRO;
			        	}
			        }

			        
			        // The read's result is taken from the context's PinInfo.
			        PinInfo pin = contexto.getPinInfo();
			        
	                // Encrypted PINs are joined with '#': reading A and then B gives "A#B".
	                if (dadosConfirmacaoPositiva.getPinCriptogravado() == null) {
	                	dadosConfirmacaoPositiva.setPinCriptogravado(pin.getPinCriptografado());
	                } else {
	                	
	                	String dadosPin = dadosConfirmacaoPositiva.getPinCriptogravado();
	                	
	                	if (x < listConfirmacaoPositiva.size()) {
	        				dadosPin = dadosPin + "#";
	        			}
	                	
	                	dadosConfirmacaoPositiva.setPinCriptogravado(dadosPin + pin.getPinCriptografado());
	                }
	                
	                // Only the DUKPT serial of the last read is kept and stored below.
	                ultimoNumSerieChaveDUKTP = pin.getNumeroSerieChaveDUKPT();
				}

		        dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(ultimoNumSerieChaveDUKTP);
		        entradaApiTefC.setConfirmacaoPositiva(dadosConfirmacaoPositiva);
	        	
	        } else {
				
		        // Other versions: one sub-process reads all items, titled with the first item's
		        // prompt. Its single encrypted result and DUKPT serial are stored as they are.
		        ProcessLeituraPin subleituraPin = new ProcessLeituraPin(process.getProcessConstructorArguments(), criptografia , pins, false, possuiChaveContingencia);
		        subleituraPin.setActiveDialogUserCancel(false);
		        subleituraPin.setTituloAguardaPin(listConfirmacaoPositiva.get(0).getPrompt().trim());
		        procManager.subProcess(process.getIdProcess(), subleituraPin);
	
		        // Same outcome mapping as in the per-item loop: cancel states return at once, and
		        // errors return RERUN or set retorno 20 and return ERRO.
		        if (subleituraPin.getState() == Process.STATE_USER_CANCEL) {
		        	return USER_CANCEL;
		        } else if (subleituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
		        	return USER_CANCEL_INTERNAL;
		        } else if (subleituraPin.getState() == Process.STATE_ERROR) {
		        	if(subleituraPin.isUtilizarChaveContingencia()){
		        		return "RERUN";
		        	}else{
		        		contexto.getSaidaApiTefC().setRetorno(20);
			            return ERRO;
		        	}
		        }
		        
		        PinInfo pin = contexto.getPinInfo();
		        
		        dadosConfirmacaoPositiva.setPinCriptogravado(pin.getPinCriptografado());
		        dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(pin.getNumeroSerieChaveDUKPT());
		        entradaApiTefC.setConfirmacaoPositiva(dadosConfirmacaoPositiva);
	        	
	        }

	        // Restores the PinInfo saved before the reads, so the confirmation reads do not
	        // replace it for later steps.
	        contexto.setPinInfo(pinInfo);
	        
			return SUCESS;
		}
		return NOT_REQUIRED;
	}

}
