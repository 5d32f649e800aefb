/*
 * Decides whether the transaction is credit or debit. A context operation type that is already
 * filled is used as is; otherwise a two-option menu sets it on the context. The stored type is
 * then compared with the generic credit and debit descriptions to choose the returned status.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Micro operacao MicSelectTransaction
 *
 */
public class MicSelectTransaction {
    
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
    public static final String CREDITO = "CREDITO";
    public static final String DEBITO = "DEBITO";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";

    private static final String DESCRIPTION_TITLE = "SELECIONE A OPERACAO:";

    public String execute(Process process) throws ExcecaoNaoLocal {
        ControladorPerifericos controladorPerifericos = process.getPerifericos();
        
        // The option order fixes the menu indexes: 0 is credit and 1 is debit.
        List<String> listMenuOptions = new ArrayList<String>();
        listMenuOptions.add(CREDITO);
        listMenuOptions.add(DEBITO);
        
        if(!StringUtil.isEmpty(Contexto.getContexto().getTipoOperacao())) {
            logger.debug("Tipo da opera\u00e7\u00e3o j\u00e1 preenchido = " + Contexto.getContexto().getTipoOperacao());
        } else {
            int indexMenuOption = controladorPerifericos.showSingleChoiceMenu(process, DESCRIPTION_TITLE, listMenuOptions);
            logger.debug("\u00cdndice de opera\u00e7\u00e3o selecionada = " + indexMenuOption);
    
            // -1 means the user cancelled. The context keeps no operation type in that case.
            if (indexMenuOption == -1) {
                logger.info("Sele\u00e7\u00e3o de opera\u00e7\u00e3o cancelada pelo usu\u00e1rio");
                return USER_CANCEL;
            } else if (indexMenuOption == 0)
                Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_GENERICO.getDescription());
            else if (indexMenuOption == 1)
                Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO_GENERICO.getDescription());
        }
        
        // A prefilled operation type that is neither generic credit nor generic debit falls
        // through to ERROR.
        if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription()))
            return CREDITO;
        else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription()))
            return DEBITO;
        return ERROR;
    }

}
