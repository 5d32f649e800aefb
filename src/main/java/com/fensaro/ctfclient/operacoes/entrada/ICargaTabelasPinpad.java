package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import java.util.List;
import java.util.Map;

/**
 * Contratos para a entrada da carga de tabelas para o Pinpad.
 */
public interface ICargaTabelasPinpad extends IDevices, IProcess {

    /**
     * @return o conteudo das tabelas.
     */
    Map<String, List<String>> getConteudoTabelas();

    /**
     * Obtem a instancia de MinoniaLoggerFactory.
     * 
     * @return instancia do MinoniaLoggerFactory
     */
    MinoniaLoggerFactory getLoggerFactory();

    /**
     * Atualiza o conteudo das tabelas.
     * 
     * @param tabs
     *            novo conteudo.
     */
    void setConteudoTabelas(Map<String, List<String>> tabs);

}
