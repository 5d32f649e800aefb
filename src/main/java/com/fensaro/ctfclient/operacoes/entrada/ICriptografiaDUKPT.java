package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

/**
 * Contrato para objetos de entrada de criptografia DUKPT.
 */
public interface ICriptografiaDUKPT extends IDevices {

    /**
     * Obtem o conteudo do certificado criptografico.
     * 
     * @return o conteudo do certificado criptografico.
     */
    String getCertificadoCriptografico();

    /**
     * @return identificador da chave RSA.
     */
    String getIdentificadorChaveRSA();

    /**
     * Obtem a instancia de MinoniaLoggerFactory.
     * 
     * @return instancia do MinoniaLoggerFactory
     */
    MinoniaLoggerFactory getLoggerFactory();

    /**
     * @return numero maximo de tentativas de injecao DUKPT
     */
    int getNumeroMaximoTentativasInjecaoDUKPT();

    /**
     * @return o numero de tentativas de injecao DUKPT.
     */
    int getTentativaInjecao();

    /**
     * Atualiza o certificado criptografico.
     * 
     * @param certificadoCriptografico
     *            Novo certificado criptografico.
     */
    void setCertificadoCriptografico(String certificadoCriptografico);

    /**
     * Atualiza o identificador da chave RSA.
     * 
     * @param identificadorChaveRSA
     *            Novo identificador da chave RSA.
     */
    void setIdentificadorChaveRSA(String identificadorChaveRSA);

    /**
     * Atualiza o numero de tentativas de injecao DUKPT.
     * 
     * @param tentativaInjecao
     *            o novo numero de tentativas de injecao.
     */
    void setTentativaInjecao(int tentativaInjecao);
}
