/*
 * Keeps the server address, timeout and password in instance fields that every request reads. Each
 * call becomes a JSON request through enviar, which adds the operation and password, exchanges one
 * message over a new TcpSocket and returns the reply text or a locally built error. The
 * configuration methods only change those fields and answer through resposta without network
 * traffic. SetServer has to run first, since enviar refuses to connect while host is empty or
 * porta is 0. The Ref and Arq wrappers pass each reply to ref or arq, which read the return code
 * out of it with codigo.
 */
package com.altania.e1.Pagamento.Brigde;

import com.altania.e1.Impressora.Termica;
import com.altania.e1.Impressora.Utilidades.StringRef;
import com.altania.e1.Impressora.Utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Cliente do servidor Bridge. Cada pedido abre uma conexão TCP com o servidor configurado, envia um
 * objeto JSON com o número da operação ("e1_bridge_op"), a senha ("e1_bridge_senha") e os
 * parâmetros da chamada pelos seus nomes, e devolve a resposta do servidor: um objeto JSON com
 * "e1_bridge_code" (0 = sucesso) e "e1_bridge_msg".
 * <p>
 * Família Ref: a resposta vai para o buffer; família Arq: a resposta é gravada no arquivo
 * informado. Ambas retornam o "e1_bridge_code" da resposta.
 * <p>
 * Códigos locais: 1 parâmetro inválido, 2 erro de arquivo, 3 erro ao conectar, 4 erro de
 * comunicação, 5 resposta inválida.
 */
class ImplementacaoBridge {

    /**
     * Tag under which every logarRetorno overload logs through Utilidades.
     */
    private static final String TAG = "Bridge";

    // operações do servidor (105 a 122: impressão e personalização, enviadas por abstractParseRequestSpecial)
    private static final int OP_CONSULTAR_STATUS = 1;
    private static final int OP_ULTIMA_TRANSACAO = 2;
    private static final int OP_CUPOM_SAT = 3;
    private static final int OP_CUPOM_SAT_CANCELAMENTO = 4;
    private static final int OP_CUPOM_NFCE = 5;
    private static final int OP_SENHA_SERVER = 6;
    private static final int OP_VENDA = 7;
    private static final int OP_VENDA_DEBITO = 8;
    private static final int OP_VENDA_CREDITO = 9;
    private static final int OP_CANCELAMENTO = 10;
    private static final int OP_ADMINISTRATIVA = 11;

    /**
     * Empty until SetServer runs; enviar treats an empty host as not configured.
     */
    private String host = "";
    /**
     * 0 means not configured; SetServer with validation accepts only 1 to 65535.
     */
    private int porta = 0;
    /** Espera pela resposta de uma transação, em segundos. */
    private int timeout = 60;
    /**
     * Sent in every request as "e1_bridge_senha"; when persistirSenha is false, enviar resets it
     * to "" after building one request.
     */
    private String senha = "";
    /** false: a senha vale só para o próximo pedido. */
    private boolean persistirSenha = true;

    /**
     * Every new instance overwrites the static ImplementacaoPrinter.contexto with the current
     * Termica activity, so the instance built last decides the context.
     */
    ImplementacaoBridge() {
        // o layout de impressão fica na pasta de arquivos do contexto dado à biblioteca
        ImplementacaoPrinter.contexto = Termica.getActivity();
    }

    // --- configuração local ---

    String GetServer() {
        // Reports the local settings without contacting the server; before SetServer this is host
        // "" and porta 0 with the default timeout of 60.
        return resposta(0, "Sucesso", "host", host, "porta", porta, "timeout", timeout);
    }

    String SetServer(String host, int porta, int timeout, boolean validar) {
        // Validation is opt-in: with validar false any values are stored, porta 0 included, while
        // every Ref and Arq wrapper passes true. On rejection nothing changes; porta 70000 returns
        // code 1 and keeps the previous server.
        if (validar && (host == null || host.isEmpty() || porta < 1 || porta > 65535 || timeout < 1)) {
            return resposta(1, "Parâmetro inválido");
        }
        this.host = host;
        this.porta = porta;
        this.timeout = timeout;
        return resposta(0, "Sucesso");
    }

    String SetSenha(String senha, boolean persistir, boolean validar) {
        // Under validation only null is rejected, and an empty password is stored as given. With
        // persistir false, only the next request carries it.
        if (validar && senha == null) return resposta(1, "Parâmetro inválido");
        this.senha = senha;
        this.persistirSenha = persistir;
        return resposta(0, "Sucesso");
    }

    String GetTimeout() {
        return resposta(0, "Sucesso", "timeout", timeout);
    }

    String SetTimeout(int timeout, boolean validar) {
        // Seconds; enviar multiplies the value by 1000 before readAll, so 30 gives a 30000 ms
        // wait. Zero or a negative value is rejected only when validar is true.
        if (validar && timeout < 1) return resposta(1, "Parâmetro inválido");
        this.timeout = timeout;
        return resposta(0, "Sucesso");
    }

    // --- pedidos ao servidor ---

    String ConsultarStatus() {
        // Queries pass transacao false; only the Inicia* methods pass true, and the flag goes
        // straight to readAll.
        return enviar(OP_CONSULTAR_STATUS, false);
    }

    String ConsultarUltimaTransacao(String descricao) {
        return enviar(OP_ULTIMA_TRANSACAO, false, "descricao", descricao);
    }

    String ImprimirCupomSat(String cfe) {
        return enviar(OP_CUPOM_SAT, false, "cfe", cfe);
    }

    String ImprimirCupomSatCancelamento(String cfe, String cfeCanc) {
        return enviar(OP_CUPOM_SAT_CANCELAMENTO, false, "cfe", cfe, "cfeCanc", cfeCanc);
    }

    String ImprimirCupomNfce(String cfe, int coo, String caminhoCfe) {
        // coo is sent as a JSON number and the two strings as given; a null string becomes JSON
        // null through json.
        return enviar(OP_CUPOM_NFCE, false, "cfe", cfe, "coo", coo, "caminhoCfe", caminhoCfe);
    }

    String SetSenhaServer(String senha, boolean persistir) {
        // Sent to the server as ordinary parameters; the local senha that authenticates each
        // request changes only through SetSenha.
        return enviar(OP_SENHA_SERVER, false, "senha", senha, "persistir", persistir);
    }

    String IniciaVenda(int numReqSitef, String formatoTelaDestino, String dadosDiversos) {
        return enviar(OP_VENDA, true, "numReqSitef", numReqSitef, "formatoTelaDestino", formatoTelaDestino,
                "dadosDiversos", dadosDiversos);
    }

    String IniciaVendaDebito(int numReqSitef, String formatoTelaDestino, String dadosDiversos) {
        return enviar(OP_VENDA_DEBITO, true, "numReqSitef", numReqSitef, "formatoTelaDestino", formatoTelaDestino,
                "dadosDiversos", dadosDiversos);
    }

    String IniciaVendaCredito(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas,
                              int tipoParcelamento) {
        return enviar(OP_VENDA_CREDITO, true, "numReqSitef", numReqSitef, "formatoTelaDestino", formatoTelaDestino,
                "dadosDiversos", dadosDiversos, "numParcelas", numParcelas, "tipoParcelamento", tipoParcelamento);
    }

    String IniciaCancelamentoVenda(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda,
                                   String modalidade) {
        // numReq travels under the same "numReqSitef" key the sale methods use.
        return enviar(OP_CANCELAMENTO, true, "numReqSitef", numReq, "formatoTelaDestino", formatoTelaDestino,
                "dadosDiversos", dadosDiversos, "cupomVenda", cupomVenda, "modalidade", modalidade);
    }

    String IniciaOperacaoAdministrativa(int numRequisicao, String formatoTelaDestino, int tipoOperacao) {
        // numRequisicao is also sent under "numReqSitef".
        return enviar(OP_ADMINISTRATIVA, true, "numReqSitef", numRequisicao, "formatoTelaDestino", formatoTelaDestino,
                "tipoOperacao", tipoOperacao);
    }

    /** Pedidos de impressão e personalização: a operação e um único dado. */
    String abstractParseRequestSpecial(int operacao, String dados) {
        // Any operation number is forwarded unchecked, and the single datum goes under
        // "e1_bridge_dados".
        return enviar(operacao, false, "e1_bridge_dados", dados);
    }

    // --- família Ref ---

    int GetServerRef(StringRef buffer) {
        // Ref wrappers store the full JSON reply in the buffer and return its "e1_bridge_code", so
        // the int and the buffer always describe the same reply.
        return ref(GetServer(), buffer);
    }

    int SetServerRef(String host, int porta, int timeout, StringRef buffer) {
        // Setters reached through Ref or Arq always validate.
        return ref(SetServer(host, porta, timeout, true), buffer);
    }

    int SetSenhaRef(String senha, boolean persistir, StringRef buffer) {
        return ref(SetSenha(senha, persistir, true), buffer);
    }

    int GetTimeoutRef(StringRef buffer) {
        return ref(GetTimeout(), buffer);
    }

    int SetTimeoutRef(int timeout, StringRef buffer) {
        return ref(SetTimeout(timeout, true), buffer);
    }

    int ConsultarStatusRef(StringRef buffer) {
        return ref(ConsultarStatus(), buffer);
    }

    int ConsultarUltimaTransacaoRef(String path, StringRef buffer) {
        // path is sent unchanged as the "descricao" value; nothing here opens a file at that path.
        return ref(ConsultarUltimaTransacao(path), buffer);
    }

    int ImprimirCupomSatRef(String path, StringRef buffer) {
        // path is sent unchanged as the "cfe" value.
        return ref(ImprimirCupomSat(path), buffer);
    }

    int ImprimirCupomSatCancelamentoRef(String path, String cfeCanc, StringRef buffer) {
        return ref(ImprimirCupomSatCancelamento(path, cfeCanc), buffer);
    }

    int ImprimirCupomNfceRef(String path, int coo, String caminhoCfe, StringRef buffer) {
        return ref(ImprimirCupomNfce(path, coo, caminhoCfe), buffer);
    }

    int SetSenhaServerRef(String senha, boolean persistir, StringRef buffer) {
        return ref(SetSenhaServer(senha, persistir), buffer);
    }

    int IniciaVendaRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, StringRef buffer) {
        return ref(IniciaVenda(numReqSitef, formatoTelaDestino, dadosDiversos), buffer);
    }

    int IniciaVendaDebitoRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, StringRef buffer) {
        return ref(IniciaVendaDebito(numReqSitef, formatoTelaDestino, dadosDiversos), buffer);
    }

    int IniciaVendaCreditoRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas,
                              int tipoParcelamento, StringRef buffer) {
        return ref(IniciaVendaCredito(numReqSitef, formatoTelaDestino, dadosDiversos, numParcelas, tipoParcelamento), buffer);
    }

    int IniciaCancelamentoVendaRef(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda,
                                   String modalidade, StringRef buffer) {
        return ref(IniciaCancelamentoVenda(numReq, formatoTelaDestino, dadosDiversos, cupomVenda, modalidade), buffer);
    }

    int IniciaOperacaoAdministrativaRef(int numRequisicao, String formatoTelaDestino, int tipoOperacao, StringRef buffer) {
        return ref(IniciaOperacaoAdministrativa(numRequisicao, formatoTelaDestino, tipoOperacao), buffer);
    }

    // --- família Arq ---

    int GetServerArq(String pathConfiguracao) {
        // Arq wrappers write the reply to pathConfiguracao, replacing what was there, and return
        // its code, or 2 if the file cannot be written.
        return arq(GetServer(), pathConfiguracao);
    }

    int SetServerArq(String host, int porta, int timeout, String pathConfiguracao) {
        return arq(SetServer(host, porta, timeout, true), pathConfiguracao);
    }

    int SetSenhaArq(String senha, boolean persistir, String pathConfiguracao) {
        return arq(SetSenha(senha, persistir, true), pathConfiguracao);
    }

    int GetTimeoutArq(String pathConfiguracao) {
        return arq(GetTimeout(), pathConfiguracao);
    }

    int SetTimeoutArq(int timeout, String pathConfiguracao) {
        return arq(SetTimeout(timeout, true), pathConfiguracao);
    }

    int ConsultarStatusArq(String pathConfiguracao) {
        return arq(ConsultarStatus(), pathConfiguracao);
    }

    int ConsultarUltimaTransacaoArq(String path, String pathConfiguracao) {
        return arq(ConsultarUltimaTransacao(path), pathConfiguracao);
    }

    int ImprimirCupomSatArq(String path, String pathConfiguracao) {
        return arq(ImprimirCupomSat(path), pathConfiguracao);
    }

    int ImprimirCupomSatCancelamentoArq(String path, String cfeCanc, String pathConfiguracao) {
        return arq(ImprimirCupomSatCancelamento(path, cfeCanc), pathConfiguracao);
    }

    int ImprimirCupomNfceArq(String path, int coo, String caminhoCfe, String pathConfiguracao) {
        return arq(ImprimirCupomNfce(path, coo, caminhoCfe), pathConfiguracao);
    }

    int SetSenhaServerArq(String senha, boolean persistir, String pathConfiguracao) {
        return arq(SetSenhaServer(senha, persistir), pathConfiguracao);
    }

    int IniciaVendaArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, String pathConfiguracao) {
        return arq(IniciaVenda(numReqSitef, formatoTelaDestino, dadosDiversos), pathConfiguracao);
    }

    int IniciaVendaDebitoArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, String pathConfiguracao) {
        return arq(IniciaVendaDebito(numReqSitef, formatoTelaDestino, dadosDiversos), pathConfiguracao);
    }

    int IniciaVendaCreditoArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas,
                              int tipoParcelamento, String pathConfiguracao) {
        return arq(IniciaVendaCredito(numReqSitef, formatoTelaDestino, dadosDiversos, numParcelas, tipoParcelamento),
                pathConfiguracao);
    }

    int IniciaCancelamentoVendaArq(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda,
                                   String modalidade, String pathConfiguracao) {
        return arq(IniciaCancelamentoVenda(numReq, formatoTelaDestino, dadosDiversos, cupomVenda, modalidade),
                pathConfiguracao);
    }

    int IniciaOperacaoAdministrativaArq(int numRequisicao, String formatoTelaDestino, int tipoOperacao,
                                        String pathConfiguracao) {
        return arq(IniciaOperacaoAdministrativa(numRequisicao, formatoTelaDestino, tipoOperacao), pathConfiguracao);
    }

    // --- log ---

    void logarRetorno(String resultado) {
        // Logs a reply string as returned by the String methods.
        Utilidades.logarRetornos(TAG, resultado);
    }

    void logarRetorno(int retorno) {
        Utilidades.logarRetornos(TAG, String.valueOf(retorno));
    }

    void logarRetorno(int retorno, StringRef buffer) {
        // Logs the code together with whatever the buffer holds at the moment of the call.
        Utilidades.logarRetornos(TAG, String.valueOf(retorno), buffer.getValor());
    }

    void logarRetorno(int retorno, String pathConfiguracao) {
        // Logs the code with the file path, not the file content.
        Utilidades.logarRetornos(TAG, String.valueOf(retorno), pathConfiguracao);
    }

    // --- comunicação ---

    /** Envia o pedido (pares nome, valor) e devolve a resposta do servidor ou um erro local. */
    private String enviar(int operacao, boolean transacao, Object... parametros) {
        // This is checked before anything else, so an unconfigured client never opens a socket and
        // reports code 3, the same code as a failed connection.
        if (host.isEmpty() || porta == 0) return resposta(3, "Servidor não configurado");

        // Caller parameters go in first; "e1_bridge_op" and "e1_bridge_senha" are put afterwards
        // and replace any parameter with the same name.
        JSONObject pedido = json(parametros);
        try {
            pedido.put("e1_bridge_op", operacao);
            pedido.put("e1_bridge_senha", senha);
        } catch (JSONException e) {
            return resposta(1, "Parâmetro inválido");
        }
        // The one-shot password is cleared once the request is built, before connecting, so it is
        // consumed even when the connection or the send then fails.
        if (!persistirSenha) senha = "";

        // Each request gets its own socket; once connect succeeds, the finally below closes it on
        // every path.
        TcpSocket socket = new TcpSocket();
        if (!socket.connect(host, porta)) return resposta(3, "Erro ao conectar com o servidor");
        try {
            // A negative result means the send failed; the reply is read only after the whole
            // request has been written.
            if (socket.write(pedido.toString().getBytes(StandardCharsets.UTF_8)) < 0) {
                return resposta(4, "Erro ao enviar dados ao servidor");
            }
            // Seconds become milliseconds here, so the default 60 becomes 60000. A null result,
            // whatever its cause, is reported as code 4.
            byte[] lido = socket.readAll(transacao, timeout * 1000);
            if (lido == null) return resposta(4, "Sem resposta do servidor");

            String r = new String(lido, StandardCharsets.UTF_8);
            try {
                // This only checks that the reply parses as a JSON object with an integer
                // "e1_bridge_code". The value itself is not examined, and the text is returned
                // exactly as received.
                new JSONObject(r).getInt("e1_bridge_code");
            } catch (JSONException e) {
                return resposta(5, "Resposta inválida do servidor");
            }
            return r;
        } finally {
            socket.close();
        }
    }

    private int ref(String resposta, StringRef buffer) {
        // The buffer receives the reply even when it is an error.
        buffer.setValor(resposta);
        return codigo(resposta);
    }

    private int arq(String resposta, String path) {
        // FileWriter truncates the file, and try-with-resources closes it even when the write
        // fails.
        try (FileWriter w = new FileWriter(path)) {
            w.write(resposta);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write failure the reply is not kept anywhere and the caller sees only 2,
            // whatever the server answered.
            return 2;
        }
        return codigo(resposta);
    }

    /**
     * Reads the code back out of a reply string; anything that is not a JSON object with an
     * integer "e1_bridge_code", such as plain text, yields 5.
     */
    private static int codigo(String resposta) {
        try {
            return new JSONObject(resposta).getInt("e1_bridge_code");
        } catch (JSONException e) {
            return 5;
        }
    }

    /**
     * Builds local replies with the same two keys the server uses, plus optional name/value
     * extras; code and message are put last, so they replace extras of the same name.
     */
    private static String resposta(int codigo, String mensagem, Object... campos) {
        JSONObject r = json(campos);
        try {
            r.put("e1_bridge_code", codigo);
            r.put("e1_bridge_msg", mensagem);
        } catch (JSONException e) {
            // nomes fixos, não ocorre
        }
        return r.toString();
    }

    private static JSONObject json(Object... pares) {
        JSONObject o = new JSONObject();
        // Walks name/value pairs; with an odd count the last lone element is skipped, so 5
        // elements give pairs 0-1 and 2-3. Each name must be a String or the cast throws.
        for (int i = 0; i + 1 < pares.length; i += 2) {
            try {
                // Null values become JSONObject.NULL so the key still appears in the output.
                o.put((String) pares[i], pares[i + 1] == null ? JSONObject.NULL : pares[i + 1]);
            } catch (JSONException e) {
                // valores simples, não ocorre
            }
        }
        return o;
    }
}
