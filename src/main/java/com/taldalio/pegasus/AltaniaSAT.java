/*
 * Forwards SAT fiscal-device requests from the web layer to the Sat library and returns its raw
 * reply. The constructor initializes the library with the current activity. Each method draws a
 * random session number and passes the call's fields. It then cleans the reply with tratarRetorno
 * and resolves with it under the key "retorno".
 */
package com.taldalio.pegasus;

import br.com.altania.sat.Sat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Random;

@CapacitorPlugin(name = "AltaniaSAT")
public class AltaniaSAT extends Plugin {
    public AltaniaSAT() {
        Sat.init(MainActivity.getCurrentActivity());
    }

    @PluginMethod
    public void cancelarUltimaVenda(final PluginCall call) {
        final int numeroSessao = this.gerarNumeroSessao();
        final String chaveAcesso = call.getString("chaveAtivacao");
        final String chaveHashCupom = call.getString("chaveDocumento");
        final String dadosCancelamento = call.getString("xml");

        // "chaveAtivacao", "chaveDocumento" and "xml" are passed in that order as access key,
        // coupon hash key and cancellation data.
        String retorno = Sat.cancelarUltimaVenda(numeroSessao, chaveAcesso, chaveHashCupom, dadosCancelamento);
        retorno = this.tratarRetorno(retorno);

        final JSObject result = new JSObject();
        result.put("retorno", retorno);

        call.resolve(result);
    }

    @PluginMethod
    public void consultarSAT(final PluginCall call) {
        final int numeroSessao = this.gerarNumeroSessao();

        String retorno = Sat.consultarSat(numeroSessao);
        retorno = this.tratarRetorno(retorno);

        final JSObject result = new JSObject();
        result.put("retorno", retorno);

        call.resolve(result);
    }

    @PluginMethod
    public void enviarDadosVenda(final PluginCall call) {
        final int numeroSessao = this.gerarNumeroSessao();
        final String chaveAcesso = call.getString("chaveAtivacao");
        final String dadosVenda = call.getString("xml");

        String retorno = Sat.enviarDadosVenda(numeroSessao, chaveAcesso, dadosVenda);

        retorno = this.tratarRetorno(retorno);

        final JSObject result = new JSObject();
        result.put("retorno", retorno);

        call.resolve(result);
    }

    /**
     * Returns 0 to 999999 from a fresh Random; numbers are not tracked, so two calls can draw the
     * same one.
     */
    private static int gerarNumeroSessao() {
        return new Random().nextInt(1000000);
    }

    /**
     * Only replies containing "NomParsing" change: both wrapper fragments are removed wherever
     * they occur, so "NomParsing(123, Digit)" becomes "123". Any other reply is returned as is.
     */
    private static String tratarRetorno(final String retorno) {
        final StringBuilder RESPOSTA = new StringBuilder(retorno);
        String RESPOSTA_TRATADA = RESPOSTA.toString();

        if (RESPOSTA_TRATADA.contains("NomParsing")) {
            RESPOSTA_TRATADA = RESPOSTA_TRATADA.replace("NomParsing(", "");
            RESPOSTA_TRATADA = RESPOSTA_TRATADA.replace(", Digit)", "");

            return new StringBuilder(RESPOSTA_TRATADA).toString();
        }

        return RESPOSTA.toString();
    }
}
