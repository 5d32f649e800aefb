/*
 * Fills the payment identification method in EntradaApiTefC, using 1 for card and 2 for barcode,
 * and returns an outcome string. An existing positive value is kept. Otherwise a value from the
 * integration input is validated and copied, and failing that the operator picks from a two-item
 * menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaIdentificacaoPagamento
{


	public static final String ERROR       = "ERROR";
	public static final String FILLED      = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS     = "SUCCESS";



	public String execute(com.fensaro.ctfclient.operacoes.Process proc) throws ExcecaoNaoLocal
	{
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Any positive value counts as already set; 0 is treated as unset, which is also what a
		// cancel writes back.
		if (entrada.getIdentificacaoPagamento() > 0)
			return FILLED;
				
		EntradaCTFClientCtrl entradaCtfClient = Contexto.getContexto().getEntradaIntegracao();
		if (entradaCtfClient != null && entradaCtfClient.isFormaIdentificacaoPagamentoFaturaCtrl())
		{
			// 1 = cartao, 2 = codigo de barras
			if (entradaCtfClient.getFormaIdentificacaoPagamentoFatura() == 1 || entradaCtfClient.getFormaIdentificacaoPagamentoFatura() == 2 )
			{
				entrada.setIdentificacaoPagamento(entradaCtfClient.getFormaIdentificacaoPagamentoFatura());
				return SUCCESS;				
			}
			else
			{
				Contexto.getContexto().setErroIntegracao( new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGTO_FATURA_INVALIDO,"VALOR DA FORMA DE IDENTIFICAÇÃO DO PAGAMENTO DE FATURA INVÁLIDO"));
				return ERROR;
			}
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPIDEPAG_TITLE),true);

		// Menu keys 1 and 2 match the codes stored below, so the chosen position maps straight
		// onto the identification value.
		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPIDEPAG_CARTAO),"1"));
		menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPIDEPAG_CODIGO_BARRAS),"2"));

		ControladorPerifericos per = proc.getPerifericos();
		int escolha = per.imprimeMenu(menu);
		if (escolha == -1)
		{
			// Cancelling resets the field to 0, so a later run treats it as unset again.
			entrada.setIdentificacaoPagamento(0);
			return USER_CANCEL;
		}
		else
		{
			switch (escolha)
			{
				case 1:
					entrada.setIdentificacaoPagamento(1);
				break;
				case 2:
					entrada.setIdentificacaoPagamento(2);
				break;
			}			
			return SUCCESS;		
		}

	}
}
