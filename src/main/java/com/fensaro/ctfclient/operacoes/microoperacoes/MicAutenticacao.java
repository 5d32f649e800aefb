/*
 * Registers this terminal with the authentication service when HTTPS support is on and no
 * authorization token is stored yet. capturaDadosAutenticacao asks for one missing field per loop
 * pass: login, password, then CNPJ or the multi-EC activation code, then the store code when it is
 * required. It sends the fields as JSON over TLS, and processaResposta applies the reply. A
 * successful reply fills the configuration, the terminal identity and the stored token, and sets a
 * fresh ControladorApitefC on the process. The captured fields live on the instance between
 * passes; limpaDadosAutenticacao resets them after errors.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.autenticacao.DadosAutenticacao;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * Esta classe implementa o comportamento da microoperacao de
 * autenticação de um terminal junto ao AC. Esta classe esta restrita a um
 * determinado Process, sendo uma parte da logica de execução do mesmo
 */
public class MicAutenticacao extends MicAbstractBase {

    /**
     * Result strings handed back by execute; processaResposta can also return the literal "RERUN",
     * which has no constant here.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";

    /**
     * Kept on the instance rather than as locals so the values survive loop passes and the
     * recursive call made after a 409 reply; only the password is local and is asked for again on
     * that call.
     */
    private String login = null;
    private String cnpj = null;

    private String codigoAtivacaoMultiEC = null;

    private String codigoLoja = null;

    /**
     * Reads the environment and multi-EC flags from config and always starts without requiring a
     * store code; the store code is only demanded after the server replies 409.
     */
    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        boolean homologacao = config.isHomologacao();
        ControladorPerifericos perifericos = process.getPerifericos();

        return capturaDadosAutenticacao(process, false, homologacao, config.isMultiEC(), perifericos);
    }

    private String capturaDadosAutenticacao(Process process,
                                            boolean exigeLoja,
                                            boolean homologacao,
                                            boolean multiEC,
                                            ControladorPerifericos perifericos) throws ExcecaoNaoLocal  {
        // Local on purpose, so a re-entered capture asks for the password again even though login
        // and identifier are kept.
        String passwd = null;
        EventoTeclado eventoTeclado;

        // Without HTTPS support, registration is skipped entirely and nothing is shown or written
        // to the return data.
        if (!config.isSuporteHttps()){
            return SUCCESS;
        }

        try {
            // An existing token ends the flow with success; imprimeDisplay is false, so outside
            // the authentication operation nothing is displayed.
            if (AutenticacaoUtil.getInstance().isTokenAutorizacao()){
                return returnSucessComDadosRetorno(CodigoRetornoAutomacao.SUCESSO.getCode(), CodigoRetornoAutomacao.SUCESSO.getCode(), "DISPOSITIVO JA REGISTRADO", perifericos, process, false);
            }
        }catch (Exception e){
            logger.error("Erro ao tentar recuperar o token de autorizacao: " + e.getMessage() );
            // A failure while reading the token goes through the error path, which also clears the
            // captured fields and the stored authentication data.
            return returnErroComDadosRetorno(perifericos, process, "ERRO RECUPERAR TOKEN AUTORIZACAO");
        }

        // Each pass fills exactly one missing field, and a pass with everything filled returns
        // from inside the loop. The loop exits only when the key that ended the last capture was
        // "VOLTA", which yields USER_CANCEL.
        do {
            // Captura os dados que ainda faltam, um por vez
            if (this.login == null || passwd == null || (!multiEC && this.cnpj == null) || (multiEC && this.codigoAtivacaoMultiEC == null) || (exigeLoja && this.codigoLoja == null)) {
                if (this.login == null) {
                    eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_LOGIN,  ConstantesApiAc.CAP_AUT_LOGIN, perifericos, false);
                    // The read string is cut to the number of characters actually typed, so only
                    // the operator's input is kept.
                    this.login = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());

                } else if (passwd == null) {
                    eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_PW, ConstantesApiAc.CAP_AUT_PASSWORD, perifericos, true);
                    // The last argument true asks the device to mask the typed characters.
                    passwd = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());

                } else if ((multiEC || this.cnpj != null) && (!multiEC || this.codigoAtivacaoMultiEC != null)) {
                    eventoTeclado = null;
                    if (exigeLoja){
                        eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_LOJA,  ConstantesApiAc.CAP_CODIGO_LOJA, perifericos, false);
                        this.codigoLoja = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
                    }

                } else if (multiEC) {
                    eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_ATIVACAO_MULTIEC, ConstantesApiAc.CAP_AUT_ATIVACAO_MULTIEC, perifericos, false);
                    this.codigoAtivacaoMultiEC = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());

                } else {
                    eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_CNPJ, ConstantesApiAc.CAP_AUT_CNPJ, perifericos, false);
                    this.cnpj = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
                }

            } else {

                JsonObject jsonBody = new JsonObject();

                // Logins without '@' are lowercased together with the password, so "ABC" and "Xy9"
                // are sent as "abc" and "xy9". A login containing '@' keeps the case of both
                // values.
                if (!this.login.contains(String.valueOf('@'))){
                    this.login = this.login.toLowerCase();
                    passwd     = passwd.toLowerCase();
                }

                jsonBody.addProperty("login",      this.login);
                jsonBody.addProperty("senha",      passwd);

                // A multi-EC terminal sends its activation code and the configured group code
                // instead of a CNPJ, which is why the capture step asks for one or the other.
                if (multiEC){
                    jsonBody.addProperty("codigoAtivacao",   this.codigoAtivacaoMultiEC);
                    jsonBody.addProperty("codigoMultiEC",    String.valueOf(config.getCodigoGrupoMultiEC()));
                } else{
                    jsonBody.addProperty("cnpj",       this.cnpj);
                }

                if (exigeLoja){
                    // The store code is only added when exigeLoja is true, that is, on the second
                    // attempt after a 409 reply; it is lowercased like a plain login.
                    jsonBody.addProperty("codigoLoja",     this.codigoLoja.toLowerCase());
                }

                jsonBody.addProperty("tipo",           String.valueOf(config.getTipoIntegracaoEnum().getOrigemTransacao().getId()));
                jsonBody.addProperty("suporteHttps",   "true");
                jsonBody.addProperty("tipoIdentificacao", "3");
                // Identifies the device using AutenticacaoUtil's identification value, which is
                // stored again in DadosAutenticacao on success.
                jsonBody.addProperty("identificacao",
                        AutenticacaoUtil.getIdentificao());
                jsonBody.addProperty("fabricante",     getOSName());
                jsonBody.addProperty("modelo",         getOSVersion());

                // Shown before the blocking HTTP call so the operator sees progress while the
                // request runs.
                perifericos.imprimeDisplay(new LayoutDisplay("AGUARDE..."));

                // The result of processaResposta, including "RERUN", ends the loop and goes
                // straight back to the caller.
                return processaResposta(process, this.cnpj, jsonBody, homologacao, multiEC, perifericos);
            }
        } while (!"VOLTA".equals(eventoTeclado.getTeclaFinalizadora()));

        return USER_CANCEL;
    }

    /**
     * Sent as "fabricante": the operating-system name in lower case.
     */
    private String getOSName() {
        return System.getProperty("os.name").toLowerCase();
    }

    /**
     * Sent as "modelo": the OS version and the architecture joined by a hyphen.
     */
    private String getOSVersion() {
        return System.getProperty("os.version") +"-"+ System.getProperty("os.arch");
    }

    /**
     * Monta a requisicao de registro conforme o ambiente e o tipo de terminal.
     */
    private HttpPost newDefaultHttpRequest(JsonObject jsonBody, boolean homologacao, boolean multiEC) throws UnsupportedEncodingException {
        // Picks one of four endpoints: homologacao switches the host, and multiEC switches between
        // the v2 registry path and the multi-EC path.
        String urlRegistro        = "https://autenticador.tef-server.example/resources/v2/registro";
        String urlRegistroMultiEC = "https://autenticador.tef-server.example/resources/registro/multiec";
        if (homologacao) {
            logger.info("autenticacao em ambiente de homologacao");
            urlRegistro        = "https://homologacao.tef-server.example/autenticador/resources/v2/registro";
            urlRegistroMultiEC = "https://homologacao.tef-server.example/autenticador/resources/registro/multiec";
        }
        HttpPost httpPost;
        if (multiEC) {
            logger.info("autenticacao de terminal multiEC");
            httpPost = new HttpPost(urlRegistroMultiEC);
        } else {
            httpPost = new HttpPost(urlRegistro);
        }
        Gson gson = new Gson();
        // The JsonObject is serialized with Gson, and the content-type header marks the body as
        // JSON.
        httpPost.setEntity(new StringEntity(gson.toJson(jsonBody)));
        httpPost.addHeader("content-type", "application/json");
        return httpPost;
    }

    /**
     * Sends the request with a client limited to the listed TLS versions and the default hostname
     * verifier, then hands the status code and body text to the inner processaResposta.
     */
    private String processaResposta(Process process, String cnpj, JsonObject jsonBody,
                                    boolean homologacao, boolean multiEC, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
        try {
            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(SSLContexts.createDefault(),
                    new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"},
                    null,
                    SSLConnectionSocketFactory.getDefaultHostnameVerifier());


            // Try-with-resources closes both the response and the client, even when the inner
            // processing throws.
            try (CloseableHttpClient httpClient = HttpClientBuilder.create().setSSLSocketFactory(sslSocketFactory).build();
                 CloseableHttpResponse httpResponse = httpClient.execute(newDefaultHttpRequest(jsonBody, homologacao, multiEC))) {
                HttpEntity httpEntity = httpResponse.getEntity();
                return processaResposta(httpResponse.getStatusLine().getStatusCode(),
                        process, EntityUtils.toString(httpEntity), cnpj, homologacao, multiEC);
            }

        } catch (Exception e){
            // Any exception, from the connection, TLS, I/O or the inner method, ends in the error
            // return, which clears captured fields and stored authentication data.
            logger.error("Erro ao processar resposta da autenticacao: " + e.getMessage());
            return returnErroComDadosRetorno(perifericos, process);
        }
    }

    /**
     * Interprets the service's reply and returns SUCCESS, ERROR, "RERUN", or the result of a new
     * capture when the server asks for a store code.
     */
    private String processaResposta(int statusCodeHttp, Process process, String response, String cnpj, boolean homologacao, boolean multiEC) throws Exception {

        ControladorPerifericos perifericos = process.getPerifericos();
        ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
        ConfCTFClient configuracao = new ConfCTFClient();
        AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();

        // Stored authentication data is wiped before anything is applied, so a failed attempt
        // never leaves the previous token behind.
        autenticacaoUtil.clean();

        JsonObject jsonResponse;
        JsonArray jsonParametros;

        try {
            // A body that is not a JSON object shows a message, clears the captured fields and
            // returns "RERUN".
            jsonResponse   = new JsonParser().parse(response).getAsJsonObject();
        } catch (JsonParseException e) {

            exibeMensagemError(perifericos, e, "ERRO NO PROCESSAMENTO", "Erro parser response");
            return "RERUN";
        }

        try {

          // The "code" field is read first for every status. Its default is used when the field is
          // absent.
          int retorno    = Integer.parseInt(retornaValorObjetoJson(jsonResponse, "code", 20).toString());

          // HTTP 409 with code 8 starts a new capture that demands the store code. Login and
          // identifier are kept, and password and store code are asked for. Any other non-200
          // status clears the captured fields and keeps "code" as the result. A 200 reply uses
          // "retorno" instead.
          if (statusCodeHttp == 409 && retorno == 8){
              return capturaDadosAutenticacao(process, true, homologacao, multiEC, perifericos);
          }
          else if (statusCodeHttp != 200){
              limpaDadosAutenticacao();
          }
          else {
              retorno = Integer.parseInt(retornaValorObjetoJson(jsonResponse, "retorno", 20).toString());
          }

          // Reads "token" as a string or null. It is stored only on the success path, and only if
          // HTTPS support is on.
          String token = (String) retornaValorObjetoJson(jsonResponse, "token", null);

          if (retorno == 0) {
            configuracao.setCnpj(cnpj);
            // Looks up "codigoterminal" first and falls back to "codigoTerminal"; absent from both
            // gives null and skips the identity update.
            String terminal = (String) retornaValorObjetoJson(jsonResponse, "codigoterminal", "codigoTerminal", null);

            if (terminal!=null){
                IdentApiTefC identApiTefC = contexto.getIdentApiTefC();

                // The fixed split is 5 characters for the establishment, 4 for the store and the
                // rest for the PDV, so "12345678901" gives "12345", "6789" and "01". A code
                // shorter than 9 characters throws and ends in "RERUN" through the generic catch.
                String estabelecimento = terminal.substring(0, 5);
                String codigoLoja      = terminal.substring(5, 9);
                String numeroPdv       = terminal.substring(9);

                configuracao.setEstabelecimento(estabelecimento);
                identApiTefC.setNumeroEstabelecimento(estabelecimento);

                configuracao.setLoja(codigoLoja);
                identApiTefC.setNumeroLoja(codigoLoja);
                configuracao.setTerminal(numeroPdv);
                identApiTefC.setNumeroPdv(numeroPdv);
            }

            // Accepts a "parametros" array, a "parametros" object holding a "parametro" array, or
            // a top-level "parametro" value; a missing or empty list skips all parameter handling
            // and ends in the final error return.
            jsonParametros = (JsonArray) retornaValorObjetoJson(jsonResponse, "parametros", "parametro", null);
            if (jsonParametros!=null && jsonParametros.size()>0){
                // "hostctf" is required and holds hosts separated by ';'.
                String valorTag = retornaValorParametro(jsonParametros, "hostctf", new ExcecaoParametroInvalido("AUT01", "HOST INVALIDO"));
                String[] ips = valorTag.split(";");

                if (ips.length > 0){

                    // LinkedHashSet keeps the hosts in the server's order while dropping entries
                    // that ServicoCTF treats as equal.
                    final Set<ServicoCTF> servicoCTFs = new LinkedHashSet<>();

                    for (String ip : ips) {
                        configuracao.setComunicacaoCTF(ips);

                        // Only entries containing "http", in any case, become HTTPS services on
                        // port 443. Every entry, including the others, stays in the communication
                        // array set just above.
                        if (ip.toLowerCase().contains("http")){

                            Host host = new Host(ip);
                            try {
                                ServicoCTF servicoCTF = new ServicoCTF(host, "443", "HTTPS");
                                servicoCTFs.add(servicoCTF);
                            }catch (ExcecaoParametroInvalido e) {
                                logger.error("valor de parametro invalido ==> ips = protocolo, usar TCP, UDP ou UDP2, HTTPS");
                                return returnErroComDadosRetorno(perifericos, process);
                            }
                        }
                    }

                    configuracao.setIps(servicoCTFs);
                }

                // Apenas valida a presenca do parametro de ambiente
                retornaValorParametro(jsonParametros, "ambiente", new ExcecaoParametroInvalido("AUT02", "AMBIENTE INVALIDO"));
                // Both the certificate text and its expected digest are required parameters; if
                // either is missing or blank, the call throws with its own code.
                String certificadoMD5 = retornaValorParametro(jsonParametros, "certificado-md5", new ExcecaoParametroInvalido("AUT03", "CERTIFICADO-MD5 INVALIDO"));
                String certificado = retornaValorParametro(jsonParametros, "certificado", new ExcecaoParametroInvalido("AUT04", "CERTIFICADO INVALIDO"));
                String md5 = null;
                try{
                    // The digest is computed over the certificate's bytes in the platform default
                    // charset and rendered as hex by ByteUtil.
                    byte[] certificadobyte = certificado.getBytes();
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.reset();
                    md.update(certificadobyte);
                    byte[] resumo = md.digest();
                    md5 = ByteUtil.byteArrayToHex(resumo);
                }catch (Exception e){
                    exibeMensagemError(perifericos, e, "CERTIFICADO INVALIDO", "Erro durante a validacao do certificado: ");
                    return "RERUN";
                }

                // Also required, and stored later as the client-services host in
                // DadosAutenticacao.
                String clienteservicos = retornaValorParametro(jsonParametros, "clienteservico-host", new ExcecaoParametroInvalido("AUT05", "CLIENTE SERVICO HOST INVALIDO"));

                // The file ca-bundle.crt is written to the working directory only when the
                // computed digest matches the expected one, ignoring case. On a mismatch, writing
                // is skipped and registration continues.
                if (md5.equalsIgnoreCase(certificadoMD5)){
                    try{
                        FileOutputStream out = new FileOutputStream("ca-bundle.crt");
                        out.write(certificado.getBytes());
                        out.flush();
                        out.close();
                    }catch (Exception e){
                        exibeMensagemError(perifericos, e, "ERRO AO GRAVAR CERTIFICADO.", "Erro durante a escrita do certificado: ");
                        return "RERUN";
                    }
                }

                // Reads the HTTPS flag from the controller's current configuration, not from the
                // new ConfCTFClient built above. Only when it is set are the token, terminal and
                // hosts stored and the configuration saved.
                if (Objects.requireNonNull(controladorConfCTFClient).getConfig().isSuporteHttps()){

                    DadosAutenticacao dadosAutenticacao = new DadosAutenticacao();
                    dadosAutenticacao.setToken(token);
                    dadosAutenticacao.setTerminal(terminal);
                    dadosAutenticacao.setClientServicesHost(clienteservicos);
                    // CTF hosts are stored only if the communication array was filled from a
                    // non-empty "hostctf".
                    if (configuracao.getComunicacaoCTF()!=null && configuracao.getComunicacaoCTF().length>0){
                        dadosAutenticacao.setCtfHosts(configuracao.getComunicacaoCTF());
                    }
                    dadosAutenticacao.setIdentificacao(AutenticacaoUtil.getIdentificao());
                    autenticacaoUtil.configDadosAutenticacao(dadosAutenticacao);

                    try {
                        // A failed save also wipes the just-stored authentication data, so the
                        // token and the saved configuration do not diverge.
                        controladorConfCTFClient.save(configuracao, true);
                    }catch (ExcecaoApiAc e){
                        autenticacaoUtil.clean();
                        logger.error("Erro ao gravar configuracao da autenticacao: " + e.getMessage());
                        return returnErroComDadosRetorno(perifericos, process);
                    }


                }

                // Ao autenticar deve-se criar instancia do controlador apitef.
                process.setApitef(ControladorApitefC.newInstancia());

                // The success text comes from "mensagem" or a default, upper-cased and displayed;
                // the numeric return is the server's retorno, which is 0 here.
                return returnSucessComDadosRetorno(retorno, CodigoRetornoAutomacao.SUCESSO.getCode(),  String.valueOf(retornaValorObjetoJson(jsonResponse, "mensagem","DISPOSITIVO REGISTRADO!")).toUpperCase(), perifericos, process, true);
            }

          } else {
              // On a non-zero result, the text shown comes from "message" rather than "mensagem",
              // with a fixed default, and the captured fields are cleared.
              exibeMensagemError(perifericos, null,
                      String.valueOf(retornaValorObjetoJson(jsonResponse, "message", "ERRO NA AUTENTICACAO")),
                      "Retorno de erro da autenticacao: " + retorno);
              return "RERUN";
          }
        }catch (ExcecaoParametroInvalido e){
            exibeMensagemError(perifericos, e, e.getDetalhe(), "parametro invalido, dados retorno autenticacao");
            return "RERUN";

        } catch (Exception e){
            exibeMensagemError(perifericos, e, "Erro na Autenticacao", e.getMessage());
            return "RERUN";
        }

        // Reached only after a zero result with no usable parameter list.
        return returnErroComDadosRetorno(perifericos, process);
    }

    /**
     * Fills the return data, showing the message when allowed, and reports SUCCESS without
     * clearing any state.
     */
    private String returnSucessComDadosRetorno(int retorno, int codigoErro, String mensagem, ControladorPerifericos perifericos, Process process, boolean imprimeDisplay) throws ExcecaoNaoLocal {
        montaDadosRetorno(retorno, codigoErro, mensagem, perifericos, process, imprimeDisplay);

        return SUCCESS;
    }

    private String returnErroComDadosRetorno(ControladorPerifericos perifericos, Process process) throws ExcecaoNaoLocal {
        return returnErroComDadosRetorno(perifericos, process, "ERRO NO PROCESSO AUTENTICACAO");
    }

    /**
     * Fills the return data with the authentication-error codes, resets the captured fields,
     * records the integration error and wipes stored authentication data; a failure while wiping
     * is only logged, so ERROR is still returned.
     */
    private String returnErroComDadosRetorno(ControladorPerifericos perifericos, Process process,  String mensagem) throws ExcecaoNaoLocal {
        montaDadosRetorno(CodigoRetornoAutomacao.ERRO_PROCESSO_AUTENTICACAO.getCode(), CodigoErroIntegracaoEnum.ERRO_DURANTE_PROCESSO_AUTENTICACAO.getCode(), mensagem, perifericos, process, true);

        limpaDadosAutenticacao();
        this.setIntegrationError(CodigoErroIntegracaoEnum.ERRO_DURANTE_PROCESSO_AUTENTICACAO, mensagem);
        try {
            AutenticacaoUtil.getInstance().clean();
        }catch (Exception e) {
            logger.error("Erro ao tentar apagar dados Autenticacao");
        }

        return ERROR;
    }

    /**
     * For the terminal-authentication operation, the outcome goes into a new SaidaApiTefC on the
     * context instead of the display. Its display text is the message prefixed with its length,
     * passed through StringUtil.completeNumberZERO with width 4. For any other operation, only the
     * message is shown, and only when imprimeDisplay is set.
     */
    private void montaDadosRetorno(int retorno, int codigoErro, String mensagem, ControladorPerifericos perifericos, Process process, boolean imprimeDisplay) throws ExcecaoNaoLocal {
        if(!OperationEnum.OP_AUTENTICACAO_TERMINAL.getDescription().equalsIgnoreCase(process.getOperation().getDescription())) {
            if (imprimeDisplay){
                exibeMensagem(perifericos, null,
                        mensagem, "Retorno da autenticacao: "
                                + retorno);
            }
        }else {
            SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
            saidaApiTefC.setRetorno(retorno);
            saidaApiTefC.setDisplayCTF(
                    StringUtils.join(  StringUtil.completeNumberZERO(mensagem.length(), 4), mensagem));
            saidaApiTefC.setCodigoErro(codigoErro);
            contexto.setSaidaApiTefC(saidaApiTefC);
        }
    }

    /**
     * Shows the fixed title and the prompt on the next line, then blocks until the device returns
     * the typed data and the key that ended the input.
     */
    private EventoTeclado capturaDado(MessageEnum msgenum, ConstantesApiAc.TipoCampo tipoDadoAutenticacao, ControladorPerifericos perifericos, boolean exibeAsterisco) throws ExcecaoNaoLocal {
        LayoutDisplay layoutDisplay = new LayoutDisplay();
        layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
        layoutDisplay.addLinha(new Linha(inter.getMessage(msgenum),0, 1));

        return (EventoTeclado) perifericos.capturaDado(layoutDisplay, tipoDadoAutenticacao, 0, true, exibeAsterisco);
    }

    /**
     * Also clears the captured fields, so the next capture asks for everything from the login on.
     */
    private void exibeMensagemError(ControladorPerifericos perifericos, Exception e, String mensagem, String log) throws ExcecaoNaoLocal {
        exibeMensagem(perifericos,e,mensagem, log);
        limpaDadosAutenticacao();
    }
    /**
     * Logs the text together with the exception, which may be null, then waits for the operator to
     * confirm the message.
     */
    private void exibeMensagem(ControladorPerifericos perifericos, Exception e, String mensagem, String log) throws ExcecaoNaoLocal {
        logger.info(log, e);
        LayoutDisplay layoutDisplay = new LayoutDisplay();
        layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
        layoutDisplay.addLinha(new Linha(mensagem,0, 1));
        perifericos.confirmaDado(layoutDisplay);
    }

    /**
     * Returns the "valor" of the first element whose "id" equals the key exactly. A missing
     * element, a null value or a blank value throws the exception the caller passed in, so each
     * parameter reports its own code. An element that is not a JSON object makes getAsJsonObject
     * throw instead.
     */
    String retornaValorParametro(JsonArray jsonParametros, String chaveParametro, ExcecaoParametroInvalido excecaoMinoniaClient) throws ExcecaoParametroInvalido{

        JsonObject parametro = (JsonObject) StreamSupport.stream(jsonParametros.spliterator(), false)
                .filter(jsonElement -> Objects.nonNull(jsonElement.getAsJsonObject()))
                .filter(jsonElement -> Objects.nonNull(jsonElement.getAsJsonObject().get("id")))
                .filter(jsonElement -> !jsonElement.getAsJsonObject().get("id").isJsonNull())
                .filter(jsonElement -> chaveParametro.equals(jsonElement.getAsJsonObject().get("id").getAsString()))
                .findFirst().orElse(null);

        if (parametro == null || parametro.get("id") == null || parametro.get("valor") == null
				   || parametro.get("id").isJsonNull() || parametro.get("valor").isJsonNull()
				   || !StringUtils.isNotBlank(parametro.get("valor").getAsString())
				   ||
				   !chaveParametro.equalsIgnoreCase(parametro.get("id").getAsString()) ) {
			throw excecaoMinoniaClient;
		}
		return parametro.get("valor").getAsString();
    }

    Object retornaValorObjetoJson(JsonObject jsonObject, String tag, Object valorPadrao){
        return retornaValorObjetoJson(jsonObject, tag, null, valorPadrao);
    }

    /**
     * For a present tag: an array is returned as it is, an object yields its inner array named
     * tag2, and anything else is returned as a string. When the tag is absent, a non-blank tag2
     * present at top level is returned as a string. Otherwise the default is returned. Callers
     * cast the result to the type they expect.
     */
    Object retornaValorObjetoJson(JsonObject jsonObject, String tag, String tag2, Object valorPadrao){
        if (jsonObject.has(tag)){
            if (jsonObject.get(tag).isJsonArray()){
              return jsonObject.getAsJsonArray(tag);
            }else if (jsonObject.get(tag).isJsonObject()){
                return jsonObject.getAsJsonObject(tag).getAsJsonArray(tag2);
            }else{
                return jsonObject.get(tag).getAsString();
            }
        }else if (StringUtils.isNotBlank(tag2) && jsonObject.has(tag2)) {
            return jsonObject.get(tag2).getAsString();
        }else{
            return valorPadrao;
        }
    }

    /**
     * Resets every captured field so the next pass of the capture loop asks for all of them again;
     * the password is local and is not kept here.
     */
    private void limpaDadosAutenticacao(){
        this.login = null;
        this.cnpj = null;

        this.codigoAtivacaoMultiEC = null;

        this.codigoLoja = null;
    }

}
