/*
 * Captures the unit price of a fleet fuel product when that product asks for it. execute takes the
 * last product in the API input's fuel-agreement list, and sets an integration error and returns
 * ERROR if the list is null or empty. It returns UNECESSARY when the product does not request
 * unit-price capture, and FILLED when the product already has a nonzero price. Otherwise
 * capturaValor prompts on the keypad, writes the cents-based value into that product and refreshes
 * the product list using the version from the API output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.List;

public class MicCapturaValorUnitarioProdutoFrota {
	
	public static final String UNECESSARY 	= "UNECESSARY";
	public static final String FILLED 		= "FILLED";
	public static final String SUCCESS 		= "SUCCESS";
	public static final String USER_CANCEL 	= "USER_CANCEL";
	public static final String ERROR 		= "ERROR";
	
	private InternacionalizacaoUtil inter	= InternacionalizacaoUtil.getInstance();
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		
		ControladorPerifericos controlador = process.getPerifericos();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = entradaApiTefC.getListProdutoConvenioCombustivel();
		
		if (listProdutoConvenioCombustivel == null || listProdutoConvenioCombustivel.size() == 0){
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, 
					"LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}
		
		// The last entry in the list is the product being priced; earlier entries are not changed.
		ProdutoConvenioCombustivel produto = listProdutoConvenioCombustivel.get(listProdutoConvenioCombustivel.size() -1);
		if(produto.isCapturaValorUnitario() == false)
			return UNECESSARY;

		// Only a nonzero unit price returns FILLED; null or zero prices go on to capture.
		if ((produto.getValorUnitario() != null && produto.getValorUnitario().compareTo(new BigDecimal(0)) != 0))
			return MicCapturaValorUnitarioProdutoFrota.FILLED;
		
		return capturaValor(controlador, produto, entradaApiTefC);
	}

	private String capturaValor(ControladorPerifericos controlador, ProdutoConvenioCombustivel produto,
								EntradaApiTefC entradaApiTefC) throws ExcecaoNaoLocal {

		LayoutDisplay d1 = new LayoutDisplay(inter.getMessage(MessageEnum.CAP_VALOR_UNIT_PROD_FROTA_TITLE));
		EventoTeclado et = (EventoTeclado) controlador.capturaDado(
				d1, ConstantesApiAc.CAP_VALOR_UNIT_PROD_FROTA, false);

		// VOLTA returns USER_CANCEL and leaves the product's unit price and the list untouched.
		if ("VOLTA".equals(et.getTeclaFinalizadora()))
			return USER_CANCEL;
		else {
			// Keeps only the trailing typed characters; for example, "599" is stored as 5.99 after
			// movePointLeft.
			String dados = et.getStringLida().substring(et.getStringLida().length()
					- et.getNumCaracteresDigitados());
			// An empty entry stores 0.00, and a later execute on this product sees zero and
			// prompts again instead of returning FILLED.
			if (dados.equals("")) 
				dados = "000";

			BigDecimal valorUnitario = new BigDecimal(dados);
			produto.setValorUnitario(valorUnitario.movePointLeft(2));
			
			// The list is refreshed after the price is written into the product; a version of 0 is
			// passed when the API output is null.
			entradaApiTefC.refreshListProdutoConvenioCombustivel(
					Contexto.getContexto().getSaidaApiTefC() != null ? 
							Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel() : 0 );
		}
		return SUCCESS;
	}

}
