package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * Sets the original transaction NSU in EntradaApiTefC. It keeps a positive value already present,
 * or validates the value given by integration, or else prompts the operator until a valid NSU is
 * typed. A valid NSU is exactly six numeric characters with a value from 1 to 999999. When the
 * context allows it, an empty entry is accepted and stored as -1.
 */
public class MicCapturaNsuTransacao extends MicAbstractBase{
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL ="USER_CANCEL";
	public static final String FILLED ="FILLED";
	public static final String INVALID_NSU_AC="INVALID_NSU_AC";
	public static final String INVALID_NSU = "INVALID_NSU";
	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process ctfcProcess) throws ExcecaoNaoLocal {
		
		String nsu="";
		boolean aceitoVazio = contexto.isAceitaNsuTransacaoOriginalVazio();
		// Any positive NSU already set counts as filled. A value of 0 or -1 does not stop a new
		// capture.
		if(contexto.getEntradaApiTefC().getNsuCtfTransacaoOriginal() > 0){
			return FILLED;
		}
		
		if(contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isNsuCTFCtrl()){
			// An invalid integration NSU is not prompted for again. It records an integration
			// error and ends the capture.
			if(isNsuValido(entradaIntegracao.getNsuCTF())){
				nsu = String.valueOf(entradaIntegracao.getNsuCTF());
			} else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.NSU_INVALIDO, inter.getMessage(MessageEnum.CAPNSUTRA_INVALID_NSU)));
				return INVALID_NSU_AC;
			}
		} else {
			
			ControladorPerifericos dispositivos = ctfcProcess.getPerifericos();
			// The loop repeats until the typed value passes isNsuValido. The previous entry is
			// passed back to capturaDado on each pass.
			do {
				// Captura NSU
				LayoutDisplay layoutCapturaDado = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNSUTRA_TITLE));
				EventoTeclado retornoEventoTeclado = (EventoTeclado) dispositivos.capturaDado(layoutCapturaDado, ConstantesApiAc.CAP_NSU_CTF_CANCELAMENTO, true, 7,
								true, nsu);
	
				String teclaFinalizadora = retornoEventoTeclado.getTeclaFinalizadora();
	
				if (teclaFinalizadora.equals("VOLTA")) {
					return USER_CANCEL;
				}
	
				nsu = StringUtil.retornaStringDigitada(retornoEventoTeclado.getStringLida(), retornoEventoTeclado.getNumCaracteresDigitados());
				
				// The empty value is checked before validation, so an allowed blank skips the loop
				// and is stored as -1.
				if(aceitoVazio && (nsu==null || nsu.isEmpty())) {
					contexto.getEntradaApiTefC().setNsuCtfTransacaoOriginal(-1);
					logger.debug("Valor do NSU da transação informado vazio");
					return SUCESS;
				}
					
			}while(!isNsuValido(nsu));
		}
		
		logger.info("execute: Nsu Transacao: {}", nsu);
		// parseInt cannot fail here, because every path that reaches this line has passed
		// isNsuValido.
		contexto.getEntradaApiTefC().setNsuCtfTransacaoOriginal(Integer.parseInt(nsu));
		
		return SUCESS;
	}
	
	private boolean isNsuValido(String valor) {
		// The numeric and length checks run before parseInt. For example, "000123" passes with
		// value 123, "000000" fails the range check, and "12345" fails the length check.
		return StringUtils.isNotBlank(valor) && StringUtils.isNumeric(valor) && valor.length() == 6 && isNsuValido(Integer.parseInt(valor));
	}
	
	private static boolean isNsuValido(int nsu) {
		// Range check shared by the integration path and the typed path.
		return nsu > 0 && nsu <= 999999;
	}
}
