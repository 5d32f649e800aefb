/*
 * Sends a confirmation or undo request for an NSU to the TEF API and reports ERROR or SUCCESS.
 * execute fills the input record shared through the context with the transaction number, the
 * operation code, the client date and a timeout. It then shows a three-line sending message,
 * builds an identification from the loaded configuration, calls solicitacao and stores the
 * returned output in the context for later steps. getCodigoTransacao picks the code from the
 * context's operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitaConfirmacaoDesfazimentoNSUCTF {

    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    /**
     * A single static logger serves all instances; it is obtained with CTFClientCore's class, so
     * messages are logged under that name.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


	public String execute(Process process) throws ExcecaoNaoLocal{
		
		EntradaApiTefC entradaApiCtf;
		SaidaApiTefC   saidaApiCtf;
		IdentApiTefC   identApiCtf;
		
		LayoutDisplay layoutDisplay;
		String result;
		
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos controladorPerifericos = process.getPerifericos();
		entradaApiCtf = Contexto.getContexto().getEntradaApiTefC();
		saidaApiCtf   = Contexto.getContexto().getSaidaApiTefC();
		
		// The input record is shared through the context, so the transaction number is reset to 0
		// here rather than keeping a value set by an earlier step.
		entradaApiCtf.setNumeroTransacao(0);
		// getCodigoTransacao throws IllegalStateException for an unknown operation type. Because
		// this runs before the display and the request, such a call shows nothing and sends
		// nothing.
		entradaApiCtf.setOperacao(this.getCodigoTransacao(process));

        // The client date is the integration input's opening date when integration data exists;
        // otherwise it is the time the process started.
        if (Contexto.getContexto().getEntradaIntegracao() != null)
            entradaApiCtf.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
        else
            entradaApiCtf.setDataCliente(process.getStartProcess());

        // The timeout is fixed at 15 here instead of being copied from an earlier output.
        entradaApiCtf.setTimeoutCtf(15);
		
		layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		controladorPerifericos.imprimeDisplay(layoutDisplay);
		
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		// The identification is built fresh from configuration instead of being read from the
		// context, and the number of sites is sent as its decimal string.
		identApiCtf = new IdentApiTefC();
		identApiCtf.setNumeroEstabelecimento(confCTFClient.getEstabelecimento());
		identApiCtf.setNumeroLoja(confCTFClient.getLoja());
		identApiCtf.setNumeroPdv(confCTFClient.getTerminal());
		identApiCtf.setNumeroSites(String.valueOf(confCTFClient.getNumeroSites()));
		identApiCtf.setQuantidadeVias(confCTFClient.getQuantidadeVias());
		
		saidaApiCtf = process.getApitef().solicitacao(identApiCtf, entradaApiCtf);
        // The output is stored in the context so that later micro-operations can read its return
        // value and authorizer response.
        Contexto.getContexto().setSaidaApiTefC(saidaApiCtf);
        
        // Only a return of 0 counts as SUCCESS. Any other value is ERROR, and the authorizer
        // response code is logged only in that case.
        if (saidaApiCtf.getRetorno() != 0){
            logger.info("Resposta autorizadora: " + saidaApiCtf.getCodigoRespostaAutorizadora());
			result = ERROR;
		}else{
			result = SUCCESS;
		}
		
		return result;
	}
	
    /**
     * @return "9Y" para OP_CONFIRMACAO_NSU_CTF ou "9Z" para OP_DESFAZIMENTO_NSU_CTF
     */
    protected String getCodigoTransacao(Process process) throws IllegalStateException{
    	
    	String tipoOperacao = Contexto.getContexto().getTipoOperacao();
    	
    	String result;
    	
    	// equals is called on the enum description, so a null operation type falls through to the
    	// exception instead of throwing NullPointerException.
    	if (OperationEnum.OP_CONFIRMACAO_NSU_CTF.getDescription().equals(tipoOperacao)){
    		result = "9Y";
    	}else if (OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getDescription().equals(tipoOperacao)){
    		result = "9Z";
    	}else {
    		throw new IllegalStateException("Codigo da transação não encotrada");
    	}
    	    	
        return result;
    }

}
