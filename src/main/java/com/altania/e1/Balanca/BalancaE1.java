package com.altania.e1.Balanca;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Uma lib desenvolvida para permitir comunicação com as balanças compatíveis com
 * a plataforma E1.
 */
public class BalancaE1 {

    // implementação que conversa com a balança
    private static ImplementacaoBalanca bal = new ImplementacaoBalanca();

    /**
     * Retorna o modelo da balança configurado.
     * <p>
     * DP3005          = 0<br>
     * SA110           = 1<br>
     * DPSC            = 2<br>
     * DP30CK          = 3<br>
     * SemBalanca      = -1
     * </p>
     *
     * @return int com o modelo escolhido da balança
     */
    public static int ObterModeloBalanca() {
        return bal.obterModeloBalanca();
    }

    /**
     * Seta o modelo da balança que irá operar.
     * <p>
     * DP3005          = 0<br>
     * SA110           = 1<br>
     * DPSC            = 2<br>
     * DP30CK          = 3<br>
     * SemBalanca      = -1
     * </p>
     *
     * @param Modelo Modelo da Balança
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int ConfigurarModeloBalanca(int Modelo) {
        return bal.configurarModeloBalanca(Modelo);
    }

    /**
     * Retorna o protocolo de comunicação configurado para a balança.
     * <p>
     * Protocolo0 = 0<br>
     * Protocolo1 = 1<br>
     * Protocolo2 = 2<br>
     * Protocolo3 = 3<br>
     * Protocolo4 = 4<br>
     * Protocolo5 = 5<br>
     * Protocolo7 = 7
     * </p>
     *
     * @return int com o protocolo configurado
     */
    public static int ObterProtocoloComunicacao() {
        return bal.obterProtocoloComunicacao();
    }

    /**
     * Configura qual o protocolo de comunicação será utilizado com a balança.
     * <p>
     * Protocolo0 = 0<br>
     * Protocolo1 = 1<br>
     * Protocolo2 = 2<br>
     * Protocolo3 = 3<br>
     * Protocolo4 = 4<br>
     * Protocolo5 = 5<br>
     * Protocolo7 = 7
     * </p>
     *
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int ConfigurarProtocoloComunicacao(int protocolo) {
        return bal.configurarProtocoloComunicacao(protocolo);
    }

    /**
     * Esse método configura e habilita os parâmetros de comunicação serial com a balança.
     *
     * @param PBaudRate Velocidade de comunicação
     * @param PLength   Tamanho dos bytes de dados
     * @param PParity   Paridade
     * @param PStop     Stop Bit
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int AbrirSerial(int PBaudRate, int PLength, char PParity, int PStop) {
        // chamo o método direto
        return bal.abrir(PBaudRate, PLength, PParity, PStop);

    }

    /**
     * Esse método configura e habilita os parâmetros de comunicação serial com a balança.
     *
     * @param PBaudRate Velocidade de comunicação
     * @param PLength   Tamanho dos bytes de dados
     * @param PParity   Paridade (apenas o primeiro caractere é usado)
     * @param PStop     Stop Bit
     * @return int (0 = SUCESSO, !0 = falha)
     * @see #AbrirSerial(int, int, char, int)
     */
    public static int AbrirSerial(int PBaudRate, int PLength, String PParity, int PStop) {

        int r;

        // usa apenas o primeiro caractere da paridade
        char p = PParity.charAt(0);

        r = bal.abrir(PBaudRate, PLength, p, PStop);

        return r;

    }

    /**
     * Envia um e recebe dados diretamente da balança, e lê em modo bloqueante ou não-bloqueante,
     * utilizando um array de bytes tanto de entrada quanto de saída.
     *
     * @param SendData    Dados enviados para a balança.
     * @param SizeToWrite Tamanho de dados em bytes dos dados a serem enviados.
     * @param BufferRet   Array de saída com a resposta da balança.
     * @param SizeToRead  Tamanho do BufferRet.
     * @param isBlocking  Indica se a leitura da resposta deve ser bloqueante (true) ou não bloqueante (false)
     * @return Quantidade de bytes lidos na resposta da balança.
     */
    public static int DirectIO(byte[] SendData, int SizeToWrite, byte[] BufferRet, int SizeToRead, boolean isBlocking) {
        return bal.directIO(SendData, SizeToWrite, BufferRet, SizeToRead, isBlocking);
    }

    /**
     * Versão de DirectIO que recebe Strings e retorna o resultado serializado em JSON.
     *
     * @param SendData    Dados enviados para a balança.
     * @param SizeToWrite Tamanho de dados em bytes dos dados a serem enviados.
     * @param BufferRet   Buffer de saída com a resposta da balança.
     * @param SizeToRead  Tamanho do BufferRet.
     * @param isBlocking  Indica se a leitura da resposta deve ser bloqueante (true) ou não bloqueante (false)
     * @return JSON com "quantidade" e, se SizeToRead &gt; 0, "dados"; "" em caso de erro.
     */
    public static String DirectIO(String SendData, int SizeToWrite, String BufferRet, int SizeToRead, boolean isBlocking) {

        int qtdBytes;
        String RetornoJSON;

        // Data is added to the JSON only when a reply was requested.
        boolean Imprimir = (SizeToRead > 0);

        // valores enviados para a balança
        byte[] inBytes = SendData.getBytes(StandardCharsets.UTF_8);

        // valores vindos de volta para o aplicativo
        byte[] outBytes = BufferRet.getBytes(StandardCharsets.UTF_8);

        qtdBytes = bal.directIO(inBytes, SizeToWrite, outBytes, SizeToRead, isBlocking);

        // Bytes are decoded regardless of the count read; unused bytes stay in the result.
        String buf = new String(outBytes, StandardCharsets.UTF_8);

        JSONObject obj = new JSONObject();
        try {
            obj.put("quantidade", qtdBytes);

            if (Imprimir) obj.put("dados", buf);

            RetornoJSON = obj.toString();
        } catch (Exception e) {

            // An empty string signals failure to callers instead of JSON.
            RetornoJSON = "";
            Log.e("ERRO", "DirectIO(" + e.getMessage() + ")");
        }

        return RetornoJSON;
    }

    /**
     * Fecha a conexão com a balança.
     *
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int Fechar() {
        return bal.fechar();
    }

    /**
     * Retorna o tipo de conexão estabelecida na API.
     * <p>
     * SemConexao      = 0, sem conexão definida.
     * <br>
     * ConexaoSerial    = 1, conexão serial.
     * <br>
     * ConexaoTCP     = 2, conexão via TCP/IP.
     * </p>
     *
     * @return int com o tipo de conexão
     */
    public static int ObterTipoConexao() {
        return bal.obterTipoConexao();
    }

    /**
     * Lê o peso da balança.
     * <p>
     * <b>Caso deu erro @return string = ""</b>
     * </p>
     *
     * @param novaUnidadeM Unidade de medida.
     * @return Retorna o valor do peso.
     */
    public static String LerPeso(int novaUnidadeM) {
        return bal.lerPeso(novaUnidadeM);
    }

    /**
     * Lê o preço a partir do preço unitário informado.
     * <p>
     * <b>Caso deu erro @return string = ""</b>
     * </p>
     *
     * @param precoUnitario Valor unitário do produto.
     * @return Retorna o valor lido.
     */
    public static String LerPreco(int precoUnitario) {
        return bal.lerPreco(precoUnitario);
    }

    /**
     * Lê a tara da balança.
     * <p>
     * <b>Caso deu erro @return string = ""</b>
     * </p>
     *
     * @return Retorna o valor da tara.
     */
    public static String LerTara() {
        return bal.lerTara();
    }

    /**
     * Lê o total da balança, aplicando um ajuste.
     * <p>
     * <b>Caso deu erro @return string = ""</b>
     * </p>
     *
     * @param ajuste Ajuste o total para adição(+) ou subtração(-).
     * @return Retorna o valor da leitura da balança.
     */
    public static String LerTotal(double ajuste) {
        return bal.lerTotal(ajuste);
    }

    /**
     * Tara a balança.
     *
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int TararBalanca() {
        return bal.tararBalanca();
    }

    /**
     * Zera a balança.
     *
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int ZerarBalanca() {
        return bal.zerarBalanca();
    }

    /**
     * Liga ou desliga o display da balança.
     *
     * @return int (0 = SUCESSO, !0 = falha)
     */
    public static int LigarDesligarDisplay() {
        return bal.ligarDesligarDisplay();
    }

    /**
     * Obtem o tempo de espera para a leitura do peso (em milisegundos).
     *
     * @return tempo de leitura (em milisegundos)
     */
    public static int GetContinuousReadTime() {
        return bal.getContinuousReadTime();
    }

    /**
     * Configura o tempo de espera para a leitura do peso (em milisegundos).
     *
     * @param milisegundos Tempo de espera para a leitura.
     */
    public static void SetContinuousReadTime(int milisegundos) {
        bal.setContinuousReadTime(milisegundos);
    }

}
