/*
 * Downloads the list of merchant establishments for a multi-EC terminal in successive pages and
 * stores the combined list in the ControladorMultiEC singleton. execute first returns NOT_REQUIRED
 * when multi-EC is off, the operation is terminal configuration or pinpad capture, or the terminal
 * is not a common multi-EC terminal. Otherwise it clears the stored list and sends a fresh input
 * record. It loops over table indexes, retrying a failed page up to three consecutive times. A
 * list-size error, an empty result or missing integration input yields ERROR_AC, while a final
 * refusal yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.excecoes.TamanhoInvalidoEstabelecimentosMultiEcException;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicSolicitacaoConsultaEstabelecimentosMultiEC  extends MicAbstractBase {
	
	public final static String SUCCESS = "SUCCESS";
	public final static String NOT_REQUIRED = "NOT_REQUIRED";
	public final static String ERROR = "ERROR";
	public final static String ERROR_AC = "ERROR_AC";
	

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		// Checked before anything else, so when multi-EC is disabled the call has no side effects.
		if(!config.isMultiEC()) return NOT_REQUIRED;
		
		EntradaApiTefC entrada;	
		
		// Missing integration input is reported as ERROR_AC, not NOT_REQUIRED, because the
		// terminal and opening date needed below come from it.
		if(entradaIntegracao == null) {
			 return ERROR_AC;
		 }
		
		// A new record is used instead of the context's, so the shared input is not altered unless
		// the query fails.
		entrada = new EntradaApiTefC();
		
		if(entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() ||
			entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()) {
				return NOT_REQUIRED;
		}
		
		if(!ControladorMultiEC.isTerminalComumMultiEC(entradaIntegracao.getIdentTerminal())){
			return NOT_REQUIRED;
		}
		
		entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		
		logger.debug("Apagando lista de Estabelecimentos Multi-EC persistida...");
		// The stored list is cleared before sending, so after any failure below no earlier list
		// remains.
		ControladorMultiEC.clean();
		
		ControladorPerifericos perifericos = processo.getPerifericos();
		
		entrada.setOperacao(getCodigoTransacao());
		entrada.setMultiEC(config.isMultiEC());
		entrada.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());
		
		// A configured timeout is used only when positive. Zero or a negative value falls back to
		// 15.
		if(config.getTimeOutDefault() > 0){
			entrada.setTimeoutCtf(config.getTimeOutDefault());
		}else{
			entrada.setTimeoutCtf(15);
		}
		
		LayoutDisplay layoutImpressao = new LayoutDisplay();
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA1)));
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA2)));
		layoutImpressao.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA3)));		
		perifericos.imprimeDisplay(layoutImpressao);
		
		IdentApiTefC identificacao = contexto.getIdentApiTefC();
		
		List<EstabelecimentoMultiEC> terminais = new ArrayList<>();
		
		SaidaApiTefC saida = null;
		boolean ok = false;
		int tentativa = 0;
		int indiceTabela = 0;
		boolean solicitaCargaTabela = true;
		
		// Paging loop: indexes start at 0 and each successful reply supplies the next index. The
		// loop continues while the reply asks for another table load. A failure forces another
		// pass and counts an attempt, while a success resets the count. For example, OK, fail,
		// fail, OK gives counts 0, 1, 2, 0; three failures in a row stop the loop.
		do{					
			entrada.setIndiceCargaTabelaPin(indiceTabela);
			logger.info("Solicitando consulta de estabelecimentos comerciais sequencial: " + indiceTabela + ".");
			saida	= processo.getApitef().solicitacao(identificacao, entrada);
			solicitaCargaTabela = saida.isSolicitaCargaTabela();
			
			if(saida.getRetorno() == 0){
				indiceTabela = saida.getIndiceTabelaPinpad();			
				List<EstabelecimentoMultiEC> listEstabelecimentosMultiEC;
				try {
					listEstabelecimentosMultiEC = saida.getListEstabelecimentosMultiEC();
				} catch (TamanhoInvalidoEstabelecimentosMultiEcException e) {
					String mensagem = (e.getMessage() != null)?e.getMessage():"ERRO AO EFETUAR A CONSULTA DE ESTABELECIMENTOS MULTI-EC";
	         		contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5400, mensagem));
	         		return ERROR_AC;
				}
				terminais.addAll(listEstabelecimentosMultiEC);
				
				LayoutDisplay layoutImpressaoLoop = new LayoutDisplay();
				layoutImpressaoLoop.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA1)));
				layoutImpressaoLoop.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA2)));
				// The current table index is appended to the third line so the operator sees
				// paging progress.
				layoutImpressaoLoop.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA3) + " ("+indiceTabela+")"));
				perifericos.imprimeDisplay(layoutImpressaoLoop);
				
				tentativa = 0;
			} else {
				solicitaCargaTabela = true;
				tentativa++;
				logger.warn("Erro na tentativa da consulta. Efetuando tentativa "+tentativa+" de 3.");
			}
			if(tentativa >= 3){
				break;
			}			
		}
		while(solicitaCargaTabela);			
			
		// Only the last reply decides success; after three failures it carries the failing return
		// code.
		ok = saida.getRetorno() == 0;
				
		if(!ok){
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			// The context's input and reply are replaced only on this failure path, so later error
			// handling sees the GG request and its refusal.
			contexto.atualizaEntradaApiTefC(entrada);
			contexto.setSaidaApiTefC(saida);
			return ERROR;
		}
		
		// A successful exchange with no establishments is treated as an integration error, not a
		// success.
		if(terminais.isEmpty()){	
			logger.error("Nenhum terminal foi retornado na Consulta de Estabelecimentos Multi-EC");
			final String mensagem = "NENHUM TERMINAL FOI RETORNADO NA CONSULTA MULTI-EC";
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5400, mensagem));
			return ERROR_AC;
		}	
		
		logger.info("Foram recebidos " + terminais.size() + " terminais Multi-EC");	
		
		DadosEstabelecimentosMultiEC pDadosEstabelecimentosMultiEC = new DadosEstabelecimentosMultiEC();
		pDadosEstabelecimentosMultiEC.setCodigoGrupo(config.getCodigoGrupoMultiEC());
		pDadosEstabelecimentosMultiEC.setListEstabelecimentoMultiECs(terminais);
		
		ControladorMultiEC.getInstance().setDadosEstabelecimentosMultiEC(pDadosEstabelecimentosMultiEC);
		
		return SUCCESS;
	}
	
	/**
	 * The multi-EC establishment query always uses transaction code "GG".
	 */
	protected String getCodigoTransacao() throws IllegalStateException {
		      return "GG"; //Terminais MULTI-EC
	}
}
