/*
 * Runs the DCC consulta subprocess for chip cards whose API TEF input is marked as able to handle
 * DCC, and maps the child's final state to a result string. The API TEF output read on entry is
 * written back into the context after the child finishes, replacing whatever the child left there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaDCC;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

import java.util.Date;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Microoperacao que trata o subprocesso de consulta DCC.
 */
public class MicSubProcessConsultaDCC extends MicAbstractBase {

    public static final String  SUCCESS                  = "SUCCESS";
    public static final String  USER_CANCEL              = "USER_CANCEL";
    public static final String  USER_CANCEL_INTERNAL     = "USER_CANCEL_INTERNAL";
    public static final String  ERROR                    = "ERROR";
    public static final String  UNNECESSARY              = "UNNECESSARY";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        String estadoSaidaSubProcessoDCC;
        // BooleanUtils.isNotTrue treats null like false, so a missing flag or a non-chip card
        // gives UNNECESSARY without starting anything.
        if (BooleanUtils.isNotTrue(contexto.getEntradaApiTefC().getAptoTratarDcc())
            || !Cartao.CHIP.equals(contexto.getCartao())) {
            estadoSaidaSubProcessoDCC = UNNECESSARY;
        } else {
            ProcessConsultaDCC sub = createProcess(process.getProcessConstructorArguments(), new Date());
            ProcessManager.getInstance().subProcess(process.getIdProcess(), sub);
            // Restores the saved output even when it was null on entry.
            contexto.setSaidaApiTefC(saidaApiTefC);
            estadoSaidaSubProcessoDCC = mapeiaSaidaProcesso(sub);
        }

        return estadoSaidaSubProcessoDCC;
    }

    /**
     * Builds the child with the given local timestamp and the user-cancel dialog turned off.
     */
    private ProcessConsultaDCC createProcess(ProcessConstructorArguments processConstructorArguments, Date datahoraLocal) {
        ProcessConsultaDCC processConsultaDCC = new ProcessConsultaDCC(processConstructorArguments, datahoraLocal);
        processConsultaDCC.setActiveDialogUserCancel(false);
        return processConsultaDCC;
    }

    /**
     * Error is checked before the cancel states; any other state, including normal completion,
     * maps to SUCCESS.
     */
    private String mapeiaSaidaProcesso(Process sub) {
        int estadoSaida = sub.getState();
        if (estadoSaida == Process.STATE_ERROR) {
            return ERROR;
        } else if (estadoSaida == Process.STATE_USER_CANCEL) {
            return USER_CANCEL;
        } else if (estadoSaida == Process.STATE_USER_CANCEL_INTERNAL) {
            return USER_CANCEL_INTERNAL;
        } else {
            return SUCCESS;
        }
    }

}
