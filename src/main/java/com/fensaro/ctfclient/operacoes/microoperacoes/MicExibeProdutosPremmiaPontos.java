package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para exibição de uma lista de produtos prêmio em pontos de BR Premmia.
 *
 */
public class MicExibeProdutosPremmiaPontos extends MicExibeProdutosPremmiaGenerico {

  public static final String TITLE = "PREMIO EM PONTOS";

  /**
   * {@inheritDoc}
   */
  @Override
  public List<ProdutoResgateBrPremmia> buildProductList(String produtoCtf)
      throws InvalidDataException {
    // Only points products ("P") are offered; value and Siga Bem products are left to other
    // screens.
    List<String> tiposAceitos = new ArrayList<>();
    tiposAceitos.add(PONTOS);
    return buildProductListFor(produtoCtf, tiposAceitos);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String buildProductsTitle() {
    // Shown as the heading of the single-choice menu.
    return TITLE;
  }

}
