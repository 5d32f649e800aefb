/*
 * Requests promotional-product discounts. It sets code AG, the operator registration, the client
 * date and the timeout on the shared input, shows the sending messages, calls the API and stores
 * the response in the context. It returns ERROR when the return code is non-zero and SUCCESS
 * otherwise, and unlike the deposit and digital credit steps it never calls preencheDadosSaida.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe para a solicitacao de descontos produtos promocionais para API
 */
public class MicSolicitacaoDescontoProdutosPromocionais {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
    	
    	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	ControladorPerifericos perifericos = process.getPerifericos();
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    	
	    entradaApiTefC.setOperacao(getCodigoTransacao(process));

	    EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
	    // The registration is copied only when the integration input marks it as supplied.
	    if (entradaIntegracao != null && entradaIntegracao.isMatriculaOperadorCtrl()) {
	    	entradaApiTefC.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
	    }
	    
	    // The client date is the integration input's opening date when that input exists, and the
	    // process start time otherwise.
	    if (entradaIntegracao != null) {
	    	entradaApiTefC.setDataCliente(entradaIntegracao.getDataAbertura());
	    } else {
	    	entradaApiTefC.setDataCliente(process.getStartProcess());
	    }

	    ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

		// A positive configured timeout is used as is; zero or a negative value falls back to 15,
		// so a config of 40 gives 40 and a config of 0 gives 15.
		if (config.getTimeOutDefault() > 0) {
			entradaApiTefC.setTimeoutCtf(config.getTimeOutDefault());

		} else {
			entradaApiTefC.setTimeoutCtf(15);
		}

	    
    	LayoutDisplay displayS = new LayoutDisplay();
        displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        perifericos.imprimeDisplay(displayS);
        
        SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
        // Stored before the return check, so callers can read the response even when ERROR is
        // returned.
        Contexto.getContexto().setSaidaApiTefC(saida);
        int retornoApi = saida.getRetorno();

        if (retornoApi != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        }
        // A zero return ends here without filling any output data from the response.
        return SUCCESS;
    }
    
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {
        return "AG";
    }
}
