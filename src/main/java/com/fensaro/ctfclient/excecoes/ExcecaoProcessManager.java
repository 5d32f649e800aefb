package com.fensaro.ctfclient.excecoes;

/**
 * Classe de excecao do gerenciador de processos.
 */
public class ExcecaoProcessManager extends ExcecaoApiAc {
    private static final long serialVersionUID = 1L;

    /**
     * Construtor padrao, deve ser sempre associado a um codigo.
     */
    public ExcecaoProcessManager() {
        // Falls back to the base default code "EX01".
        super();
    }

    /**
     * Construtor com codigo de erro.
     * 
     * @param codigo
     *            Codigo de erro a ser propagado.
     */
    public ExcecaoProcessManager(String codigo) {
        super(codigo);
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     * @param detalhe
     *            Informacao adicional que sera superposta ao erro existente.
     */
    public ExcecaoProcessManager(String codigo, String complemento,
            String detalhe) {
        super(codigo, complemento, detalhe);
    }

    /**
     * Construtor basico deste objeto.
     * 
     * @param codigo
     *            Identificador do erro mapeado por ctf.
     * @param complemento
     *            Complemento que sera inserido no lugar de variaveis.
     * @param detalhe
     *            Informacao adicional que sera superposta ao erro existente.
     */
    public ExcecaoProcessManager(String codigo, String complemento,
            String detalhe, Throwable excecao) {
        // Only the code forms the message; the detail and the cause are reachable only through the
        // getters.
        super(codigo, complemento, detalhe, excecao);
    }
}
