/*
 * Card-deposit step that uses the inherited execute unchanged; its own work is supplying
 * transaction code GN.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

public class MicSolicitacaoDepositoCartao extends MicAbstractTrataRetornoRespostaAutorizadora {

    @Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
	    return super.execute(process);
	}
    
    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
        
        // The encryption input is refreshed as a side effect each time the code is requested.
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
        
        return "GN";
    }

}
