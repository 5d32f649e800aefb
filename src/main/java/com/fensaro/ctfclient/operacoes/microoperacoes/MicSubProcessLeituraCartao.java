package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessCargaTabelaPreemptiva;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Card-reading step; returns one of the outcome strings below, and the order of the early checks
 * decides which wins.
 */
public class MicSubProcessLeituraCartao extends MicAbstractBase {

	public static final String RERUN = "RERUN";
    public static final String FILLED = "FILLED";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
	public static final String SUCESS = "SUCESS";
	public static final String SUBPROCESS_CREDITO_CELULAR = "SUBPROCESS_CREDITO_CELULAR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		//Nao realiza leitura de cartao caso o usuario já tenha digitado o código de barra da promoção para um TopUp ou um Reedem
		if(TransactionOperationRules.isBarCodeFilled() && (TransactionOperationRules.isPOSATopUp() || TransactionOperationRules.isPOSARedeem())){
			// A barcode typed for a top-up or redeem stands in for the card, so it is copied into
			// the prepaid barcode field and no card is read.
			contexto.getEntradaApiTefC().setCodigoBarrasCartaoPrepago(contexto.getEntradaApiTefC().getCodigoBarras());
			return FILLED;
		}
		
		if(entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_CARTAO_QUALIDADE.getKey().intValue()) {
			contexto.setCardQualidade(true);
		}
		
		// A reread request arms the reader for rereading and clears the flag and the current card
		// before the checks below look at the card.
		if (contexto.isNovaLeituraCartao()) {
			try {
				process.getPerifericos().getLeitorCartao().getLeitorCartao().setRereading(true);
			} catch (ExcecaoPerifericos e) {
				logger.error("Erro ao tentar definir a releitura do cartao: " + e.getMessage());
				// If the reader cannot be set to reread, the flag stays set, so a later run would
				// try the reread again.
				return ERRO;
			}
			contexto.setNovaLeituraCartao(false);
			contexto.resetCartao();
		}

		// Se é transacao generica e o cartao ja foi lido nao refaz a leitura
		if (contexto.isTransacaoGenerica() && contexto.getCartao() != null) {
			return FILLED;
		}
		
		// A query that already has a card skips the read and goes straight on as a success.
		if (entradaIntegracao != null && entradaIntegracao.isConsulta() && contexto.getCartao() != null) {
			return SUCESS;
		}
		
		// Se é transacao de consulta de credito celular sem cartão segue para o subfluxo de credito celular
		if (entradaIntegracao != null && 
				entradaIntegracao.isConsulta() && 
				contexto.isTransacaoSemCartao() &&				
				(entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue() || 
				entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue() || 
				entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue())) {
			return SUBPROCESS_CREDITO_CELULAR;
		}
		
		ProcessManager pm = ProcessManager.getInstance();
		
		if (TransactionOperationRules.requiresPinpadTables()) {
			ProcessCargaTabelaPreemptiva cargaTabelasEMV = new ProcessCargaTabelaPreemptiva(process.getProcessConstructorArguments());
			pm.subProcess(process.getIdProcess(), cargaTabelasEMV);
			
			// Any state other than 0 from the table load is taken as a failure.
			if (cargaTabelasEMV.getState() != Process.STATE_SUCESS) {
				logger.error("Erro ao realizar carga de tabelas preemptiva");
				return ERRO;
			}
			
			SaidaApiTefC saida = contexto.getSaidaApiTefC();
			// The table load leaves its own output in the context; it is cleared unless it carries
			// the "insert chip card" response, which the next read still needs.
			if(saida != null && !CodigoRespostaAutorizadora.CARTAO_COM_CHIP_INSIRA_CARTAO.getCodigos().contains(saida.getCodigoRespostaAutorizadora())  ) {//nao limpar contexto da saida anterior se pedir a insercao do cartao com chip
				contexto.setSaidaApiTefC(null); //resetando saida da transacao de carga de tabelas
			}
			
		}
		
		
		
		// Contactless is disabled for one read only, so the flag is reset before every read.
		if (contexto.isDesabilitaContactlessProximaLeitura()) // reseta a desabilitacao do contactless para a proxima leitura de cartao
			contexto.setDesabilitaContactlessProximaLeitura(false); 
		ProcessLeituraCartao pcartao = new ProcessLeituraCartao(process.getProcessConstructorArguments());
		pcartao.setActiveDialogUserCancel(false); // não deve se importar aqui com o usercancel. Se a leitura for cancelada o pai que deve tratar o usercancel
		try {
			pm.subProcess(process.getIdProcess(), pcartao);
			// A reread requested during the read takes priority over every state the read sets.
			if (contexto.isNovaLeituraCartao()) {
				return RERUN;
			} else if(pcartao.getState() == Process.STATE_USER_CANCEL) {
				return USERCANCEL;
			} else if(pcartao.getState() == Process.STATE_ERROR) {
				return ERRO;
			} else if(pcartao.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				return USERCANCEL_INTERNAL;
			}
			else if (pcartao.getState() == Process.STATE_REDIRECT) {
				// State 4 retries the read, so the integration error left by the failed read is
				// cleared first.
				contexto.setErroIntegracao(null);
				return RERUN;
			} else if (contexto.isSubfluxoCreditoCelular()) {
				contexto.setTransacaoSemCartao(true);
				return SUBPROCESS_CREDITO_CELULAR;
			}
			return SUCESS;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// An integration error set by the subprocess is kept; a generic "try again" error is
			// added only when none exists.
			if (contexto.getErroIntegracao() == null) {
				setIntegrationError(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE,
						inter.getMessage(MessageEnum.TENTE_NOVAMENTE));
			}
			return ERRO;
		}
	}

}
