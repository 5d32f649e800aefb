/*
 * Supplies the loan transaction codes for the authorizer flow that the parent class runs; execute
 * only delegates to it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

public class MicSolicitacaoEmprestimo extends MicAbstractTrataRetornoRespostaAutorizadora {

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        return super.execute(process);
    }

    @Override
    protected String getCodigoTransacao(Process process) {

        // The encryption entry is refreshed during code lookup, before the operation is checked,
        // so it happens even when the lookup throws.
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());


        // Loan maps to "GP" and loan simulation maps to "GO"; any other context operation throws
        // IllegalStateException.
        if (OperationEnum.OP_EMPRESTIMO.getKey().intValue() == this.contexto.getOperacao()) {
            /*
             * A transacao eh solicitacao de emprestimo
			 */
            return "GP";
        } else if (OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey().intValue() == this.contexto.getOperacao()) {
            /*
             * A transacao eh solicitacao de simulacao de emprestimo
			 */
            return "GO";
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }

    }

}
