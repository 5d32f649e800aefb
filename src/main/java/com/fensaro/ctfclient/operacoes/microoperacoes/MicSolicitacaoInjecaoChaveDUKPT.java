package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;

/**
 * Microoperação responsável por enviar uma solicitação de injeção de chave DUKPT.
 * 
 */
public class MicSolicitacaoInjecaoChaveDUKPT extends MicAbstractTrataRetornoRespostaAutorizadora {
	
	public static final String CODIGO_TRANSACAO_INJECAO_CHAVE_DUKPT = "GA";

    /**
     * Keeps the crypto table from before the request and restores it afterwards, because the
     * superclass run may replace it.
     */
    @Override
    public String execute(final Process process) throws ExcecaoNaoLocal {
    	/** Obtém a SaidaApiTefC para preservá-la */
        SaidaApiTefC saidaApiTef = contexto.getSaidaApiTefC();
        /** Obtém a TabelaCriptografia para preservá-la */
        TabelaCriptografia tabelaCrip = ControladorCriptografia.getTabelaCriptografia();
        /** Chama o método da superclasse */
        String resultado = super.execute(process);
        /** Verifica se o campo saida da SaidaApiTefC do contexto não é nulo, se a saida da SaidaApiTefC antiga não é nula e se a TabelaCriptografia antiga não é nula */
		if (contexto.getSaidaApiTefC() != null && saidaApiTef != null && tabelaCrip != null) {
			/** Seta a TabelaCriptografia que foi preservada */
			ControladorCriptografia.setTabelaCriptografia(tabelaCrip);
		}
        return resultado;
    }

    @Override
	protected String getCodigoTransacao(Process process) {
	    return CODIGO_TRANSACAO_INJECAO_CHAVE_DUKPT;
	}
}
