/*
 * Builds TaskEncryptBufferAbecs over a new ConexaoPPComp, whose PP_EncryptBuffer sends ENB as one
 * framed exchange and returns its code and data in the same call.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskEncryptBufferAbecs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;

/**
 * Comando ENB: criptografa o bloco de dados da entrada dada a execute.
 */
public class EncryptBufferTask extends TaskEncryptBufferAbecs {

    public EncryptBufferTask(PinpadConnection connection, EntradaComandoEncryptBuffer.EncryptBufferCallback callback) {
        super(new ConexaoPPComp(connection), callback);
    }
}
