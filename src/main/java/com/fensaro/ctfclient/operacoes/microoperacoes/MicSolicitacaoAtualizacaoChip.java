/*
 * Sends a chip update request. execute copies the product type from the integration input when one
 * is present, then runs the parent's flow. After a failure, it shows a timeout confirmation or a
 * two-line "not complete" message, each using the 5-second delay constant. getCodigoTransacao
 * returns "5T" only for OP_ATUALIZACAO_CHIP and throws otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoAtualizacaoChip extends MicAbstractTrataRetornoPadrao {

	
	public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";
  
	@Override
    public String execute(Process process) throws ExcecaoNaoLocal {
    	
		// The product type is set before delegating, so it is already on the shared input when the
		// parent runs; with no integration input it stays unchanged.
		if(this.entradaIntegracao!=null && entradaIntegracao.getTipoProduto()!=null) {
			this.contexto.getEntradaApiTefC().setTipoProduto(entradaIntegracao.getTipoProduto());
    	}
    	String result = super.execute(process);
    	
    	SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
    	
    	// A message is shown only when the result is ERROR and the stored return differs from
    	// TEF_OK; an ERROR that comes with a TEF_OK return shows nothing here.
    	if( ERROR.equals(result) &&
    		saidaApiTefC.getRetorno() != ApiWebCtfResponse.TEF_OK.getId()
    	){
    		if( saidaApiTefC.getRetorno() == ApiWebCtfResponse.TMOUT.getId()) {
    			showMessageConfirmaDisplay(process, DisplayDelay.DELAY_5_SECONDS.getValue(), ApiWebCtfResponse.TMOUT.getConsMessage()	);
    			
    		}else {
    			showMessageDisplay(process, DisplayDelay.DELAY_5_SECONDS.getValue(), MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1, MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2);
    		}    		
    	}
    	
    	// The parent's result is returned unchanged; the messages are for display only.
    	return result;
    	
    }

    /* (non-Javadoc)
     * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractTrataRetornoPadrao#getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process)
     */
    @Override
    protected String getCodigoTransacao(Process process) {
        
    	String tipoOperacao = this.contexto.getTipoOperacao();
    	
    	String result;
    	
    	if (OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(tipoOperacao)){
    		result = "5T";
    	}else{
    		throw new IllegalStateException("Codigo da transação não encotrado");
    	}
    	    	

    	return result;
    }

    

    
    

    
    
}
