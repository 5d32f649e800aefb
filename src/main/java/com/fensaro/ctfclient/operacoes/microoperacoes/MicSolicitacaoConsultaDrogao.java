/*
 * Sends a request for the drug-store card, CPF query or payment operation using the shared
 * context's input record, and reports success or error. Normal sends show a waiting message on the
 * display and the pinpad, store the reply in the context, and on success copy its data to the
 * output. When the context's current reply is flagged as a resend after a host refusal, the
 * messages are skipped. The new reply is then neither stored nor checked, and the outcome is
 * always SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Solicitação de consulta Drogão.
 */ 
public class MicSolicitacaoConsultaDrogao  extends MicAbstractBase { 

	public final static  String SUCCESS = "SUCCESS";                                  
	public final static String ERROR = "ERROR"; 
	
 /** 
 * Envia a solicitação de consulta Drogão.
 * @return String - O(a) String de
retorno
 * @throws ExcecaoNaoLocal
 */ 
	@Override
public String execute(Process processo) throws ExcecaoNaoLocal{            

		
		ControladorPerifericos perifericos = processo.getPerifericos();
		EntradaApiTefC entrada 	  = contexto.getEntradaApiTefC();  
		// Throws IllegalStateException before sending if the operation type matches none of the
		// three known codes.
		entrada.setOperacao(getCodigoTransacao());

		// Complementary TEF data is copied only when both the integration input and its data
		// exist. Otherwise any value already in the input record is left as is.
		if (contexto.getEntradaIntegracao() != null && 
				contexto.getEntradaIntegracao().getDadosComplementaresTef() != null)
			entrada.setDadosComplementaresTef(contexto.getEntradaIntegracao().getDadosComplementaresTef());

		// Both screen messages are suppressed on a resend after a host refusal, so the operator is
		// not prompted again.
		if(!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay layoutImpressao = new LayoutDisplay();
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));	
			perifericos.imprimeDisplay(layoutImpressao);
		}
					
		if (! contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(processo, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		
		IdentApiTefC identificacao = contexto.getIdentApiTefC();									
		SaidaApiTefC saida	= processo.getApitef().solicitacao(identificacao, entrada);
		
		// This flag is read from the reply held before the new request, since the context is only
		// updated inside this block.
		if(! contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			
			contexto.setSaidaApiTefC(saida);
			// Any nonzero return is logged with the authorizer code and mapped to ERROR. The
			// failed reply stays in the context.
			if(saida.getRetorno() != 0) {		
				logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}
			VerifyContentUtil.preencheDadosSaida(saida);
		}
		return SUCCESS;  
}                                   
 
 /**
  * O Metodo <b>getCodigoTransacao</b>
  * Methode
  * @return String
  */
	protected String getCodigoTransacao() throws IllegalStateException {
		String codigoTransacao = "";
		
		// The constant is compared first, so a null operation type matches nothing and falls
		// through to the exception. Card gives "3R", CPF gives "3S" and payment gives "3T".
		if(OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(contexto.getTipoOperacao())){
		   codigoTransacao = "3R";
		   
		} else if(OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getDescription().equals(contexto.getTipoOperacao())) {
		   codigoTransacao = "3S";
		   
		} else if(OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(contexto.getTipoOperacao())) {
			codigoTransacao = "3T"; //Pagamento ems drogão
			   
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		
		return codigoTransacao;
	}
	
}
