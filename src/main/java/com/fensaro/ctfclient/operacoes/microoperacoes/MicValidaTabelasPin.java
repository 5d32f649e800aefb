/*
 * Checks, before a card transaction, whether the tables loaded in the pinpad match the ones
 * recorded locally. execute returns UNNECESSARY for typed operations or when the operation rules
 * don't require pinpad tables. Otherwise it shows a wait message and gets the pinpad from the
 * peripheral controller. It then resolves the terminal identity and asks for that terminal's AID
 * map. A missing map, or a mismatch between the CMOS and pinpad table timestamps, returns
 * TABLE_LOAD_NECESSARY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.util.Map;

public class MicValidaTabelasPin extends MicAbstractBase {
	public static final String UNNECESSARY = "UNNECESSARY";
	public static final String SUCCESS = "SUCCESS";
	public static final String CONFIGURE_PINPAD = "CONFIGURE_PINPAD";
	public static final String ERROR = "ERROR";
	/**
	 * Callers see the value string CARGA_TABELAS_NECESSARIA, not the constant's name.
	 */
	public static final String TABLE_LOAD_NECESSARY = "CARGA_TABELAS_NECESSARIA";
	

	@Override
	public String execute(Process p) throws ExcecaoNaoLocal {
		
		if (TransactionOperationRules.isTypedOperation()
				|| (!TransactionOperationRules.requiresPinpadTables())) {
			return UNNECESSARY;
		}
		
		ControladorPerifericos perifericos = p.getPerifericos();
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha("AGUARDE..."));
		perifericos.imprimeDisplay(layoutDisplay);
		
		PinEMV pinpad;
		
		try {
			pinpad = perifericos.getPinpad();
		} catch (Exception e1) {
			logger.error("Nao foi possivel carregar o driver do pinpad: "+e1.getMessage());
			// Both ERROR and CONFIGURE_PINPAD are passed to the inherited handler, and that
			// handler decides which one the method returns.
			return trataErroComunicacaoPinPad(ERROR, CONFIGURE_PINPAD);
		}
		
		CMOSPinPad cmosPinPad = CMOSPinPad.getInstance();
		boolean isMultEC = config.isMultiEC();
		try {			
			// In multi-EC mode a shared terminal built from the group code is used. Otherwise the
			// terminal is identified by establishment, store and terminal from config.
			IdentTerminal identTerminal = (isMultEC? ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC()):
				new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal()) );
    		Map<?, ?> mapAid = ControladorAIDsGetCard.getInstance(identTerminal).getMapAid();
    		
    		if (mapAid == null) {
    			logger.info("NECESSITA REALIZAR CARGA DE TABELA - Terminal não possui mapa de AIDs");
        		return TABLE_LOAD_NECESSARY;
    		}
			String controlTableCMOS = cmosPinPad.getTimeStamp(0);
			String controlTablePINPAD = pinpad.getTimeStampTabelas();
			
			logger.info("Versão carga de tabelas - CMOS="+controlTableCMOS+" PINPAD="+controlTablePINPAD);
			
			// The timestamps are compared as plain strings. A null on either side counts as
			// outdated, as does any difference.
			if ( (controlTableCMOS == null) || 
					(controlTablePINPAD == null) ||
					( !controlTableCMOS.equals(controlTablePINPAD) ) ){
				logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas desatualizada");
				return TABLE_LOAD_NECESSARY;
			}
						
		} catch (Exception e) {
			// A failure while checking is only logged. The method then falls through to SUCCESS
			// instead of forcing a table load.
			logger.warn("Não foi possível validar cache da carga de tabelas. ERRO: " + e.getMessage());
		}

		return SUCCESS;
	}

}
