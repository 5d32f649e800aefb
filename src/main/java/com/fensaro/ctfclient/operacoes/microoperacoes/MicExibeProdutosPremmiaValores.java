/*
 * Narrows the generic BR Premmia product screen to value prizes: buildProductList passes its
 * accepted type codes to the inherited buildProductListFor, and buildProductsTitle supplies the
 * heading.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para exibição de uma lista de produtos prêmio em valor de BR Premmia.
 *
 */
public class MicExibeProdutosPremmiaValores extends MicExibeProdutosPremmiaGenerico {

  /**
   * Returned by buildProductsTitle; being public, it lets other classes use the same heading.
   */
  public static final String TITLE = "PREMIO EM VALOR";

  /**
   * {@inheritDoc}
   */
  @Override
  public List<ProdutoResgateBrPremmia> buildProductList(String produtoCtf)
      throws InvalidDataException {
    // Value products: fuel voucher ("V") and Siga Bem ("S"); points products are on the points
    // screen.
    List<String> tiposAceitos = new ArrayList<>();
    tiposAceitos.add(VALE_COMBUSTIVEL);
    tiposAceitos.add(SIGA_BEM);
    return buildProductListFor(produtoCtf, tiposAceitos);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String buildProductsTitle() {
    return TITLE;
  }

}
