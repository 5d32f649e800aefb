/*
 * Stand-in for the payment bridge server (the outside program the e1 Bridge client talks to), on
 * 127.0.0.1. One JSON request per connection ("e1_bridge_op", "e1_bridge_senha" and the call's
 * parameters), one JSON answer ("e1_bridge_code", "e1_bridge_msg", ...). It checks the password,
 * approves sales with a new NSU and keeps them, cancels a kept sale by its NSU ("cupomVenda"),
 * answers the last transaction, keeps what it printed and the personalisation it was given.
 * Its own codes: 0 done, 10 wrong password, 11 unknown operation, 12 transaction not found.
 */
package stubs.bridge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorBridge implements AutoCloseable {

    private final ServerSocket servidor;
    private String senha;
    private int nsu = 0;
    private final Map<String, JsonObject> transacoes = new LinkedHashMap<>();
    private JsonObject ultima;
    /** Layouts and receipts printed, in order. */
    public final List<String> impressos = new ArrayList<>();
    /** Personalisation by request number (107 to 122). */
    public final Map<Integer, String> personalizacao = new LinkedHashMap<>();

    public ServidorBridge(String senha) throws IOException {
        this.senha = senha;
        servidor = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::atender, "ServidorBridge");
        t.setDaemon(true);
        t.start();
    }

    public int porta() {
        return servidor.getLocalPort();
    }

    private void atender() {
        while (!servidor.isClosed()) {
            try (Socket s = servidor.accept()) {
                JsonObject pedido = ler(s.getInputStream());
                if (pedido == null) continue;
                s.getOutputStream().write(responder(pedido).toString().getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
            } catch (IOException e) {
                // connection dropped or server closed
            }
        }
    }

    private static JsonObject ler(InputStream in) throws IOException {
        ByteArrayOutputStream lido = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            lido.write(buf, 0, n);
            try {
                return JsonParser.parseString(lido.toString(StandardCharsets.UTF_8.name())).getAsJsonObject();
            } catch (RuntimeException incompleto) {
                // wait for the rest
            }
        }
        return null;
    }

    private synchronized JsonObject responder(JsonObject p) {
        if (!senha.equals(texto(p, "e1_bridge_senha"))) return resposta(10, "Senha inválida");
        int op = p.get("e1_bridge_op").getAsInt();
        switch (op) {
            case 1:
                return resposta(0, "Servidor ativo");
            case 2:
                if (ultima == null) return resposta(12, "Nenhuma transação");
                JsonObject r = resposta(0, "Última transação");
                r.add("transacao", ultima);
                return r;
            case 3: case 4: case 5:
                impressos.add(texto(p, "cfe"));
                return resposta(0, "Cupom impresso");
            case 6:
                senha = texto(p, "senha");
                return resposta(0, "Senha alterada");
            case 7: case 8: case 9: {
                JsonObject t = p.deepCopy();
                t.remove("e1_bridge_senha");
                t.addProperty("nsu", String.format("%06d", ++nsu));
                t.addProperty("modalidade", op == 7 ? "venda" : op == 8 ? "debito" : "credito");
                transacoes.put(t.get("nsu").getAsString(), t);
                ultima = t;
                JsonObject a = resposta(0, "Transação aprovada");
                a.addProperty("nsu", t.get("nsu").getAsString());
                a.addProperty("numReqSitef", texto(p, "numReqSitef"));
                return a;
            }
            case 10: {
                JsonObject t = transacoes.get(texto(p, "cupomVenda"));
                if (t == null || t.has("cancelada")) return resposta(12, "Transação não encontrada");
                t.addProperty("cancelada", true);
                ultima = t;
                return resposta(0, "Cancelamento aprovado");
            }
            case 11:
                return resposta(0, "Operação administrativa " + texto(p, "tipoOperacao") + " concluída");
            case 105:
                return resposta(0, "Impressora pronta");
            case 106:
                impressos.add(texto(p, "e1_bridge_dados"));
                return resposta(0, "Layout impresso");
            default:
                if (op >= 107 && op <= 122) {
                    personalizacao.put(op, texto(p, "e1_bridge_dados"));
                    return resposta(0, "Personalização aplicada");
                }
                return resposta(11, "Operação desconhecida");
        }
    }

    private static String texto(JsonObject p, String nome) {
        return p.has(nome) && !p.get(nome).isJsonNull() ? p.get(nome).getAsString() : "";
    }

    private static JsonObject resposta(int codigo, String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("e1_bridge_code", codigo);
        r.addProperty("e1_bridge_msg", mensagem);
        return r;
    }

    @Override
    public void close() throws IOException {
        servidor.close();
    }
}
