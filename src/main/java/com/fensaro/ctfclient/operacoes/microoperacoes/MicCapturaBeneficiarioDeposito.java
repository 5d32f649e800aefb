/*
 * Gets the beneficiary document for a deposit and stores it in EntradaApiTefC, taking it either
 * from the integration parameters or from the keypad. With document control on, only document type
 * 3 is accepted; any other type records error 5318 in the context and returns ERROR_AC. Without
 * document control the operator types the document. VOLTA cancels, and an empty entry returns
 * RETRY with nothing stored.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBeneficiarioDeposito {

	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";
	public static final String RETRY = "RETRY";	

	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = null;

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaCTFClientCtrl params = Contexto.getContexto().getEntradaIntegracao();

		// Parameters that are present but have document control off fall through to the keypad
		// prompt.
		if(params != null){
			if(params.isDocumentoCtrl()){
				// somente o tipo de documento 3 e aceito
				if(params.getTipoDocumento() != 3){
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318,
									inter.getMessage(MessageEnum.CAPBENEFICIARIO_DOMESTICA_INVALID)));
					return ERROR_AC;
				}
				Contexto.getContexto().getEntradaApiTefC().setDocumentoBeneficiario(params.getDocumento());
				return SUCCESS;
			}
		}

		ControladorPerifericos controlador = operacao.getPerifericos();

		LayoutDisplay msg = new LayoutDisplay(
				inter.getMessage(MessageEnum.CAPBENEFICIARIO_DOMESTICA_TITLE));

		EventoTeclado et = (EventoTeclado) controlador.capturaDado(msg,
				ConstantesApiAc.CAP_DOCUMENTO_BENEFICIARIO);
		if (et.getTeclaFinalizadora().equals("VOLTA")) {
			retorno = USERCANCEL;
			return retorno;
		}

		// The document is the tail of the read string, getNumCaracteresDigitados characters long.
		// It is not trimmed, unlike the agency and bank entries.
		int valorSemMascara_index = et.getStringLida().length()
				- et.getNumCaracteresDigitados();
		String documentoBeneficiarioDigitado = et.getStringLida().substring(
				valorSemMascara_index);
		// RETRY leaves the field untouched so the caller can run the step again. No filled check
		// is made at the start, so a rerun always prompts.
		if(documentoBeneficiarioDigitado.equals("")){
			retorno = RETRY;
		}else{
			Contexto.getContexto().getEntradaApiTefC().setDocumentoBeneficiario(documentoBeneficiarioDigitado);
			retorno = SUCCESS;
		}
		return retorno;
	}

}
