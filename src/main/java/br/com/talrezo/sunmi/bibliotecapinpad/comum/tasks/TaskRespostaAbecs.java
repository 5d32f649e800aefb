/*
 * Shared steps for ABECS tasks whose reply is text. Subclasses log their input with
 * registraEntrada, call executa or aguardaFim in the background so the reply lands in resposta,
 * and call entrega from onPostExecute to log, parse and deliver it. tag and comando only label the
 * log lines.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

/**
 * Comando ABECS cuja resposta em texto preenche a saída entregue ao callback (GCR, GOC, FNC): entrada e resposta
 * vão ao log com a TAG da tarefa, e a saída só é preenchida pela resposta quando o Pinpad responde OK.
 */
abstract class TaskRespostaAbecs extends StartGetCommandAbecs {

    private final String tag;
    private final String comando;
    /**
     * Written by executa during GetCommand and read by entrega; null until executa has run.
     */
    private String resposta;

    TaskRespostaAbecs(PPCompAndroid ppComp, String tag, String comando) {
        super(ppComp);
        this.tag = tag;
        this.comando = comando;
    }

    void registraEntrada(String input) {
        Logs.appendLogInput(tag, comando, input);
    }

    /** Executa a chamada com o buffer de resposta e guarda o texto respondido. */
    int executa(ToIntFunction<byte[]> chamada) {
        // Every call made inside chamada reuses this buffer, so the text kept is whatever the last
        // call left, cut at the first zero byte.
        byte[] buffer = new byte[1000];
        int ret = chamada.applyAsInt(buffer);
        resposta = Utils.parseString(buffer);
        return ret;
    }

    /** Repete a chamada enquanto o Pinpad ainda processa: 1 (PP_PROCESSING) e 2 (PP_NOTIFY). */
    int aguardaFim(ToIntFunction<byte[]> chamada) {
        // The loop runs inside executa, so only the buffer left by the final call becomes
        // resposta; codes 1, 2, 1, 0 give four calls and a result of 0.
        return executa(buffer -> {
            int ret;
            do {
                ret = chamada.applyAsInt(buffer);
            } while (ret == 1 || ret == 2);
            return ret;
        });
    }

    <S> void entrega(Integer result, S saida, BiFunction<String, S, S> preenche,
                     BiConsumer<S, CodigosRetorno> informaResultado, Consumer<S> callback) {
        // The reply is logged even when the code is not OK.
        Logs.appendLogOutput(tag, comando, result, resposta);
        CodigosRetorno codigoRetorno = RetornoPinpad.parseCodigoRetorno(result);
        if (codigoRetorno == CodigosRetorno.OK) {
            // preenche may return a different object; that returned object is the one that gets
            // the result code and goes to the callback.
            saida = preenche.apply(resposta, saida);
        }
        informaResultado.accept(saida, codigoRetorno);
        // Called exactly once per entrega, whatever the code.
        callback.accept(saida);
    }

    /**
     * Empty so that subclasses need not implement it.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
    }
}
