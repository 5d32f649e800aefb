package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura o bairro do endereço.
 */
public class MicCapturaBairro {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";

	/**
	 * Realiza a captura do bairro do endereço, caso não tenha sido informado
	 * previamente.
	 * 
	 * @param operacao
	 *            operacao
	 * @return {@borderless
	 *         <li>SUCESS: com valor.
	 *         <li>FILLED: campo já preenchido.
	 *         <li>SUCCESS_BLANK: Valor vazio.
	 *         <li>USER_CANCEL: Usuario efetuou o cancelamento da operacao. }
	 */
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = SUCESS;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC input = Contexto.getContexto().getEntradaApiTefC();
		
		// se o campo estiver preenchido;
		if (input.getBairro() != null) {
			retorno = FILLED;
			return retorno;
		}
		// Integration-supplied bairro takes priority over the multi-terminal blank default.
		if(Contexto.getContexto().getEntradaIntegracao() != null ){
			if(Contexto.getContexto().getEntradaIntegracao().isBairroCtrl()){
				input.setBairro(Contexto.getContexto().getEntradaIntegracao().getBairro());
				return retorno;
			} else if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
				// Sets an empty value instead of null so later calls see the field as FILLED.
				input.setBairro("");
				retorno = SUCCESS_BLANK;
				return retorno;
			}
		}

		ControladorPerifericos controlador = operacao.getPerifericos();

		LayoutDisplay mensagem = new LayoutDisplay(
				inter.getMessage(MessageEnum.CAPBAI_TITLE));

		EventoTeclado et = (EventoTeclado) controlador.capturaDado(mensagem,
				ConstantesApiAc.CAP_BAIRRO_ENDERENCO);
		if (et.getTeclaFinalizadora().equals("VOLTA")) {
			retorno = USER_CANCEL;
			return retorno;
		}

		// take only the real string typed.
		int index = et.getStringLida().length()
				- et.getNumCaracteresDigitados();
		// Trimmed, so spaces alone leave an empty bairro.
		String digitado = et.getStringLida().substring(index).trim();

		input.setBairro(digitado);

		return retorno;
	}
}
