/*
 * Builds and sends a cheque query or guarantee request, and maps the authorizer's reply to one of
 * three outcome strings. execute picks the transaction code from the shared context's operation
 * type, loads the context's input record with the cheque fields, the cheque date and an optional
 * CMC7, and shows a three-line waiting message. It then sends the request through the process's
 * API. The reply is stored back into the context before the return code is checked, so later steps
 * see it even on failure.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cheque;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Solicitação de consulta ou garantia de cheque.
 */
public class MicSolicitacaoConsultaCheque {

	/**
	 * These constants are the only values execute returns; callers branch on them to choose the
	 * next step.
	 */
	public final static  java.lang.String SUCESS = "SUCESS";                                  
	public final static java.lang.String ERROR = "ERROR";
	public final static java.lang.String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Monta e envia a solicitação de consulta do cheque.
	 * 
	 * @param processo  pai
	 * @return String - O(a) String de retorno
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process processo) throws ExcecaoNaoLocal{
  		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// serviços	
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		ControladorPerifericos perifericos = processo.getPerifericos();	

		// Throws IllegalStateException before any field is set if the context holds neither the
		// cheque query nor the cheque guarantee operation.
		entrada.setOperacao(getCodigoTransacao(processo));
		
		// Document type 1 sends the CNPJ and type 2 the CPF. Any other type sends an empty
		// document.
		String documento = "";
		if(entrada.getTipoDocumento() == 1) {
			documento = entrada.getCnpj();
		} else if(entrada.getTipoDocumento() == 2) {
			documento = entrada.getCpf();
		}
				
		entrada.setInfo(Cheque.montaEntradaConsultaCheque(
				entrada.getNumeroCheque(), 
				entrada.getBanco(), 
				entrada.getAgencia(), 
				entrada.getTipoDocumento(), 
				documento, 
				entrada.getContaCorrente(), 
				entrada.getPracaCompensacao(),
				entrada.getDdd(), 
				entrada.getTelefone()));
		
		// The timeout is fixed at 15 here and does not come from the configuration.
		entrada.setTimeoutCtf(15);
		
		DecimalFormat df = new DecimalFormat("00");
		// Encodes the cheque date as year, two-digit month and two-digit day. Calendar months
		// start at zero, so index 2 (March) becomes "03".
		Calendar cal = Calendar.getInstance();
		cal.setTime(entrada.getDataCheque());
		entrada.setAdicionais(
				String.valueOf(cal.get(Calendar.YEAR)) + 
				df.format(cal.get(Calendar.MONTH)+1) + 
				df.format(cal.get(Calendar.DATE)));
		
		// When a CMC7 is present it replaces the date in the additional data rather than being
		// appended to it.
		if(entrada.getCmc7() != null)
			entrada.setAdicionais(entrada.getCmc7());
		
		LayoutDisplay layoutImpressao = new LayoutDisplay();
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		perifericos.imprimeDisplay(layoutImpressao);
		
		IdentApiTefC identificacao = Contexto.getContexto().getIdentApiTefC();									
                                                                                                                       
		SaidaApiTefC saida	= processo.getApitef().solicitacao(identificacao, entrada);

		// Stored before the check so failure steps can read the authorizer's response code.
		Contexto.getContexto().setSaidaApiTefC(saida);
		if(saida.getRetorno() != 0) {		
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			
			// Reply code "0ER" gets its own outcome so the caller can treat an already-completed
			// transaction apart from other refusals.
			if(saida.getCodigoRespostaAutorizadora().equals("0ER")){
				return ERRO_TRANS_JA_EFETUADA;
			} else {		
				return ERROR;
			}		
		}
		// Output data is filled only when the return code is zero.
		VerifyContentUtil.preencheDadosSaida(saida);
		return SUCESS;
	}

	private String getCodigoTransacao(Process processo) {
		String codigoTransacao = "";
		
		// Operation type maps to a code: cheque query sends "16" and cheque guarantee sends "17".
		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CHEQUE.getDescription())){
		   codigoTransacao = "16"; //Consulta cheque
		   
		} else if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_GARANTIA_CHEQUE.getDescription())) {
		   codigoTransacao = "17"; //Garantia de cheque
		   
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		
		return codigoTransacao;
	}
	
}
