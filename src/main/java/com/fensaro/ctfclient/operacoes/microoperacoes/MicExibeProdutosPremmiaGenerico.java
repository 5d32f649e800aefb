/*
 * Shows the BR Premmia redemption products from the CTF reply as a single-choice menu and writes
 * the chosen product into the CTF input. execute reads the raw product list from the shared
 * Contexto and hands parsing and type filtering to the subclass's buildProductList, which usually
 * delegates to buildProductListFor so the result comes back sorted by index. The descriptions of
 * that same sorted list fill the menu under the subclass title, so the chosen menu position
 * indexes straight back into it. The outcome is reported as one of the string codes below, and on
 * success the product code and value, and for "S" products the amount type, are written to the
 * context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.ApitefStringUtil;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Classe genérica para exibição de uma lista de produtos de BR Premmia.
 *
 */
public abstract class MicExibeProdutosPremmiaGenerico {

  /**
   * Result codes returned by execute; the caller picks the next step by comparing these strings.
   */
  public static final String INVALID_INPUT = "ENTRADA_INVALIDA";
  public static final String SUCCESS = "SUCCESS";
  public static final String ERROR = "ERROR";
  public static final String EMPTY_LIST = "LISTA_VAZIA";
  public static final String SUCCESS_CAPTURE_VALUE = "SUCESSO_CAPTURA_VALOR";
  public static final String INVALID_CTF_DATA = "DADOS_CTF_INVALIDO";
  public static final String USER_CANCEL = "USER_CANCEL";
  public static final String USER_CANCEL_SELECTION_MENU = "USER_CANCEL_SELECTION_MENU";

  /**
   * Product type codes compared with getType(): subclasses filter on them, "S" switches the amount
   * type to points and "V" ends with SUCCESS_CAPTURE_VALUE before any value is set.
   */
  protected static final String PONTOS = "P";
  protected static final String SIGA_BEM = "S";
  protected static final String VALE_COMBUSTIVEL = "V";

  private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
      .getLogger(CTFClientCore.class);


  /**
   * Método principal da execução.
   *
   * @param processo Instância do processo
   * @return Código de retorno
   * @throws ExcecaoNaoLocal Caso ocorra algum erro grave
   */
  public String execute(Process processo) throws ExcecaoNaoLocal {
    SaidaApiTefC saidaCtf = Contexto.getContexto().getSaidaApiTefC();

    // A missing list gives EMPTY_LIST, while a list whose products are all filtered out gives
    // ERROR at the isEmpty check below.
    if (saidaCtf.getProductList() == null) {
      return EMPTY_LIST;
    }

    logger.debug("Lista de produtos BR Premmia: " + saidaCtf.getProductList());

    List<ProdutoResgateBrPremmia> produtos;
    int indice;
    try {
      // A product that fails to parse surfaces here as InvalidDataException and ends in the catch
      // that returns ERROR.
      produtos = buildProductList(saidaCtf.getProductList());
      logger.debug("Quantidade de produtos = " + produtos.size());

      if (produtos.isEmpty()) {
        return ERROR;
      }

      // Built from the same sorted list as produtos, so menu position n is produtos.get(n).
      List<String> listaDescricao = buildDescriptionList(produtos);
      indice = processo.getPerifericos().showSingleChoiceMenu(processo, buildProductsTitle(),
          listaDescricao);
      logger.debug("Índice de produto selecionado = " + indice);
      // -1 means the user cancelled; when the unfiltered CTF list holds both points and value
      // products the cancel is reported as USER_CANCEL_SELECTION_MENU, otherwise as USER_CANCEL.
      if (indice == -1) {
        logger.info("Seleção de produto cancelada pelo usuário");
        if (MicExibeMenuProdutosPremmia.containsPointsProducts(saidaCtf.getProductList())
            && MicExibeMenuProdutosPremmia.containsValueProducts(saidaCtf.getProductList())) {
          return USER_CANCEL_SELECTION_MENU;
        }
        return USER_CANCEL;
      } else if (indice >= listaDescricao.size()) {
        logger.info("Entrada do usuário fora do limite");
        return MicExibeProdutosPremmiaGenerico.INVALID_INPUT;
      }
    } catch (InvalidDataException ide) {
      logger.error("Erro ao montar a lista de produtos: " + ide.getMessage());
      return MicExibeProdutosPremmiaGenerico.ERROR;
    }

    ProdutoResgateBrPremmia produtoSelecionado = produtos.get(indice);
    try {
      logger.debug("Usando como entrada para o CTF: valor=" + produtoSelecionado.getValue()
          + ", código do produto = " + produtoSelecionado.getCode() + ", tipo do produto = "
          + produtoSelecionado.getType());
      EntradaApiTefC entradaCtf = Contexto.getContexto().getEntradaApiTefC();

      // The product code is set before the type checks, so "V" products leave with their code but
      // without a transaction value; a non-numeric code throws and yields INVALID_CTF_DATA.
      entradaCtf.setCodigoProduto(Integer.valueOf(produtoSelecionado.getCode()));
      if (VALE_COMBUSTIVEL.equals(produtoSelecionado.getType())) {
        return MicExibeProdutosPremmiaGenerico.SUCCESS_CAPTURE_VALUE;
      }
      // "S" products also get their value set below, but the context now reads it as points; "P"
      // products keep the default amount type.
      if (SIGA_BEM.equals(produtoSelecionado.getType())) {
        Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
      }
      // A value that BigDecimal cannot parse, such as "12,50", throws and is reported as
      // INVALID_CTF_DATA.
      entradaCtf.setValorTransacao(new BigDecimal(produtoSelecionado.getValue()));

      return MicExibeProdutosPremmiaGenerico.SUCCESS;

    } catch (Exception e) {
      logger.error("Dados inválidos de produtos BR Premmia vindos do CTF: " + e.getMessage());
      return MicExibeProdutosPremmiaGenerico.INVALID_CTF_DATA;
    }
  }

  /**
   * Contrói a lista de produtos de acordo com o parâmetro {@code tiposAceitos} recebido.
   *
   * @param produtoCtf String com a lista de produtos vinda do CTF
   * @param tiposAceitos Lista de tipos de produtos aceitos
   * @return Lista de Produto
   * @throws InvalidDataException Caso ocorra algum erro grave
   */
  protected List<ProdutoResgateBrPremmia> buildProductListFor(String produtoCtf,
      List<String> tiposAceitos) throws InvalidDataException {
    // Each entry split out of the CTF string is parsed on its own; entries of types not in
    // tiposAceitos are dropped, but one unparsable entry aborts the whole list with
    // InvalidDataException carrying the raw string.
    List<ProdutoResgateBrPremmia> listaProdutos = new ArrayList<>();
    for (String produtoApiTefString : ApitefStringUtil.stringApiTefToList(produtoCtf)) {
      try {
        ProdutoResgateBrPremmia produto = new ProdutoResgateBrPremmia();
        produto.parse(produtoApiTefString);
        if (tiposAceitos.contains(produto.getType())) {
          listaProdutos.add(produto);
        }
      } catch (Exception e) {
        logger.error("Falha ao fazer a interpretação da lista de produtos BR Premmia: "
            + e.getMessage());
        throw new InvalidDataException(produtoCtf);
      }
    }

    // Ordena a lista de produtos pelo índice
    Collections.sort(listaProdutos, buildComparator());

    return listaProdutos;
  }

  /**
   * Constrói uma lista de descrição a partir da lista de produtos.
   *
   * @param listaProdutos Lista de produtos
   * @return Lista de descrição
   */
  List<String> buildDescriptionList(List<ProdutoResgateBrPremmia> listaProdutos) {
    // Keeps the order of listaProdutos, which is what lets a menu position map back to a product.
    List<String> listaDescricao = new ArrayList<>();
    for (ProdutoResgateBrPremmia produto : listaProdutos) {
      listaDescricao.add(produto.getDescription());
    }
    return listaDescricao;
  }

  /**
   * Constrói o comparador para ordenar a lista de produtos.
   * 
   * @return Comparador
   */
  Comparator<ProdutoResgateBrPremmia> buildComparator() {
    // Orders by the numeric value of getIndex(), so index "9" sorts before "10", the reverse of
    // plain string order.
    return new Comparator<ProdutoResgateBrPremmia>() {
      @Override
      public int compare(ProdutoResgateBrPremmia produto1, ProdutoResgateBrPremmia produto2) {
        int index1 = Integer.parseInt(produto1.getIndex());
        int index2 = Integer.parseInt(produto2.getIndex());

        if (index1 > index2)
          return 1;
        if (index1 < index2)
          return -1;

        return 0;
      }
    };
  }

  /**
   * Implementations decide which types are accepted, e.g. the points subclass passes only PONTOS
   * to buildProductListFor.
   */
  protected abstract List<ProdutoResgateBrPremmia> buildProductList(String produtoCtf)
      throws InvalidDataException;

  /**
   * Text used as the menu title for the product choice.
   */
  protected abstract String buildProductsTitle();

}
