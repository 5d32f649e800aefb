/*
 * Runs the correspondent-banking consulta as a subprocess of a payment flow, unless a
 * correspondent-banking result is already in the shared context (FILLED). The current payment
 * operation picks which consulta runs. Before the run the context is prepared: partial barcode
 * cleared, block number chosen by account type, confirmation flags off, consulta-subprocess flag
 * on. Afterwards the flag is cleared, the original operation type restored and the child's final
 * state mapped to a result string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessConsultaCorrespondenteBancario {

    private static MinoniaLogger logger                   = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public static final String  SUCESS                   = "SUCESS";
    public static final String  ERROR                    = "ERROR";
    public static final String  FILLED                   = "FILLED";
    public static final String  USER_CANCEL              = "USER_CANCEL";
    public static final String  USER_CANCEL_INTERNAL     = "USER_CANCEL_INTERNAL";

    public MicSubProcessConsultaCorrespondenteBancario() {

    }

    public String execute(Process parentProcess) throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        if (Contexto.getContexto().getCorrespondenteBancario() != null) {
            return FILLED;
        }
        logger.info("Executando o subprocesso para consulta Correspondente Bancário");
        ProcessManager processManager = ProcessManager.getInstance();
        // Saved so it can be restored after the child, which is created with a consulta operation.
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();
        String operacao;
        // getTipoOperacao must be non-null here, since equals is called on it. Convênio payments,
        // with or without consulta, map to the convênio consulta. Compensation-slip payments map
        // to the slip consulta, and any other type throws IllegalArgumentException.
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription()) ||
            Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {
            operacao = OperationEnum.OP_CONSULTA_CONVENIO.getDescription();
        } else if (Contexto.getContexto().getTipoOperacao()
                           .equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())
                   ||
                   Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {
            operacao = OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription();
        } else {
            logger.error("Operação não suportada na execução do subprocesso de consulta CORBAN");
            throw new IllegalArgumentException("Operação não suportada");
        }

        ProcessCorrespondenteBancario sub = new ProcessCorrespondenteBancario(parentProcess.getProcessConstructorArguments(), Contexto.getContexto()
                                                                                                                                       .getEntradaIntegracao(),
                                                                              operacao);
        sub.setActiveDialogUserCancel(false);

        entrada.setCodigoBarrasParcial("");
        // Account type 2 sets block 4 and type 1 sets block 5; any other value leaves the block
        // number as it was.
        if (Contexto.getContexto().getTipoConta() == 2) {
            Contexto.getContexto().setNumeroBloco(4);
        } else if (Contexto.getContexto().getTipoConta() == 1) {
            Contexto.getContexto().setNumeroBloco(5);
        }
        Contexto.getContexto().setConfirmaVencimentoCorBan(false);
        Contexto.getContexto().setConfirmaValorDocumento(false);
        // The consulta-subprocess flag is set only around the child run and cleared once
        // subProcess returns.
        Contexto.getContexto().setSubProcessConsulta(true);
        processManager.subProcess(parentProcess.getIdProcess(), sub);
        Contexto.getContexto().setSubProcessConsulta(false);
        Contexto.getContexto().setTipoOperacao(tipoOperacao);
        // States are checked in the order user cancel, error, internal cancel; anything else
        // yields SUCESS.
        if (sub.getState() == Process.STATE_USER_CANCEL) {
            return USER_CANCEL;
        } else if (sub.getState() == Process.STATE_ERROR) {
            return ERROR;
        } else if (sub.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            return USER_CANCEL_INTERNAL;
        }
        return SUCESS;
    }

}
