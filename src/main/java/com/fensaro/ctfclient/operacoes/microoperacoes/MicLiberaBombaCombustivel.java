/*
 * Presets a fuel pump through the Fusion controller for the current card transaction and reports
 * the outcome on the terminal display. execute shows a title, reads the input and output data from
 * the shared Contexto, and turns the authorized amount into an integer limit that depends on the
 * fueling type. It then hashes the card PAN with SHA-256 and sends the preset for the first
 * convenio product. A controller result of zero shows a confirmation screen and returns SUCCESS.
 * Any other outcome, including an exception while building the preset, records an
 * ERRO_CONEXAO_FUSION integration error in the context and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

/**
 * Classe que libera a bomba.
 */
public class MicLiberaBombaCombustivel {

    /**
     * retorno em caso de erro
     */
    public static String ERROR = "ERROR";
    /**
     * retorno em caso de sucesso
     */
    public static String SUCCESS = "SUCCESS";

    /********************
     * INTERFACE LOG *
     ********************/
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Método principal da classe
     *
     * @param processo processo contexto da operacao*
     * @return Passagem de contexto de operacao. ERROR em caso de falha de conexao e SUCCESS caso sucesso.
     * @throws ExcecaoNaoLocal
     */
    public String execute(Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos perifericos = processo.getPerifericos();
        perifericos.imprimeDisplay(new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.ENVIO1F_TITLE)));
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        ControladorFusion controladorFusion = ControladorFusion.getInstancia();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        // statusFusion stays null when the preset block throws, and a null status later sends the
        // flow to the error branch.
        StatusFusion statusFusion = null;
        int centavos = 0;

        // 2 = abastecimento por litros, 1 = abastecimento por valor
        if (saidaApiTefC.getTipoAbastecimento() == 2) {
            // For litres the maximum is shifted two places, truncated to int, and then multiplied
            // by ten by appending "0". For example, 12.345 L becomes 1234.5, then 1234, then
            // "12340", giving 12340. Because this runs outside the try block, a
            // NumberFormatException from parseInt propagates to the caller.
            centavos = Integer.parseInt(saidaApiTefC.getMaxLitrosAbastecimento().movePointRight(2).intValue() + "0");
        } else if (saidaApiTefC.getTipoAbastecimento() == 1) {
            entradaApiTefC.getValorTransacao().movePointRight(entradaApiTefC.getBombaCombustivel().getCasasDecimais());
            // For value, the input transaction value is shifted by the pump's decimal places and
            // truncated. For example, 50.00 with 3 places gives 50000.
            centavos = entradaApiTefC.getValorTransacao().movePointRight(entradaApiTefC.getBombaCombustivel().getCasasDecimais()).intValue();
        } else {
            logger.error("Tipo de abastecimento não suportado: " + saidaApiTefC.getTipoAbastecimento());
            // An unsupported type throws before any preset is attempted, and no integration error
            // is recorded in the context.
            throw new IllegalArgumentException();
        }

        // The preset receives this hash rather than the PAN itself.
        String hashCartao = CriptografiaUtil.gerarHash(entradaApiTefC.getPAN(), "SHA-256");
        ProdutoConvenioCombustivel produtoCTF = null;
        try {

            ProdutoBombaCombustivel produtoFusion = new ProdutoBombaCombustivel(null);
            // Only the first convenio product is used. An empty list throws here, is caught below,
            // and leaves statusFusion null.
            produtoCTF = entradaApiTefC.getListProdutoConvenioCombustivel().get(0);
            produtoFusion.setId(ControladorFusion.converteCodigoProdutoFusion(produtoCTF.getCodigo()));
            statusFusion = controladorFusion.preset(produtoFusion, entradaApiTefC.getBombaCombustivel(), saidaApiTefC.getTipoAbastecimento(), centavos, hashCartao);
        } catch (Exception e) {
            // Every exception in this block is only logged, so a failed setup ends in the generic
            // Fusion connection error.
            logger.warn("Erro ao tentar criar produto fusion: " + e.getMessage());
        }

        // Only result code 0 counts as a released pump.
        if (statusFusion != null && statusFusion.getResultado() == 0) {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            DecimalFormat dfl = new DecimalFormat("#,##0.00");
            LayoutDisplay layoutDisplay = new LayoutDisplay();

            layoutDisplay.addLinha(new Linha("BOMBA LIBERADA"));
            String strTipoAbastecimento = "";
            if (saidaApiTefC.getTipoAbastecimento() == 2) {
                strTipoAbastecimento = dfl.format(saidaApiTefC.getMaxLitrosAbastecimento()) + " L";
            } else if (saidaApiTefC.getTipoAbastecimento() == 1) {
                // The displayed amount comes from the output data, while the preset limit was
                // computed from the input data's transaction value.
                strTipoAbastecimento = "R$ " + df.format(saidaApiTefC.getValorTransacao().doubleValue());
            }


            layoutDisplay.addLinha(new Linha("BOMBA " + entradaApiTefC.getBombaCombustivel().getId() + " - " + strTipoAbastecimento));
            // produtoCTF is non-null here because a non-null status implies the product was read
            // before the preset.
            layoutDisplay.addLinha(new Linha("PRODUTO " + produtoCTF.getCodigo() + " - " + produtoCTF.getDescricao()));

            perifericos.confirmaDado(layoutDisplay);
            return SUCCESS;
        } else {
            if (statusFusion != null) {
                logger.error("Erro ao tentar efetuar o preset, código: " + statusFusion.getResultado());
            }
            // The same error code is set whether the preset returned a nonzero code or never ran.
            Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
            return ERROR;
        }
    }
}
