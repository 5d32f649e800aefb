/*
 * Holds the connection and the GIN input until the result arrives; encerra then passes the output
 * to the input's comandoGetInfoEncerrado.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;

/**
 * Comando GIN: served by a GetInfoExTask for the general information over the same connection, whose
 * result GetInfoTaskCallback hands back here.
 */
public class GetInfoTask {

    public final PinpadConnection connection;
    private final EntradaComandoGetInfo entrada;

    public GetInfoTask(PinpadConnection connection, EntradaComandoGetInfo entrada) {
        this.connection = connection;
        this.entrada = entrada;
    }

    /**
     * Package-private, so only classes in this package, such as GetInfoTaskCallback, can end the
     * command.
     */
    void encerra(SaidaComandoGetInfo saida) {
        entrada.comandoGetInfoEncerrado(saida);
    }
}
