/*
 * Offers QR code and PIX payment, runs the chosen one as a child of the current process and turns
 * its final state into a result string. PAGAMENTO PIX is always listed, while PAGAMENTO QR CODE
 * appears only if this terminal's start-of-day data exists and enables it, so with no data the
 * menu shows PIX alone. While the child runs, the integration input's operation code is set to the
 * chosen key; it is restored afterwards, and the child's error is copied onto the parent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.ArrayList;
import java.util.List;

public class MicTefIPOperacaoQrCode 
{
	
	/**
	 * Declares throws Exception, which is wider than the other classes here, so callers must
	 * handle any checked exception.
	 */
	public String execute( final Process aProcess ) 
		throws Exception 
	{	
		ControladorPerifericos lCtrlPerifericos = aProcess.getPerifericos();
		
		// Montagem dinâmica do menu
		Boolean lQrCode = false;
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		IdentTerminal lIdentTerminal = new IdentTerminal( confCTFClient.getEstabelecimento(),
														  confCTFClient.getLoja(), 
														  confCTFClient.getTerminal() );
		
		DadosInicioDia lDadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia( lIdentTerminal );
		
		// Without start-of-day data the flag stays false and QR code is not offered.
		if ( lDadosInicioDia != null )
			lQrCode = lDadosInicioDia.isQrCode();
		
		// The menu index is read back through this list. With QR code enabled, index 0 is QR code
		// and 1 is PIX; otherwise index 0 is PIX.
		List<String> lListaDados = new ArrayList<>();
		
		if ( lQrCode ) 
			lListaDados.add( "PAGAMENTO QR CODE" );
		
		lListaDados.add( "PAGAMENTO PIX" );
		
		int lIndice = lCtrlPerifericos.showSingleChoiceMenu( aProcess, "MEIO DE PAGAMENTO", lListaDados );
						  
		// -1 is a cancel. The literal matches the USER_CANCEL constant that the sibling classes
		// return.
		if ( lIndice == -1 )
			return "USER_CANCEL";
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		ProcessManager lPr = ProcessManager.getInstance();
		int opeOld = 0;
		Process lProcess;
		// Starts at -1 so that an unmatched label ends at the final SUCCESS.
		int lState = -1;
		String lOptionSelected = lListaDados.get( lIndice ); 
		
		if (lOptionSelected.equals("PAGAMENTO QR CODE"))
		{
			// The saved code is written back after the child finishes, keeping the temporary key
			// from leaking to later steps.
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao( OperationEnum.OP_QR_CODE_GENERICO.getKey() );
			lProcess = new ProcessQrCodeGenerico( aProcess.getProcessConstructorArguments(), entradaIntegracao );
			lProcess.setParent( aProcess );
			lPr.subProcess( aProcess.getIdProcess(), lProcess );
			aProcess.setErro( lProcess.getErro() );
			Contexto.getContexto().getEntradaIntegracao().setOperacao( opeOld );
			lState = lProcess.getState();
		}
		else if (lOptionSelected.equals("PAGAMENTO PIX"))
		{
			opeOld = Contexto.getContexto().getEntradaIntegracao().getOperacao();
			Contexto.getContexto().getEntradaIntegracao().setOperacao( OperationEnum.OP_PIX_PAYMENT.getKey() );
			lProcess = new ProcessPixPayment( aProcess.getProcessConstructorArguments() );
			lProcess.setParent( aProcess );
			lPr.subProcess( aProcess.getIdProcess(), lProcess );
			aProcess.setErro( lProcess.getErro() );
			Contexto.getContexto().getEntradaIntegracao().setOperacao( opeOld );
			lState = lProcess.getState();
		}
		
		// Compares against literal state numbers instead of the Process constants; any state not
		// listed, including -1, gives SUCCESS.
		if ( lState == 1 )
			return "ERROR";
		else if ( lState == 0 )
			return "SUCCESS";
		else if ( lState == 3 ) //estado 3 retorna USER_CANCEL_INTERNAL
			return "USER_CANCEL_INTERNAL";
		else if ( lState == 6 )
			return "ERROR_AC";
			
		return "SUCCESS";
	}

}
