package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Microoperacao de envio da mensagem '1F' a CTFFC, efetuando uma solicitacao de comprar via Voucher
 */
public class MicEnvio1FVoucher extends MicAbstractEnvio1F {


    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // Se ja houve aprovacao, pula a sub-micro
        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return "UNECESSARY";
        }

        // Partial-approval rules are checked after the skip test and before the send.
        TransactionOperationRules.validaAprovacaoParcial(contexto.getEntradaApiTefC(),
            contexto.getSaidaApiTefC(), entradaIntegracao, config);

        return super.execute(processo);
    }

    @Override
    protected String getCodigoTransacao(Process processo) {
        //se tiver entrada de integracao (chamada a partir dos metodos da CtfClientIntegrado), o codigo da transacao eh definido
        //conforme a operacao passada no objeto de entrada
        if ((entradaIntegracao != null) &&
                (OperationEnum.OP_VOUCHER.getKey().intValue() == entradaIntegracao.getOperacao())) {
            return "6B";
        } else if (OperationEnum.OP_VOUCHER.getDescription().equals(contexto.getTipoOperacao())) {
            return "6A";

        } else {
            throw new IllegalStateException("Código transação não encontrada!");
        }
    }

}
