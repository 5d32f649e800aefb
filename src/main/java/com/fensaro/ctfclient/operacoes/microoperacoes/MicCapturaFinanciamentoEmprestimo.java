/*
 * Chooses the payment plan for a loan or financing, cash (AVISTA) or installments through the
 * administrator (ADMINISTRADORA), and stores it in the shared Contexto. execute returns FILLED if
 * a plan already exists. Otherwise the integration input decides first: a loan simulation forces
 * the administrator plan, and an installment count picks installments above 1 and cash otherwise.
 * Without that input, the output flags build the choice: one offered plan is chosen automatically,
 * two are shown as a menu, and none yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Classe que realiza a captura do dado do tipo de financiamento
 *
 *
 */
public class MicCapturaFinanciamentoEmprestimo {

    public static final String ERROR = "ERROR";

    public static final String FILLED = "FILLED";

    public static final String USERCANCEL = "USERCANCEL";

    public static final String UNECESSARY = "UNECESSARY";

    public static final String SIMULACAO = "SIMULACAO";

    public static final String PARCELADO = "PARCELADO";

    public static final String AVISTA = "AVISTA";

    /**
     * The logger is obtained for CTFClientCore's class, so entries appear under that name.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Construtor default.
     */
    public MicCapturaFinanciamentoEmprestimo() {
        super();
    }

    /**
     * Define o plano (a vista ou parcelado) a partir da automacao ou de menu
     * exibido ao usuario.
     *
     * @param process
     * @throws ExcecaoNaoLocal
     */
    public String execute(final com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        boolean pedePlanoAVista = saida.isPedePlanoAVista();
        boolean pedePlanoAdministradora = saida.isPedePlanoAdministradora();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        if (Contexto.getContexto().getPlano() != null) {
            return FILLED;
        } else if (entradaIntegracao != null) {
            // The operation code is compared with the simulation key from OperationEnum; a
            // simulation always uses the administrator plan without prompting.
            if (entradaIntegracao.getOperacao() == OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey().intValue()) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return SIMULACAO;
            } else if (!pedePlanoAdministradora && (!entradaIntegracao.isNumeroParcelasCtrl()
                    || (entradaIntegracao.isNumeroParcelasCtrl() && entradaIntegracao.getNumeroParcelas() <= 1))) {
                // Reached when installments are not offered and the AC sent either no count or a
                // count of at most 1, so cash is chosen.
                logger.info("plano parcelado não habilitado. selecionado plano a vista");
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return AVISTA;
            }
        }

        if (entradaIntegracao != null && entradaIntegracao.isNumeroParcelasCtrl()) {
            logger.info("numero de parcelas informada pela ac = " + entradaIntegracao.getNumeroParcelas());
            // A count above 1 selects installments here whether or not pedePlanoAdministradora is
            // set: 3 gives PARCELADO, 1 gives AVISTA.
            if (entradaIntegracao.getNumeroParcelas() > 1) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return PARCELADO;
            } else {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return AVISTA;
            }
        }

        // Menu texts come from the message bundle in a fixed order, cash first. After selection
        // they are matched back by the same text.
        List<String> list = new ArrayList<String>();

        if (pedePlanoAVista) {
            list.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));
        }

        if (pedePlanoAdministradora) {
            list.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO));
        }

        ControladorPerifericos perifericos = process.getPerifericos();

        if (list.size() == 0) {
            // With neither plan offered, the plan is cleared to null before returning ERROR.
            Contexto.getContexto().setPlano(null);
            return ERROR;
        } else if (list.size() == 1) {
            if (pedePlanoAVista) {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return AVISTA;
            } else if (pedePlanoAdministradora) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return PARCELADO;
            }
        } else {
            LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE), true);

            // Items are keyed from 1, matching the 1-based index that is later turned into a list
            // position by subtracting one.
            int numMenu = 1;

            for (int i = 0; i < list.size(); i++)

            {

                menu.addItem(new ItemMenu(list.get(i), String.valueOf(numMenu)));

                numMenu++;

            }

            int retorno = perifericos.imprimeMenu(menu);

            // A return of -1 from imprimeMenu is treated as the user cancelling.
            if (retorno == -1) {
                return USERCANCEL;
            }

            // selecionou uma opcao
            ItemMenu item = menu.getItens().get(retorno - 1);

            // The chosen item is identified by comparing its text with the same messages used to
            // build the menu. With both options, retorno 2 picks the second item, the installments
            // text.
            if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA))) {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return AVISTA;
            } else if (item.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_PARCELADO))) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return PARCELADO;
            }
        }

        // Reached only when a selected item's text matches neither menu message.
        return ERROR;
    }

}
