/*
 * Sends a miles-loyalty request (consultation, pricing or redemption) straight through the TEF
 * API, without the shared authorizer-response handling, reading and writing the static Contexto.
 * execute picks the transaction code and shows a three-line message unless multi-terminal. It then
 * sends the request and stores the reply in the context. A successful pricing reply switches the
 * context to redemption and carries the priced miles into the request, so a following call to
 * execute performs the redemption.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoResgateFidelidadeMilhas {
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( CTFClientCore.class );
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	public String execute( Process process ) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance(); 
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		ControladorPerifericos perifericos = process.getPerifericos();
		
		// A missing integration input counts as single-terminal.
		boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		// Called first, so an unknown operation type throws before any display or request happens.
		entradaApiTefC.setOperacao( getCodigoTransacao(process) );
		if(!multiTerminal){
			// Reuses the timeout from the context's previous reply; in multi-terminal mode the
			// request's timeout is left as it is.
			entradaApiTefC.setTimeoutCtf(saidaApiTefC.getTimeOutCTF());

			MessageEnum msg1 = null;
			MessageEnum msg2 = null;
			MessageEnum msg3 = null;
			
			// Consultation and pricing share the consultation messages, while redemption uses the
			// sending messages.
			if(OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao()) || OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
				msg1 = MessageEnum.SOLICITACAO_CONSULTA1;
				msg2 = MessageEnum.SOLICITACAO_CONSULTA2;
				msg3 = MessageEnum.SOLICITACAO_CONSULTA3;
			}else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
				msg1 = MessageEnum.ENVTRA_SOLICITACAO1;
				msg2 = MessageEnum.ENVTRA_SOLICITACAO2;
				msg3 = MessageEnum.ENVTRA_SOLICITACAO3;
			}
			
			LayoutDisplay layout = new LayoutDisplay();
			layout.addLinha(new Linha(inter.getMessage(msg1)));
			layout.addLinha(new Linha(inter.getMessage(msg2)));
			layout.addLinha(new Linha(inter.getMessage(msg3)));
			
			perifericos.imprimeDisplay(layout);
			
		}
		
		SaidaApiTefC acSaidaApiTefC = process.getApitef().solicitacao( Contexto.getContexto().getIdentApiTefC(), entradaApiTefC );
		// Stored before retorno is checked, so later steps can still read the reply after an
		// ERROR.
		Contexto.getContexto().setSaidaApiTefC( acSaidaApiTefC );
		
		// Any non-zero retorno is a failure, and only the authorizer's response code is logged.
		if(acSaidaApiTefC.getRetorno() != 0 ){
			logger.info( "Resposta autorizadora: " + acSaidaApiTefC.getCodigoRespostaAutorizadora() );
			return ERROR;
		}
			
		// Example: pricing sends 6W. On success the type becomes redemption, so the next
		// getCodigoTransacao returns 6X with the returned miles already on the request.
		if(OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			logger.info( "Quantidade de milhas a utilizar: " + acSaidaApiTefC.getValorMilhas() );
			entradaApiTefC.setValorMilhas(acSaidaApiTefC.getValorMilhas());
			Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription());
		}
		
		// Output data is filled only on success.
		VerifyContentUtil.preencheDadosSaida(acSaidaApiTefC);
		
		return SUCCESS;
	}	
	
	/**
	 * Maps each of the three miles operation types to its code and throws IllegalStateException
	 * for any other.
	 */
	private String getCodigoTransacao(Process process){
		
		String codTransacao = null;
		if(OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			codTransacao = "6Y";
		}else if (OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			codTransacao = "6W";
		}else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			codTransacao = "6X";
		}else{
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		return codTransacao;
	}
}
