package com.fensaro.ctfclient.tools.devices;

import java.util.EventListener;

/**
 * 
 * Recebe evento de mensagem enviada por algum dispositivo
 */
public interface MessageListener extends EventListener {

    /**
     * Este m?todo ? chamado caso o dispositivo a que este ouvinte est? registrado envie uma mensagem.
     * 
     * @param message
     *            Descreve a mensagem
     */

    public void mensagemRecebida( EventoMensagem message );

}
