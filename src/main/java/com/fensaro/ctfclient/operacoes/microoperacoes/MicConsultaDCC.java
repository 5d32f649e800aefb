/*
 * Decides whether a chip-card transaction goes through DCC handling. When the request is
 * DCC-capable and the card is chip, it checks the previous response's DCC flag, then runs the
 * parent's standard request handling, for which this class supplies the code HB through
 * getCodigoTransacao. A TEF_OK response carrying DadosDCC leads to PERGUNTA_CONFIRMACAO. Every
 * other outcome clears the request's DCC flag and returns LEGACY, showing a timeout or CTF display
 * message where one exists. Requests that are not capable or not chip return UNNECESSARY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.DisplayDelay;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicConsultaDCC extends MicAbstractTrataRetornoPadrao {

	public static final String LEGACY = "LEGACY";
	public static final String PERGUNTA_CONFIRMACAO = "PERGUNTA_CONFIRMACAO";
	public static final String UNNECESSARY = "UNNECESSARY";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String execute(Process processObj) throws ExcecaoNaoLocal {
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		
		// Boolean.TRUE.equals treats a null flag the same as false.
		if(Boolean.TRUE.equals(entradaApiTefC.getAptoTratarDcc())
			&& Cartao.CHIP.equals(contexto.getCartao())) {
			if(!saidaApiTefC.getAptoTratarDcc()){
				entradaApiTefC.setAptoTratarDcc(false);
				return LEGACY;
			}
			super.execute(processObj);
			// The response is read again from contexto after super.execute instead of reusing the
			// earlier saidaApiTefC reference.
			SaidaApiTefC tratarDccSaida = contexto.getSaidaApiTefC();
			if (tratarDccSaida.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()) { // OK
				DadosDCC dadosDcc = tratarDccSaida.getDadosDcc();
				if(dadosDcc != null) {
                  entradaApiTefC.setDadosDcc(EntradaApiTefCUtil.formataDadosDcc(dadosDcc));
                  return PERGUNTA_CONFIRMACAO;				
				}else {
					entradaApiTefC.setAptoTratarDcc(false);
					return LEGACY;	
				}
			}else {
				// Each non-OK path clears the flag, so the request that continues on the LEGACY
				// path no longer carries DCC capability.
				entradaApiTefC.setAptoTratarDcc(false);				
				if (tratarDccSaida.getRetorno() == ApiWebCtfResponse.TMOUT.getId()) { // TIMEOUT
					// A timeout shows the fixed TMOUT message for 5 seconds and returns before any
					// CTF display text is considered.
					this.showMessageConfirmaDisplay(processObj, DisplayDelay.DELAY_5_SECONDS.getValue(), ApiWebCtfResponse.TMOUT.getConsMessage());
					processObj.getPerifericos().limpaDisplay();
					return LEGACY;				
				} 
				// The CTF display is shown only when it holds at least one line; either way the
				// display is cleared before LEGACY.
				if(tratarDccSaida.getDisplayCTF() != null && tratarDccSaida.getDisplayCTF().length > 0) {
					this.showMessageConfirmaDisplay(processObj, DisplayDelay.DELAY_5_SECONDS.getValue(), tratarDccSaida.getDisplayCTF());
				}
				processObj.getPerifericos().limpaDisplay();
				return LEGACY;		
			}
		}else {
			return UNNECESSARY;
		}
		
	}
	
	@Override
	protected String getCodigoTransacao(Process processObj) {		
		return "HB";
	}
}
