/*
 * Pairs numeric automation return codes with descriptions; the codes are not contiguous, skipping
 * 6 to 8 and 14 to 17, and INDEFINIDO uses -1.
 */
package br.com.minonia.model.constants;

public enum CodigoRetornoAutomacao {
    INDEFINIDO(-1,"Indefinido - DEFAULT"),
    SUCESSO(0,"Execução bem sucedida"),
    TIME_OUT(1,"Time-out"),
    TEF_NAO_INICIALIZADO(2,"TEF não inicializado"),
    TRANSACAO_EXCEDE_LIMITE(3,"Transação excede limite"),
    ERRO_NOS_PARAMETRO(4,"Erro nos parâmetros"),
    TRANSACAO_NAO_AUTORIZADA(5,"Erro, transação não autorizada"),
    AUTORIZADORA_OFFLINE(9,"Autorizadora off-line"),
    ERRO_DE_COMUNICACAO(10,"Erro de comunicação"),
    ERRO_NO_CTF(11,"Erro no CTF"),
    ERRO_NO_INTERTEF(12,"Erro no InterTef"),
    EXISTE_TRANSACAO_A_CONFIRMAR(13,"bitM, existe transação a confirmar"),
    ERRO_18(18,"Erro 18"),
    ERRO_INTERNO(20,"Erro Interno"),
    ERRO_PROCESSO_AUTENTICACAO(21,"Erro Processo Autenticacao");

    private final int code;
    private final String descricao;

    /**
     * Stores the code as given; nothing enforces uniqueness, though every listed code is distinct,
     * and no reverse lookup by code is provided here.
     */
    CodigoRetornoAutomacao(int code,String descricao) {
        this.code = code;
        this.descricao = descricao;
    }

    public int getCode() {
        return code;
    }

    public String getDescricao() {
        return descricao;
    }
}
