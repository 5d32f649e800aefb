/*
 * Lets the operator pick one fuel-agreement product or service from a possibly nested menu and
 * appends it to the product list of the request in Contexto. execute loops over menu passes.
 * capturaProdutoLista shows one level per call, descends into dependent products, and leaves the
 * last grouping product of type "S" it passed through in the instance field. execute copies that
 * field into Contexto once a choice is settled. A chosen item may need an ENTRA confirmation, and
 * a finalizer item ends the capture instead of being appended.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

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
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaProdutoServicoFrota {

	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS_CAPTURA_SERVICOS_FINALIZADA = "SUCCESS_CAPTURA_SERVICOS_FINALIZADA";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERROR = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	/**
	 * Written by capturaProdutoLista while descending the menu and read by execute after a choice;
	 * execute clears it before each pass, so a path left with the back key leaves nothing behind.
	 */
	private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel;
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {		
		ControladorPerifericos perifericos = process.getPerifericos();	
		
		//verifica se foi encontrado algum produto convênio compustível.
		List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis = Contexto.getContexto().getListProdutosConvenioCombustivelDisponiveis();
		// Without products there is nothing to show, so the step fails with an integration error
		// code instead of opening an empty menu.
		if(listProdutosConvenioCombustivelDisponiveis == null || listProdutosConvenioCombustivelDisponiveis.isEmpty()){
			logger.error("Lista de produtos vazia");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}
		
		// While selecionando is true each pass shows the menu; once a product is settled it turns
		// false, and the next pass takes the finalizer or append branch, each of which ends in a
		// return.
		boolean selecionando = true;
		ProdutoConvenioCombustivel produtoSelecionado = null;
		
		while (true) {
			try {
				if(selecionando){
					servicoAgrupadorConvenioCombustivel = null;
					// false makes the back key on the top-level menu throw UserCancelException,
					// which ends the step with USER_CANCEL; from a sub-menu it yields null
					// instead.
					produtoSelecionado = capturaProdutoLista(perifericos, listProdutosConvenioCombustivelDisponiveis, false);
					
					//Voltou de um sub-menu sem selecionar produto.
					if(produtoSelecionado == null){
						continue; //pode marcar outro ou selecionar confirmação
					}				
					
					//Se for finalizador ou não ouve confirmação do produto convenio combustível.
					if(produtoSelecionado.isItemFinalizador() || (Contexto.getContexto().getSaidaApiTefC() != null && !Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel())){
						selecionando = false;
						continue;
					}
					
					//Confirmação o produto selecionado.
					LayoutDisplay layoutDisplayConfirm = new LayoutDisplay(2);
					Linha linhaConfirm1 = new Linha("SELECIONADO");
					Linha linhaConfirm2 = new Linha(produtoSelecionado.getDescricao());
					Linha linhaConfirm3 = new Linha("");
					Linha linhaConfirm4 = new Linha("CONFIRMA?");
					layoutDisplayConfirm.addLinha(linhaConfirm1);
					layoutDisplayConfirm.addLinha(linhaConfirm2);
					layoutDisplayConfirm.addLinha(linhaConfirm3);
					layoutDisplayConfirm.addLinha(linhaConfirm4);
					EventoTeclado eventoTecladoConfirm = (EventoTeclado) perifericos.confirmaDado(layoutDisplayConfirm);
					// Only the ENTRA key confirms; any other finishing key discards the choice and
					// reopens the product menu from the top.
					boolean confirmou = eventoTecladoConfirm.getTeclaFinalizadora().equals("ENTRA");
					if (!confirmou) {
						continue; //retorna a seleção de produto.
					}		
					selecionando = false;
					continue;
				}
				
				// Set only when a grouping service of type "S" was entered on the way down; the
				// field is reset before each menu pass, so only the last selection counts.
				if(servicoAgrupadorConvenioCombustivel != null){									
					//inclui o "Service Agrupador" no "Contexto".
					Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(servicoAgrupadorConvenioCombustivel);
				}

				if(produtoSelecionado.isItemFinalizador()){
					// A finalizer is accepted only once the request already holds at least one
					// product; otherwise the error message shows for 1500 ms, the grouping service
					// in Contexto is cleared and "RERUN" is returned.
					if(Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() == null || Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() <= 0){
						LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO));
						layoutDisplay.setDelay((long)1500);
						perifericos.imprimeDisplay(layoutDisplay);
						Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(null);
						return "RERUN";	
					}

					//Avança a ordem de captura de informação adicional.
					Contexto.getContexto().setOrdemCapturaInformacaoAdicional(Contexto.getContexto().getOrdemCapturaInformacaoAdicional() + 1);
					
					return SUCCESS_CAPTURA_SERVICOS_FINALIZADA;
				}
															
			} catch (UserCancelException e) {
				//cancelou a operação.
				return USER_CANCEL;
			}
			
			// Reached only for a non-finalizer product: it is appended to the request's list,
			// created empty on first use, and stored back with the list version from the API
			// output, or 0 when there is none.
			int versaoListaProdutosConvenioCombustivel = 0;
			if(Contexto.getContexto().getSaidaApiTefC() != null){
				versaoListaProdutosConvenioCombustivel = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
			}			
			List<ProdutoConvenioCombustivel> list = Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel();
			if(list == null){
				list = new ArrayList<ProdutoConvenioCombustivel>();
			}
			list.add(produtoSelecionado);
			Contexto.getContexto().getEntradaApiTefC().setListProdutoConvenioCombustivel(list, versaoListaProdutosConvenioCombustivel);	
			
			return SUCCESS;					
		}				
	} 

	/**
	 * Shows one menu level and returns the chosen leaf product, recursing into dependent products;
	 * primeiroItemRetornarVoltar decides whether the back key returns null (sub-menus) or throws
	 * UserCancelException (top level).
	 */
	private ProdutoConvenioCombustivel capturaProdutoLista(ControladorPerifericos perifericos, List<ProdutoConvenioCombustivel> listProdutos, boolean primeiroItemRetornarVoltar) throws UserCancelException, ExcecaoNaoLocal { 
		
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROCONCOM_TITLE), true);
		ProdutoConvenioCombustivel[] arrayProd = new ProdutoConvenioCombustivel[listProdutos.size()];		
		int i = 0;
		Iterator<ProdutoConvenioCombustivel> it = listProdutos.iterator();
		while (it.hasNext()) {
			ProdutoConvenioCombustivel produtoConvenioCombustivel = it.next();
			arrayProd[i] = produtoConvenioCombustivel;
			// arrayProd keeps menu order and each item's key is its 1-based position, so three
			// products get keys 1, 2 and 3.
			ItemMenu item = new ItemMenu(produtoConvenioCombustivel.getDescricao(), String.valueOf(++i), 1);
			layoutMenu.addItem(item);
		}
		int respostaCaptura = perifericos.imprimeMenu(layoutMenu);
		if (respostaCaptura == -1) {
			if(primeiroItemRetornarVoltar){
				return null;
			}
			throw new UserCancelException();
		}
		
		// The menu answer is that 1-based position: choosing 2 reads arrayProd[1].
		ProdutoConvenioCombustivel produto = arrayProd[respostaCaptura - 1];
		if (produto.getProdutosDependentes() != null && produto.getProdutosDependentes().size() > 0) {
			//se for agrupador, guarda o produto.
			if(produto.getTipo().equals("S")){
				servicoAgrupadorConvenioCombustivel = produto;
			}
			// A product with dependents opens a sub-menu instead of being chosen; a null from the
			// deeper level sends execute back to the top menu.
			return capturaProdutoLista(perifericos, produto.getProdutosDependentes(), true);
		}
		return produto; 
	}
	
}
