/*
 * Subclass that passes every argument straight to JsonObjectRequest and adds nothing. The listener
 * receives the parsed JSONObject and failures go to errorListener.
 */
package br.com.minonia.libctfclient.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Requisicao Volley com corpo e resposta JSON, usada no registro junto ao Autenticador.
 */
public class VolleyJsonRequest extends JsonObjectRequest {

    public VolleyJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
