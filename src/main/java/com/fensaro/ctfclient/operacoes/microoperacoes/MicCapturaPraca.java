/*
 * Resolves the clearing-house code (praça de compensação) into the API input by trying sources in
 * a fixed order. It first accepts an existing positive value, then the integration controller
 * input when that input flags control of this field, then the praça parsed from the CMC7 line, and
 * finally operator entry. An existing value returns FILLED, each newly resolved path returns
 * SUCESS, and only a cancelled prompt returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaPraca
{
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaCTFClientCtrl entCtrl = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entApi = Contexto.getContexto().getEntradaApiTefC();
		
		int pracaCompensacao = -1;
		
		// Se já tiver código, não faz nada
		if (entApi.getPracaCompensacao() > 0)
		{
			return FILLED;
		}
		
		// Caso seja controlado pela CTRL
		if (entCtrl != null && entCtrl.isPracaCompensacaoCtrl())
		{
			pracaCompensacao = entCtrl.getPracaCompensacao();
			entApi.setPracaCompensacao(pracaCompensacao);
			return SUCESS;
		}
		
		// Obtem na leitura do CMC7
		if (entApi.getCmc7() != null)
		{
			String cmc7 = entApi.getCmc7();
			Cmc7 cmc7Lido = new Cmc7(cmc7);
			// Integer.parseInt throws NumberFormatException if the praça taken from the CMC7 is
			// not numeric.
			entApi.setPracaCompensacao(Integer.parseInt(cmc7Lido.getPraca()));
			return SUCESS;
		}
		
		String pracaTemp = null;
		
	 	ControladorPerifericos per = process.getPerifericos();

		// Obtem via captura simples
		while (pracaCompensacao <0)
		{
			EventoTeclado et =  (EventoTeclado)per.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPPRA_TITLE)), ConstantesApiAc.CAP_NUMERO_PRACA, true);
			
			// Usuario cancelou a operação
			if (et.getTeclaFinalizadora().equals("VOLTA"))
			{
				return USER_CANCEL;
			}
			
			// The loop exits as soon as the typed-character count is zero or more, so a blank
			// entry (count 0) also ends it; the typed text is parsed after the loop.
			pracaCompensacao = et.getNumCaracteresDigitados();
			
			int posSomenteDigitado =  et.getStringLida().length() - et.getNumCaracteresDigitados();
			pracaTemp = et.getStringLida().substring(posSomenteDigitado).trim();
		}
		
		// Se a praça vier em branco, inicializa como zero
		if (pracaTemp.length() > 0)
		{
			pracaCompensacao = Integer.parseInt(pracaTemp);
			entApi.setPracaCompensacao(pracaCompensacao);	
		}
		else
		{
			entApi.setPracaCompensacao(0);
		}
		
		return SUCESS;
	}	
}
