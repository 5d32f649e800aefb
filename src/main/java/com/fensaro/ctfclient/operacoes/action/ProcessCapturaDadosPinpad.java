/*
 * Runs a single pinpad data capture. The constructor puts a fresh SaidaApiTefC into the shared
 * Contexto, and initialize registers one capturaDado step whose SUCCESS, ERROR and USER_CANCEL
 * labels each map directly to a terminal state.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDadosPinpad;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCapturaDadosPinpad extends com.fensaro.ctfclient.operacoes.Process {
    
    //Constructor
    public ProcessCapturaDadosPinpad(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        super(args);
        // A new output object is installed each time this process is built, so output left in the
        // context by an earlier process is replaced.
        Contexto.getContexto().setSaidaApiTefC(new SaidaApiTefC());
    }

    @Override
    public void initialize() {
       
        Action captura = new Action("capturaDado", MicCapturaDadosPinpad.class);
        captura.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));       
        captura.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        captura.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        this.addAction(captura);
        
        setStartKeyAction("capturaDado");
    }
}
