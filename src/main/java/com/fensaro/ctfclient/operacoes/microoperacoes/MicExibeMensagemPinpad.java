/*
 * Shows the pinpad message from the API output on the pinpad, then holds the calling thread for a
 * fixed delay before returning SUCCESS. A message that is blank after conversion is skipped and
 * returns a separate result code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;

public class MicExibeMensagemPinpad extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";

    public static final String SUCCESS_BLANK_MESSAGE = "SUCCESS_BLANK_MESSAGE";	

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        logger.debug("Exibindo a mensagem no pinpad: " + saidaApiTefC.getMensagemDisplayPin());
        String mensagem = PinpadUtil.convertMsgComSeparadorToMsgPinpad(saidaApiTefC.getMensagemDisplayPin());
        // Trimming means a converted message of only spaces counts as blank, so the pinpad is not
        // touched and no delay happens.
        if (!mensagem.trim().isEmpty()) {
            tryShowMessagePinpad(process, mensagem);

            try {
                // An interruption only cuts the wait short and is logged; the method still returns
                // SUCCESS.
                Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
            } catch (InterruptedException e) {
                logger.info("Espera do pinpad interrompida: "+e.getMessage());
            }
            
            logger.debug("Encerrando exibicao de mensagem no pinpad");
            return SUCCESS;
        }
   
        logger.debug("Sem mensagens para exibir no pinpad");
        return SUCCESS_BLANK_MESSAGE;
    }

}
