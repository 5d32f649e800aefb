/*
 * Runs ENB as an AsyncTask. doInBackground builds the command text with ENBHelper, calls
 * PP_EncryptBuffer once and keeps the reply text in a field. onPostExecute, on the main thread,
 * decodes that text into a SaidaComandoEncryptBuffer and hands it to the callback. The callback is
 * always called once, and the result code is set even when no data is decoded.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import android.os.AsyncTask;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.ENBHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoEncryptBuffer;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoEncryptBuffer;

/**
 * Comando ENB: criptografa o bloco da entrada; a resposta traz os dados criptografados e, em DUKPT, o KSN.
 */
public class TaskEncryptBufferAbecs extends AsyncTask<EntradaComandoEncryptBuffer, Void, Integer> {

    private static final String TAG = "TaskENB";

    private PPCompAndroid ppCompAndroid;
    private EntradaComandoEncryptBuffer.EncryptBufferCallback callback;
    /**
     * Written in doInBackground and read afterwards in onPostExecute.
     */
    private String resposta;

    public TaskEncryptBufferAbecs(PPCompAndroid ppCompAndroid, EntradaComandoEncryptBuffer.EncryptBufferCallback callback) {
        this.ppCompAndroid = ppCompAndroid;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(EntradaComandoEncryptBuffer... entradas) {
        // Only the first entry passed to execute is used.
        String input = ENBHelper.encryptBufferInputHelper(entradas[0]);
        Logs.appendLogInput(TAG, "ENB", input);
        byte[] buffer = new byte[1000];
        int ret = ppCompAndroid.PP_EncryptBuffer(input, buffer);
        // parseString keeps the text of the 1000-byte buffer up to its first zero byte, trimmed.
        resposta = Utils.parseString(buffer);
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logs.appendLogOutput(TAG, "ENB", result, resposta);
        SaidaComandoEncryptBuffer saida = new SaidaComandoEncryptBuffer();
        CodigosRetorno codigoRetorno = RetornoPinpad.parseCodigoRetorno(result);
        if (codigoRetorno == CodigosRetorno.OK) {
            // 16 caracteres hexadecimais de dados criptografados, seguidos do KSN (20) quando DUKPT
            saida.informaDadosCriptografados(Utils.hexStringToByteArray(resposta.substring(0, 16)));
            // A reply of 36 characters or more also carries the KSN, whose 20 hex characters
            // decode to 10 bytes; a shorter reply leaves the KSN unset.
            if (resposta.length() >= 36) {
                saida.informaKSN(Utils.hexStringToByteArray(resposta.substring(16, 36)));
            }
        }
        saida.informaResultadoOperacao(codigoRetorno);
        callback.comandoEncryptBufferEncerrado(saida);
    }
}
