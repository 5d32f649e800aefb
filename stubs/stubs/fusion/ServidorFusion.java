/*
 * Stand-in for the Fusion forecourt controller (the fuel-pump concentrator that ControladorFusion
 * talks to), listening on 127.0.0.1. It keeps the pumps of the forecourt with their products and
 * prices, and the presets (fuel authorisations) per card hash, with the life cycle the micro-operations
 * read: AUTORIZADO (1) after a preset, PRONTO (4) once the pump has delivered (abastecer, which plays the
 * nozzle), removed by cancel or by finalizar after payment. Answers are JSON with "resultado":
 * 0 = done, 1 = refused (unknown pump or product, card already has a preset, nothing delivered yet),
 * 2 = no preset for the card.
 */
package stubs.fusion;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServidorFusion {

    private static final int AUTORIZADO = 1;
    private static final int PRONTO = 4;

    private static class Bomba {
        final int id;
        final int casasDecimais;
        final Map<String, BigDecimal> precos = new LinkedHashMap<>();

        Bomba(int id, int casasDecimais) {
            this.id = id;
            this.casasDecimais = casasDecimais;
        }
    }

    private static class PresetAtivo {
        Bomba bomba;
        String produto;
        String tipoPreset;
        BigDecimal autorizado;
        int status = AUTORIZADO;
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal valor = BigDecimal.ZERO;
        String codigoAutorizacao;
        Date criacao = new Date();
    }

    private final Gson gson = new Gson();
    private final Map<Integer, Bomba> bombas = new LinkedHashMap<>();
    private final Map<String, PresetAtivo> presets = new LinkedHashMap<>();
    private int ultimaAutorizacao;
    private HttpServer servidor;

    /** Adds a product with its price per litre to a pump, creating the pump. */
    public synchronized ServidorFusion bomba(int id, int casasDecimais, String produto, String precoLitro) {
        bombas.computeIfAbsent(id, k -> new Bomba(id, casasDecimais)).precos.put(produto, new BigDecimal(precoLitro));
        return this;
    }

    /** Starts listening on 127.0.0.1 at a free port; returns the port. */
    public int iniciar() throws IOException {
        // Listens on loopback at a port the OS picks, not at a controller's network address, so
        // the client must be pointed at the port iniciar returns.
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/fusion/", this::atender);
        servidor.start();
        return servidor.getAddress().getPort();
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    /** The pump delivers to the card's preset (up to what was authorised) and is hung up: PRONTO. */
    public synchronized void abastecer(String cartao, String litros) {
        PresetAtivo p = presets.get(cartao);
        BigDecimal preco = p.bomba.precos.get(p.produto);
        BigDecimal volume = new BigDecimal(litros);
        if ("0".equals(p.tipoPreset)) {
            volume = volume.min(p.autorizado);
        } else {
            volume = volume.min(p.autorizado.divide(preco, 3, RoundingMode.DOWN));
        }
        p.volume = volume;
        p.valor = volume.multiply(preco).setScale(2, RoundingMode.HALF_UP);
        p.status = PRONTO;
    }

    private void atender(HttpExchange troca) throws IOException {
        JsonObject resposta;
        try {
            String metodo = troca.getRequestMethod();
            String caminho = troca.getRequestURI().getPath().substring("/fusion/".length());
            String consulta = troca.getRequestURI().getQuery();
            JsonObject corpo = "POST".equals(metodo)
                    ? gson.fromJson(new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class) : null;
            resposta = responder(metodo, caminho.split("/"), consulta, corpo);
        } catch (RuntimeException e) {
            resposta = resultado(1);
        }
        byte[] bytes = gson.toJson(resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject responder(String metodo, String[] caminho, String consulta, JsonObject corpo) {
        String recurso = metodo + " " + caminho[0] + (caminho.length > 2 ? "/" + caminho[2] : "");
        switch (recurso) {
            case "GET eco":
                return resultado(0);
            case "GET pista":
                return pista(consulta != null && consulta.startsWith("produto=") ? consulta.substring(8) : null);
            case "GET presets":
                return listaPresets();
            case "POST preset":
                return novoPreset(corpo);
            case "GET preset":
                return statusPreset(caminho[1]);
            case "DELETE preset":
                return presets.remove(caminho[1]) != null ? resultado(0) : resultado(2);
            case "POST preset/finalizar":
                return finalizar(caminho[1]);
            default:
                return resultado(1);
        }
    }

    private JsonObject pista(String produto) {
        JsonArray lista = new JsonArray();
        for (Bomba b : bombas.values()) {
            if (produto == null || b.precos.containsKey(produto)) {
                JsonObject bomba = bomba(b);
                JsonArray produtos = new JsonArray();
                for (String p : b.precos.keySet()) {
                    JsonObject prod = new JsonObject();
                    prod.addProperty("id", p);
                    produtos.add(prod);
                }
                bomba.add("produtos", produtos);
                lista.add(bomba);
            }
        }
        JsonObject r = resultado(0);
        r.add("bombas", lista);
        return r;
    }

    private JsonObject novoPreset(JsonObject corpo) {
        Bomba b = bombas.get(corpo.get("bomba").getAsInt());
        String produto = corpo.get("produto").getAsString();
        String cartao = corpo.get("cartao").getAsString();
        if (b == null || !b.precos.containsKey(produto) || presets.containsKey(cartao)) {
            return resultado(1);
        }
        PresetAtivo p = new PresetAtivo();
        p.bomba = b;
        p.produto = produto;
        p.tipoPreset = corpo.get("tipoPreset").getAsString();
        // por volume em milesimos de litro; por valor nas casas decimais da bomba
        p.autorizado = new BigDecimal(corpo.get("quantidade").getAsInt()).movePointLeft("0".equals(p.tipoPreset) ? 3 : b.casasDecimais);
        p.codigoAutorizacao = String.format("%06d", ++ultimaAutorizacao);
        presets.put(cartao, p);
        return resultado(0);
    }

    private JsonObject statusPreset(String cartao) {
        PresetAtivo p = presets.get(cartao);
        if (p == null) {
            return resultado(2);
        }
        JsonObject r = resultado(0);
        r.addProperty("statusPreset", p.status);
        r.add("bomba", bomba(p.bomba));
        r.addProperty("codigoAutorizacaoFusion", p.codigoAutorizacao);
        r.addProperty("codigoProduto", p.produto);
        r.addProperty("precoUnitario", p.bomba.precos.get(p.produto));
        if (p.status == PRONTO) {
            r.addProperty("volumeFinal", p.volume);
            r.addProperty("precoFinal", p.valor);
        }
        return r;
    }

    private JsonObject finalizar(String cartao) {
        PresetAtivo p = presets.get(cartao);
        if (p == null) {
            return resultado(2);
        }
        if (p.status != PRONTO) {
            return resultado(1);
        }
        presets.remove(cartao);
        return resultado(0);
    }

    private JsonObject listaPresets() {
        JsonArray lista = new JsonArray();
        for (Map.Entry<String, PresetAtivo> e : presets.entrySet()) {
            PresetAtivo p = e.getValue();
            JsonObject produto = new JsonObject();
            produto.addProperty("id", p.produto);
            produto.add("bomba", bomba(p.bomba));
            JsonObject preset = new JsonObject();
            preset.addProperty("contexto", e.getKey());
            preset.addProperty("dataCriacao", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(p.criacao));
            preset.addProperty("precoUnitario", p.bomba.precos.get(p.produto));
            preset.add("produto", produto);
            preset.addProperty("quantidadeAutorizada", p.autorizado);
            preset.addProperty("statusPreset", p.status);
            preset.addProperty("tipoPreset", Integer.parseInt(p.tipoPreset));
            preset.addProperty("valorFinal", p.valor);
            preset.addProperty("volumeAbastecido", p.volume);
            lista.add(preset);
        }
        JsonObject r = resultado(0);
        r.add("listPreset", lista);
        return r;
    }

    private static JsonObject bomba(Bomba b) {
        JsonObject bomba = new JsonObject();
        bomba.addProperty("id", b.id);
        bomba.addProperty("casasDecimais", b.casasDecimais);
        return bomba;
    }

    private static JsonObject resultado(int resultado) {
        JsonObject r = new JsonObject();
        r.addProperty("resultado", resultado);
        return r;
    }
}
