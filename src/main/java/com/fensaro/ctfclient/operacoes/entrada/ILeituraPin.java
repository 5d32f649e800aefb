package com.fensaro.ctfclient.operacoes.entrada;

import br.com.minonia.MinoniaLoggerFactory;

import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

/**
 * Contrato para dados de entrada de leitura de PIN.
 */
public interface ILeituraPin extends IProcess, IDevices {

    /**
     * @return o campo {@link #capturaSenha} da instancia.
     */
    boolean isCapturaSenha();


    /**
     * @return o campo {@link #utilizarChaveContingencia} da instancia.
     */
    boolean isUtilizarChaveContingencia();


    /**
     * Atualiza o campo {@link #utilizarChaveContingencia} da instancia.
     * @param utilizarChaveContingencia Novo valor do campo.
     */
    void setUtilizarChaveContingencia(boolean utilizarChaveContingencia);


    /**
     * @return o campo {@link #dadosCapturaConfirmacao} da instancia.
     */
    DadosCapturaConfirmacao getDadosCapturaConfirmacao();


    /**
     * @return o campo {@link #possuiChaveContingencia} da instancia.
     */
    boolean isPossuiChaveContingencia();


    /**
     * @return o campo {@link #tipoLeituraPin} da instancia.
     */
    int getTipoLeituraPin();


    /**
     * @return o campo {@link #dadosSolicitaPin} da instancia.
     */
    DadoSolicitaPin[] getDadosSolicitaPin();


    /**
     * @return o campo {@link #tituloAguardaPin} da instancia.
     */
    String getTituloAguardaPin();


    /**
     * @return o campo {@link #criptografia} da instancia.
     */
    Criptografia getCriptografia();


    /**
     * Atualiza o campo {@link #criptografia} da instancia.
     * @param criptografia Novo valor do campo.
     */
    void setCriptografia(Criptografia criptografia);


    /**
     * Obtem a instancia de MinoniaLoggerFactory.
     *
     * @return instancia do MinoniaLoggerFactory
     */
    MinoniaLoggerFactory getLoggerFactory();


    /**
     * @return o campo {@link #teclaFuncaoPressionada}.
     */
    int getTeclaFuncaoPressionada();


    /**
     * Stores the function key reported as pressed, read back through getTeclaFuncaoPressionada.
     */
    void setTeclaFuncaoPressionada(int teclaFuncaoPressionada);


    /**
     * Atualiza o campo {@link #tipoLeituraPin}.
     * @param tipoLeituraPin Novo valor.
     */
    void setTipoLeituraPin(int tipoLeituraPin);


    /**
     * Atualiza o campo {@link #dadosCapturaConfirmacao}.
     * @param dadosCapturaConfirmacao Novo valor.
     */
    void setDadosCapturaConfirmacao(
        DadosCapturaConfirmacao dadosCapturaConfirmacao);


    /**
     * Atualiza o campo {@link #tituloAguardaPin}.
     * @param tituloAguardaPin Novo valor.
     */
    void setTituloAguardaPin(String tituloAguardaPin);
}
