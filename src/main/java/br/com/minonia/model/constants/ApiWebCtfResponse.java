package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

/**
 * Maps the numeric return codes of the web CTF API to a code name, a fixed description and a
 * localized message. The ids are not contiguous: 14, 19 and 21 to 24 have no constant.
 */
public enum ApiWebCtfResponse {

    /**
     * Tipo de erro nao conhecido ou mensagem vazia
     */
    TEF_DEFAULT(-1, "TEF_DEFAULT", "Erro nao tratado", MessageEnum.APIWEBCT_RESP_TEF_DEFAULT),
    /**
     * Operação finalizada com sucesso.
     */
    TEF_OK(0, "TEF_OK", "Execução bem sucedida (C/I)", MessageEnum.APIWEBCT_RESP_TEF_OK),
    /**
     * Tempo limite da interface do operador excedido.
     */
    TMOUT(1, "TMOUT", "Time-out (C/I) ", MessageEnum.APIWEBCT_RESP_TMOUT),
    /**
     * Interface não inicializada.
     */
    TEF_N_INIC(2, "TEF_N_INIC", "TEF não inicializado (C/I)", MessageEnum.APIWEBCT_RESP_TEF_N_INIC),
    /**
     * O valor informado é maior do que a capacidade do TEF.
     */
    TEF_EXCD_LIMITE(3, "TEF_EXCD_LIMITE", "TRANSACAO EXCEDE LIMITE", MessageEnum.APIWEBCT_RESP_TEF_EXCD_LIMITE),
    /**
     * Erro nos parâmetros.
     */
    ERRO_PARAM(4, "ERRO_PARAM", "Erro nos parametros (C/I)", MessageEnum.APIWEBCT_RESP_ERRO_PARAM),
    /**
     * Transação não autorizada.
     */
    NAO_AUT(5, "NAO_AUT", "Erro, transação nao autorizada", MessageEnum.APIWEBCT_RESP_NAO_AUT),
    /**
     * A operação foi cancelada pelo operador.
     */
    TEF_ABORT(6, "TEF_ABORT", "Tarefa abandonada (C)", MessageEnum.APIWEBCT_RESP_TEF_ABORT),
    /**
     * Não foi possível acessar algum periférico da PDV.
     */
    ERRO_PER(7, "ERRO_PER", "Erro nos periféricos", MessageEnum.APIWEBCT_RESP_ERRO_PER),
    /**
     * Não foi possível acessar a impressora fiscal.
     */
    ERRO_PRT(8, "ERRO_PRT", "Erro na impressora fiscal (C)", MessageEnum.APIWEBCT_RESP_ERRO_PRT),
    /**
     * Autorizadora OFF-LINE.
     */
    OFF_LINE(9, "OFF_LINE", "Autorizadora off-line (C/I)", MessageEnum.APIWEBCT_RESP_OFF_LINE),
    /**
     * Não foi possível se comunicar com a Autorizadora.
     */
    ERRO_COMUNIC(10, "ERRO_COMUNIC", "Erro de comunicação (C/I)", MessageEnum.APIWEBCT_RESP_ERRO_COMUNIC),
    /**
     * Erro no CTF.
     */
    ERRO_CTF(11, "ERRO_CTF", "Erro no CTF (C/I)", MessageEnum.APIWEBCT_RESP_ERRO_CTF),
    /**
     * Erro na camada InterTef.
     */
    ERRO_INTERTEF(12, "ERRO_INTERTEF", "Erro na camada de INTERTEF", MessageEnum.APIWEBCT_RESP_ERRO_INTERTEF),
    /**
     * Existe transação anterior pendente de confirmação.
     */
    BIT_MORE(13, "BIT_MORE", "Existe transação a confirmar", MessageEnum.APIWEBCT_RESP_BIT_MORE),
    /**
     * Erro de formatação do comprovante.
     */
    ERRO_FORMAT(15, "ERRO_FORMAT", "Erro de formatação comprovante", MessageEnum.APIWEBCT_RESP_ERRO_FORMAT),
    /**
     * Erro de criptografia.
     */
    ERRO_CRIPT(16, "ERRO_CRIPT", "Erro de criptografia mensagem", MessageEnum.APIWEBCT_RESP_ERRO_CRIPT),
    /**
     * Erro de formatação da mensagem.
     */
    ERRO_MSG(17, "ERRO_MSG", "Erro de formatação da mensagem", MessageEnum.APIWEBCT_RESP_ERRO_MSG),
    /**
     * Erro de integração
     */
    ERRO_RECONF(18, "ERRO_RECONF", "Erro de integração: confirmação inválida", MessageEnum.APIWEBCT_RESP_ERRO_RECONF),
    /**
     * Dados inválidos
     */
    ERRO_DADOSINV(20, "ERRO_DADOSINV", "Dados inválidos da integração", MessageEnum.APIWEBCT_RESP_ERRO_DADOSINV),
    /**
     * Erro Camada Client
     */
    ERRO_CLIENT(25, "ERRO_CLIENT", "Erro na camada Client", MessageEnum.APIWEBCT_RESP_ERRO_CLIENT),
    /**
     * Erro Camada Client - Interface Pinpad
     */
    ERRO_CLIENTPIN(26, "ERRO_CLIENTPIN", "Erro na camada Client - Pinpad", MessageEnum.APIWEBCT_RESP_ERRO_CLIENTPIN),
    /**
     * Erro Camada INTEGRALIB
     */
    ERRO_INTEGRA(27, "ERRO_INTEGRA", "Erro na camada INTEGRA.LIB", MessageEnum.APIWEBCT_RESP_ERRO_INTEGRA),
    /**
     * Erro na integração com API - Roteamento Cache 1F
     */
    ERRO_CACHE_1F(28, "ERRO_CACHE_1F", "Erro no roteamento da chace 1F", MessageEnum.APIWEBCT_RESP_ERRO_CACHE_1F);

    /**
     * Kept as Integer so lookups compare with equals, never by reference; a null id passed to
     * getEnumByKey matches nothing.
     */
    private final Integer id;
    private final String code;
    private final String description;
    private final MessageEnum consMessage;

    ApiWebCtfResponse(Integer id, String code, String description, MessageEnum consMessage) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.consMessage = consMessage;
    }

    /**
     * Never returns null: an unknown or null id falls back to TEF_DEFAULT (id -1), so callers
     * cannot tell an explicit -1 from an unmapped code. The scan is linear over all constants on
     * every call.
     */
    public static ApiWebCtfResponse getEnumByKey(Integer id) {
        return Arrays.stream(ApiWebCtfResponse.values())
                .filter(response -> response.getId().equals(id))
                .findFirst()
                .orElse(TEF_DEFAULT);
    }

    /**
     * Shows only id and code, not the description or message, so log lines stay short; for example
     * TMOUT prints as ResponseCode{id=1, code='TMOUT'}.
     */
    @Override
    public String toString() {
        return "ResponseCode{" +
                "id=" + id +
                ", code='" + code + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    /**
     * Prefer this over getDescription for user-facing text, since the description is fixed
     * Portuguese.
     */
    public MessageEnum getConsMessage() {
        return consMessage;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }
}
