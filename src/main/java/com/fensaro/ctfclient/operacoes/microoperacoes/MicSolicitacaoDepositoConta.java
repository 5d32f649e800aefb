/*
 * Sends an account-deposit request: it sets code G8, a timeout of 30 and entry mode 1 on the
 * shared input, shows the three sending messages, calls the API and stores the response in the
 * context. A non-zero API return logs the authorizer's response code and yields ERROR. Otherwise
 * the output data is filled and SUCCESS is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe para enviar a solicitacao de deposito de conta para a API
 */
public class MicSolicitacaoDepositoConta {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
    	
    	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    	ControladorPerifericos perifericos = process.getPerifericos();
    	
    	// The code is fixed at G8, but getCodigoTransacao is protected, so a subclass can change
    	// it.
    	String operacao = getCodigoTransacao(process);
    	entradaApiTefC.setTimeoutCtf(30);
	    entradaApiTefC.setOperacao(operacao);
	    
        LayoutDisplay display = new LayoutDisplay();
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        perifericos.imprimeDisplay(display);

        // The entry mode is set after the display and right before sending, overwriting any
        // earlier value.
        entradaApiTefC.setModoEntrada(1);
        
        SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
        // Stored before the return check, so the error path can still read the response from the
        // context.
        Contexto.getContexto().setSaidaApiTefC(saida);
        int retornoApi = saida.getRetorno();
        
        if (retornoApi != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        }
        
        // The output data is filled only after a zero return.
        VerifyContentUtil.preencheDadosSaida(saida);

        return SUCCESS;
    }

    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {return "G8";}
}
