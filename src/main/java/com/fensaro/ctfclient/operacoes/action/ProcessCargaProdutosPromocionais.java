/*
 * Requests a promotional product load and checks the reply. The constructor stores the control
 * object, plus the given transaction and receipt numbers, in the shared Contexto, and initialize
 * wires two steps. The request step sends both SUCCESS and ERROR to the communication check, so
 * only that check's SUCESS or ERRO label chooses between STATE_SUCESS and STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Carga de Produtos Promocionais na Máquina
 */
public class ProcessCargaProdutosPromocionais extends com.fensaro.ctfclient.operacoes.Process {
	
    public static final String CHAVE = "277";
    //Constructor
    public ProcessCargaProdutosPromocionais(ProcessConstructorArguments args, EntradaCTFClientCtrl ctrl, int numeroTransacao, String numCupom) {
        super(args);
        
        Contexto.getContexto().setEntradaIntegracao(ctrl);
        // The transaction number and receipt number come from the constructor arguments, not from
        // ctrl.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);  
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numCupom);
    }

    @Override
    public void initialize() {

        // No outcome of the request ends the process directly; both go through
        // verificaComunicacaoCargaProdutos.
        Action solicitacao = new Action("solicitacaoCargaProdutos", MicSolicitacaoCargaProdutosPromocionais.class);
        solicitacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicacaoCargaProdutos"));
        solicitacao.addActionForward(new ActionForward("ERROR", "verificaComunicacaoCargaProdutos"));
        addAction(solicitacao);

        Action verificaComunicao = new Action("verificaComunicacaoCargaProdutos", MicVerificaComunicacaoCTF.class);
        verificaComunicao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	    addAction(verificaComunicao);
        
        setStartKeyAction("solicitacaoCargaProdutos");
    }
}
