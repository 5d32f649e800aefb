/*
 * Decides whether the prepaid-card subprocess applies and, when it does, runs it as a child of the
 * given process and maps its final state to a string. Three conditions must hold together: an
 * integration input exists, its operation is prepaid pre-authorization activation, and the context
 * is flagged as a consulta subflow. Otherwise nothing runs.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessCartaoPrePago  {

    private static MinoniaLogger logger                      = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Possible results of execute. UNECESSARY means the conditions were not met and no subprocess
     * was started.
     */
    public static final String   SUCCESS                    = "SUCCESS";
    public static final String   ERROR                      = "ERROR";
    public static final String   USERCANCEL                 = "USERCANCEL";
    public static final String   UNECESSARY                 = "UNECESSARY";

    /**
     * Roda o subprocesso de cartão pré-pago caso seja uma operação de ativação de pré-autorização de cartão pré-pago
     * em subfluxo de consulta.
     * 
     * @param process processo pai
     * @return estado de saída do subprocesso
     */
    public String execute(Process process) {
        ContextoCTFClient contexto = Contexto.getContexto();
        String estadoSaidaSubProcessCartaoPrePago;
        // The null check comes first, so getOperacao is never called on a missing integration
        // input.
        if (Contexto.getContexto().getEntradaIntegracao() != null
            && Contexto.getContexto().getEntradaIntegracao().getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey()
            && contexto.isSubFluxoConsulta()) {
            ProcessCartaoPrepago sub = new ProcessCartaoPrepago(process.getProcessConstructorArguments(), false,
                                                                contexto.getEntradaIntegracao());
            try {
                ProcessManager.getInstance().subProcess(process.getIdProcess(), sub);
                // Only user cancel and error are mapped specially; every other final state counts
                // as SUCCESS.
                if (sub.getState() == Process.STATE_USER_CANCEL) {
                    estadoSaidaSubProcessCartaoPrePago = USERCANCEL;
                } else if (sub.getState() == Process.STATE_ERROR) {
                    estadoSaidaSubProcessCartaoPrePago = ERROR;
                } else {
                    estadoSaidaSubProcessCartaoPrePago = SUCCESS;
                }
            } catch (Exception e) {
                logger.error("Erro durante a execucao do subprocesso de cartao prepago: " + e.getMessage());
                // Any exception from running the child becomes ERROR. An error code already in the
                // context is kept; otherwise TENTE_NOVAMENTE is recorded.
                if (Contexto.getContexto().getErroIntegracao() == null) {
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
                }
                estadoSaidaSubProcessCartaoPrePago = ERROR;
            }
        } else {
            estadoSaidaSubProcessCartaoPrePago = UNECESSARY;
        }
        return estadoSaidaSubProcessCartaoPrePago;
    }
}
