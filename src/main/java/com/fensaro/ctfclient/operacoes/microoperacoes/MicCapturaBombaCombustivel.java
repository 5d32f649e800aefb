/*
 * Lets the operator pick a fuel pump for a fuel-agreement transaction, unless the context marks
 * the transaction as post-authorized. It shows a waiting screen and asks the Fusion controller for
 * the pump list tied to the first agreement product. It builds a numbered menu from that list and
 * repeats menu plus confirmation until the operator confirms with ENTRA or cancels. The chosen
 * pump is written to the shared TEF input. A failed or unreadable controller query records a
 * Fusion connection error in the context instead.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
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
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class MicCapturaBombaCombustivel {
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";
    public static final String UNECESSARY = "UNECESSARY";
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    public static final String USER_CANCEL = "USER_CANCEL";

    public String execute(Process process) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos perifericos = process.getPerifericos();

        // Post-authorized agreements skip pump selection entirely and report UNECESSARY.
        if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {
            return UNECESSARY;
        } else {
            LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
            process.getPerifericos().imprimeDisplay(layoutDisplay);

            ControladorFusion controlFusion = ControladorFusion.getInstancia();
            LayoutMenu layout = new LayoutMenu(inter.getMessage(MessageEnum.CAPBOMCOM_TITLE), true);

            DadosPistaFusion dadosFusion = null;
			// Any failure here, such as a missing or empty product list, leaves dadosFusion null
			// and is only logged. Only the first product's code is sent to the controller.
			try {
				ProdutoConvenioCombustivel produtoConvenio = Contexto.getContexto().getEntradaApiTefC()
				        .getListProdutoConvenioCombustivel().get(0);

				dadosFusion = controlFusion.infoPista(produtoConvenio.getCodigo());
			} catch (Exception e) {
				logger.warn("Erro ao tentar interpretar produtos de convenio combustivel: " + e.getMessage());
			}

			// A null result or any nonzero result code counts as failure. The code is logged only
			// when a result exists.
			if (dadosFusion == null || dadosFusion.getResultado() != 0) {
                if(dadosFusion != null) {
                	logger.error("Erro ao ler os produtos disponíveis para abastecimento, código: " + dadosFusion.getResultado());
                }
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION,
                        "ERRO CONEXAO FUSION"));
                return ERROR;
            }

            List<BombaFusion> bombas = dadosFusion.getBombas();
            int indice = 0;
            // Menu items are labelled from 1 upward in list order, so the value the menu returns
            // maps back to the list with indice - 1: choosing item 2 selects bombas.get(1).
            for (BombaFusion bombaFusion : bombas) {
                layout.addItem(new ItemMenu("BOMBA " + bombaFusion.getId(), "" + (++indice)));
            }

            boolean again;
            do {
                indice = perifericos.imprimeMenu(layout);
                // A return of -1 from the menu means the operator left it.
                if (indice == -1) {
                    return USER_CANCEL;
                }
                again = false;

                LayoutDisplay display = new LayoutDisplay(2);
                display.addLinha(new Linha("BOMBA " + bombas.get(indice - 1).getId() + " SELECIONADA"));
                display.addLinha(new Linha("CONFIRMA?"));
                EventoTeclado teclado = ((EventoTeclado)perifericos.confirmaDado(display));
                // Any finishing key other than ENTRA shows the menu again from the start.
                if (!teclado.getTeclaFinalizadora().equals("ENTRA")) {
                    again = true;
                }
                // The pump is stored on every pass. After a refused confirmation it holds the
                // refused choice until the next selection replaces it.
                Contexto.getContexto().getEntradaApiTefC().setBombaCombustivel(bombas.get((indice - 1)));

            } while (again);

            return SUCCESS;
        }
    }
}
