/*
 * Sends a request whose transaction code is taken from the integration input. execute refreshes
 * the encryption input, shows the sending message and sets the client date, plus additional info
 * and guarantee type when their control flags are set. It adds pinpad data, the timeout and the
 * timestamp, and the authorizer code with a padded info field when flagged. It then sends the
 * request with the context's identification and stores the output in the context. On success it
 * fills extra output fields and returns SUCESS; otherwise it logs the authorizer response and
 * returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

public class MicSolicitacaoBypass {

	
	public static final String ERROR = "ERROR";
    public static final String SUCESS = "SUCESS";

    /**
     * A single static logger serves all instances; it is obtained with CTFClientCore's class, so
     * messages are logged under that name.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


	public String execute(Process process) throws ExcecaoNaoLocal{
		
		EntradaApiTefC entradaApiCtf;
		SaidaApiTefC   saidaApiCtf;
		IdentApiTefC   identApiCtf;
		
		EntradaCTFClientCtrl entradaIntegracao;
		LayoutDisplay layoutDisplay;
		String result; 
		
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos controladorPerifericos = process.getPerifericos();
		entradaApiCtf = Contexto.getContexto().getEntradaApiTefC();
		entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// getCodigoTransacao throws when there is no integration input or its code flag is off, so
		// past this line the integration input is known to be non-null.
		entradaApiCtf.setOperacao(this.getCodigoTransacao(process));
		
		//Atualiza criptografia
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		

		layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		layoutDisplay.addLinha(new Linha(internacionalizacao.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		controladorPerifericos.imprimeDisplay(layoutDisplay);

		// Each optional field is copied only when its Ctrl flag is set; otherwise the shared input
		// keeps its previous value.
		if(Contexto.getContexto().getEntradaIntegracao()!=null) {
			entradaApiCtf.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());

            if (Contexto.getContexto().getEntradaIntegracao().isInfoAdicionaisCtrl()){
                entradaApiCtf.setAdicionais(Contexto.getContexto().getEntradaIntegracao().getInfoAdicionais());
            }
            
            if (Contexto.getContexto().getEntradaIntegracao().isTipoGarantiaCtrl()){
                entradaApiCtf.setTipoGarantia(Contexto.getContexto().getEntradaIntegracao().getTipoGarantia());
            }
            
		}else{
			// With no integration input, the process start time is used as the client date.
			entradaApiCtf.setDataCliente(process.getStartProcess());
		}
		
		//Descobrindo tipo de pinpad
		try {
			SaidaGetInfoEMV info = controladorPerifericos.getPinpad().getInfo();
			// A null info leaves the serial number and getInfo return unchanged, but the pin type
			// is still set to "16".
			if(info!=null) {
				entradaApiCtf.setNumeroSeriePin(info.getNumSeriePinpad());
				entradaApiCtf.setRetornoGetInfo(info.getRetorno());	
			}
			
			entradaApiCtf.setTipoPin("16");
		} catch (ExcecaoPerifericos e) {
			logger.warn("Nao foi possivel carregar as informacoes do pin: "+e.getMessage());
			// If getInfo throws, the pin type becomes "**" and the serial data is left as it was.
			entradaApiCtf.setTipoPin("**");	
		}
		
		// The timeout is copied from the previous output in the context, or set to 28 when there
		// is none.
		entradaApiCtf.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC()!=null?Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF():28);
		entradaApiCtf.setTimestamp(new Date());
		
		// entradaIntegracao is non-null here, because getCodigoTransacao above would already have
		// thrown otherwise.
		if (entradaIntegracao.isCodigoAutorizadoraCtrl()){
			entradaApiCtf.setCodigoAutorizadora(entradaIntegracao.getCodigoAutorizadora());
			// The info field is rebuilt from its current value so the authorizer code sits after a
			// fixed-length part (see trataCodigoOperadoraInfo).
			entradaApiCtf.setInfo(trataCodigoOperadoraInfo(entradaApiCtf.getInfo(), entradaIntegracao.getCodigoAutorizadora()));
		}

		identApiCtf =  Contexto.getContexto().getIdentApiTefC();
		saidaApiCtf = process.getApitef().solicitacao(identApiCtf, entradaApiCtf);
        Contexto.getContexto().setSaidaApiTefC(saidaApiCtf);
        
        // Only a return of 0 is SUCESS, and only then are extra output fields filled; any other
        // value logs the authorizer response and gives ERROR.
        if (saidaApiCtf.getRetorno() == 0){
        	VerifyContentUtil.preencheDadosSaida(saidaApiCtf);
			result = SUCESS;
		}else {
            logger.info("Resposta autorizadora: " + saidaApiCtf.getCodigoRespostaAutorizadora());
            result = ERROR;
		}
		
		return result;
	}
    
    /**
     * @return o codigo da transacao informado na entrada de integracao
     */
    protected String getCodigoTransacao(Process process){
    	
    	String result;
    	
    	// The code is returned only when integration input exists and its code control flag is
    	// set; otherwise this throws IllegalStateException.
    	if(Contexto.getContexto().getEntradaIntegracao()!=null && Contexto.getContexto().getEntradaIntegracao().isCodigoTransacaoCtrl()){
            result = Contexto.getContexto().getEntradaIntegracao().getCodigoTransacao();
        }else{
            throw new IllegalStateException("Codigo transação não encontrada!");
        }   
    	   	
        return result;
    }
    
    /**
	 * Completa o info com zeros ate 68 posicoes e acrescenta o codigo da autorizadora
     * @param codigoAutorizadora
     */
	private String trataCodigoOperadoraInfo (String info, String codigoAutorizadora) {
		
		if (info == null) 
			info = "";
		
		StringBuffer newInfo = new StringBuffer();
		
		// When info already has 68 or more characters, the loop adds nothing and the code is
		// appended straight after the existing text.
		for (int i = info.length(); i < 68; i++) {
			newInfo.append("0");
		}
		
		// A one-character code gets a trailing space, so the appended part is at least two
		// characters long.
		if (codigoAutorizadora.length() == 1) {
			codigoAutorizadora = codigoAutorizadora + " ";
		}
		
		info = info + newInfo.toString()+codigoAutorizadora;
		
	return info;
	}

}
