/*
 * Decides whether generic-command tags still have to be supplied: with no tags in the API output
 * the step is UNECESSARY, otherwise it is FILLED when the API input already carries tags and BLANK
 * when it does not.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTagsGenericCommand
{
    public static final String BLANK = "BLANK";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String FILLED = "FILLED";
    
    public String execute(com.fensaro.ctfclient.operacoes.Process processo)
    {
        
        if(Contexto.getContexto().getSaidaApiTefC().getTagsGenericCommand() == null)
        {
            return UNECESSARY;
        }
        else
        {
            if(Contexto.getContexto().getEntradaApiTefC().getTagsGenericCommand() != null)
            {
                return FILLED;
            }
        }   
        
        return BLANK;
    }
}
