package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * 
 * Exceção relativa a classe {@link Periferico}.
 * 
 * classe derivada de {@link ExcecaoLocal}
 * 
 * 
 */
public class ExcecaoPerifericos extends ExcecaoLocal {
    
	private int codigoErroOriginal ;
	
	private CodigoErroIntegracaoEnum codigoErroIntegracao;
	
    /**
     * Segundo construtor para excecao do perif?rico
     * 
     * @param origem String com o nome do dispositivo originador da exce??o
     * @param mensagem Mensagem a retornar ao cliente
     * @param detalhes Mensagem com os detalhes para uso interno
     * @param codigoErroOriginal
     */
    public ExcecaoPerifericos(String origem, String mensagem, String detalhes, int codigoErroOriginal){
        super(origem, mensagem, detalhes);
        // codigoErroIntegracao stays null with this constructor.
        this.codigoErroOriginal=codigoErroOriginal;
    }
    
    public ExcecaoPerifericos(
    		String origem, 
    		String mensagem, 
    		String detalhes, 
    		CodigoErroIntegracaoEnum codigoErroIntegracao
    ){
        super(origem, mensagem, detalhes);
        // codigoErroOriginal stays 0 with this constructor.
        this.codigoErroIntegracao=codigoErroIntegracao;
    }

    /**
     * Construtor para excecao do perif?rico
     * 
     * @param origem String com o nome do dispositivo originador da exce??o
     * @param mensagem Mensagem a retornar ao cliente
     * @param detalhes Mensagem com os detalhes para uso interno
     */
    public ExcecaoPerifericos(String origem, String mensagem, String detalhes) {
        super(origem, mensagem, detalhes);
    }
    
    /**
     * Retorna o código do erro original
     * 
     * @return O código do erro original
     **/ 
    public int getCodigoErroOriginal(){
        // Returns 0 unless the constructor taking an int code was used.
        return codigoErroOriginal;
    }
    
    public CodigoErroIntegracaoEnum getCodigoErroIntegracao(){
    	// Returns null unless the constructor taking the enum was used.
    	return codigoErroIntegracao;
    }

    /**
     * Construtor para excecao do perif?rico
     * 
     * @param origem String com o nome do dispositivo originador da exce??o
     * @param mensagem Mensagem a retornar ao cliente
     * @param causa Causa cuja classe e mensagem compõem os detalhes para uso interno
     */
    public ExcecaoPerifericos(String origem, String mensagem, Throwable causa) {
        // causa must not be null, as getClass() is called on it.
        super(origem, mensagem, String.format("%s: %s", causa.getClass(), causa.getMessage()));
    }

    /**
     * Construtor para excecao do perif?rico
     * 
     * @param origem String com o nome do dispositivo originador da exce??o
     * @param mensagem Mensagem a retornar ao cliente
     */
    public ExcecaoPerifericos(String origem, String mensagem) {
        super(origem, mensagem, null);
    }

}
