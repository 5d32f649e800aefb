/*
 * Builds TaskTablesLoad over a new ConexaoPPComp, whose table-load init, record and end calls go
 * straight to the connection's tableLoadInit, tableLoadRec and tableLoadEnd.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks.TaskTablesLoad;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoTableLoad;

/**
 * Carga das tabelas EMV: início, AIDs, CAPKs, certificados revogados e fim.
 */
public class TableLoadTask extends TaskTablesLoad {

    public TableLoadTask(PinpadConnection connection, EntradaComandoTableLoad entrada, EntradaComandoTableLoad.TableLoadCallback callback) {
        super(new ConexaoPPComp(connection), entrada, callback);
    }
}
