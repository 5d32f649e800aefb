/*
 * Configures a card-inquiry flow as a graph of named actions, each bound to a micro-operation
 * class, whose forwards map an outcome key to another action's name or to one of the inherited
 * STATE_ constants. The constructor records the integration input, transaction number and
 * operation type in the shared context, and initialize registers the actions and makes card
 * reading the start. Most failure keys lead back to card reading rather than ending the flow, so
 * the graph has cycles. The usual successful exit is STATE_SUCESS after the security code step.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCartao extends com.fensaro.ctfclient.operacoes.Process {
		
	/**
	 * The constructor keeps no fields of its own; it writes the caller's control object and
	 * transaction number into the context returned by Contexto.getContexto().
	 */
	public ProcessConsultaCartao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl ctrl, 
			int numeroTransacao) {
		super(processConstructorArguments);

		Contexto.getContexto().setEntradaIntegracao(ctrl);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		// The operation type is fixed to the OP_CONSULTA_CARTAO description rather than taken from
		// the caller, unlike the cheque process, which receives it as a parameter.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_CARTAO.getDescription());		
	}

	/**
	 * Forward targets are plain strings with no compile-time link, so each target must match
	 * exactly a name given to new Action in this method.
	 */
	public void initialize(){
		// This is the start of the flow and the target of most retry paths. SUCESS and FILLED both
		// move on to the 1F request, while either cancel key ends in the internal user-cancel
		// state.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);	

		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaCartao.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		// A failed 1F request goes to verificaComunicao1F, which either sends the card through
		// joinCartaoErro or ends the flow in the integrator error state.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));			
		// SOLICITA_CARGA_TABELA restarts card reading, so a table load request repeats the whole
		// read-and-request sequence.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);	

		// PRODUTO_SELECIONADO sends a second 1F request for the chosen product. PRODUTO_DEFAULT
		// skips that request and goes straight to the card-type branch.
		Action capturaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		capturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		capturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinCartaoVerificaVencimento"));
		capturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));					
		addAction(capturaProduto);	
		
		// Reuses MicEnvio1FConsultaCartao under another action name so its forwards lead on to the
		// card-type branch instead of back to product capture.
		Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FConsultaCartao.class);
		solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinCartaoVerificaVencimento"));
		solicita1FProduto.addActionForward(new ActionForward("UNECESSARY", "joinCartaoVerificaVencimento"));
		solicita1FProduto.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));		
		solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FProduto);	
		
		// On SUCESS the flow continues as if the product request had succeeded. ERRO restarts card
		// reading and ERRO_RETURN_AC ends the flow.
		Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinCartaoVerificaVencimento"));
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));	
		verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FProduto);

		// ERRO goes to joinCartaoErro, which picks by card entry mode how to get back to reading.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));	
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);	
		
		// After an error, a chip card passes through removeCard before reading again. Contactless,
		// magnetic and typed entries return to reading directly, and ERROR also goes through
		// removeCard.
		Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoErro);
		
		Action forcaRemoveCard = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
		forcaRemoveCard.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(forcaRemoveCard);
											
	    // Both outcomes lead back to card reading, so this step never ends the flow by itself.
	    Action removeCard = new Action("removeCard", MicRemoveCard.class);
		removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));		
		addAction(removeCard);
		
		// Uses the same MicJoinCartao class as joinCartaoErro, but here every success key moves
		// the flow forward. Only a typed card goes through expiry verification; every other entry
		// mode skips straight to capture of the last four digits.
		Action joinCartaoVerificaVencimento = new Action("joinCartaoVerificaVencimento", MicJoinCartao.class);
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		// Example: a typed card with the default product runs subProcessLeituraCartao, solicita1F,
		// capturaProduto, joinCartaoVerificaVencimento, verificaVencimento, captura4UltimosDigito
		// and capturaCodigoSeguranca, and ends at STATE_SUCESS.
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCartaoVerificaVencimento.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(joinCartaoVerificaVencimento);

		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// Each key ending in _AC ends the flow in STATE_ERROR_INTEGRATOR_AC, while its plain
		// counterpart retries. ERRO_INVALID_DATA re-enters this same action, and
		// ERRO_INVALID_DATA_21YEAR restarts card reading.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));		
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));		
		addAction(verificaVencimento);
		
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// ERRO_NOT_VALID restarts card reading instead of asking for the digits again; its _AC
		// variant ends the flow.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(captura4UltimosDigito);
		
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", STATE_SUCESS));
		// INVALID_LENGTH and USERCANCEL_MOTIVO both re-enter this action, so the only ways out are
		// success or filled, a plain USERCANCEL, or INVALID_LENGTH_AC.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);									
		
		// Must name a registered action; here card reading is the first step.
		setStartKeyAction("subProcessLeituraCartao");
	}
	

}
