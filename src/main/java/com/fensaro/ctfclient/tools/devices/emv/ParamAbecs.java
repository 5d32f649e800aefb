/*
 * Immutable id/data pair whose equality and hash use both parts.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class ParamAbecs<K, V> {

    private final K id;
    private final V dados;

    public ParamAbecs(K id, V dados) {
        this.id = id;
        this.dados = dados;
    }

    public V getDados() {
        return dados;
    }

    public K getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // XORs the two hashes, e.g. 5 ^ 3 = 6, so a pair with id and data swapped hashes the same.
        // A null id or null data throws NullPointerException.
        return id.hashCode() ^ dados.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Raw-type check, so pairs with different type arguments compare by values alone.
        if (!(o instanceof ParamAbecs)) {
            return false;
        }
        ParamAbecs outro = (ParamAbecs) o;
        return this.id.equals(outro.getId()) && this.dados.equals(outro.getDados());
    }

    @Override
    public String toString() {
        return "ParamAbecs{" +
                "id=" + id +
                ", dados=" + dados +
                '}';
    }
}
