/*
 * Obtains the digital prepaid card code and stores it in the shared TEF input. It takes the code
 * from the integration input when that input marks the code as controlled, and otherwise prompts
 * on the keyboard until enough characters are typed or the operator backs out. The two success
 * outcomes tell the caller which source was used.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCartaoPrepagoDigital {

	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_INTEGRACAO = "SUCCESS_INTEGRACAO";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaCTFClientCtrl entradaCTFClient = Contexto.getContexto().getEntradaIntegracao();
		// The integration value is copied as given, without the length check applied to typed
		// codes.
		if (entradaCTFClient != null && entradaCTFClient.isCodigoCartaoPrepagoDigitalCtrl()) {
			Contexto.getContexto().getEntradaApiTefC().setCartaoPrepagoDigital(entradaCTFClient.getCodigoCartaoPrepagoDigital());
			return SUCCESS_INTEGRACAO;
		}

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();

		String codigo = null;
		EventoTeclado teclado = null;
		int i=0;
		// The prompt repeats until at least 13 characters are typed. The count is taken before
		// trimming, so 12 typed characters prompt again, while 13 with a trailing space are
		// accepted and stored as 12.
		do {
			teclado = (EventoTeclado)perifericos.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCARPREDIG_TITLE)), ConstantesApiAc.CAP_CARTAO_PREPAGO_DIGITAL);
			if (teclado.getTeclaFinalizadora().equals("VOLTA")){
				return USER_CANCEL;
			}else {
				i = teclado.getNumCaracteresDigitados();
				int inicio = teclado.getStringLida().length()  - i;
				codigo = teclado.getStringLida().substring(inicio).trim();
			}
		}while(i < 13);

		entradaApiTefC.setCartaoPrepagoDigital(codigo);
		return SUCCESS;
	}
}
