/*
 * Shows the ENVIO FACIL menu with three items and runs the matching child process: 1 CONSULTA, 2
 * DEPOSITO, 3 SAQUE. Each child is built from the constructor arguments and the integration input,
 * attached to the current process and handed to the process manager. Its error is then copied to
 * the parent and its state mapped to a result string. Unlike the card and QR code flows, the
 * integration input's operation code is not changed here.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

public class MicTefIpOperacaoEnvioFacil
{
	
	public static final String SUCCESS 					= "SUCCESS";
	public static final String ERROR 					= "ERROR";
	public static final String ERROR_AC 				= "ERROR_AC";
	public static final String USER_CANCEL_INTERNAL     = "USER_CANCEL_INTERNAL";
	public static final String USER_CANCEL     			= "USER_CANCEL";

	public String execute(Process process) throws ExcecaoNaoLocal 
	{
		ControladorPerifericos cp = process.getPerifericos();
		
		ProcessManager pr = ProcessManager.getInstance();
		
		EntradaCTFClientCtrl en = Contexto.getContexto().getEntradaIntegracao();
		
		LayoutMenu menu = new LayoutMenu("ENVIO FACIL", true);
		
		menu.addItem(new ItemMenu("CONSULTA", "1"));
		menu.addItem(new ItemMenu("DEPOSITO", "2"));
		menu.addItem(new ItemMenu("SAQUE", "3"));
		

		Process oper; 
		
		// -1 is a cancel; values 1 to 3 match the item codes added above.
		int voption = cp.imprimeMenu(menu);

		// Stays -1 for any other menu value, so no child runs and the method returns SUCCESS.
		int state = -1;
		
		if (voption == -1)
			return USER_CANCEL;
		else if (voption == 1) //CONSULTA
		{
			oper = new ProcessConsultaTransferenciaDomestica(process.getProcessConstructorArguments(),en);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			state = oper.getState();
		}
		else if (voption == 2) //DEPÓSITO 
		{
			oper = new ProcessDepositoConta(process.getProcessConstructorArguments(),en);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			state = oper.getState();
		}
		else if (voption == 3) //SAQUE
		{
			oper = new ProcessSaqueTransferenciaDomestica(process.getProcessConstructorArguments(),en);
			oper.setParent(process);
			pr.subProcess(process.getIdProcess(), oper);
			process.setErro(oper.getErro());
			state = oper.getState();
		}
		
		// States other than the four listed also end in SUCCESS.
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
