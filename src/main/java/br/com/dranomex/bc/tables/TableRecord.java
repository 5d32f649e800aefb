/*
 * Holds one received table command together with the classification that the AID and CAPK handling
 * derives from it. Its fields are package-private, and only id_rede has a public getter.
 */
package br.com.dranomex.bc.tables;

import java.io.Serializable;

/**
 * Registro de tabela EMV carregado por TLR: guarda o comando recebido e o tipo, a rede (adquirente) e o
 * índice que as tabelas AID e CAPK tiram dele.
 */
public class TableRecord implements Serializable {

    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_AID = 1;
    public static final int TYPE_CAPK = 2;

    /** Adquirente 00: todas as redes. */
    public static final int ACQUIRER_ANY = 0;

    String cmdIn;
    int type = TYPE_UNDEFINED;
    /**
     * Stays 0, the same value as ACQUIRER_ANY, until code in this package sets it.
     */
    int id_rede;

    public TableRecord(String cmdIn) {
        this.cmdIn = cmdIn;
    }

    public int getId_rede() {
        return id_rede;
    }
}
