/*
 * Serializable record of one card transaction, where equality and hashing use only id and natural
 * order puts the latest dataObj first.
 */
package br.com.minonia.libctfclient.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Transacao implements Serializable, Comparable<Transacao>{
    public String data;
    public Date dataObj;
    public String cartao;
    public String bandeira;
    public String operacao;
    public String status;
    public String detalhe;
    public Long id;
    public Long transacaoID;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Transacao that = (Transacao) o;

        if (!id.equals(that.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int compareTo(Transacao t) {
        // Arguments are swapped so the order is descending: a dataObj of 2000 ms sorts before one
        // of 1000 ms. DATA below gives the same order.
        return t.dataObj.compareTo(this.dataObj);
    }

    public static class Comparators {
        public static Comparator<Transacao> DATA = new Comparator<Transacao>() {
            @Override
            public int compare(Transacao t1, Transacao t2) {
                return t2.dataObj.compareTo(t1.dataObj);
            }
        };

    }
}
