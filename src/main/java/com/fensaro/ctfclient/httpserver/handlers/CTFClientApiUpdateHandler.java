/*
 * Answers requests on its context with JSON describing the client version, terminal and fixed RDS7
 * connection settings. handle sends GET to handleGETRequest and every other method to a 405 page;
 * each branch sends its own status and headers and returns the body text, which handle then writes
 * and closes. A GET first reads the client configuration. If it loads and disables the updater,
 * the reply is 202 with an empty body. Otherwise buildUpdateInfo nests buildCTFClientInfo and
 * buildRds7Info under "data", and Gson serializes the result.
 */
package com.fensaro.ctfclient.httpserver.handlers;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CTFClientApiUpdateHandler implements HttpHandler {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(ControladorConfCTFClient.class);

    // Tipo de conexão do RDS
    private static final String RDS7_CONNECTION_TYPE = "RDS7_TYPE_COMM_WIFI";
    // Modelo do terminal RDS
    private static final String RDS7_TERMINAL_MODEL = "WINDOWS";
    // Rede onde o terminal RDS está conectado
    private static final String RDS7_TERMINAL_NETWORK = "0004";
    // Endereço IP do servidor RDS
    private static final String RDS7_SERVER_IP = "203.0.113.10";
    // Porta do servidor RDS
    private static final String RDS7_SERVER_PORT = "8000";

    /**
     * Body returned with the 202 reply when the configuration turns the updater off.
     */
    private static final String SKIP_UPDATE_RESPONSE = "";

    private static final String BODY_METHOD_NOT_ALLOWED = "<html><body><h1>405 - Method Not Allowed</h1></body><html>";

    /**
     * Headers must be sent before the body is written, so the branch methods call
     * sendResponseHeaders and this method only writes what they return; closing the stream ends
     * the exchange.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String resposta;

        logger.info("Recebendo requisicao HTTP: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().toString());

        final String requestMethod = exchange.getRequestMethod();

        if ("GET".equals(requestMethod)) {
            resposta = handleGETRequest(exchange);
        } else {
            resposta = handleNotImplemented(exchange);
        }

        OutputStream os = exchange.getResponseBody();
        if (resposta != null) {
            os.write(resposta.getBytes());
        } else {
            os.write(0);
        }

        logger.info("Resposta HTTP: " + exchange.getResponseCode());
        logger.debug("Corpo da Resposta HTTP: " + resposta);
        os.flush();
        os.close();
    }

    private String handleNotImplemented(HttpExchange exchange) throws IOException {
        // The declared length is the page's char count, which equals its byte count because the
        // text is plain ASCII.
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, BODY_METHOD_NOT_ALLOWED.length());
        return BODY_METHOD_NOT_ALLOWED;
    }

    private String handleGETRequest(HttpExchange exchange) throws IOException {
        // Verifica se o atualizador está habilitado nas configurações
        ConfCTFClient config = null;
        // A failed load is only logged: config stays null and the request goes on as if the
        // updater were enabled.
        try {
            config = Objects.requireNonNull(ControladorConfCTFClient.getInstance())
                    .getConfig();
         } catch (ExcecaoNaoLocal e) {
            logger.warn("Não foi possível carregar as configurações do CTFClient.");
        }

        // Only a config that loaded and returns false skips the update; a null config falls
        // through to building the JSON.
        if (config != null && !config.isHabilitaAtualizador()) {
            logger.info("Atualizador desabilitado por configuração. Pulando busca por atualizações");
            // A length of 0 tells HttpExchange that a body of any length follows in chunks; handle
            // then writes the empty string and closes.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_ACCEPTED, 0);
            return SKIP_UPDATE_RESPONSE;
        }

        String json;
        // Any exception while building becomes a 500 with an empty JSON object, including a
        // configuration read that fails inside buildCTFClientInfo.
        try {
            Map<String, Map<String, Object>> response = new HashMap<>();
            response.put("data", buildUpdateInfo());

            Gson gson = new Gson();

            // Produces
            // {"data":{"ctfclient":{"version":...,"terminal":...},"rds7":{"connectionType":"RDS7_TYPE_COMM_WIFI",...}}};
            // the maps are HashMaps, so key order in the output is not fixed.
            json = gson.toJson(response);
        } catch (Exception exception) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, 0);
            return "{}";
        }

        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, json.length());
        return json;
    }

    private Map<String, Object> buildUpdateInfo() throws ExcecaoApiAc {
        Map<String, Object> data = new HashMap<>();
        data.put("ctfclient", buildCTFClientInfo());
        data.put("rds7", buildRds7Info());
        return data;
    }

    /**
     * Reads the configuration again instead of reusing the one from handleGETRequest, so a failure
     * here goes to that method's catch.
     */
    private Map<String, Object> buildCTFClientInfo() throws ExcecaoApiAc {
        Map<String, Object> ctfClient = new HashMap<>();
        ctfClient.put("version", ControladorConfCTFClient.VERSAO_CLIENT_FULL);

        ctfClient.put("terminal", Objects.requireNonNull(ControladorConfCTFClient.getInstance())
                .getConfig()
                .getFullTerminal());
        return ctfClient;
    }

    /**
     * Every value is a constant; nothing depends on the request or the configuration.
     */
    private Map<String, Object> buildRds7Info() {
        Map<String, Object> rds7 = new HashMap<>();
        rds7.put("connectionType", RDS7_CONNECTION_TYPE);
        rds7.put("terminalModel", RDS7_TERMINAL_MODEL);
        rds7.put("terminalNetwork", RDS7_TERMINAL_NETWORK);
        rds7.put("serverIp", RDS7_SERVER_IP);
        rds7.put("serverPort", RDS7_SERVER_PORT);
        return rds7;
    }
}
