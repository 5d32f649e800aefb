/*
 * Defines the step graph for a QR-code payment. The constructor only stores the integration
 * request in the shared context, and initialize registers named steps with forwards from result
 * codes to next steps or terminal states, starting at the QR parameter check. After the amount
 * read the flow splits. The credit branch sends its 1F query and reads the financing type and
 * possibly installments, while the debit branch sends its 1F query and goes directly to the QR
 * query. Both branches meet at consultaQrCode, which either ends the run or displays the code,
 * runs the QR transaction, hides the code and ends on a link check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCheckQrCodeParam;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQrCodeTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQueryQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelectTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSend1FQrCodeCredit;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSend1FQrCodeDebit;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessQrCodeGenerico extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Sets neither operation type nor transaction number in the context; only the integration
	 * request is stored, after super(args).
	 */
	public ProcessQrCodeGenerico(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFCtrl) {
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaCTFCtrl);

	}

	@Override
	public void initialize() {
		Action acao = null;
		
		acao = new Action("verificaParametroQrCode", MicCheckQrCodeParam.class);
		acao.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR)); // PARAMETRO INVALIDO
		addAction(acao);
		
		acao = new Action("leituraValor", MicLeituraValor.class);
		acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acao.addActionForward(new ActionForward("SUCESS", "selecionaTransacao"));
		acao.addActionForward(new ActionForward("FILLED", "selecionaTransacao"));
		acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
		acao = new Action("selecionaTransacao", MicSelectTransaction.class);
		// The selection result picks the branch: CREDITO goes through financing, DEBITO skips it,
		// and ERROR and USER_CANCEL end the flow.
		acao.addActionForward(new ActionForward("CREDITO", "solicita1FCredito"));
		acao.addActionForward(new ActionForward("DEBITO", "solicita1FDebito"));
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR)); 
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);
		
		//	INICIO Crédito
		acao = new Action("solicita1FCredito", MicSend1FQrCodeCredit.class);
		acao.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCredito"));
		acao.addActionForward(new ActionForward("UNECESSARY", "leituraTipoFinanciamentoCredito"));
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// Table-load and card re-read requests both end with STATE_ERROR rather than leading to
		// another step; the debit 1F step maps them the same way.
		acao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
		acao.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
		addAction(acao);
		
		acao = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		// Both deferred results ask for the installment count. SUCESS_AVISTA and a plain FILLED
		// skip to the QR query, and the two CREDIARIO results end with STATE_ERROR.
		acao.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("SUCESS_AVISTA", "consultaQrCode"));
		acao.addActionForward(new ActionForward("FILLED", "consultaQrCode"));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("SUCCESS_CREDIARIO", STATE_ERROR));//ERRO 1
		acao.addActionForward(new ActionForward("FILLED_CREDIARIO", STATE_ERROR));//ERRO 1
		addAction(acao);

		acao = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		acao.addActionForward(new ActionForward("SUCCESS", "consultaQrCode"));
		acao.addActionForward(new ActionForward("FILLED", "consultaQrCode"));
		acao.addActionForward(new ActionForward("NOT_REQUIRED", "consultaQrCode"));
		// Here an invalid installment count reruns the capture so it can be entered again, while
		// its _AC variant ends with the integrator error code.
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		acao.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		acao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acao);
		//	FIM Crédito
		
		
		//	INICIO Débito
		acao = new Action("solicita1FDebito", MicSend1FQrCodeDebit.class);
		// The debit branch has no financing or installment step: both continuing results go
		// straight to the shared QR query.
		acao.addActionForward(new ActionForward("SUCESS", "consultaQrCode"));
		acao.addActionForward(new ActionForward("UNECESSARY", "consultaQrCode"));
		acao.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDebito"));
		acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		acao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
		acao.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
		addAction(acao);
		//	FIM Débito
		
		
		//	Após o 1FCredito serão reutilizados pelo débito
		
		
		acao = new Action("consultaQrCode", MicQueryQrCode.class);
		acao.addActionForward(new ActionForward("SUCCESS", "verificaConsulta"));
		acao.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acao);

		acao = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the process as a success right after the query, with no display step.
		// Only IS_NOT_SEARCH goes on to show the code and run the transaction.
		acao.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		acao.addActionForward(new ActionForward("IS_NOT_SEARCH", "mostrarImagem"));
		addAction(acao);
		
		//	Mostrar QrCodeJanela
		acao = new Action("mostrarImagem", MicDisplayQrCode.class);
		acao.addActionForward(new ActionForward("SUCCESS", "solicitaQrCode"));
		acao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acao);

		acao = new Action("solicitaQrCode", MicQrCodeTransaction.class);
		// Both results of the QR transaction go through the hide step, so it runs whatever the
		// transaction reported before the flow ends on the link check.
		acao.addActionForward(new ActionForward("SUCCESS", "ocultaQrCode"));
		acao.addActionForward(new ActionForward("ERROR", "ocultaQrCode"));
		addAction(acao);

		//	Ocultar QrCodeJanela
		acao = new Action("ocultaQrCode", MicHideQrCode.class);
		// Only the result named by the MicHideQrCode.SUCCESS constant is mapped here, instead of a
		// literal string as elsewhere.
		acao.addActionForward(new ActionForward(MicHideQrCode.SUCCESS, "verificaComunicaoSolicitacao"));
		addAction(acao);
		
		acao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// Each result of this check ends the flow with its own code.
		acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		
		acao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// A successful recheck goes to credit financing; the debit branch has its own recheck step.
		acao.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoCredito"));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);

		acao = new Action("verificaComunicao1FDebito", MicVerificaComunicacaoCTF.class);
		// A successful debit recheck continues at the QR query, the same place a debit 1F success
		// goes, without resending the 1F.
		acao.addActionForward(new ActionForward("SUCESS", "consultaQrCode"));
		acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);

		// Generic 1F responses from both the credit and debit branches share this step, and both
		// link-check results redirect.
		acao = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		acao.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT)); // Transação GENÉRICA - Mensagem CTF
		acao.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(acao);

		setStartKeyAction("verificaParametroQrCode");
	}
}
