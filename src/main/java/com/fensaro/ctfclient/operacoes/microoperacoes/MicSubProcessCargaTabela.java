/*
 * Runs the table-load subprocess as a child of the current process and returns one of four outcome
 * strings. The terminal identity is either the shared multi-EC terminal or the configured
 * establishment, store and terminal. After the child runs, the API TEF input and output saved on
 * entry are put back into the shared context. An AID map that appears only during the run turns a
 * success into a request to read the card again.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessCargaTabela;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Arrays;
import java.util.Collection;

public class MicSubProcessCargaTabela extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String REFAZ_LEITURA = "REFAZ_LEITURA";
    public static final String ERRO = "ERRO";
    public static final String USERCANCEL = "USERCANCEL";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        ProcessManager processManager = ProcessManager.getInstance();
        ProcessCargaTabela sub = new ProcessCargaTabela(process.getProcessConstructorArguments());
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        // Snapshot taken before the subprocess: true when an AID map already existed for this
        // terminal, so a map loaded by the subprocess can be told apart from one that was already
        // there.
        boolean contemAIDGetCardAoEntrar = false;
        IdentTerminal identTerminal;
        if (config.isMultiEC()) {
            identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
        } else {// monoEC
            identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
        }
        if (ControladorAIDsGetCard.getInstance(identTerminal).getMapAid() != null) {
            contemAIDGetCardAoEntrar = true;
        }
        try {
            processManager.subProcess(process.getIdProcess(), sub);
            Collection<Integer> operacoesCargaTabela = Arrays.asList(OperationEnum.OP_CARGA_TABELA.getKey(),
                                                 OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey());
            if (entradaIntegracao == null ||
                !operacoesCargaTabela.contains(entradaIntegracao.getOperacao())) { // deleto a saidaAPITEF somente quando o fluxo
                                                                     // iniciou pelo API_TEF
                contexto.setSaidaApiTefC(null);
            }
            // Net effect of these two steps: a non-null output saved on entry always replaces what
            // the subprocess left. If nothing was saved, the context ends with null unless the
            // integration operation is table load or terminal configuration, in which case the
            // subprocess's own output is kept.
            if (saidaApiTefC != null) {
                contexto.setSaidaApiTefC(saidaApiTefC);
            }

            // Puts the input captured on entry back into the context after the subprocess has run.
            contexto.atualizaEntradaApiTefC(entradaApiTefC);

            if (sub.getState() == Process.STATE_USER_CANCEL) {
                return USERCANCEL;
            }

            // An error also resets the card state held in the context; a user cancel does not.
            if (sub.getState() == Process.STATE_ERROR) {
                contexto.resetCartao();
                return ERRO;
            }

            boolean contemAID = false;
            ControladorAIDsGetCard controladorAidsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);
            // REFAZ_LEITURA only when the map was null on entry and is non-null now. A map present
            // both before and after yields SUCESS.
            if (!contemAIDGetCardAoEntrar && controladorAidsGetCard.getMapAid() != null) {
                contemAID = true;
            }
            if (contemAID) {
                contexto.setNovaLeituraCartao(true);
                return REFAZ_LEITURA;
            }
            return SUCESS;
        } catch (Exception e) {
            logger.error("Erro generico ao processar carga de tabelas: " + e.getMessage());
            // Keeps any error code already recorded by the subprocess and falls back to
            // TENTE_NOVAMENTE only when none is set.
            if (contexto.getErroIntegracao() == null) {
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
            }
            return ERRO;
        }

    }
}
