/*
 * Sets up the multi-EC establishment lookup as three named actions, each with forwards that map
 * its result keys to the next action name or to a final STATE_ constant. The constructor writes
 * the operation type and, when given, the integration input into the shared Contexto. initialize
 * then wires the actions into a loop. Terminal verification either finishes or asks for a lookup.
 * The lookup returns to verification on SUCCESS. On ERROR a communication check runs, which goes
 * back to verification when it succeeds and ends in STATE_ERROR otherwise.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTerminalMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaEstabelecimentosMultiEC extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessConsultaEstabelecimentosMultiEC(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFClientCtrl) {
        super(args);
        // This is set in the constructor, so the shared context already names this operation
        // before initialize wires any action.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getDescription());
        
        // The integration input is stored only when present, so a null argument leaves the
        // context's current value in place.
        if (entradaCTFClientCtrl != null) {
            Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
        }
    }
	
	@Override
	public void initialize() {
		Action action;
        ActionForward forward;
        
        action = new Action("verificaTerminalMultiEC", new MicVerificaTerminalMultiEC());
        forward = new ActionForward("SUCCESS_CONSULTA_MULTIEC", STATE_SUCESS);
        action.addActionForward(forward);
        forward = new ActionForward("NOT_REQUIRED", STATE_SUCESS);
        action.addActionForward(forward);
        
        // This is the only key that moves verification on to another action. Because the lookup's
        // SUCCESS targets verificaTerminalMultiEC, verification runs again after every successful
        // lookup.
        forward = new ActionForward("CONSULTAR_ESTABELECIMENTOS", "solicitacaoConsultaEstabelecimentosMultiEC");
        action.addActionForward(forward);
        
        forward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(forward);
        
        addAction(action);
        
        action = new Action("solicitacaoConsultaEstabelecimentosMultiEC", new MicSolicitacaoConsultaEstabelecimentosMultiEC());
        
        forward = new ActionForward("SUCCESS", "verificaTerminalMultiEC");
        action.addActionForward(forward); 
        
        // The next action returns "SUCESS" and "ERRO", spelled unlike this action's "SUCCESS" and
        // "ERROR". Each forward's key is written exactly as it stands for its own action.
        forward = new ActionForward("ERROR", "verificaComunicacaoCTFConsultaEstabelecimentosMultiEC");
        action.addActionForward(forward); 
        
        addAction(action);
        
        action = new Action("verificaComunicacaoCTFConsultaEstabelecimentosMultiEC", new MicVerificaComunicacaoCTF());
        
        forward = new ActionForward("SUCESS", "verificaTerminalMultiEC");
        action.addActionForward(forward);
        
        forward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(forward);
        
        addAction(action);
        
        // verificaTerminalMultiEC is both the entry point and the point every successful lookup or
        // recovered communication returns to.
        setStartKeyAction("verificaTerminalMultiEC");
	}

}
