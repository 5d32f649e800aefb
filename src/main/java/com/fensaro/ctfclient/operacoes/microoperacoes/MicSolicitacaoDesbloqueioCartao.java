/*
 * Card-unblock step: before delegating to the inherited execute, it flags promotional platform
 * support on the shared input and shows the processing title on the pinpad. The transaction code
 * is 5V only when the context's operation is card unblocking; any other operation throws
 * IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe para encaminhar solicitacao para desbloqueio de cartao
 */
public class MicSolicitacaoDesbloqueioCartao extends MicAbstractTrataRetornoRespostaAutorizadora {

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        atualizaEntradaApiTefC();
        tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
        return super.execute(process);
    }

    protected void atualizaEntradaApiTefC() throws ExcecaoNaoLocal {
        
        // With a null config, both support flags are left as they were.
        if (config != null) {

            contexto.getEntradaApiTefC().setAcSuportaPlataformaPromocional(
                    config.isAcSuportaPlataformaPromocional());
            
            // Client support is always true, while the AC flag is copied from the config.
            contexto.getEntradaApiTefC().setClientSuportaPlataformaPromocional(true);
        }
    }
    
    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
        if (OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription()
                .equals(contexto.getTipoOperacao())) {
            return "5V";
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
