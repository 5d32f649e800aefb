/*
 * Builds the card cash-withdrawal flow as a graph of named steps. The constructor copies the
 * integration input into the shared context returned by `Contexto.getContexto()`. `initialize`
 * then registers actions, each bound to a micro-operation class, and maps each result code the
 * micro-operation can return either to the next action's key or to a terminal `STATE_*` constant.
 * Control runs through amount entry, card reading, a 1F query, pinpad encryption, product choice,
 * card data capture, financing and fees, chip or PIN verification, positive confirmation, the
 * withdrawal request and the chip finish. It ends in a final communication check or an undo.
 * Forwards name their targets only by key string, so renaming an action key means changing every
 * forward that names it.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaToken;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * A `Process` whose whole behaviour is the step graph registered in `initialize`; it declares no
 * fields, and per-transaction data lives in the shared context instead.
 */
public class ProcessSaqueCartao extends com.fensaro.ctfclient.operacoes.Process 
{		  
	
	/**
	 * Calls `super(pca)` first, then seeds the shared context before any step runs. The
	 * integration input, its transaction number and value, and the operation type are written into
	 * the object returned by `Contexto.getContexto()`, not kept on this process, so later
	 * micro-operations can only see them through that context.
	 */
	@SuppressWarnings("unchecked")
	public ProcessSaqueCartao(ProcessConstructorArguments pca, EntradaCTFClientCtrl eCTFClienteCtrl, String TipoOperacao)
	{
		super(pca);
		
		ContextoCTFClient contextoCTF = Contexto.getContexto();
		Contexto.getContexto().setEntradaIntegracao(eCTFClienteCtrl);
		// The transaction number and value are copied into the `getEntradaApiTefC()` input as well
		// as being reachable through the stored integration input, so steps that read either
		// source see the same values.
		contextoCTF.getEntradaApiTefC().setNumeroTransacao(eCTFClienteCtrl.getNumeroTransacao());	
		contextoCTF.getEntradaApiTefC().setValorTransacao(eCTFClienteCtrl.getValorTransacao());	
		contextoCTF.setTipoOperacao(TipoOperacao);
	}

	/**
	 * Order of `addAction` calls does not define the execution order; the forwards do. Execution
	 * starts at the action named in `setStartKeyAction`, and each result code picks the next key.
	 * A result code with no forward on the current action has no mapping in this graph.
	 */
	@Override
	public void initialize() 
	{
		//INICIANDO SAQUE     
    	Action actLeituraValor = new Action("leituraValor", MicLeituraValor.class);
    	// An invalid amount loops back to this same action so the amount is asked again; `SUCESS`
    	// and `FILLED` both continue to card reading.
    	actLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
        actLeituraValor.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));    
        actLeituraValor.addActionForward(new ActionForward("FILLED","subProcessLeituraCartao"));
        actLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        actLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actLeituraValor);

    	// Card reading is the common restart point of the flow: table reload, re-read requests,
    	// failed last-digit or expiry checks, communication errors and chip fallback all forward
    	// back to this key.
    	Action leituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);        
    	leituraCartao.addActionForward(new ActionForward("SUCESS","capturaToken"));
    	leituraCartao.addActionForward(new ActionForward("FILLED","capturaToken"));
    	// In the card phase a user cancel ends in `STATE_USER_CANCEL_INTERNAL`, unlike amount
    	// entry, which ends in `STATE_USER_CANCEL`; the chip and PIN steps follow the same
    	// pattern.
    	leituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
    	leituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
    	leituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(leituraCartao);
        
        // Only `FILLED` and `NOT_REQUIRED` are mapped, and both lead to the 1F request, so token
        // capture never changes the route.
        Action capturaToken = new Action("capturaToken", MicCapturaToken.class);
        capturaToken.addActionForward(new ActionForward("FILLED","solicita1F"));
        capturaToken.addActionForward(new ActionForward("NOT_REQUIRED","solicita1F"));
        addAction(capturaToken);
        
		// `ERRO` does not fail the flow; it goes to a communication check, and that check's
		// `SUCESS` jumps straight to `joinVerificaCartao`. Traced: `solicita1F` `ERRO` →
		// `verificaComunicao1F` `SUCESS` → `joinVerificaCartao`, which skips pinpad encryption and
		// product capture.
		Action solicita1F = new Action("solicita1F", MicEnvio1FSaque.class);     	
		solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));					
		// Both a table-load request and a re-read request restart from card reading, so the 1F
		// request runs again after the card is read a second time.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", STATE_ERROR_INTEGRATOR_AC));
		addAction(solicita1F);
        
        // Picks the pinpad encryption route: DUKPT, 3DES, or none. All three routes meet again at
        // `capturaProduto`.
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES","subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES","verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED","capturaProduto"));
        addAction(verificaCriptografiaPinpad);
        
        // An `ERROR` here still continues to product capture, the same as success, whereas the
        // 3DES step below ends in `STATE_ERROR`. Cancel is keyed as `USER_CANCEL`, with an
        // underscore, so a returned `USERCANCEL` would find no forward on this action.
        Action criptografiaPinpadDukpt = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        criptografiaPinpadDukpt.addActionForward(new ActionForward("SUCCESS","capturaProduto"));
        criptografiaPinpadDukpt.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
        criptografiaPinpadDukpt.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
        criptografiaPinpadDukpt.addActionForward(new ActionForward("ERROR","capturaProduto"));
        addAction(criptografiaPinpadDukpt);
        
        // Every non-error outcome, including contingency encryption and having no pinpad, leads to
        // product capture; only `ERROR` ends the flow.
        Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS","capturaProduto"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES","capturaProduto"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA","capturaProduto"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED","capturaProduto"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD","capturaProduto"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DES);
        
        // A chosen product triggers a second 1F request through its own action instance. The
        // default product skips that request and goes directly to the card-type routing.
        Action capturaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
        capturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
        capturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
        capturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
        addAction(capturaProduto);
        
        // Same micro-operation class as `solicita1F` under a different key, so it can have its own
        // forwards. It maps `SOLICITA_CARGA_TABELA` but not `REFAZER_LEITURA_CARTAO`, `ERROR_AC`
        // or `ERRO_TRANSGENERICA`, which `solicita1F` does map.
        Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FSaque.class);     	
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));					
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);
		
		// A separate communication-check instance for the product 1F request. Its outcomes match
		// `verificaComunicao1F`, so both 1F error paths end up at `joinVerificaCartao` or back at
		// card reading.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);    		
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FProduto);        
		
		// First of the card-type routings using `MicJoinCartao`. Chip, contactless EMV,
		// contactless stripe and magnetic cards go straight to last-digit capture. A typed card
		// first passes through the expiry check at `verificaVencimento`, which then leads to the
		// same last-digit capture.
		Action JoinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        JoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
        JoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
        JoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        JoinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        JoinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        // An `ERROR` from the routing ends in `STATE_REDIRECT`, unlike the later routings, where
        // `ERROR` ends in `STATE_ERROR`.
        JoinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));          
        addAction(JoinVerificaCartao);
        
    	// Target of `solicita1F`'s `ERRO`. Success resumes at card-type routing, a plain error
    	// re-reads the card, and `ERRO_RETURN_AC` ends in the integrator error state.
    	Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);    		
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);        
        
        // Reached only for typed cards. An invalid date asks again, while the `21YEAR` variant
        // restarts from card reading rather than re-prompting.
        Action vencimentoCartao = new Action("verificaVencimento", MicVencimentoCartao.class);        
        vencimentoCartao.addActionForward(new ActionForward("SUCESS","captura4UltimosDigito"));
        vencimentoCartao.addActionForward(new ActionForward("FILLED","captura4UltimosDigito"));
        vencimentoCartao.addActionForward(new ActionForward("UNECESSARY","captura4UltimosDigito"));
        vencimentoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        // Pairs such as `ERRO_INVALID_DATA` and `ERRO_INVALID_DATA_AC` follow a rule used across
        // this graph: the plain code retries within the flow, while the `_AC` variant ends in
        // `STATE_ERROR_INTEGRATOR_AC`. The same split appears for last digits, code length,
        // installments and both fees.
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento")); 
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao")); 
        vencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC)); 
        addAction(vencimentoCartao);
        
        // A failed last-four-digit check restarts from card reading instead of asking again.
        // `UNECESSARY` skips ahead the same way `SUCESS` does.
        Action capturaDados = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);        
        capturaDados.addActionForward(new ActionForward("SUCESS" ,"capturaCodigoSeguranca"));
        capturaDados.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
        capturaDados.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartao"));
        capturaDados.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaDados.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL)); 
        addAction(capturaDados);
        
        // Invalid length and a missing required code both loop back to this step.
        // `USERCANCEL_MOTIVO` also loops back instead of cancelling; only `USERCANCEL` ends the
        // flow.
        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);
        
        // When the operation is a query, the flow ends in `STATE_SUCESS` right after card data
        // capture. That happens before financing, fees, PIN, positive confirmation and the
        // withdrawal request, so none of those steps run for a query.
        Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
        verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
        verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "financiamentoSaque"));
        addAction(verificaConsulta);
        
		// `SIMULACAO` and `SAQUE_PARCELADO` go on to installment capture, while `FILLED`,
		// `UNECESSARY` and `SAQUE_AVISTA` skip it and go directly to the boarding fee.
		Action financiamento = new Action("financiamentoSaque", MicCapturaFinanciamentoSaque.class);
		financiamento.addActionForward(new ActionForward("FILLED", "capturaTaxaEmbarque"));
		financiamento.addActionForward(new ActionForward("UNECESSARY", "capturaTaxaEmbarque"));		
		financiamento.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		financiamento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
                financiamento.addActionForward(new ActionForward("SAQUE_AVISTA", "capturaTaxaEmbarque"));
                financiamento.addActionForward(new ActionForward("SAQUE_PARCELADO",	"capturaNumeroParcela"));
                financiamento.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(financiamento);
        
        // Every accepted outcome leads to the boarding fee. An invalid installment asks again, and
        // its `_AC` variant ends the flow.
        Action captura4Parcelas = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);    
        captura4Parcelas.addActionForward(new ActionForward("FILLED","capturaTaxaEmbarque"));        
        captura4Parcelas.addActionForward(new ActionForward("SUCCESS","capturaTaxaEmbarque"));        
        captura4Parcelas.addActionForward(new ActionForward("NOT_REQUIRED","capturaTaxaEmbarque"));
        captura4Parcelas.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));         
        captura4Parcelas.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));         
        captura4Parcelas.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); 
        addAction(captura4Parcelas);
        
        // A fee that exceeds its limit loops back to this step. The service fee below uses the
        // same pattern before additional information is captured.
        Action actLeituraTaxaEmabarque = new Action("capturaTaxaEmbarque", MicLeituraTaxaEmbarque.class);
    	actLeituraTaxaEmabarque.addActionForward(new ActionForward("FILLED","capturaTaxaServico"));
        actLeituraTaxaEmabarque.addActionForward(new ActionForward("SUCESS","capturaTaxaServico"));   
        actLeituraTaxaEmabarque.addActionForward(new ActionForward("TAX_EXCEED","capturaTaxaEmbarque"));
        actLeituraTaxaEmabarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        actLeituraTaxaEmabarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actLeituraTaxaEmabarque);
		
    	Action actLeituraTaxaServico = new Action("capturaTaxaServico", MicLeituraTaxaServico.class);
    	actLeituraTaxaServico.addActionForward(new ActionForward("FILLED","capturaInformacoesAdicionais"));
        actLeituraTaxaServico.addActionForward(new ActionForward("SUCESS","capturaInformacoesAdicionais"));   
        actLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED","capturaTaxaServico"));
        actLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        actLeituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actLeituraTaxaServico);
        
		// Both success and not-required lead to the second card-type routing, which chooses
		// between chip processing and PIN reading.
		Action informacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		informacoesAdicionais.addActionForward(new ActionForward("SUCESS","joinCartao"));
		informacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED","joinCartao"));		
		informacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		informacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(informacoesAdicionais);
        
        // Second card-type routing. Chip and contactless EMV cards go through `GoOnChip`;
        // contactless stripe, magnetic and typed cards go to PIN reading. Both branches meet again
        // at `capturaConfirmacaoPositiva`.
        Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
        joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));          
        addAction(joinCartao);
        
        Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS","capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
       	subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // A chip fallback does not fail the flow. The card is removed and card reading starts
        // over, so the whole card phase and the later steps run again.
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(subProcessGoOnChip);
        
        // Both outcomes of card removal lead back to card reading, so a removal error does not
        // stop the fallback retry.
        Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));        
        addAction(removeCardErro);
        
        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);        
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS","capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);
        
        // Both success and not-required lead to the withdrawal request; the two cancel codes end
        // in different cancel states.
        Action Actionpositiva = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);        
        Actionpositiva.addActionForward(new ActionForward("SUCESS","solicitaSaque"));
        Actionpositiva.addActionForward(new ActionForward("NOT_REQUIRED","solicitaSaque"));
        Actionpositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));        
        Actionpositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        Actionpositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(Actionpositiva);
	
        // Success, authorizer rejection and plain error all go to the statistics communication
        // step and then to the finish-chip routing. "Already done" and "card not authorized" skip
        // both, going straight to the final communication check.
        Action solicitaSaque = new Action("solicitaSaque", MicSolicitacaoSaque.class);
        solicitaSaque.addActionForward(new ActionForward("SUCCESS","estatisticaVerificaComunicacao"));
        solicitaSaque.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","estatisticaVerificaComunicacao"));
        solicitaSaque.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
        solicitaSaque.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        solicitaSaque.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        addAction(solicitaSaque);  
        
        // Every outcome leads to the finish-chip routing, so the result of this step never changes
        // the route.
        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaVerificaComunicacao);   
        
		// Third card-type routing. Only EMV cards get finishChip. A typed card ending here
		// goes to the final communication check.
		Action JoinFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        JoinFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        JoinFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
        JoinFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        JoinFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        JoinFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        JoinFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));          
        addAction(JoinFinishChip);
        
		// An approved or host-declined chip result goes to the final communication check. The two
		// offline outcomes go to a second withdrawal request. A card decline goes through the
		// response check and a message display and then to the undo, while `ERRO_FINISH_CHIP` goes
		// straight to the undo. The approved keys differ in spelling: `SUCESS_APROVADA` versus
		// `SUCCESS_APROVADA_OFF`.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","solicitaSaqueOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","solicitaSaqueOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);
		
        // Second instance of the withdrawal request, reached only from the offline finish-chip
        // outcomes. Every result goes directly to the final communication check, with no
        // statistics step and no second finish chip, so this path cannot loop.
        Action solicitaSaqueOFF = new Action("solicitaSaqueOff", MicSolicitacaoSaque.class);
        solicitaSaqueOFF.addActionForward(new ActionForward("SUCCESS","verificaComunicaoSolicitacao"));
        solicitaSaqueOFF.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","verificaComunicaoSolicitacao"));
        solicitaSaqueOFF.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
        solicitaSaqueOFF.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        solicitaSaqueOFF.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        addAction(solicitaSaqueOFF); 
        
        // A communication-check micro-operation reused after a chip decline. Both of its outcomes
        // lead to the finish-chip message, so its result does not change the route.
        Action trataResposta = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataResposta.addActionForward(new ActionForward("SUCESS","exibeMensagemFinishChip"));
        trataResposta.addActionForward(new ActionForward("ERRO","exibeMensagemFinishChip"));
		addAction(trataResposta);
		
        // Only `SUCESS` is mapped, and it leads to the undo of the current transaction.
        Action msgFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        msgFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));
       	addAction(msgFinishChip);
		
    	// Final step for most paths. Because the route from the withdrawal request passes through
    	// here, an `ERRO_REJEITADO_AUTORIZADORA` result can still end in `STATE_SUCESS`. Traced
    	// for a magnetic card: rejection → statistics → `joinCartaoFinishChip`
    	// `SUCESS_MAGNETICCARD` → this check `SUCESS` → `STATE_SUCESS`.
    	Action verificaComunicacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);    		
		verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacao);  
		
		// Undo of the current transaction, reached after a card decline or a finish-chip error. A
		// successful undo ends in `STATE_SUCESS`, so the terminal state reports the outcome of the
		// undo rather than the outcome of the decline.
		Action desfazimento = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
   		desfazimento.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
   		desfazimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
   		addAction(desfazimento);
    	
		// The start key is set before the end actions are registered; the actions added after this
		// call are still part of the process.
		setStartKeyAction("leituraValor");
		
		// No forward in this graph names `joinRemoveCard`; it is reached only as the end key set
		// below. Only `SUCESS_CHIPCARD` and `ERROR` are mapped, so other card types get no forward
		// to card removal here.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);  
		
		// `removeCardFinally` has no forwards and is the last step of the end sequence.
		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		setEndKeyAction("joinRemoveCard");
	}
}
