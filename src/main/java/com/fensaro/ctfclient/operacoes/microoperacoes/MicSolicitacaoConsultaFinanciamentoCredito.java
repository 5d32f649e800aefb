/*
 * Sends a credit financing query and turns the reply into the list of installment options stored
 * in the shared context. execute picks the transaction code from the operation, plan and card
 * entry mode, then adds the issue date and the table code. It shows waiting messages depending on
 * web integration, typed entry and resend state, and sends the request. On success it either
 * splits the additional data into fixed 64-character records, one per installment, or builds a
 * single installment from the reply's own fields. It then stores the list and fills the output
 * data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Solicitação de consulta de financiamento no crédito.
 */
public class MicSolicitacaoConsultaFinanciamentoCredito  extends MicAbstractBase {

	public final static  String SUCESS = "SUCESS";
	public final static  String ERRO = "ERRO";
	
	/**
	 * Envia a consulta de financiamento e monta as parcelas retornadas.
	 * 
	 * @param processo pai
	 * @return String - O(a) String de
	retorno
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal{
	
		ControladorPerifericos perifericos = processo.getPerifericos();
		EntradaApiTefC entrada 	  = contexto.getEntradaApiTefC();
		// Throws IllegalStateException unless this is a credit operation on the administrator
		// plan.
		entrada.setOperacao(getCodigoTransacao());
		
		StringBuilder builder = new StringBuilder();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    
	    // The issue date, when present, is sent as yyyyMMdd in the additional data. Otherwise the
	    // field keeps whatever it already held.
	    if(entrada.getDataEmissao()!=null){
	    	String dataEmissaoSimbolico = builder.append(sdf.format(entrada.getDataEmissao())).toString();
		    entrada.setAdicionais(dataEmissaoSimbolico);
	    }
	    //codigo tabela automatico e configuravel

	    if(contexto.getEntradaIntegracao() != null && contexto.getEntradaIntegracao().isCodigoTabelaCtrl()) {
	    	entrada.setCodigoTabela(contexto.getEntradaIntegracao().getCodigoTabela());
	    	
	    } else if(config.getCodigoTabela() > 0) {
			entrada.setCodigoTabela(config.getCodigoTabela());
		}

		if(!config.isIntegracaoWeb()) {
			LayoutDisplay layoutImpressao = new LayoutDisplay();
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			perifericos.imprimeDisplay(layoutImpressao);
		}
		
		// The pinpad message appears only for non-typed operations that are not a resend after a
		// host refusal.
		if(!TransactionOperationRules.isTypedOperation() && ! contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(processo, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		
		IdentApiTefC identificacao = contexto.getIdentApiTefC();									
		SaidaApiTefC saida	= processo.getApitef().solicitacao(identificacao, entrada);

		// The reply is stored before checking, so failure handlers can read it.
		contexto.setSaidaApiTefC(saida);

		// Any nonzero return, whatever the authorizer code, ends with ERRO and leaves the
		// installment list unchanged.
		if(saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			if(saida.getCodigoRespostaAutorizadora().equals("0ER")){
				return ERRO;
			} else if(saida.getCodigoRespostaAutorizadora().equals("0F5")) {
				return ERRO;
			} else {		
				return ERRO;
			}		
		}

		List<TaxaJuroParcela> parcelas = new ArrayList<>();

		String adicionais = saida.getAdicionais();
		logger.info(adicionais);

		int parc;
		// A negative requested installment count is treated as 0, meaning no specific count was
		// asked for.
		if(entrada.getNumeroParcelas() >= 0) {
			parc = entrada.getNumeroParcelas();
		} else {
			parc = 0;
		}

		// Adicionais com registros de 64 posicoes por parcela: numero (2), valor (12),
		// valor total (12), taxa de juros (7) e codigo do plano (5)
		if(parc == 0  &&  adicionais != null && !adicionais.trim().isEmpty()) {


			int total = 0;
			try {
				// Only whole 64-character records are read, so trailing characters are dropped.
				// For example, a length of 200 gives 3 records and ignores the last 8 characters.
				total = adicionais.length() / 64;
			} catch (Exception e) {
				logger.error("não foi possível desmontar bit62. tamanho = "+adicionais.length());
			}

			int cont = 0;
			for (int i = 0; i < total; i++) {


				cont = i  * 64;

				String parcela = adicionais.substring(cont, cont + 64);

				TaxaJuroParcela taxaJuroParcela = new TaxaJuroParcela();
				// Each record holds: positions 0-2 the installment number, 2-14 the installment
				// value, 14-26 the total and 26-33 the interest rate. Each amount has two implied
				// decimals, so "000000012345" becomes 123.45 and "0000199" becomes 1.99.
				taxaJuroParcela.setNumero(Integer.parseInt(parcela.substring(0,2)));
				taxaJuroParcela.setValor(new BigDecimal(parcela.substring(2, 14)).movePointLeft(2));
				taxaJuroParcela.setValorTotal(new BigDecimal(parcela.substring(14, 26)).movePointLeft(2));
				taxaJuroParcela.setTaxaJuros(new BigDecimal(parcela.substring(26, 33)).movePointLeft(2));

				try {
					// The plan code at 33-38 is optional. A value that does not parse is logged
					// and the plan code is left unset.
					taxaJuroParcela.setCodigoPlano(Integer.parseInt(parcela.substring(33, 38)));
				} catch (Exception e) {
					logger.debug("Código do plano não retornado: "+ e.getMessage());
				}

				parcelas.add(taxaJuroParcela);
			}

		} else {
			// When a specific count was requested, or the additional data is empty, a single
			// option is built from the reply's own value, total and rate fields.
			TaxaJuroParcela taxaJuroParcela = new TaxaJuroParcela();
			taxaJuroParcela.setNumero(parc);
			taxaJuroParcela.setValor(saida.getValorParcela());
			taxaJuroParcela.setValorTotal(saida.getValorTotal());
			taxaJuroParcela.setTaxaJuros(saida.getTaxaJuros());
			parcelas.add(taxaJuroParcela);
		}
		
		// Replaces any installment list already held in the context.
		contexto.setParcelas(parcelas);
		
		VerifyContentUtil.preencheDadosSaida(saida);
		
		return SUCESS;
	} 

	/**
	 * O Metodo <b>getCodigoTransacao</b>
	 * Methode
	 * 
	 * @return String
	 */
	protected String getCodigoTransacao()  {
		String codigoTransacao = "";

		// Typed card entry gives "7C" and non-typed entry gives "4F". Any other operation, plan or
		// entry mode throws.
		if(OperationEnum.OP_CREDITO.getDescription().equals(contexto.getTipoOperacao()) && contexto.getPlano() == Plano.ADMINISTRADORA) {

			if(contexto.getCartao() == Cartao.DIGITADO){
				codigoTransacao = "7C"; //consulta para cartao digitado

			} else if(contexto.isCartaoNaoDigitado()){
				codigoTransacao = "4F"; //consulta para cartao nao digitado

			} else {
				throw new IllegalStateException("Codigo da transação não encotrada");
			}
		} else { 
			throw new IllegalStateException("Codigo da transação não encotrada");
		}

		return codigoTransacao;
	}
	
}
