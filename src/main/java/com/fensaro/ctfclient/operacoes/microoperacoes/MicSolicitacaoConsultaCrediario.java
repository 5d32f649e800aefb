package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Solicitação de consulta de crediário.
 */
public class MicSolicitacaoConsultaCrediario  extends MicAbstractBase {
	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";
	public final static String CODIGO_OPERACAO="3X";

	/**
	 * Envia a solicitação de consulta de crediário.
	 * @return String - O(a) String de retorno
	 * @throws ExcecaoNaoLocal
	 */
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal{


		// entrada
		EntradaApiTefC entrada 	  = contexto.getEntradaApiTefC();  
		// Fixed operation code for the installment-plan query.
		entrada.setOperacao(CODIGO_OPERACAO);  

		//limpar o produto de simulacao selecionado
		contexto.setProdutoSimulacaoCrediarioSelecionado(null);

		// salva o min e max parcelas e restaura depois na saida
		String minMaxParcelas = contexto.getSaidaApiTefC().getMinMaxParcelas();
		
		ControladorPerifericos perifericos = processo.getPerifericos();
		perifericos.solicitationMessage();

		IdentApiTefC identificacao = contexto.getIdentApiTefC();									
		SaidaApiTefC saida	= processo.getApitef().solicitacao(identificacao, entrada);

		// retorna o min e max
		saida.setMinMaxParcelas(minMaxParcelas);

		boolean sucesso = saida.getRetorno() == 0;
		
		// A failed response replaces the context's response only when the current one asks for the
		// query result to be checked; otherwise the earlier response is kept.
		if( sucesso || contexto.getSaidaApiTefC().isCriticarRetornoConsulta() )
			contexto.setSaidaApiTefC(saida);
		
		return sucesso ? SUCCESS : ERROR;
	}

}
