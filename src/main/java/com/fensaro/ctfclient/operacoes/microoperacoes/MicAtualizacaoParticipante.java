/*
 * Sends the participant update, operation 7W, to the CTF. It copies the document, mobile phone and
 * promotion opt-in from the integration input into the request and sends it with the context's
 * identifier. It returns ERROR for a non-zero return code and SUCCESS otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Chama o CTF para enviar os parâmetros para atualizacao de participantes (Opção 7W).
 * As informações são lidas do contexto.
 */
public class MicAtualizacaoParticipante {
    
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
    public String execute(Process process) 
    {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        
        entradaApiTefC.setOperacao("7W");
        // The integration document goes into the request's CPF field.
        entradaApiTefC.setCpf(entradaIntegracao.getDocumento());
        entradaApiTefC.setTelefoneMovel(entradaIntegracao.getTelefoneMovel());
        entradaApiTefC.setOptInPromocao(entradaIntegracao.getOptInPromocao());
        
        SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
        // The response is stored in the context before its code is checked, so later steps can
        // read it even after an error.
        Contexto.getContexto().setSaidaApiTefC(saida);        
        
        if (saida.getRetorno() != 0)
        {
            return ERROR;
        }
        else
        {
            return SUCCESS;
        }
    }
}
