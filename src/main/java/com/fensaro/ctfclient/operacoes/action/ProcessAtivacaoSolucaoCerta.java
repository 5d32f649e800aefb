/*
 * Builds a short, mostly linear action graph. It reads a value, then an identification, sends a 1F
 * request, sends the activation request, and ends with a communication check that picks the final
 * state. The constructor records the operation type in the shared Contexto. The only loop is the
 * re-prompt on an invalid value.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAtivacaoServicoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraIdentificacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAtivacaoServicoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessAtivacaoSolucaoCerta extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Stores the description of OP_ATIVACAO_SERVICO_SOLUCAO_CERTA as the operation type in the
     * Contexto singleton. Micro-operations that read the context see this type.
     */
    public ProcessAtivacaoSolucaoCerta(ProcessConstructorArguments processConstructorArguments) {
        super(processConstructorArguments);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription());
    }

    @Override
    public void initialize() {

        Action leituraValor;
        // INVALID_NUMBER forwards to this same key, so the value prompt repeats until some other
        // result comes back.
        leituraValor = new Action("leituraValor", MicLeituraValor.class);
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("SUCESS", "leituraIdentificacaoSolucaoCerta"));
        leituraValor.addActionForward(new ActionForward("FILLED", "leituraIdentificacaoSolucaoCerta"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        this.addAction(leituraValor);

        Action leituraIdentificacaoSolucaoCerta;
        // Only SUCCESS and ERROR_AC have forwards here.
        leituraIdentificacaoSolucaoCerta = new Action("leituraIdentificacaoSolucaoCerta", MicLeituraIdentificacaoSolucaoCerta.class);
        leituraIdentificacaoSolucaoCerta.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        leituraIdentificacaoSolucaoCerta.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(leituraIdentificacaoSolucaoCerta);

        Action solicita1F;
        solicita1F = new Action("solicita1F", MicEnvio1FAtivacaoServicoSolucaoCerta.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "solicitacaoAtivacaoServicoSolucaoCerta"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "solicitacaoAtivacaoServicoSolucaoCerta"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        this.addAction(solicita1F);

        Action trataResposta1FGenerica;
        // Either result ends in STATE_REDIRECT.
        trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        this.addAction(trataResposta1FGenerica);

        Action verificaComunicao1F;
        // Unlike the enrolment flow, this flow has no retry from here. ERRO and ERRO_RETURN_AC
        // both end in STATE_ERROR_INTEGRATOR_AC.
        verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "solicitacaoAtivacaoServicoSolucaoCerta"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicao1F);

        Action solicitacaoAtivacaoServicoSolucaoCerta;
        // Both SUCCESS and ERROR go to the final check, which alone decides between STATE_SUCESS
        // and the integrator AC error state.
        solicitacaoAtivacaoServicoSolucaoCerta = new Action("solicitacaoAtivacaoServicoSolucaoCerta", MicSolicitacaoAtivacaoServicoSolucaoCerta.class);
        solicitacaoAtivacaoServicoSolucaoCerta.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        solicitacaoAtivacaoServicoSolucaoCerta.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        this.addAction(solicitacaoAtivacaoServicoSolucaoCerta);

        Action verificaComunicaoSolicitacao;
        verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicaoSolicitacao);

        this.setStartKeyAction("leituraValor");

    }
}
