package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Microoperacao que executa a injecao de chaves DUKPT no pinpad.
 * Envia o comando generico 02062K2 ao PinPad para realizar a injecao de chaves DUKPT.
 *
 */

public class MicHabilitaInjetarChaveDUKPT extends MicAbstractBase {

    /**
     * Retorno de uma funcao quando executada com sucesso.
     * 
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * Retorno de uma funcao quando encontra algum erro.
     * 
     */
    public static final String ERROR = "ERROR";
    
    
   

    /**
     * Builds the generic DUKPT injection command and enables the pinpad in mode 4 with it. Returns
     * SUCCESS or ERROR; only ExcecaoPerifericos is turned into ERROR.
     */
    @Override
    public String execute(Process pro) throws ExcecaoNaoLocal {
        String retorno = null;
        ControladorPerifericos perifericos = pro.getPerifericos();
        SaidaApiTefC out = contexto.getSaidaApiTefC();

       
        StringBuilder buffer = new StringBuilder();
        
        //comando 02062K2 injeta chave DUKPT no pinpad
        buffer.append("02062K2");
        
        // Each field is padded with '0' to a fixed width (KSN 20, IPEK 32, check value 8), so the
        // command after the 7-character prefix is always 60 characters when the values fit.
        // String.valueOf turns a null value into the text "null".
        buffer.append(StringUtil.completaString(String.valueOf(out.getIlksn()),20, '0', StringUtil.COMPLETAR_ESQUERDA));
        buffer.append(StringUtil.completaString(String.valueOf(out.getIpek()),32, '0', StringUtil.COMPLETAR_ESQUERDA));
        buffer.append(StringUtil.completaString(String.valueOf(out.getCheckValueIpek()),8, '0', StringUtil.COMPLETAR_ESQUERDA));
        
 
        try {
            PinEMV pinpad = perifericos.getPinpad();
            // The command buffer must be set before habilita, which sends it.
            pinpad.setBufferGenericCommand(buffer.toString());
            PerifericoEventHandler.setActive(true);
            pinpad.habilita(4);
            retorno = SUCCESS;
        } catch (ExcecaoPerifericos e) {
            logger.error("Erro ao habilitar o pin: " + e.getMessage());
            retorno = ERROR;
        }
        
        return retorno;
    }
}
