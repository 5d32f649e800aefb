/*
 * Defines the loyalty-points redemption flow as named actions linked by result-based forwards,
 * each action backed by a micro-operation class. It first queries products and the operator's
 * registration, then shows a menu that branches to a points list or a value list. The value list
 * can detour through an amount entry. Both branches join at CPF capture, then a 1F send, PIN
 * capture, prompt filling and the redemption request. Terminal outcomes are the STATE_ constants
 * inherited from Process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaProdutosBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuProdutosPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeProdutosPremmiaPontos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeProdutosPremmiaValores;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreenchePromptsComPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;

public class ProcessResgateBrPremmia extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessResgateBrPremmia(ProcessConstructorArguments args) {
		super(args);
	}

	/**
	 * Traced path for a value product that needs an amount: consultaProdutos, capturaMatricula,
	 * mostraListaProdutos, mostraListaProdutosValor, capturaValor, capturaCpf, envio1F,
	 * capturaSenha, roteiaParaPrompts, solicitacaoResgate, then STATE_SUCESS.
	 */
	public void initialize() {

		// A failed product query ends the run in STATE_ERROR before the operator is prompted.
		addAction("consultaProdutos", MicConsultaProdutosBrPremmia.class)
				.addActionForward(new ActionForward("ERROR", STATE_ERROR))
				.addActionForward(new ActionForward("SUCCESS", "capturaMatricula"));

		// SUCCESS, FILLED and NOT_REQUIRED all lead to the product menu, so only USER_CANCEL stops
		// here.
		addAction("capturaMatricula", MicCapturaMatriculaOperador.class)
				.addActionForward(new ActionForward("SUCCESS", "mostraListaProdutos"))
				.addActionForward(new ActionForward("FILLED", "mostraListaProdutos"))
				.addActionForward(new ActionForward("NOT_REQUIRED", "mostraListaProdutos"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		// Bypass and explicit selection of the same kind lead to the same list, and
		// ENTRADA_INVALIDA redisplays this menu.
		addAction("mostraListaProdutos", MicExibeMenuProdutosPremmia.class)
				.addActionForward(new ActionForward("BYPASS_PRODUTOS_PONTO",
						"mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("SELECIONADO_PRODUTOS_PONTO",
						"mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("BYPASS_PRODUTOS_VALOR",
						"mostraListaProdutosValor"))
				.addActionForward(new ActionForward("SELECIONADO_PRODUTOS_VALOR",
						"mostraListaProdutosValor"))
				.addActionForward(new ActionForward("ENTRADA_INVALIDA",
						"mostraListaProdutos"))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));

		// SUCCESS skips straight to CPF, while SUCESSO_CAPTURA_VALOR first asks for an amount.
		// USER_CANCEL_SELECTION_MENU goes back to the main menu instead of ending the run.
		addAction("mostraListaProdutosValor", MicExibeProdutosPremmiaValores.class)
				.addActionForward(new ActionForward("ENTRADA_INVALIDA",
						"mostraListaProdutosValor"))
				.addActionForward(new ActionForward("SUCCESS", "capturaCpf"))
				.addActionForward(new ActionForward("SUCESSO_CAPTURA_VALOR",
						"capturaValor"))
				.addActionForward(
						new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("USER_CANCEL_SELECTION_MENU",
						"mostraListaProdutos"));

		// This amount step is reached only from the value list, or from itself after
		// INVALID_NUMBER.
		addAction("capturaValor", MicLeituraValor.class)
				.addActionForward(new ActionForward("FILLED", "capturaCpf"))
				.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValor"))
				.addActionForward(new ActionForward("SUCESS", "capturaCpf"))
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		// Unlike the value list, the points list has no amount branch, so a selection goes
		// directly to CPF capture.
		addAction("mostraListaProdutosPontos", MicExibeProdutosPremmiaPontos.class)
				.addActionForward(new ActionForward("ENTRADA_INVALIDA",
						"mostraListaProdutosPontos"))
				.addActionForward(new ActionForward("SUCCESS", "capturaCpf"))
				.addActionForward(
						new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("USER_CANCEL_SELECTION_MENU",
						"mostraListaProdutos"));

		addAction("capturaCpf", MicCapturaCpf.class)
				.addActionForward(new ActionForward("SUCCESS", "envio1F"))
				.addActionForward(new ActionForward("FILLED", "envio1F"))
				.addActionForward(new ActionForward("UNNECESSARY", "envio1F"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"))
				.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));

		// Only ERROR_AC ends the run here; SUCESS and UNECESSARY both proceed to PIN capture.
		addAction("envio1F", MicEnvio1FResgateBrPremmia.class)
				.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC))
				.addActionForward(new ActionForward("SUCESS", "capturaSenha"))
				.addActionForward(new ActionForward("UNECESSARY", "capturaSenha"));

		// The two cancel results end in different terminal states, USERCANCEL in STATE_USER_CANCEL
		// and USERCANCEL_INTERNAL in STATE_USER_CANCEL_INTERNAL.
		addAction("capturaSenha", MicSubProcessLeituraPin.class)
				.addActionForward(new ActionForward("NOTREQUIRED", "roteiaParaPrompts"))
				.addActionForward(new ActionForward("SUCESS", "roteiaParaPrompts"))
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL))
				.addActionForward(
						new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));

		// Prompt filling has a single forward, so no other result from it is mapped to a next
		// action.
		addAction("roteiaParaPrompts", MicPreenchePromptsComPin.class).addActionForward(
				new ActionForward("SUCCESS", "solicitacaoResgate"));

		addAction("solicitacaoResgate", MicResgateBrPremmia.class)
				.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		setStartKeyAction("consultaProdutos");
	}

}
