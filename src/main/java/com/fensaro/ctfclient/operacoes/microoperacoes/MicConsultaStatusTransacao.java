/*
 * Prepares a transaction-status query by copying identifying data from the previous API response
 * into the next request, then hands off to the superclass's shared return-handling execute. It
 * reads and writes the EntradaApiTefC and SaidaApiTefC held in the inherited contexto, so an
 * earlier step must already have stored a response there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicConsultaStatusTransacao extends MicAbstractTrataRetornoPadrao {

	/**
	 * Resolved once at class load from the operation enum; getCodigoTransacao returns it whatever
	 * the process is.
	 */
	public static final String TRANSACTION_CODE = OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF();

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		entradaApiTefC.setOperacao(process.getKey());

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        // Only a TEF_OK response is used; any other return code leaves the request as it was. Each
        // field is copied only when present, so a null value or the -1 NSU sentinel keeps the
        // request's current value.
        if (saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()){
            // The original transaction code goes into the context, not into the request.
            if (saidaApiTefC.getCodigoTransacao() != null){
                contexto.setCodigoTransacaoOriginal(saidaApiTefC.getCodigoTransacao());
            }
            if (saidaApiTefC.getDataTransacao() != null){
                logger.debug("Data transação alterado a partir do retorno da 1F para {}",saidaApiTefC.getDataTransacao());
                entradaApiTefC.setDataTransacao(saidaApiTefC.getDataTransacao());
            }

            if (saidaApiTefC.getNsuDocCancel() != -1){
                logger.debug("NSU da transação original alterado a partir do retorno da 1F para {}",saidaApiTefC.getNsuDocCancel());
                entradaApiTefC.setNsuCtfTransacaoOriginal(saidaApiTefC.getNsuDocCancel());
            }

            if (saidaApiTefC.getValorTransacao() != null){
                logger.debug("Valor da transação alterado a partir do retorno da 1F para {}",saidaApiTefC.getValorTransacao());
                entradaApiTefC.setValorTransacao(saidaApiTefC.getValorTransacao());
            }
        }

		return super.execute(process);
	}

	
	@Override
	protected String getCodigoTransacao(Process process) throws IllegalStateException {
		return TRANSACTION_CODE;
	}
}
