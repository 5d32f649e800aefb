/*
 * Drives the operator's choice of a fuel-agreement product or service and appends it to the API
 * input's product list. execute checks availability and narrows the list to services once a
 * service is already chosen. It then loops over capturaProdutoLista and an optional confirm screen
 * until a pick is accepted. capturaProdutoLista descends through dependants and records any
 * service parent in a field that execute publishes to the context. For picks that are not
 * post-authorized, isFusionContemProduto checks the pump controller, switching to post-authorized
 * when the product is absent; a controller failure ends with ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.DadosPistaFusion;
import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaProdutoServicoConvenioCombustivel
{

	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String SUCCESS_CAPTURA_SERVICOS_FINALIZADA = "SUCCESS_CAPTURA_SERVICOS_FINALIZADA";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * The logger is obtained under CTFClientCore's class, so entries carry that category rather
	 * than this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Set by capturaProdutoLista when a chosen service has dependants; reset before each pick from
	 * the menu.
	 */
	private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel;
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal
	{
		ControladorPerifericos per = process.getPerifericos();
		
		List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis = Contexto.getContexto().getListProdutosConvenioCombustivelDisponiveis();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		// A null or empty list is an error unless the API output allows sending without a product,
		// in which case SUCCESS_BLANK returns and the input list is left untouched.
		if (listProdutosConvenioCombustivelDisponiveis == null || listProdutosConvenioCombustivelDisponiveis.isEmpty())
		{
			// se a configuração estiver habilitada para permitir envio de transação sem produto de convenio combustivel
			if (saidaApiTefC != null && saidaApiTefC.isPermiteListaProdutosConvenioCombustivelVazia())
			{
				return SUCCESS_BLANK;
			}
			
			logger.error("Lista de produtos vazia");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA,
					"LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}
		
		// If the input list already holds a service (tipo "S"), the menu offers services only,
		// through removerProdutos, which can descend into a sole grouping service's dependants.
		if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null &&
				 Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() > 0)
			{
				boolean servicoAgrupador = false;
				Iterator it = Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().iterator();
				while(it.hasNext()) 
				{
					ProdutoConvenioCombustivel produto = (ProdutoConvenioCombustivel) it.next();
					if (produto.getTipo().equals("S"))
					{
						servicoAgrupador	= true;
						break;
					}
				}
				if (servicoAgrupador)
				{
					listProdutosConvenioCombustivelDisponiveis = removerProdutos(Contexto.getContexto().getListProdutosConvenioCombustivelDisponiveis());
				}			
			}
		
		DadosPistaFusion infoBombas = null;
		ProdutoConvenioCombustivel produto = null;
		
		try
		{
			boolean naoConfirmou = true;
			
			while(naoConfirmou)
			{
				// Cleared on each pass so that a service recorded during a rejected pick does not
				// carry over to the accepted one.
				servicoAgrupadorConvenioCombustivel = null;
				produto = capturaProdutoLista(per, listProdutosConvenioCombustivelDisponiveis);
				
				
				// A finalizing item, or an API output that turns confirmation off, accepts the
				// pick at once; otherwise the display asks for confirmation, and any end key other
				// than ENTRA reopens the menu.
				if (produto.isItemFinalizador()
					|| (Contexto.getContexto().getSaidaApiTefC() != null &&
							!Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel()))
				{
					naoConfirmou = false;
				}
				else
				{
					LayoutDisplay display = new LayoutDisplay(2);
					display.addLinha(new Linha("SELECIONADO"));
					display.addLinha(new Linha(produto.getDescricao()));
					display.addLinha(new Linha(""));
					display.addLinha(new Linha("CONFIRMA?"));
					
					EventoTeclado digitado = (EventoTeclado)per.confirmaDado(display);
					naoConfirmou = !digitado.getTeclaFinalizadora().equals("ENTRA");
				}
			}
			
			// Published only when set, so an earlier context value stays as it is when the
			// accepted pick had no grouping service.
			if (servicoAgrupadorConvenioCombustivel != null)
			{
				Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(servicoAgrupadorConvenioCombustivel);
			}
			
			// A finalizing item closes service capture when the input list already holds
			// something, adding one to the additional-info capture order; with an empty list it
			// shows an error for 1500 ms, clears the grouping service and returns "RERUN".
			if (produto.isItemFinalizador())
			{
				if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null &&
					Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() > 0)
				{
					Contexto.getContexto().setOrdemCapturaInformacaoAdicional(Contexto.getContexto().getOrdemCapturaInformacaoAdicional()+1);
					// encerra o processo de captura de serviços
					return SUCCESS_CAPTURA_SERVICOS_FINALIZADA;
				}
				else
				{
					LayoutDisplay ld = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO));
					ld.setDelay(1500L);
					per.imprimeDisplay(ld);

					Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(null);
					return "RERUN";
				}
			}
		}
		catch (UserCancelException e)
		{
			// A cancel from any menu level, including nested dependant menus, arrives here as
			// UserCancelException.
			return USER_CANCEL;
		}
		
		// Serviços seguem sempre como pós-autorizada
		if(produto.getTipo().equals("S"))
			Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
		
		// Only picks that are not post-authorized are checked against the pump controller;
		// services were set to post-authorized just above, so they skip this block.
		if (!Contexto.getContexto().isConvenioCombustivelPosAutorizado())
		{
			LayoutDisplay ld1 = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
			per.imprimeDisplay(ld1);
			
			// Inicia verificação se os produtos estão cadastrados no Fusion
			if (Contexto.getContexto().getSaidaApiTefC() == null ||
				Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel() )
			{
				boolean produtosOK = false;
				ControladorFusion controladorFusion = ControladorFusion.getInstancia();
				try
				{
					// An exception here is only logged and leaves infoBombas null, which the next
					// check turns into the ERRO_CONEXAO_FUSION error.
					infoBombas = controladorFusion.infoPista();
					
				}
				catch(Exception e)
				{
					logger.warn("Erro durante a obtencao dos dados do fusion: " + e.getMessage());
				}
				
				// Verifica retorno da chamada do Fusion:
				if (infoBombas != null && infoBombas.getResultado() == 0)
				{
					// The agreement code is converted to the controller's code format before every
					// pump is searched.
					String prodConv = produto.getCodigo();
					String prodFusion = ControladorFusion.converteCodigoProdutoFusion(prodConv);
					
					if (isFusionContemProduto(infoBombas.getBombas(), prodFusion))
					{
						produtosOK = true;
					}
					else
					{
						logger.info("Código do produto não cadastrado no controlador de bombas (Fusion): '"+prodConv+"'/'"+prodFusion+"' retornado pela carga, chaveando para PÓS-AUTORIZADA");
					}
				}
				else
				{
					if(infoBombas != null)
					{
						logger.error("Erro ao ler os produtos disponíveis para abastecimento, código: "+infoBombas.getResultado());
					}
				
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION,"ERRO CONEXAO FUSION"));
					return ERROR;
				}
				
				// Se o produto não está cadastrado no Fusion, chaveia pra Pós-Autorizada.
				if (!produtosOK)
				{
					// A product missing from the controller is not an error: the sale goes on as
					// post-authorized instead.
					Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
				}
			}
		}
		
		// The pick is appended to any pre-selected list, or to a new one, and stored back with the
		// API output's list version, which is 0 when there is no output.
		List<ProdutoConvenioCombustivel> listProdConvenioCombustivelPreSelecionado = Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel();
		
		if (listProdConvenioCombustivelPreSelecionado == null)
		{
			listProdConvenioCombustivelPreSelecionado = new ArrayList<ProdutoConvenioCombustivel>();
		}
		listProdConvenioCombustivelPreSelecionado.add(produto);
		
		int versaoListaProdutoConvenioCombustivel = 0;
		if (Contexto.getContexto().getSaidaApiTefC() != null)
		{
			versaoListaProdutoConvenioCombustivel = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
		}
		Contexto.getContexto().getEntradaApiTefC().setListProdutoConvenioCombustivel(listProdConvenioCombustivelPreSelecionado,versaoListaProdutoConvenioCombustivel);
		
		return SUCCESS;
	}

	/**
	 * Builds a numbered menu from the given list and returns the chosen item. If that item has
	 * dependants, the method recurses into them, so the product returned has none. Each service
	 * parent passed on the way overwrites servicoAgrupadorConvenioCombustivel, so the deepest one
	 * is kept.
	 */
	private ProdutoConvenioCombustivel capturaProdutoLista(ControladorPerifericos per, List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis) throws UserCancelException,ExcecaoNaoLocal
	{
		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROCONCOM_TITLE), true);
		
		Iterator<ProdutoConvenioCombustivel> iter = listProdutosConvenioCombustivelDisponiveis.iterator();

		ProdutoConvenioCombustivel[] itens = new ProdutoConvenioCombustivel[listProdutosConvenioCombustivelDisponiveis.size()];
	    
		// Apresenta a lista de produtos ao operador
		int i = 0;
		while (iter.hasNext())
		{
			itens[i] = iter.next();
			// itens[i] is stored before ++i, so labels start at 1 and option n maps back to
			// itens[n-1].
			menu.addItem(new ItemMenu(itens[i].getDescricao(), String.valueOf(++i), 1));
		}

		int opcao = per.imprimeMenu(menu);
		
		if (opcao == -1)
		{
			// Thrown rather than returned so that a cancel at any recursion depth goes straight
			// back to execute.
			throw new UserCancelException();
		}
		
		ProdutoConvenioCombustivel item = itens[opcao-1];

		//Teste para identificar se o item possui dependência, caso possua, retornar uma lista composta pelos seus item's de dependência, para captura dados.
		if(item.getProdutosDependentes() != null && item.getProdutosDependentes().size() > 0){
			if(item.getTipo().equals("S"))
			{
				servicoAgrupadorConvenioCombustivel = item;
			}
			return capturaProdutoLista(per, item.getProdutosDependentes());
		}
		else
			return item;
		
	}
	
	/**
	 * Scans each pump's product list in turn and returns true at the first id equal to the
	 * converted code; it returns false when no pump lists that id, including when the pump list is
	 * empty.
	 */
	private boolean isFusionContemProduto(List<BombaFusion> listaBombas, String prodFusion)
	{
		Iterator<BombaFusion> iterBombas = listaBombas.iterator();
		
		while(iterBombas.hasNext())
		{
			BombaFusion bomba = iterBombas.next();
			List<ProdutoBombaCombustivel> listProdutos = bomba.getProdutos();
			Iterator<ProdutoBombaCombustivel> iterProds = listProdutos.iterator();
			
			// Para cada bomba, verifica cada produto da lista. Encontrando um, já retorna logo como true
			while(iterProds.hasNext())
			{
				ProdutoBombaCombustivel prod = iterProds.next();
				
				if(prod.getId().equals(prodFusion))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Método para tratamento de produtos agrupadores de convenio combustivel.
	 * 
	 * Mantém na lista somente os produtos do tipo serviço.
	 * 
	 * @return lista de produtos de convenio combustivel ajustada.
	 */
	private List<ProdutoConvenioCombustivel> removerProdutos(List<ProdutoConvenioCombustivel> list)
	{
		// Order is kept, and the filtered list then passes through entrarProdutoAgrupador.
		List<ProdutoConvenioCombustivel> listaTemp = new ArrayList<ProdutoConvenioCombustivel>();

		for(ProdutoConvenioCombustivel p: list)
		{
			if(p.getTipo().equals("S"))
			{
				listaTemp.add(p);
			}
		}
		return entrarProdutoAgrupador(listaTemp);
	}
	/**
	 * Se todos os serviços da lista possuem dependentes e a lista tem um único serviço, retorna os dependentes dele; caso contrário retorna a própria lista.
	 * @param listaTemp
	 * @return List<ProdutoConvenioCombustivel> list - Lista de serviços para captura dados.
	 */
	private List<ProdutoConvenioCombustivel> entrarProdutoAgrupador(List<ProdutoConvenioCombustivel> listaTemp)
	{
		// An empty listaTemp passes this loop and, having size 0, is returned empty; e.g. a single
		// service with three dependants yields those three as the menu.
		for(ProdutoConvenioCombustivel p : listaTemp)
		{
			if(p.getProdutosDependentes() == null || 
					p.getProdutosDependentes().size() == 0)
			{
				return listaTemp;
			}
		}
		if (listaTemp.size() == 1)
		{
			listaTemp = listaTemp.get(0).getProdutosDependentes();
		}
		return listaTemp;
	}
}
