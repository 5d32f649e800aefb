/*
 * Shows a two-item cheque menu and runs one cheque child process under the current one, labelled
 * with the description of the chosen operation. The child's error is copied to the parent, and its
 * final state becomes one of the result strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

public class MicTefIPOperacaoCheque
{
	public static final String SUCCESS 				= "SUCCESS";
	public static final String ERROR 				= "ERROR";
	public static final String ERROR_AC 			= "ERROR_AC";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String USER_CANCEL 			= "USER_CANCEL";
	
	public String execute(Process process) throws ExcecaoNaoLocal 
	{
		ControladorPerifericos cp = process.getPerifericos();
		
		LayoutMenu menu = new LayoutMenu("OPERACOES COM CHEQUE", true);
		menu.addItem(new ItemMenu("CONSULTA CHEQUE", "1"));
		menu.addItem(new ItemMenu("GARANTIA DE CHEQUE", "2"));
	
		// -1 is taken as a cancel; 1 and 2 are matched below against the item codes given above.
		int voption = cp.imprimeMenu(menu);
		
		if (voption == -1)
			return USER_CANCEL;
		
		EntradaCTFClientCtrl entrada = Contexto.getContexto().getEntradaIntegracao();
		ProcessManager pr = ProcessManager.getInstance();
		// Stays as initialised when the menu value is neither 1 nor 2, and the child process is
		// still built and run in that case.
		String descricao = "";
		
		if(voption == 1)
			descricao = OperationEnum.OP_CONSULTA_CHEQUE.getDescription();
		else if(voption == 2)
			descricao = OperationEnum.OP_GARANTIA_CHEQUE.getDescription();
					
		// Both menu items use the same process class; only the description tells CONSULTA CHEQUE
		// from GARANTIA DE CHEQUE.
		ProcessConsultaCheque oper = new ProcessConsultaCheque(process.getProcessConstructorArguments(),
				entrada,
				entrada.getNumeroTransacao(),
				descricao);
		oper.setParent(process);
		pr.subProcess(process.getIdProcess(), oper);
		process.setErro(oper.getErro());
		
		// States other than the four listed fall through to SUCCESS.
		if (oper.getState() == Process.STATE_ERROR)
			return ERROR;
		else if (oper.getState() == Process.STATE_SUCESS)
			return SUCCESS;
		else if (oper.getState() == Process.STATE_USER_CANCEL) //estado 3 retorna USER_CANCEL_INTERNAL
			return USER_CANCEL_INTERNAL;
		else if (oper.getState() == Process.STATE_ERROR_INTEGRATOR_AC)
			return ERROR_AC;
			
		return SUCCESS;

	}
}
