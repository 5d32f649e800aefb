/*
 * Determines the purchase amount for a digital credit top-up and stores it as the input
 * transaction value. execute first accepts a value already in the input or one supplied by the
 * integration entry. Failing that, it builds a menu from the recharge values in the query output
 * and asks the operator. When the configuration allows variable values, fixed values are only
 * listed and the operator keys in an amount, which validaValorCompra checks against them and the
 * variable range; otherwise the operator picks a numbered fixed value.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaValorCreditoDigital {
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public static final String SUCESS  =  "SUCESS";
    public static final String USER_CANCEL  =  "USER_CANCEL";
    public static final String FILLED  =  "FILLED";
    public static final String ERROR_AC = "ERROR_AC";
    
	/**
	 * Integration error text used when fixed-only mode has no nonzero value to offer.
	 */
	private final static String MSG_ERRO_FALTAM_VALORES_FIXOS = "NÃO EXISTEM VALORES DE RECARGA A SEREM EXIBIDOS";
	
	public String execute(Process processo) throws ExcecaoNaoLocal
	{
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
    	// A value already in the input takes precedence, then an integration entry that controls
    	// the value. A multi-terminal entry without a value is an integration error, with no
    	// prompt.
    	if(entrada.getValorTransacao() != null)
    	{
    		return FILLED;
    	}
    	else if(entradaCtrl!=null)
		{
    		if(entradaCtrl.isValorTransacaoCtrl())
    		{
    			entrada.setValorTransacao(entradaCtrl.getValorTransacao());
    			return SUCESS;
    		}
    		else if(entradaCtrl.isMultiTerminal())
    		{
    			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_NAO_INFORMADO, "VALOR NAO INFORMADO"));
    			return ERROR_AC;
    		}
		}
    	
    	
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		
		String[] titulo = new String[1];  
		
		// Single-line menu title built from two messages around the operator name.
		titulo[0] = inter.getMessage(MessageEnum.CAPVALCREDIG_OPERADORA) +" "+ entrada.getNomeOperadora() +" "+ inter.getMessage(MessageEnum.CAPVALCREDIG_VALORES);
		
		
		BigDecimal valorCompra = null;
		ConsultaValoresCreditoDigital valoresRecarga = Contexto.getContexto().getSaidaApiTefC().getValoresRecarga();
		String prefixo;
		List<ValorRecargaTelefone> valores = valoresRecarga.getValores();
		// True for any non-empty list, even one whose entries are all zero and therefore none get
		// listed.
		boolean temValoresFixos = (valores != null && valores.size() > 0) ? true : false;
		LayoutMenu menu;
		
		
		// In variable mode the menu flag is false and items are indented two spaces to line up
		// with the range lines; in fixed mode the flag is true and there is no prefix.
		if(conf.isPermiteValoresVariaveis())
		{
			menu = new LayoutMenu(titulo, false);
			prefixo = "  ";
		}
		else
		{
			menu = new LayoutMenu(titulo, true);
			prefixo = "";
		}
		
		
		// Amounts are shown with grouping and two decimals, using the default locale's symbols.
		DecimalFormat df = new DecimalFormat("#,##0.00"); 
		
		// valores na ordem em que foram numerados no menu (valores zerados não são exibidos)
		List<BigDecimal> valoresMenu = new ArrayList<BigDecimal>();
				
		if(temValoresFixos)
		{
			Iterator<ValorRecargaTelefone> itValoresRecarga = valores.iterator();
		
			int inNumero = 1;
			
			while(itValoresRecarga.hasNext())
			{
				ValorRecargaTelefone valorRecarga = itValoresRecarga.next();
				
				BigDecimal zero = new BigDecimal(0);
				
				// Zero values are skipped, so numbering stays contiguous: values 10, 0, 20 become
				// options 1 and 2, mapped to 10 and 20 in valoresMenu.
				if(valorRecarga.getValor().compareTo(zero)!=0)
				{
					String opcao = prefixo + inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR) + df.format(valorRecarga.getValor())+" "+ inter.getMessage(MessageEnum.CAPVALCREDIG_BONUS) +df.format(valorRecarga.getBonus());
					if(conf.isPermiteValoresVariaveis())
					{
						// In variable mode items get the argument 2 instead of an option number,
						// and nothing is added to valoresMenu, because the amount is keyed in.
						menu.addItem(new ItemMenu(opcao, 2));
					}
					else
					{
						menu.addItem(new ItemMenu(opcao, String.valueOf(inNumero)));
						valoresMenu.add(valorRecarga.getValor());
						inNumero++;
					}
				}
			}
		}
		
		ArrayList<String> listaValoresVariaveis = new ArrayList<String>();
		
		if(conf.isPermiteValoresVariaveis())
		{
			BigDecimal zero = new BigDecimal(0);
			BigDecimal valorVariavelMinimo = valoresRecarga.getValorVariavelMinimo();
			BigDecimal valorVariavelMaximo = valoresRecarga.getValorVariavelMaximo();
			
			// Range lines appear only when at least one bound is nonzero. A header precedes them
			// when fixed values exist, and a blank line follows when none do; the purchase-value
			// prompt line is always added last.
			if((valorVariavelMinimo.compareTo(zero) != 0) || valorVariavelMaximo.compareTo(zero) != 0)
			{
				if(temValoresFixos)
				{
					listaValoresVariaveis.add(inter.getMessage(MessageEnum.CAPVALCREDIG_VALORES_VARIAVEIS));
				}
				
				listaValoresVariaveis.add("  "+inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR)+df.format(valorVariavelMinimo) +" "+ inter.getMessage(MessageEnum.CAPVALCREDIG_ATE)  +df.format(valorVariavelMaximo));
				
				if(!temValoresFixos)
				{
					listaValoresVariaveis.add(" ");
				}
			}
		}
		listaValoresVariaveis.add(inter.getMessage(MessageEnum.CAPVALCREDIG_VALOR_COMPRA));
		
		ControladorPerifericos perifericos = processo.getPerifericos();
		EventoTeclado eventoTeclado;
		boolean continuaImpressao = true;
		
		// A continue in this do-while jumps to the loop test, where continuaImpressao is still
		// true, so the menu is shown again. Only a valid selection reaches the line that ends the
		// loop.
		do {
			if(conf.isPermiteValoresVariaveis())
			{
				eventoTeclado = perifericos.imprimeMenu(menu, converteArrayString(listaValoresVariaveis.toArray()), ConstantesApiAc.CAP_CREDITO_DIGITAL);
				
				// Finishing keys other than ENTRA and VOLTA redisplay the menu.
				if(!eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
				{
					if(!eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
					{
						continue;
					}
					else
					{
						return USER_CANCEL;
					}
				}
				else
				{
					// Keeps only the typed trailing digits as cents: 1500 becomes 15.00, and empty
					// input becomes 0.00, which still has to pass validation.
					int numcCarac = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
					String selecionaValor = eventoTeclado.getStringLida().substring(numcCarac);
					if (selecionaValor.equals("")) 
					{
						selecionaValor = "000";
					}
					valorCompra = new BigDecimal(selecionaValor).movePointLeft(2);
					
					if(validaValorCompra(valorCompra, valoresRecarga) == false)
					{
						continue;
					}
				}
			}
			else
			{
				
				if(menu.getItens().size()>0)
				{
					// The returned option is taken as 1-based and reduced by one to index
					// valoresMenu; -1 means the operator backed out.
					int selecionaValor = perifericos.imprimeMenu(menu);
					if(selecionaValor == -1)
					{
						return USER_CANCEL;
					}
					
					selecionaValor -= 1;
					
					valorCompra = valoresMenu.get(selecionaValor); 
				}
				else
				{
					logger.error("A integração com a automação permite apenas exibição de valores de recarga fixos e não foi retornado nenhum pela autorizadora.");
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MSG_ERRO_FALTAM_VALORES_FIXOS, MSG_ERRO_FALTAM_VALORES_FIXOS));
					return ERROR_AC;
				}
			}
			continuaImpressao = false;
		}while(continuaImpressao);
		
		entrada.setValorTransacao(valorCompra);
		
        return SUCESS;
	}
	
	/**
	 * Accepts the amount when it equals any fixed value under compareTo, so 20 and 20.00 match.
	 * Otherwise, if both bounds are zero, it is rejected. Else it must lie in the inclusive range:
	 * with 5.00 to 50.00, both ends are accepted and 50.01 is not.
	 */
	private boolean validaValorCompra(BigDecimal valorCompra, ConsultaValoresCreditoDigital valoresRecarga)
	{
		boolean valorCompraValido = false;
		
		Iterator<ValorRecargaTelefone> itValoresRecarga;
		
		if(valoresRecarga.getValores() != null)
		{
			itValoresRecarga = valoresRecarga.getValores().iterator();
		}
		else
		{
			itValoresRecarga = null;
		}
		
		BigDecimal valorVariavelMinimo = valoresRecarga.getValorVariavelMinimo();
		BigDecimal valorVariavelMaximo = valoresRecarga.getValorVariavelMaximo();
		boolean valoresFixoValido = false;
		
		if(itValoresRecarga != null)
		{
			while(itValoresRecarga.hasNext())
			{
				ValorRecargaTelefone valorRecarga = itValoresRecarga.next();
				
				if(valorRecarga.getValor().compareTo(valorCompra)==0)
				{
					valoresFixoValido = true;
					break;
				}
			}
			
			if(valoresFixoValido)
			{
				return true;
			}
		}
		
		BigDecimal zero = new BigDecimal(0);
		if(valorVariavelMinimo.compareTo(zero)==0 && valorVariavelMaximo.compareTo(zero)==0)
		{
			return valoresFixoValido;
		}
		
		if((valorVariavelMinimo.compareTo(valorCompra) == -1 && valorVariavelMaximo.compareTo(valorCompra) == 1) ||
				(valorVariavelMinimo.compareTo(valorCompra) == 0) ||
				(valorVariavelMaximo.compareTo(valorCompra) == 0))
			valorCompraValido = true;
		else
			valorCompraValido = false;
		
		return valorCompraValido;
	}
	
	/**
	 * Turns the Object[] from List.toArray into the String[] passed to imprimeMenu by calling
	 * toString on each element.
	 */
	private String[] converteArrayString(Object[] valores) {
		String[] arrayValores = new String[valores.length];
		for (int i = 0; i < valores.length; i++) {
			arrayValores[i] = valores[i].toString();
		}
		return arrayValores;
	}
}
