/*
 * Chooses the product for a TEF transaction from the product list in the API output, and writes
 * its code, flow key and brand code into the API input. When the integration request is a
 * controlled operation outside a fixed set of generic ones, the list is first narrowed to products
 * whose flow key matches the one mapped for that operation in a static lookup table. A single
 * remaining product is taken without asking; otherwise a numbered menu is shown on the peripherals
 * and the chosen entry is stored. Failures come back as string result codes, and the lookup and
 * filter failures also set an integration error in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import static br.com.minonia.model.constants.OperationEnum.*;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esta microoperacao exibira o menu dinamico de produtos em um display.
 */
public class MicExibeMenuDinamico extends MicAbstractBase {

    public static final String UNECESSARY = "UNECESSARY";

    public static final String SUCESS = "SUCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String FLUXO_NOT_FOUND_AC = "FLUXO_NOT_FOUND_AC";

    public static final String INVALID_PRODUCT_AC = "INVALID_PRODUCT_AC";

    /**
     * Maps operation keys to flow keys; it is shared by every instance and filled on first use by
     * getMapProdutosFluxo.
     */
    private static Map<Integer, Integer> mapProdutosFluxo;

    /**
     * Builds the table on the first call only; every later call returns that same map, whatever
     * rede is passed.
     */
    private static Map<Integer, Integer> getMapProdutosFluxo(int rede) {
        if (mapProdutosFluxo == null) {
            mapProdutosFluxo = createMapProdutosFluxo(rede);
        }
        return mapProdutosFluxo;
    }

    /**
     * Maps the credit-type operations to the credit flow, the CDC queries to the CDC query flow
     * and the debit variants to the debit flow, and gives voucher, pre-authorization and debit
     * crediário operations their own flows. The flow key values come from the TransacoesGenericas
     * instance for the given rede.
     */
    private static Map<Integer, Integer> createMapProdutosFluxo(int rede) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        TransacoesGenericas transacoesGenericas = TransacoesGenericas.getInstance(rede);
        map.put(OP_CRED_DIGITADO.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CRED_DIGITADO_PARC_COM_JUROS.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CRED_PARC_SEM_JUROS.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CRED_PARC_COM_JUROS.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CREDITO.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CREDIARIO_DE_CREDITO.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey(), transacoesGenericas.KEY_FLUXO_CREDITO);
        map.put(OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_CONSULTA_CDC);
        map.put(OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_CONSULTA_CDC);
        map.put(OP_CONSULTA_CDC_GENERICO.getKey(), transacoesGenericas.KEY_FLUXO_CONSULTA_CDC);

        map.put(OP_DEB_CDC_COM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_CDC_COM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_CDC_SEM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_PRE_DATADO.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEBITO.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO);
        map.put(OP_DEB_CDC_GENERICO.getKey(), transacoesGenericas.KEY_FLUXO_DEBITO); 

        map.put(OP_DEB_VOUCHER.getKey(),  transacoesGenericas.KEY_FLUXO_VOUCHER);
        
        map.put(OP_PRE_AUT_CRED.getKey(), transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO);
        map.put(OP_PRE_AUT_CRED_DIGITADO.getKey(), transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO);

        map.put(OP_CREDIARIO_DE_DEBITO.getKey(), transacoesGenericas.KEY_FLUXO_CREDIARIO);
        return map;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        Produto[] produtos = saidaApiTefC.getProdutos();
        // An empty list ends the step with UNECESSARY before any filtering or menu.
        if (produtos.length == 0) {
            return UNECESSARY;
        }

        // Filtering applies only when the request is a controlled operation whose operation key is
        // none of the listed generic ones; otherwise every returned product stays eligible.
        if ( (entradaIntegracao != null) && entradaIntegracao.isOperacaoCtrl()
             && (entradaIntegracao.getOperacao() != OP_CREDITO_GENERICO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_DEBITO_GENERICO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_DEBITO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_GENERICA.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_OUTRAS_TRANSACOES.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_CANCELAMENTO_GENERICO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_CANCELAMENTO_DIGITADO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_TEF_IP_MENU_ADM.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_TEF_IP_VENDA_CARTAO.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_TEF_IP_ENVIO_FACIL.getKey().intValue())
             && (entradaIntegracao.getOperacao() != OP_TEF_IP_CHEQUE.getKey().intValue()))
        {
            // An operation with no entry in the table cannot be matched to a flow, so the step
            // stops with FLUXO_NOT_FOUND_AC and an integration error.
            if (getMapProdutosFluxo(saidaApiTefC.getRedeMenuDinamico()).get(entradaIntegracao.getOperacao()) == null) {
                logger.error("Keyfluxo não encontrado para operacao: {}", entradaIntegracao.getOperacao());
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.EXIMENDIN_FLUXO_NOT_FOUND, inter
                    .getMessage(MessageEnum.EXIMENDIN_FLUXO_NOT_FOUND)));
                return FLUXO_NOT_FOUND_AC;
            }
            Integer keyFluxo = getMapProdutosFluxo(saidaApiTefC.getRedeMenuDinamico())
                .get(entradaIntegracao.getOperacao());
            List<Produto> listProd = new ArrayList<Produto>();
            // Keeps only products whose flow key equals the mapped one; for example, a credit
            // operation keeps just the products that carry the credit flow key.
            for (Produto produto : produtos) {
                if (produto.getKeyFluxo() == keyFluxo.intValue()) {
                    listProd.add(produto);
                }
            }
            // Copies the filtered list back into the produtos array, so the code below handles the
            // filtered and unfiltered cases the same way.
            Object[] auxProdutos = listProd.toArray();
            produtos = new Produto[auxProdutos.length];
            for (int i = 0; i < auxProdutos.length; i++) {
                produtos[i] = (Produto) auxProdutos[i];
            }

            // If no product matched the flow, the step fails with INVALID_PRODUCT_AC and a retry
            // error code.
            if (produtos.length < 1) {
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, inter
                    .getMessage(MessageEnum.EXIMENDIN_INVALID_PRODUCT)));
                return INVALID_PRODUCT_AC;
            }
        }
        // constroi o layout a ser mostrado
        if (produtos.length > 10) {
            throw new java.lang.IllegalArgumentException("Não existem mais teclas para a seleção do produto");
        }
        // With exactly one product, the choice is made without showing a menu.
        if (produtos.length == 1) {
            contexto.getEntradaApiTefC().setCodigoProduto(produtos[0].getCodigo());
            contexto.getEntradaApiTefC().setFluxoTef(produtos[0].getKeyFluxo());
            contexto.getEntradaApiTefC().setCodigoBandeira(produtos[0].getCodigoBandeira());
            return SUCESS;
        }

        LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.EXIMENDIN_TITLE), true);
        // Item keys start at 1, so the menu returns a 1-based option that is converted to an array
        // index below.
        int i = 1;
        for (Produto produto : produtos) {
            menu.addItem(new ItemMenu(produto.getDescricao(), String.valueOf(i++)));
        }
        int opcao = process.getPerifericos().imprimeMenu(menu);
        // A return of -1 from imprimeMenu is taken as cancellation, and nothing is written to the
        // API input.
        if (opcao == -1) {
            return USER_CANCEL;
        }
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        // Option 1 maps to produtos[0]; for example, with three products, choosing 3 stores the
        // fields of produtos[2].
        entradaApiTefC.setCodigoProduto(produtos[opcao - 1].getCodigo());
        contexto.getEntradaApiTefC().setFluxoTef(produtos[opcao - 1].getKeyFluxo());
        contexto.getEntradaApiTefC().setCodigoBandeira(produtos[opcao - 1].getCodigoBandeira());
        return SUCESS;
    }

}
