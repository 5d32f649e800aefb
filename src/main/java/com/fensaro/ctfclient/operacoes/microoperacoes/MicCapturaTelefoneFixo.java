/*
 * Captures a landline phone number into the API input. It returns NOT_REQUIRED when an output
 * record exists without the landline flag and FILLED when a number is already present. A flagged
 * integration value is copied directly. Only otherwise is the operator prompted, repeating until
 * exactly 10 characters are typed or the back key returns USER_CANCEL.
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

public class MicCapturaTelefoneFixo {
    
    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String FILLED = "FILLED";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    
    
    public String execute(Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance(); 
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        
        // A missing output record is treated as requiring the capture.
        if(saida == null || saida.isCapturaTelefoneFixo()) {
            if(entrada.getTelefoneFixo() == null) {            
        	if(Contexto.getContexto().getEntradaIntegracao() != null && 
         	Contexto.getContexto().getEntradaIntegracao().isTelefoneFixoCtrl()) {
            	// The integration value is stored as given, without the 10-character check applied
            	// to typed input.
            	entrada.setTelefoneFixo(Contexto.getContexto().getEntradaIntegracao().getTelefoneFixo());
        		return SUCCESS;
            }

        
                ControladorPerifericos controlador = processo.getPerifericos();
            
                int numCaracteres = -1, posicao;              
                String telefone = null;
                EventoTeclado evento;
                LayoutDisplay ld;
                // Starting numCaracteres at -1 forces the first prompt; any other count, such as 9
                // or 11, re-prompts.
                while (numCaracteres != 10) { //10 digitos
                    ld = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTELFIX_TITLE));
                    evento = (EventoTeclado) controlador.capturaDado(ld,ConstantesApiAc.CAP_TELEFONE_FIXO);
                    if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                            return USER_CANCEL;
                    }
                    // The count is taken before trimming and the last numCaracteres characters of
                    // the read string are kept, so an entry of 10 characters with surrounding
                    // spaces passes and is stored shorter.
                    numCaracteres = evento.getNumCaracteresDigitados();           
                    posicao = evento.getStringLida().length() - evento.getNumCaracteresDigitados();
                    telefone = evento.getStringLida().substring(posicao).trim();                    
                }
                entrada.setTelefoneFixo(telefone);
            
                return SUCCESS;
            } else {
                return FILLED;
            }
        } else {
            return NOT_REQUIRED;
        }
    }
    
}
