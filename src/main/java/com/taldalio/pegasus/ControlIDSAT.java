/*
 * Forwards SAT fiscal-device requests from the web layer to the SATiD library and returns its raw
 * reply. The constructor configures the library with the current activity and opens the
 * connection. Each method rejects with "SAT não conectado." when the library is not connected.
 * Otherwise it draws a random session number, calls the device, cleans the reply with
 * tratarRetorno and resolves with it under "retorno".
 */
package com.taldalio.pegasus;

import android.hardware.usb.UsbManager;

import br.com.peltemex.satid.SATiD;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Random;

@CapacitorPlugin(name = "ControlIDSAT")
public class ControlIDSAT extends Plugin {
    public ControlIDSAT() {
        SATiD.config(MainActivity.getCurrentActivity());
        SATiD.getInstance().startConnection();

        // When the app was opened by a USB-device-attached intent, the connection is started a
        // second time.
        if (MainActivity.getCurrentIntent().getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            SATiD.getInstance().startConnection();
        }
    }

    @PluginMethod
    public void cancelarUltimaVenda(PluginCall call) {
        // Checked on every call because the connection is only started in the constructor.
        if(!SATiD.getInstance().isConnected()) {
            call.reject("SAT não conectado.");
            return;
        }

        int numeroSessao = this.gerarNumeroSessao ();
        String chaveAcesso = call.getString ("chaveAtivacao");
        String chaveHashCupom = call.getString ("chaveDocumento");
        String dadosCancelamento = call.getString ("xml");

        // The three call fields go in as access key, coupon hash key and cancellation data, in
        // that order.
        String retorno = SATiD.getInstance().CancelarUltimaVenda(
            numeroSessao,
            chaveAcesso,
            chaveHashCupom,
            dadosCancelamento
        );

        retorno = this.tratarRetorno (retorno);

        final JSObject result = new JSObject ();
        result.put ("retorno", retorno);

        call.resolve (result);
    }

    @PluginMethod
    public void consultarSAT(PluginCall call) {
        if(!SATiD.getInstance().isConnected()) {
            call.reject("SAT não conectado.");
            return;
        }

        int numeroSessao = this.gerarNumeroSessao();

        String retorno = SATiD.getInstance().ConsultarSAT(numeroSessao);

        retorno = this.tratarRetorno (retorno);

        final JSObject result = new JSObject ();
        result.put ("retorno", retorno);

        call.resolve (result);
    }

    @PluginMethod
    public void enviarDadosVenda(PluginCall call) {
        if(!SATiD.getInstance().isConnected()) {
            call.reject("SAT não conectado.");
            return;
        }

        int numeroSessao = this.gerarNumeroSessao ();
        String chaveAcesso = call.getString ("chaveAtivacao");
        String dadosVenda = call.getString ("xml");

        String retorno = SATiD.getInstance().EnviarDadosVenda(numeroSessao,
            chaveAcesso,
            dadosVenda
        );

        retorno = this.tratarRetorno (retorno);

        final JSObject result = new JSObject ();
        result.put ("retorno", retorno);

        call.resolve (result);
    }

    /**
     * Draws 0 to 999999 from a new Random; nothing stops two calls from drawing the same number.
     */
    private static int gerarNumeroSessao() {
        return new Random().nextInt(1000000);
    }

    /**
     * "NomParsing(45, Digit)" becomes "45", and replies without "NomParsing" are returned
     * unchanged.
     */
    private static String tratarRetorno(String retorno) {
        StringBuilder Resposta = new StringBuilder(retorno);
        String RespostaTratada = Resposta.toString();
        if (RespostaTratada.contains("NomParsing")) {
            RespostaTratada = RespostaTratada.replace("NomParsing(", "");
            RespostaTratada = RespostaTratada.replace(", Digit)", "");
            Resposta = new StringBuilder(RespostaTratada);
        }
        return Resposta.toString();
    }
}
