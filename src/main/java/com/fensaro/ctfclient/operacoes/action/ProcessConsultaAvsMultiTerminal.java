/*
 * Configures the multi-terminal AVS query as a map of named Action steps, each bound to a
 * microoperation class and to ActionForward entries from result keys to a next step or a terminal
 * STATE_ constant. The constructor fills the shared Contexto from the integration input, and
 * initialize then registers the steps, starting at verificaInicioDia. An optional start-of-day and
 * statistics branch rejoins at validaCartao unless the start-of-day step returns ERRO. The card is
 * then validated, a multi-terminal 1F is sent, and expiry, security code, address fields and CPF
 * are captured before the AVS request and a final communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBairro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBloco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCep;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaComplemento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEndereco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumero;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Unlike ProcessConsultaAvs, this flow has no card-read, document-type split, CNPJ, RG, phone or
 * response-display step. A successful final check ends directly in STATE_SUCESS.
 */
public class ProcessConsultaAvsMultiTerminal extends com.fensaro.ctfclient.operacoes.Process{
	
	
	/**
	 * pEntradaIntegracao must be non-null, because its transaction number is read without a guard
	 * and a null argument throws NullPointerException here. No origin is copied, unlike in the
	 * ProcessConsultaAvs integration constructor.
	 */
	public ProcessConsultaAvsMultiTerminal(ProcessConstructorArguments pArgs,EntradaCTFClientCtrl pEntradaIntegracao) {
		super(pArgs);
		Contexto.getContexto().setEntradaIntegracao(pEntradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(pEntradaIntegracao.getNumeroTransacao());
		// The string constructor gives exactly 0.01 with scale 2, a different amount from the
		// value 1 that ProcessConsultaAvs sets.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal("0.01"));
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
	}
	

	@Override
	public void initialize() {

		// -- VERIFICA INICIO DO DIA
		Action verificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);
		// REQUIRED runs the start-of-day. NOT_REQUIRED and CONFIG_MANUAL both skip it and the
		// statistics branch, going straight to card validation.
		verificaInicioDia.addActionForward(new ActionForward("REQUIRED","executaInicioDia"));
		verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED","validaCartao"));
		verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL","validaCartao"));
		addAction(verificaInicioDia);
		
		
		// -- EXECUTA O INICIO DIA
		Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
		executaInicioDia.addActionForward(new ActionForward("SUCESS","verificaEstatistica"));
		// A start-of-day failure goes to a communication check whose forwards cover only its two
		// error keys, both ending in STATE_ERROR_INTEGRATOR_AC. A SUCESS from that check has no
		// entry in its map.
		executaInicioDia.addActionForward(new ActionForward("ERRO","verificaComunicacaoCTF"));
		addAction(executaInicioDia);
		
		// -- VERIFICA COMUNICAÇÃO
		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacaoCTF);
		
		// VERIFICA ESTATISTICA
		Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		// Statistics are checked only after a successful start-of-day; NOT_REQUIRED joins the main
		// flow at validaCartao.
		verificaEstatistica.addActionForward(new ActionForward("REQUIRED","solicitacaoEstatistica"));
		verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED","validaCartao"));
		addAction(verificaEstatistica);	
		
		// SOLICITACAO ESTATISTICA
		Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		// Every outcome of the statistics branch leads back to validaCartao, including ERROR, an
		// ERROR_CTF followed by either result of its check, and a failed delete. The statistics
		// branch therefore never ends the query.
		solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS","apagarEstatisticas"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF","verificaComunicacaoEstatistica"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR","validaCartao"));
		addAction(solicitacaoEstatistica);	

		// APAGAR ESTATISTICAS
		Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		apagarEstatisticas.addActionForward(new ActionForward("SUCESS","validaCartao"));
		apagarEstatisticas.addActionForward(new ActionForward("ERROR","validaCartao"));
		addAction(apagarEstatisticas);	
		
		// VERIFICA COMUNICACAO ESTATISTICA
		Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoEstatistica.addActionForward(new ActionForward("SUCESS","validaCartao"));
		verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO","validaCartao"));
		addAction(verificaComunicacaoEstatistica);
		
		// -- VALIDA CARTÃO NO MODO INTEGRAÇÃO
		Action validaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
		// Only SUCESS continues to the 1F send; ERRO_INVALID_NUMBER ends in the integrator error
		// state.
		validaCartao.addActionForward(new ActionForward("SUCESS", "envio1FConsultaAvsMultiTerminal"));
		validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(validaCartao);

		
		// -- ENVIO 1F MULTI TERMINAIS
		Action envio1FConsultaAvsMultiTerminal = new Action("envio1FConsultaAvsMultiTerminal", MicEnvio1FConsultaAvsMultiTerminal.class);	
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		// An unnecessary 1F goes straight on to the expiry check. A generic transaction error
		// ends with code 4.
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
		// A plain ERRO and a generic transaction error go to two separately named
		// MicVerificaComunicacaoCTF steps, each with its own forward map.
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("ERRO", "trataResposta1F"));	
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));			
		addAction(envio1FConsultaAvsMultiTerminal);
		
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// Both results of this check lead to STATE_REDIRECT, so its outcome does not change where
		// the process ends.
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenerica);

		// -- TRATA RESPOSTA 1F
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		// Even SUCESS here ends in STATE_ERROR_INTEGRATOR_AC, because the 1F already returned
		// ERRO; only the check's own ERRO ends in STATE_ERROR instead.
		trataResposta1F.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		trataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(trataResposta1F);
		
		// -- VENCIMENTO DO CARTAO
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// With no card-read step in this flow, the 21-year case ends in STATE_ERROR instead of
		// restarting at the card read as in ProcessConsultaAvs.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);
		
		// -- CODIGO DE SEGURANCA
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEndereco"));
		// ERRO_IS_REQUIRED moves on to the address instead of repeating the capture as in
		// ProcessConsultaAvs. INVALID_LENGTH and USERCANCEL_MOTIVO still repeat this step.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaEndereco"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEndereco"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		// -- ENDERECO
		Action capturaEndereco = new Action("capturaEndereco", MicCapturaEndereco.class);
		capturaEndereco.addActionForward(new ActionForward("SUCESS", "capturaNumero"));
		capturaEndereco.addActionForward(new ActionForward("FILLED", "capturaNumero"));
		capturaEndereco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// The address, number and CEP steps add keys that end in the integrator error state.
		// INVALID_NUMBER has no _AC suffix but ends there as well.
		capturaEndereco.addActionForward(new ActionForward("INVALID_ENDERECO_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaEndereco);
		
		// -- NUMERO
		Action capturaNumero = new Action("capturaNumero", MicCapturaNumero.class);
		capturaNumero.addActionForward(new ActionForward("SUCESS", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("FILLED", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaNumero.addActionForward(new ActionForward("INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaNumero);
		
		// -- COMPLEMENTO
		Action capturaComplemento = new Action("capturaComplemento", MicCapturaComplemento.class);
		capturaComplemento.addActionForward(new ActionForward("SUCESS", "capturaBloco"));
		// SUCCESS_BLANK is accepted by the complement, block and neighbourhood steps and continues
		// exactly like SUCESS.
		capturaComplemento.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("FILLED", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		addAction(capturaComplemento);
		
		// -- BLOCO
		Action capturaBloco = new Action("capturaBloco", MicCapturaBloco.class);
		capturaBloco.addActionForward(new ActionForward("SUCESS", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("FILLED", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaBloco);
		
		// -- CEP
		Action capturaCep = new Action("capturaCep", MicCapturaCep.class);
		capturaCep.addActionForward(new ActionForward("SUCESS", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("FILLED", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCep.addActionForward(new ActionForward("INVALID_CEP_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCep);
		
		// -- BAIRRO
		Action capturaBairro = new Action("capturaBairro", MicCapturaBairro.class);
		// The neighbourhood step leads straight to CPF, since this flow has no CPF/CNPJ split.
		capturaBairro.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
		capturaBairro.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaCpf"));
		capturaBairro.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaBairro.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaBairro);
		
		// -- CPF
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		// SUCCESS, FILLED and UNNECESSARY all reach the AVS request; INVALID_CPF repeats the
		// capture.
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);
		
		// -- SOLICITAÇÃO AVS
		Action solicitacaoConsultaAvs = new Action("solicitacaoConsultaAvs", MicSolicitacaoConsultaAvs.class);
		// Both request outcomes go to the final check, which alone decides between STATE_SUCESS
		// and STATE_ERROR_INTEGRATOR_AC.
		solicitacaoConsultaAvs.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaAvs.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoConsultaAvs);
		
		// -- VERIFICA COMUNICAÇÃO
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This SUCESS is the only path to STATE_SUCESS in this process.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);	
		
		
		// ACAO INICIAL
		setStartKeyAction("verificaInicioDia");
		
	}

}
