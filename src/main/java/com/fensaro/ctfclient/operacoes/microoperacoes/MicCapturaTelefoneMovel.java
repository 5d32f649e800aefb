/*
 * Captures a mobile phone number into the API input. The capture applies when the input's
 * identification type is 1, when no output record exists, or when the output asks for it;
 * otherwise the result is NOT_REQUIRED. An existing number returns FILLED and a flagged
 * integration value is copied without a length check. Otherwise the operator is prompted until 10
 * or 11 characters are entered, with the back key returning USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTelefoneMovel {
    
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String FILLED = "FILLED";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    
    
    public String execute(Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance(); 
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        // The identification-type test comes first, so a type of 1 forces the capture even when
        // the output record says it is not wanted.
        if(entrada.getTipoIdentificacao4all() == 1 || saida == null || saida.isCapturaTelefoneMovel()) {
            if(entrada.getTelefoneMovel() == null) {            
 
                if(Contexto.getContexto().getEntradaIntegracao() != null && 
                	Contexto.getContexto().getEntradaIntegracao().isTelefoneMovelCtrl()) {
                	entrada.setTelefoneMovel(Contexto.getContexto().getEntradaIntegracao().getTelefoneMovel());
                	return SUCCESS;
                }
                
                ControladorPerifericos controlador = processo.getPerifericos();
            
                int numCaracteres = -1, posicao;              
                String telefone = null;
                EventoTeclado evento;
                LayoutDisplay ld;
                // Both 10 and 11 are accepted; starting at -1 guarantees at least one prompt, and
                // a count such as 9 or 12 re-prompts.
                while (numCaracteres != 10 && numCaracteres != 11) { //10 ou 11 digitos
                    ld = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTELMOV_TITLE));
                    evento = (EventoTeclado) controlador.capturaDado(ld,ConstantesApiAc.CAP_TELEFONE_MOVEL,0,true,false);
                    if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                            return USER_CANCEL;
                    }
                    numCaracteres = evento.getNumCaracteresDigitados();           
                    // The typed characters are read from the start of the string: with 11 typed,
                    // substring(0, 11) is kept and then trimmed.
                    posicao = 0;
                    telefone = evento.getStringLida().substring(posicao, numCaracteres).trim();                    
                }
                entrada.setTelefoneMovel(telefone);
            
                return SUCCESS;
            } else {
                return FILLED;
            }
        } else {
            return NOT_REQUIRED;
        }
    }
    
}
