/*
 * Turns the client's input, output and terminal-identification objects into JSON with Gson and
 * writes each as one info line to the logger named SDK, which the Logback configuration sends to
 * the SDK log file and logcat.
 */
package br.com.minonia.libctfclient

import br.com.minonia.libctfclient.config.logger.LogBackContext
import com.fensaro.ctfclient.servicos.EntradaCTFClient
import com.fensaro.ctfclient.servicos.IdentTerminal
import com.fensaro.ctfclient.servicos.SaidaCTFClient
import com.google.gson.Gson

class CTFClientHandlerLogger {
    /**
     * Each construction reads loggerFactory, which builds and configures a fresh Logback context.
     */
    var logger = LogBackContext.instance.loggerFactory.getLogger("SDK")
    var gson: Gson = Gson()

    fun entradaClient(entrada: EntradaCTFClient) {
        val entradaJson = gson.toJson(entrada)
        logger.info("EntradaCTFClient: $entradaJson")
    }

    fun saidaClient(saida: SaidaCTFClient) {
        val saidaJson = gson.toJson(saida)
        logger.info("SaidaCTFClient: $saidaJson")
    }

    fun IdentifierTerminal(identTerminal: IdentTerminal) {
        val identTerminalJson = gson.toJson(identTerminal)
        logger.info("IdentTerminal: $identTerminalJson")
    }
}
