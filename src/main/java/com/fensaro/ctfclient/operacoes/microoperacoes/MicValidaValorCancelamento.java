/*
 * Validates a requested cancellation amount against limits from the TEF output and returns the
 * next step as a result string. The API input supplies the original and requested amounts. The API
 * output supplies the maximum amount, the maximum percentage, the partial-cancellation flag and
 * the amount already cancelled. On multi-terminal integration it records an integration error
 * code, and on some branches it returns ERROR_AC without prompting. Otherwise it shows the
 * invalid-value message and maps the ENTRA key, or any other key, to a result. Amounts within the
 * limits lead to VERIFICAR_FINANCIAMENTO for transactions without log, or to
 * EXIBIR_DADOS_CANCELAMENTO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/*
 *  - Compara valor informado do cancelamento com o valor da transação original,
 *    com o valor máximo de cancelamento e com o percentual máximo de cancelamento.
 *  	- Se maior informar que valor inválido.
 * */
public class MicValidaValorCancelamento extends MicAbstractBase {
	
	public static final String SUCESS = "SUCESS";
	
	public static final String ERROR = "ERROR";
	
	public static final String ERROR_AC = "ERROR_AC";
	
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public static final String CANCELAMENTO_PARCIAL = "CANCELAMENTO_PARCIAL";
	
	public static final String UNECESSARY = "UNECESSARY";
	
	public static final String VERIFICAR_FINANCIAMENTO = "VERIFICAR_FINANCIAMENTO";
	
	public static final String EXIBIR_DADOS_CANCELAMENTO = "EXIBIR_DADOS_CANCELAMENTO";

	public MicValidaValorCancelamento() {
	}

	@Override
	public String execute(Process p) throws ExcecaoNaoLocal {
		
		boolean isApiAcIntegration = false;
		// Multi-terminal integration input selects the path where rejections are also written to
		// the context as integration errors.
		if(contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isMultiTerminal()) {
			isApiAcIntegration = true;
		}
		
		ControladorPerifericos perifericos = p.getPerifericos();

		boolean cancelamentoParcial = contexto.getSaidaApiTefC().isCancelamentoParcial();

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		
		BigDecimal valorTransacao = entradaApiTefC.getValorTransacao();
		
		BigDecimal valorCancelamento = entradaApiTefC.getValorCancelamento(); 
		
		BigDecimal ZERO = new BigDecimal(0);
				
		// With no explicit maximum, the original transaction amount is the ceiling.
		BigDecimal valorMaxCancelamento = saidaApiTefC.getValorMaxCancelamento() != null ? saidaApiTefC.getValorMaxCancelamento() : valorTransacao;
		
		// With no percentage, the percentage ceiling becomes the transaction amount itself, since
		// it adds 0.
		BigDecimal percentual = saidaApiTefC.getPercentualMaxCancelamento() != null ? saidaApiTefC.getPercentualMaxCancelamento() : ZERO;
		
		// The divide by 100 is exact, so 10 / 100 = 0.1 keeps its fraction.
		// With 200% on 50.00 the ceiling is 50.00 + 50.00 × 2 = 150.00.
		BigDecimal valorMaxDeAcordoComPercentual = valorTransacao.add( valorTransacao.multiply(percentual.divide(new BigDecimal(100)) ) );
					
		// compareTo returning 1 means strictly greater, so an amount equal to the limit passes.
		// This check runs before the transaction-amount check. For example, with a maximum of
		// 80.00 and a transaction of 100.00, a request of 90.00 is rejected here.
		if (valorCancelamento.compareTo(valorMaxCancelamento) == 1 ) {
			
			if(isApiAcIntegration) {
				// Unlike the later branches, the multi-terminal path here records the error and
				// still prompts on the display.
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MAIOR_QUE_PERMITIDO_PARA_CANCELAMENTO, "O VALOR E MAIOR QUE O VALOR PERMITIDO PARA CANCELAMENTO"));
			}
						
			if (exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos).equals("ENTRA")) {
				if (cancelamentoParcial) {
					return CANCELAMENTO_PARCIAL;
				} else {
					// Before returning ERROR, a non-partial rejection clears the transaction date,
					// NSU, amounts and card from the context.
					entradaApiTefC.setDataTransacao(null);
					entradaApiTefC.setNsuCtf(-1);
					entradaApiTefC.setValorTransacao(null);
					entradaApiTefC.setValorCancelamento(null);

					contexto.resetCartao();

					return ERROR;
				}
			}
			
			return USER_CANCEL;
		} else if ( (valorCancelamento.compareTo(valorTransacao) == 1) ) {  
			
			// Reached only when the amount is within the maximum but above the original amount.
			// Without partial cancellation, ENTRA still returns CANCELAMENTO_PARCIAL.
			if(cancelamentoParcial == false) { 
				if(isApiAcIntegration) {
					contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_CANCELAMENTO_MAIOR_QUE_VALOR_ORIGINAL, "O VALOR DO CANCELAMENTO E MAIOR QUE O VALOR DA TRANSACAO ORIGINAL"));
					return ERROR_AC;
				}
								
				String tecla = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos);
				if (tecla.equals("ENTRA")) {
					return CANCELAMENTO_PARCIAL;
				} else {
					return USER_CANCEL;
				}	
			} else {
				/*exemplo: cancelamento parcial true
					  * 
					  * se valor do cancelamento for > do que valor max de acordo com o percentual neste caso erro
					  * 
					  *  se valor do cancelamento menor que o percentual então
					  *  seguir para a exibição dos dados do cancelamento
					  * */
				
				 if(valorCancelamento.compareTo(valorMaxDeAcordoComPercentual) == 1) {
					 // Percentage overflow example: 130.00 on a 100.00 transaction with 20%
					 // exceeds the 120.00 ceiling. That assumes the maximum amount is at least
					 // 130.00, or the first branch would have caught it.
					 if(isApiAcIntegration) {
						 contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_MAIOR_QUE_PERCENTUAL_PARA_CANCELAMENTO, "O VALOR E MAIOR QUE O PERCENTUAL PARA CANCELAMENTO"));
						 return ERROR_AC;
					 }
					 
					 String tecla =  exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos);
					 if (tecla.equals("ENTRA")) {
						 if(cancelamentoParcial) {
							 return CANCELAMENTO_PARCIAL;
						 }
					 	 else {
					 		 return ERROR ;
					 	 }
					 }
					 else {
						 return USER_CANCEL;
					 }
					 
					 
					
				 } else {
					 // An amount above the original but within the percentage ceiling is accepted.
					 // For example, 115.00 on 100.00 with 20% passes.
					 if ( contexto.isTransacaoSemLog() ) {
						 return VERIFICAR_FINANCIAMENTO;
					 } else {
						 return EXIBIR_DADOS_CANCELAMENTO; 
					 }
				}
			}
			
		}
		else {
			// Transactions without log skip the cumulative check below.
			if ( contexto.isTransacaoSemLog() ) {
				return VERIFICAR_FINANCIAMENTO;
			}
			
			if (cancelamentoParcial == true) {
				//testar valor total cancelado já ultrapassou valor total da transação original
				
				BigDecimal totalCancelado = valorCancelamento.add(saidaApiTefC.getValorJaCancelado() != null? saidaApiTefC.getValorJaCancelado() :new BigDecimal(0));
				// The request plus the amount already cancelled must stay within both ceilings.
				// For example, 30.00 requested after 80.00 already cancelled on a 100.00
				// transaction with 0% gives 110.00, which is over the 100.00 ceiling.
				if((totalCancelado.compareTo(valorMaxDeAcordoComPercentual) == 1) 
						|| (totalCancelado.compareTo(valorMaxCancelamento) == 1) ) { 
					
					if(isApiAcIntegration) {
						contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_CANCELAMENTO_E_CANCELADO_MAIOR_QUE_PERCENTUAL_PARA_CANCELAMENTO, "O VALOR DO CANCELAMENTO SOMADO AO VALOR JA CANCELADO E MAIOR QUE O PERCENTUAL PARA CANCELAMENTO"));
						return ERROR_AC;
					}						
					
					String tecla = exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos);
					if(tecla.equals("ENTRA")) {
						return CANCELAMENTO_PARCIAL;
					}
					else {
						return USER_CANCEL;
					}		
				}
			}
			return EXIBIR_DADOS_CANCELAMENTO;
		}

	}

	/**
	 * Shows the message and waits for confirmation, casting the result to a keyboard event. It
	 * returns the name of the finishing key, which callers compare with ENTRA.
	 */
	private String exibeMensagem(String mensagem, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay layoutDisplay = new LayoutDisplay(mensagem);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(layoutDisplay);
		return eventoTeclado.getTeclaFinalizadora();
	}

}
