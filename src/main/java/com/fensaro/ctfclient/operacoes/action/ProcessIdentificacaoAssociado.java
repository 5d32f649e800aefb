/*
 * Identifies an association member from a card, using a table of keyed actions. Each Action wraps
 * a micro-operation class and maps its outcome names either to the key of the next action or to a
 * terminal state of the base Process. The normal path reads the card, sends the 1F request, joins
 * on the card type, requests the member identification, runs the statistics step and ends with a
 * communication check. A failed 1F send whose communication check also fails loops back to the
 * card read, removing a chip card first. The constructor writes the operation type into the shared
 * context, and a separate join and removal pair is named as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessIdentificacaoAssociado extends com.fensaro.ctfclient.operacoes.Process 
{
	public ProcessIdentificacaoAssociado(ProcessConstructorArguments processConstructorArguments) 
	{
		super(processConstructorArguments);
		// The operation type is written as the enum's description string; it is the only context
		// state this constructor sets beyond the base arguments.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getDescription());
	}

	@Override
    public void initialize() 
	{
		/****************** Sub-processo de leitura do cartão **********************/
		
        Action subProcessLeituraCartaoAction =  new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        // A successful read and FILLED both go on to the 1F send, and the two cancel outcomes both
        // end in STATE_USER_CANCEL_INTERNAL.
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("SUCESS","solicita1F"));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("FILLED","solicita1F"));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        // Outcome keys are plain strings whose spelling differs between actions (SUCESS here,
        // SUCCESS at solicitacaoIdentificacaoAssociado), so copy a key from the action being
        // edited rather than from a neighbour.
        subProcessLeituraCartaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));

        addAction(subProcessLeituraCartaoAction);
        
        /********************** Envio 1F **************************/
        Action envio1FAction = new Action("solicita1F",MicEnvio1FIdentificacaoAssociado.class);
        // UNECESSARY is handled like success: both continue to the card-type join.
        envio1FAction.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
        envio1FAction.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
        // A plain ERRO goes to the communication check, which can recover; ERRO_TRANSGENERICA goes
        // to a separate check whose outcomes both redirect.
        envio1FAction.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
        envio1FAction.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
        // A table-load request and a re-read request both restart from the card read, so the 1F
        // send can run more than once in one process.
        envio1FAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
        envio1FAction.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartao"));
        
        addAction(envio1FAction);
        
        /******************** Tratamento Resposta 1F Generica ********************/
        Action  trataResposta1FGenerica = new Action("trataResposta1FGenerica",MicVerificaComunicacaoCTF.class);
        // Both outcomes of this check end in STATE_REDIRECT, so its result does not change the
        // path, only what the micro-operation does while running.
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);
        
        /********************* Join 1F (fluxo normal) **************************/
        Action joinVerificaCartaoAction = new Action("joinVerificaCartao",MicJoinCartao.class);
        // Chip, magnetic and typed cards all reach the identification request; only ERROR leaves
        // this step, going to the redirect state.
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CHIPCARD","solicitacaoIdentificacaoAssociado"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","solicitacaoIdentificacaoAssociado"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD","solicitacaoIdentificacaoAssociado"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        
        addAction(joinVerificaCartaoAction);
        
        /*********************** Verifica comunicação CTF 1F **********************/
        Action verificaComunicao1FAction = new Action("verificaComunicao1F",MicVerificaComunicacaoCTF.class);
        verificaComunicao1FAction.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO","joinCartaoErro"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        
        addAction(verificaComunicao1FAction); 
        
        /************************ Join cartão erro *****************************/
        Action joinCartaoErroAction = new Action("joinCartaoErro",MicJoinCartao.class);
        // A chip card is removed before the next read, and so is any card when the join itself
        // fails; magnetic and typed cards go straight back to the read.
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCard"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartao"));
        joinCartaoErroAction.addActionForward(new ActionForward("ERROR","removeCard"));
      
        addAction(joinCartaoErroAction);
        
        /*********************** Remove cartão ****************************/
        Action removeCardAction = new Action("removeCard",MicRemoveCard.class);
        // Both removal outcomes restart at the card read, and nothing in this table limits how
        // many times the error loop repeats.
        removeCardAction.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
        removeCardAction.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
      
        addAction(removeCardAction);
        
        /*********************** Solicita identificação do associado ****************************/
        Action solicitacaoIdentificacaoAssociadoAction = 
        	new Action("solicitacaoIdentificacaoAssociado",MicSolicitacaoIdentificacaoAssociado.class);
        // Success and error of the identification request both continue to the statistics step, so
        // the final state is settled by the last communication check.
        solicitacaoIdentificacaoAssociadoAction.addActionForward(new ActionForward("SUCCESS","estatisticaVerificaComunicacao"));
        solicitacaoIdentificacaoAssociadoAction.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
      
        addAction(solicitacaoIdentificacaoAssociadoAction);
        
        /*********************** Micro operação - Verifica estatísticas **************************/
        Action estatisticaVerificaComunicacaoAction = 
        	new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class); 
        estatisticaVerificaComunicacaoAction.addActionForward(
        		new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
        estatisticaVerificaComunicacaoAction.addActionForward(
        		new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        estatisticaVerificaComunicacaoAction.addActionForward(
        		new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        addAction(estatisticaVerificaComunicacaoAction);
        
        Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class); 
        // Last step on the normal path: success ends in STATE_SUCESS, and an error ends in
        // STATE_ERROR_INTEGRATOR_AC.
        verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacaoAction);   

		// Seta chave da ação inicial
		setStartKeyAction("subProcessLeituraCartao");   

		/****************** Join remoção do cartão **********************/

		Action joinAction = new Action("joinRemoveCard", MicJoinCartao.class);
		// No forward above names joinRemoveCard or removeCardFinally; joinRemoveCard is referenced
		// only by setEndKeyAction below. A chip card or a failed join leads to removeCardFinally,
		// which is added with no forwards of its own.
		joinAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinAction.addActionForward(new ActionForward("ERROR","removeCardFinally"));

		addAction(joinAction); 

		/*********************** Remove cartão ****************************/
		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		
		// Seta chave da ação final
		setEndKeyAction("joinRemoveCard");   
    }
}
