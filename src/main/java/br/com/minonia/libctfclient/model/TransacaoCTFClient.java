/*
 * Pairs a transaction id with a request Intent and a response Intent.
 */
package br.com.minonia.libctfclient.model;

import android.content.Intent;

public class TransacaoCTFClient {
    public Long id;
    public Intent requisicao;
    public Intent resposta;
}
