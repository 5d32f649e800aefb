/*
 * Wraps a SessionMessage with an optional typed payload and sends replies back through that
 * session.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.services.SessionMessage;

import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.Serializable;

public class ProvedorMensagemServico<Payload extends Serializable> extends ProvedorMensagemHandler<SessionMessage> {

    private Payload payload;

    /**
     * Leaves the payload null, so getPayload returns null for messages built this way.
     */
    public ProvedorMensagemServico(TipoMensagem tipoMensagem, SessionMessage sessionMessage) {
        super(tipoMensagem, sessionMessage);
    }

    public ProvedorMensagemServico(TipoMensagem tipoMensagem, SessionMessage sessionMessage, Payload payload) {
        super(tipoMensagem, sessionMessage);
        this.payload = payload;
    }

    @Override
    public <Type extends Serializable> void enviar(Type object) {
        // Every reply goes to the session message passed in at construction, whatever its type.
        getProvedor().send(object);
    }

    public Payload getPayload() {
        return payload;
    }
}
