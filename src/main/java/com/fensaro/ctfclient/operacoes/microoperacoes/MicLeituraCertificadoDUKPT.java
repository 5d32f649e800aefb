/*
 * Reads the pinpad's DUKPT certificate through a generic-command capture and hands it to the
 * running process. The process is cast to ICriptografiaDUKPT, whose peripheral controller runs the
 * capture, retrying after VOLTA while the pinpad stays enabled. A PIN EMV event with an error, a
 * cancelled entry or a processing or notify code ends the step. Any other EMV event has its
 * response buffer split into a key identifier and a certificate, stored on the process and on the
 * context's API input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicLeituraCertificadoDUKPT extends MicAbstractBase {

   public static final String SUCCESS = "SUCCESS";
   public static final String ERROR = "ERROR";
   public static final String USER_CANCEL = "USER_CANCEL";

   public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
      // The process must implement ICriptografiaDUKPT, since it supplies the peripherals and
      // receives the parsed values.
      ICriptografiaDUKPT idukpt = (ICriptografiaDUKPT)process;
      LayoutDisplay layoutDisplay = new LayoutDisplay(this.inter.getMessage(MessageEnum.INJCHADUK_TITLE));
      ControladorPerifericos controladorPerifericos = idukpt.getPerifericos();
      EventoDispositivoEntrada resultadoCaptura = null;
      
      try {
 	      do {
 	    	  resultadoCaptura = controladorPerifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_GENERIC_COMMAND, false, new long[]{(long)4});
 	    	  if (resultadoCaptura instanceof EventoTeclado){
	    		 // && binds tighter than ||, so ABORT alone triggers the pinpad shutdown, while
	    		 // VOLTA triggers it only when the cancel menu returns 1.
	    		 if("ABORT".equals(((EventoTeclado)resultadoCaptura).getTeclaFinalizadora()) || ("VOLTA".equals(((EventoTeclado)resultadoCaptura).getTeclaFinalizadora())) && controladorPerifericos.exibeMenuCancelamento()==1) {
	    			 try {   
	    					 if(controladorPerifericos.getPinpad()!=null){
	    						 ((BibliotecaPinpad)controladorPerifericos.getPinpad()).desabilita();
	    						 // Polls every 100 ms until the pinpad stops reading, so no
	    						 // capture is still in progress when the loop retries or the
	    						 // method goes on; an interrupt is only logged and polling
	    						 // continues.
	    						 while(((BibliotecaPinpad)controladorPerifericos.getPinpad()).isLeitura()) {
	    							 try{
	    								 Thread.sleep(100);
	    							 } catch( java.lang.InterruptedException e){
	    								 logger.info("Espera do pin foi interrompida: "+e.getMessage());
	    							 }
	    						 }
	    					 }
	    			 } catch (ExcecaoPerifericos eCap1)
	    			 {
	    					logger.warn("Nao foi possivel desativar o pin: "+eCap1.getMessage());
	    			 }
	    		 }	
 	    	  }
	      }  while (resultadoCaptura instanceof EventoTeclado && ("VOLTA".equals(((EventoTeclado)resultadoCaptura).getTeclaFinalizadora())) && ((BibliotecaPinpad) controladorPerifericos.getPinpad()).getHabilitado());
	} catch(ExcecaoPerifericos e){
		
		 logger.error("Erro ao capturar dado: "+e.getMessage());
		
		// A peripheral failure during capture ends the step with ERROR without setting any error
		// field on the context.
		return ERROR;
	}
      
      if (resultadoCaptura instanceof EventoPinEMV) {
         EventoPinEMV evtPin = (EventoPinEMV)resultadoCaptura;
         if (evtPin.getErro()) {
            // The integration error is recorded when an integration input exists; otherwise the
            // API output gets return code 20.
            this.contexto.setErrorCode(evtPin.getErroCodigo());
            if (this.entradaIntegracao != null) {
               this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT, "ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT"));
            } else {
               this.contexto.getSaidaApiTefC().setRetorno(20);
            }

            // Shows the error message followed by the numeric code for the configured delay.
            controladorPerifericos.imprimeDisplay(new LayoutDisplay(this.inter.getMessage(MessageEnum.LEIPIN_ERRO) + evtPin.getErroCodigo(), ControladorConfCTFClient.TIME_OUT_DELAY));
            return ERROR;
         }

         if (evtPin.getDigitacaoCancelada()) {
            return USER_CANCEL;
         }

         // PP_PROCESSING and PP_NOTIFY are recorded like the error case above but reported as
         // USER_CANCEL; every other code is treated as a finished command whose buffer holds the
         // certificate.
         switch(EMVResponseCode.getEnumByKey(evtPin.getErroCodigo())){
         case PP_PROCESSING:
     	case PP_NOTIFY:
     		logger.debug("");
     		this.contexto.setErrorCode(evtPin.getErroCodigo());
     		if (this.entradaIntegracao!=null){
     			this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT"));	
     		}else if (this.contexto.getSaidaApiTefC()!=null){
     			this.contexto.getSaidaApiTefC().setRetorno(20);
     		}

     		controladorPerifericos.imprimeDisplay(new LayoutDisplay(this.inter.getMessage(MessageEnum.LEIPIN_ERRO)+evtPin.getErroCodigo(),ControladorConfCTFClient.TIME_OUT_DELAY));
     		return USER_CANCEL;
     	 default:
     		String bufferRetornoGenericCommand = evtPin.getBufferRespostaGenericCommand();
     		
     		// posicoes 3-7: identificador da chave RSA; 7-263: certificado
     		if(bufferRetornoGenericCommand != null && bufferRetornoGenericCommand.length() >= 263) {
     		    
     	        // Example: a 263-character buffer yields a 4-character key identifier from indexes
     	        // 3 to 6 and a 256-character certificate from 7 to 262; anything past index 262 is
     	        // ignored.
     	        idukpt.setIdentificadorChaveRSA(bufferRetornoGenericCommand.substring(3, 7));
     	        idukpt.setCertificadoCriptografico(bufferRetornoGenericCommand.substring(7, 263));
     	        // The same values are also set on the API input, so they can be read from either
     	        // object.
     	        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
     	        entradaApiTefC.setIdentificadorChaveRSA(bufferRetornoGenericCommand.substring(3, 7));
                entradaApiTefC.setCertificadoCriptografico(bufferRetornoGenericCommand.substring(7, 263));
     	        
     	        return SUCCESS;
     		}else {
     			logger.error("Buffer de resposta do PP_GenericCmd menor que o esperado: "+bufferRetornoGenericCommand);
     			// A null or short buffer sets the integration error whether or not an integration
     			// input exists, and leaves the API output's return code unchanged.
     			this.contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT, "ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT"));
     		    return ERROR;
     		}
     	 }
      } else if (resultadoCaptura instanceof EventoTeclado) {
    	  // A keyboard event here means the loop ended on some key other than a retried VOLTA; the
    	  // pinpad is disabled again without waiting for reading to stop, and the step reports
    	  // USER_CANCEL.
    	  try {
    		  if(controladorPerifericos.getPinpad()!=null){
    			  ((BibliotecaPinpad)controladorPerifericos.getPinpad()).desabilita();
    		  }
    	   } catch (ExcecaoPerifericos eCap1)
    	   {
    			logger.warn("Nao foi possivel desabilitar o pin depois da captura: "+eCap1.getMessage());
    	   }
    	  return USER_CANCEL;
      } else {
         // Any other result, including a null capture, yields ERROR.
         return ERROR;
      }
   }
}
