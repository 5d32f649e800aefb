package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import com.fensaro.ctfclient.operacoes.model.Criptografia;

import java.math.BigDecimal;

/**
 * Interface que define contratos para a entrada do processo. (Input)
 */
public interface IleituraGoOnChip extends IProcess, IDevices {

    /**
     * @return o campo {@link #possuiChaveContingencia} da instancia.
     */
    boolean isPossuiChaveContingencia();


    /**
     * @return o campo {@link #criptografia} da instancia.
     */
    Criptografia getCriptografia();


    /**
     * Obtem o codigo de erro
     * @return o campo {@link #lastErrorCode} da instancia.
     */
    int getLastErrorCode();


    /**
     * Obtem o Valor total da transacao
     *
     * @return o campo {@link #valorTotal} da instancia.
     */
    BigDecimal getValorTotal();


    /**
     * Obtem o Valor do saque
     *
     * @return o campo {@link #valorSaque} da instancia.
     */
    BigDecimal getValorSaque();


    /**
     * Returns Integer, so callers must handle null before unboxing.
     */
    Integer getCodigoMoedaTransacao();


    /**
     * Returns Integer, so callers must handle null before unboxing; it is read together with the
     * currency code.
     */
    Integer getCasasDecimaisMoedaTransacao();


    /**
     * Atualiza o campo {@link #criptografia} da instancia.
     *
     * @param criptografia
     *        Novo valor do campo.
     */
    void setCriptografia(Criptografia criptografia);


    /**
     * Obtem a instancia de MinoniaLoggerFactory.
     * 
     * @return instancia do MinoniaLoggerFactory
     */
    MinoniaLoggerFactory getLoggerFactory();


    /**
     * Seta o codigo de erro ocorrido
     * @param lastErrorCode codigo do erro
     */
    void setLastErrorCode(int lastErrorCode);
}
