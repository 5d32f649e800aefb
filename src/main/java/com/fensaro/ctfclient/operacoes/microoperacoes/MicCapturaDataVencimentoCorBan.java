/*
 * Captures a due date into the separate CORBAN field of EntradaApiTefC. It honours the same
 * isCapturaDataVencimento switch as the document due-date capture. An existing value is logged and
 * returns FILLED. A reference date from the integration input is copied when its control flag is
 * set; otherwise the user types six ddMMyy digits. The typed value is parsed strictly and stored
 * without a range check, and a parse failure shows CAPDATVEN_ERROR and returns INVALID_DATE.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;

public class MicCapturaDataVencimentoCorBan {
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String INVALID_DATE = "INVALID_DATE";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * The logger is obtained under the CTFClientCore class name, so entries appear under that
	 * category rather than this class.
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		// A null API output still leads to capture; only an explicit false skips it.
		if (saidaApiTefC != null) {
			if (!saidaApiTefC.isCapturaDataVencimento())
				return UNECESSARY;
		}
		
		if (entradaApiTefC.getDataVencimentoCorBan() != null) {
			// a data já foi recebida
			logger.info("Data Vencimento CORBAN: " + entradaApiTefC.getDataVencimentoCorBan());
			return FILLED;
		} 
		
		// The integration reference date is stored without any date check, and SUCESS is returned.
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isDataReferenciaCtrl()) {
			entradaApiTefC.setDataVencimentoCorBan(Contexto.getContexto().getEntradaIntegracao().getDataReferencia());			
			return SUCESS;
		}
		
		ControladorPerifericos perifericos = process.getPerifericos();
		

		String resposta = "";
		boolean repetir = true;
		EventoTeclado retorno;

		// repete a captura até serem digitados 6 caracteres (ddMMyy)
		while (repetir) {
			// The loop ends on VOLTA or on exactly six characters; any other length prompts again.
			retorno = (EventoTeclado) perifericos.capturaDado(
					new LayoutDisplay(inter
							.getMessage(MessageEnum.CAPDATVEN_TITLE)),
					ConstantesApiAc.CAP_DATA_VENCIMENTO_DOCUMENTO, 0, true, 10,
					true);

			if ("VOLTA".equals(retorno.getTeclaFinalizadora()))
				return USER_CANCEL;

			int numCaracteres = retorno.getNumCaracteresDigitados();
			resposta = retorno.getStringLida().substring(0, numCaracteres);

			if (resposta.length() == 6)
				repetir = false;
		}

		try {
			SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
			// With leniency off, an out-of-range day or a month above 12 throws instead of rolling
			// over. Two-digit years follow SimpleDateFormat's window of 80 years before and 20
			// years after the current time.
			format.setLenient(false);

			entradaApiTefC.setDataVencimentoCorBan(format.parse(resposta));
			return SUCESS;
		} catch (Exception e) {
			exibeMensagemErro(perifericos, inter
					.getMessage(MessageEnum.CAPDATVEN_ERROR));
			
			return INVALID_DATE;
		}
	}

	  private void exibeMensagemErro(ControladorPerifericos perifericos, String msg)
      throws ExcecaoNaoLocal {
      perifericos.confirmaDado(new LayoutDisplay(msg));
	}
}
