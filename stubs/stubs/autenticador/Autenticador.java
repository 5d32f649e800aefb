/*
 * Stand-in for the CTFClient "Autenticador", the sign-in service that registers a terminal (LoginAsyncTask posts to
 * {base}/resources/v2/registro). It listens on 127.0.0.1 and answers each registration from the request: the
 * terminal code (establishment from the CNPJ, store from codigoLoja, a terminal number kept per device and store),
 * a token made from the request, and the CTF host, port and protocol it was started with. The JSON keys are the
 * SDK's *_autenticador strings. The SDK is pointed at it by the system property ctfclient.autenticador = baseUrl().
 */
package stubs.autenticador;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Autenticador {

    private static final String CONTEXTO = "/autenticador";

    private final HttpServer server;
    private final String hostCTF;

    /** terminal number per store ("estabelecimento+loja"), and the terminal given to each device of that store */
    private final Map<String, Integer> ultimoTerminal = new HashMap<>();
    private final Map<String, String> terminalDispositivo = new HashMap<>();

    /**
     * @param ctfHost host of the CTF server handed to registered terminals
     * @param ctfPort its port
     * @param protocolo its protocol (TCP, TCP2, UDP)
     */
    public Autenticador(String ctfHost, int ctfPort, String protocolo) throws IOException {
        this.hostCTF = ctfHost + ":" + ctfPort + ":" + protocolo;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(CONTEXTO + "/resources/v2/registro", this::registro);
        server.start();
    }

    /** Base URL for the SDK's ctfclient.autenticador property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXTO;
    }

    public void stop() {
        server.stop(0);
    }

    private void registro(HttpExchange troca) throws IOException {
        JSONObject resposta = new JSONObject();
        int status = 200;
        try {
            JSONObject pedido = new JSONObject(new String(le(troca.getRequestBody()), StandardCharsets.UTF_8));
            String cnpj = pedido.optString("cnpj").replaceAll("\\D", "");
            String login = pedido.optString("login");
            String identificacao = pedido.optString("identificacao");
            if (!"POST".equals(troca.getRequestMethod())) {
                status = 405;
                resposta.put("code", "405").put("message", "Metodo nao permitido");
            } else if (cnpj.length() != 14) {
                resposta.put("retorno", 3).put("mensagem", "CNPJ invalido");
            } else if (login.isEmpty() || pedido.optString("senha").isEmpty()) {
                resposta.put("retorno", 2).put("mensagem", "Usuario ou senha nao informados");
            } else {
                String estabelecimento = cnpj.substring(3, 8);
                String loja = pedido.optString("codigoLoja", "0001");
                String codigoTerminal = terminal(estabelecimento + loja, identificacao);
                resposta.put("retorno", 0)
                        .put("mensagem", "Terminal registrado")
                        .put("codigoTerminal", codigoTerminal)
                        .put("token", token(cnpj + "|" + login + "|" + identificacao + "|" + codigoTerminal))
                        .put("parametros", new JSONArray()
                                .put(new JSONObject().put("id", "HOST_CTF").put("valor", hostCTF))
                                .put(new JSONObject().put("id", "AMBIENTE").put("valor", "HOMOLOGACAO")));
            }
        } catch (Exception e) {
            status = 400;
            resposta = new JSONObject();
            try {
                resposta.put("code", "400").put("message", "Requisicao invalida");
            } catch (Exception ignorada) {
                // sem corpo de erro
            }
        }
        byte[] corpo = resposta.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    private synchronized String terminal(String lojaCompleta, String identificacao) {
        String chave = lojaCompleta + "|" + identificacao;
        String codigo = terminalDispositivo.get(chave);
        if (codigo == null) {
            int numero = ultimoTerminal.merge(lojaCompleta, 1, Integer::sum);
            codigo = lojaCompleta + String.format("%03d", numero);
            terminalDispositivo.put(chave, codigo);
        }
        return codigo;
    }

    private static String token(String dados) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(dados.getBytes(StandardCharsets.UTF_8));
        return Hex.encodeHexString(Arrays.copyOf(hash, 16));
    }

    private static byte[] le(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int lidos;
        while ((lidos = in.read(buffer)) != -1) {
            out.write(buffer, 0, lidos);
        }
        return out.toByteArray();
    }
}
