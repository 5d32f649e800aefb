/*
 * Replies 404 with a small HTML page to every request, whatever its method; HttpServerManager
 * binds it to "/", which receives paths that no more specific context such as "/api/v1/update"
 * matches.
 */
package com.fensaro.ctfclient.httpserver.handlers;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DefaultHttpHandler implements HttpHandler {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(ControladorConfCTFClient.class);

    private static final String BODY_NOT_FOUND = "<html><body><h1>404 - Not Found</h1></body><html>";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The status is sent before the response body stream is used, as HttpExchange requires;
        // the request is logged only afterwards.
        String resposta = handleNotFound(exchange);

        OutputStream os = exchange.getResponseBody();

        logger.info("Recebendo requisicao HTTP: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().toString());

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

    /**
     * The length is the page's char count, equal to its bytes because the text is ASCII.
     */
    private String handleNotFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, BODY_NOT_FOUND.length());
        return BODY_NOT_FOUND;
    }
}
