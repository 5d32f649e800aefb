package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Essa classe ira capturar o numero da conta corrente do cliente.
 * 
 */
public class MicCapturaContaCorrente {

	/** Status de retorno da microOperacao ao finalizar a sua execucao. */
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";

	/**
	 * Método que ira capturar o numero da conta corrente do cliente
	 * 
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC apiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Any positive account number from integration counts as filled, even without its control
		// flag, and is copied into apiTefC here.
		if (entradaIntegracao != null && entradaIntegracao.getContaCorrente() > 0) {
			apiTefC.setContaCorrente(entradaIntegracao.getContaCorrente());
			return FILLED;
		}

		// With the control flag set, the integration value is copied even when it is zero or
		// negative.
		if (entradaIntegracao != null && entradaIntegracao.isContaCorrenteCtrl()) {
			apiTefC.setContaCorrente(entradaIntegracao.getContaCorrente());
			return SUCESS;
		}

		/* Se tiver CMC-7, preenche automaticamente */
		if (apiTefC.getCmc7() != null) {
			// The account comes from the CMC-7 data; a non-numeric account throws
			// NumberFormatException.
			apiTefC.setContaCorrente(Integer.parseInt(new Cmc7(apiTefC.getCmc7()).getConta()));
			return SUCESS;
		}

		ControladorPerifericos cpr = process.getPerifericos();
		EventoTeclado eTeclado;
		String conta = null;
		int numCaracteres = 0;

		// Prompts until at least one character is typed; confirming an empty field just asks
		// again.
		while (numCaracteres < 1) {

			eTeclado = (EventoTeclado) cpr.capturaDado(
					new LayoutDisplay(inter.getMessage(MessageEnum.CAPCONCOR_TITLE)),
					ConstantesApiAc.CAP_NUMERO_CONTA_CORRENTE);

			if (eTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			numCaracteres = eTeclado.getNumCaracteresDigitados();
			int posIni = eTeclado.getStringLida().length() - eTeclado.getNumCaracteresDigitados();
			conta = eTeclado.getStringLida().substring(posIni).trim();

		}

		// Integer.parseInt throws on non-digits or values above Integer.MAX_VALUE.
		apiTefC.setContaCorrente(Integer.parseInt(conta));

		return SUCESS;
	}
}
