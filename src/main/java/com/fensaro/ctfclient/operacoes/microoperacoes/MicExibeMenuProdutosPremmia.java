/*
 * Decides whether a BR Premmia transaction uses points or money products by parsing the server's
 * product list once per product kind, through the two static checks. If only one kind is present
 * the menu is skipped and a bypass code is returned; if both are present, the user picks from a
 * two-option menu. Choosing points, directly or by bypass, sets the context amount type to POINTS,
 * while the value outcomes leave it unchanged.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.ArrayList;
import java.util.List;

/**
 * This operation will process the product list from a CTFServer response, creating the submenus and processing user
 * entry. It is used to identify which product was selected by the user and the <em>amountType</em>.
 */
public class MicExibeMenuProdutosPremmia {

    public static final String SELECTED_POINT_PRODUCTS = "SELECIONADO_PRODUTOS_PONTO";

    public static final String SELECTED_VALUE_PRODUCTS = "SELECIONADO_PRODUTOS_VALOR";

    public static final String BYPASS_POINT_PRODUCTS = "BYPASS_PRODUTOS_PONTO";

    public static final String BYPASS_VALUE_PRODUCTS = "BYPASS_PRODUTOS_VALOR";

    public static final String UNEXPECTED = "INESPERADO";

    public static final String USER_CANCEL = "USER_CANCEL";

    public static final String EMPTY_LIST = "LISTA_VAZIA";

    public static final String ERROR = "ERROR";

    public static final String INVALID_INPUT = "ENTRADA_INVALIDA";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

    /**
     * Returns true when the value-product parser yields at least one entry; a parse failure
     * propagates as InvalidDataException.
     */
    public static boolean containsValueProducts(String productList) throws InvalidDataException {
        List<?> valueProductList = (new MicExibeProdutosPremmiaValores()).buildProductList(productList);
        return !valueProductList.isEmpty();
    }

    /**
     * Works like containsValueProducts but uses the points-product parser.
     */
    public static boolean containsPointsProducts(String productList) throws InvalidDataException {
        List<?> pointsProductList = (new MicExibeProdutosPremmiaPontos()).buildProductList(productList);
        return !pointsProductList.isEmpty();
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

        // Replaces the shared static logger with one from the process's factory on each call.
        logger = process.getLoggerFactory().getLogger(CTFClientCore.class);

        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        // A missing list sets error code -1 in the context and ends with EMPTY_LIST before any
        // parsing.
        if (saidaApiTefC.getProductList() == null) {
            logger.error("Não foram retornados produtos do CTF");
            Contexto.getContexto().setErrorCode(-1);
            return EMPTY_LIST;
        }

        logger.debug("Lista de produtos BR Premmia: " + saidaApiTefC.getProductList());

        try {
            // Four cases: neither kind gives UNEXPECTED, value only gives BYPASS_VALUE_PRODUCTS,
            // points only gives BYPASS_POINT_PRODUCTS, and both fall through to the menu.
            if (!containsPointsProducts(saidaApiTefC.getProductList())) {
                if (containsValueProducts(saidaApiTefC.getProductList())) {
                    return BYPASS_VALUE_PRODUCTS;
                }
                return UNEXPECTED;
            } else if (!containsValueProducts(saidaApiTefC.getProductList())) {
                Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
                return BYPASS_POINT_PRODUCTS;
            }
        } catch (InvalidDataException exc) {
            logger.error("Erro ao montar a lista de produtos: " + exc.getMessage());
            return ERROR;
        }

        List<String> optionList = new ArrayList<String>();
        optionList.add("PREMIO EM PONTOS");
        optionList.add("PREMIO EM DINHEIRO");
        // The option order fixes what the returned index means: 0 is points and 1 is money.
        int optionIndex = process.getPerifericos().showSingleChoiceMenu(process, "BR PREMMIA", optionList);
        logger.debug("Índice de produto selecionado = " + optionIndex);

        if (optionIndex == -1) {
            logger.info("Seleção de produto cancelada pelo usuário");
            return USER_CANCEL;
        } else if (optionIndex >= optionList.size()) {
            logger.info("Entrada do usuário fora do limite");
            return INVALID_INPUT;
        } else if (optionIndex == 0) {
            Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
            return SELECTED_POINT_PRODUCTS;
        } else {
            return SELECTED_VALUE_PRODUCTS;
        }
    }

}
