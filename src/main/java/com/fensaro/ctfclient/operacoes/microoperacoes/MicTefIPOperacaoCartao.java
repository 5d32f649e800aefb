/*
 * Asks the operator to pick a payment type for a card sale and runs the matching child process
 * under the current one. The menu always holds CREDITO, DEBITO, PRE-AUTORIZACAO and PAGAMENTO PIX.
 * It adds PAGAMENTO QR CODE, RESGATE FACIL and RESGATE FIDELIDADE MILHAS only when this terminal's
 * start-of-day data enables each, so with no such data those three stay hidden. For every choice,
 * the operation code in the shared integration input is switched to the choice's key while the
 * child runs and put back afterwards. The child's error is then copied to the parent and its final
 * state is mapped to one of the result strings below.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.ArrayList;
import java.util.List;

public class MicTefIPOperacaoCartao
{
	
	/**
	 * Result strings returned by execute; callers compare against these, so the method never hands
	 * back a raw process state.
	 */
	public static final String SUCCESS 					= "SUCCESS";
	public static final String ERROR 					= "ERROR";
	public static final String ERROR_AC 				= "ERROR_AC";
	public static final String USER_CANCEL_INTERNAL     = "USER_CANCEL_INTERNAL";
	public static final String USER_CANCEL     			= "USER_CANCEL";
	
	/**
	 * Returns USER_CANCEL straight away if the menu is cancelled, before any child process is
	 * created or the integration input is touched.
	 */
	public String execute(Process process) throws ExcecaoNaoLocal 
	{	
		ControladorPerifericos cp = process.getPerifericos();
		
		// Montagem dinâmica do menu
		Boolean qrCode = false;
		Boolean resgateFacil = false;
		Boolean fidelidadeMilhas = false;
		// The terminal identity is built from the configured establishment, store and terminal, so
		// the start-of-day flags read below belong to this exact terminal.
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		IdentTerminal identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
		DadosInicioDia dados = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
		
		// A null result keeps all three optional flags false, leaving a four-entry menu: CREDITO,
		// DEBITO, PRE-AUTORIZACAO, PAGAMENTO PIX.
		if (dados != null)
		{
			resgateFacil = dados.isResgateFacil();
			fidelidadeMilhas = dados.isResgateFidelidadeMilhas();
			qrCode = dados.isQrCode();
		}
		
		// The order of additions fixes the menu positions, and the chosen index is read back
		// through this same list. For example, with QR code off and both redemptions on, the list
		// is CREDITO, DEBITO, PRE-AUTORIZACAO, RESGATE FACIL, RESGATE FIDELIDADE MILHAS, PAGAMENTO
		// PIX, so index 3 selects RESGATE FACIL.
		List<String> lsDados = new ArrayList<String>();
		lsDados.add("CREDITO");
		lsDados.add("DEBITO");
		
		if (qrCode)
			lsDados.add("PAGAMENTO QR CODE");
		lsDados.add("PRE-AUTORIZACAO");
		
		if (resgateFacil)
			lsDados.add("RESGATE FACIL");
		
		if (fidelidadeMilhas)
			lsDados.add("RESGATE FIDELIDADE MILHAS");
		
		lsDados.add("PAGAMENTO PIX");
		
			
		// -1 is taken as a cancel; any other value is used as an index into lsDados.
		int voption = cp.showSingleChoiceMenu(process, "MEIO DE PAGAMENTO", lsDados);
						  
		if (voption == -1)
			return USER_CANCEL;
		
		EntradaCTFClientCtrl en = Contexto.getContexto().getEntradaIntegracao();
		ProcessManager pr = ProcessManager.getInstance();
		int opeOld = 0;
		Process oper;
		// Starts at -1, a value none of the checks at the end match, so a label reaching no branch
		// falls through to the final SUCCESS.
		int state = -1;
		String optionSelected = lsDados.get(voption); 
		// Dispatch compares label text rather than the index, so each branch stays correct
		// whichever optional entries are present. Every string tested here must match the one
		// added to the list exactly.
		if (optionSelected.equals("CREDITO"))
		{
			// The caller's operation code is saved before it is overwritten, so it can be written
			// back once the child has finished.
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_CREDITO_GENERICO.getKey());
			oper = new ProcessTransacoesGenericas(process.getProcessConstructorArguments(),
					                              en.getNumeroTransacao(),
					                              en.getValorTransacao(),
					                              en.getNumeroCupom(),
					                              OperationEnum.OP_CREDITO_GENERICO.getDescription(),
					                              OrigemTransacaoEnum.DEFAULT);
			oper.setParent(process);
			// The child is given to the process manager under the parent's id; its error and state
			// are read only after this call.
			pr.subProcess(process.getIdProcess(), oper);
			// The child's error is carried up to the parent so the caller sees why the chosen
			// payment failed.
			process.setErro(oper.getErro());
			// Restoring the saved code leaves the integration input as the caller set it, so later
			// steps are not affected by the temporary key.
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		else if (optionSelected.equals("DEBITO"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_DEBITO_GENERICO.getKey());
			oper = new ProcessTransacoesGenericas(process.getProcessConstructorArguments(),
	                    							en.getNumeroTransacao(),
	                    							en.getValorTransacao(),
	                    							en.getNumeroCupom(),
	                    							OperationEnum.OP_DEBITO_GENERICO.getDescription(),
	                    							OrigemTransacaoEnum.DEFAULT);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		else if (optionSelected.equals("PAGAMENTO QR CODE"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_QR_CODE_GENERICO.getKey());
			oper = new ProcessQrCodeGenerico(process.getProcessConstructorArguments(), en);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		else if (optionSelected.equals("PRE-AUTORIZACAO"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_PRE_AUT_CRED_GENERICO.getKey());
			oper = new ProcessPreAutorizacao(process.getProcessConstructorArguments(), en);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		else if (optionSelected.equals("RESGATE FACIL"))
		{
			// Only this branch also writes the operation description into the context's operation
			// type, and it leaves that value set after the child finishes.
			Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FACIL.getDescription());

			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_RESGATE_FACIL.getKey());
			
			// This child receives only the transaction number from the integration input, not the
			// whole input.
			oper = new ProcessResgateFacil(process.getProcessConstructorArguments(), en.getNumeroTransacao());
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		// Operação Resgate Fidelidade em Milhas
		else if (optionSelected.equals("RESGATE FIDELIDADE MILHAS"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getKey());
			// The child gets the whole integration input plus the operation description, and the
			// key set above is the same OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS entry.
			oper = new ProcessFidelidadeMilhas(process.getProcessConstructorArguments(), en, OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription());
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}
		// Opção do PAGAMENTO PIX
		else if (optionSelected.equals("PAGAMENTO PIX"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao(br.com.minonia.model.constants.OperationEnum.OP_PIX_PAYMENT.getKey());
			// The PIX child is built from the constructor arguments alone.
			oper = new ProcessPixPayment(process.getProcessConstructorArguments());
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			Contexto.getContexto().getEntradaIntegracao().setOperacao(opeOld);
			state = oper.getState();
		}

		// Maps the child's state constants onto the result strings. Any state not listed here,
		// including the initial -1, ends in SUCCESS.
		if (state == Process.STATE_ERROR)
			return ERROR;
		else if (state == Process.STATE_SUCESS)
			return SUCCESS;
		else if (state == Process.STATE_USER_CANCEL) //estado 3 retorna USER_CANCEL_INTERNAL
			return USER_CANCEL_INTERNAL;
		else if (state == Process.STATE_ERROR_INTEGRATOR_AC)
			return ERROR_AC;
			
		return SUCCESS;
	}
}
