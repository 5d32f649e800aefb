/*
 * Wires a state machine that checks whether DUKPT encryption is ready and, when a key injection is
 * needed, runs that injection inside a bounded retry loop. The constructor stores the operation
 * type, integration input, transaction number and origin in the shared context. initialize
 * registers named actions, each paired with a micro-operation and with entries that map an outcome
 * label to the next action name or to a terminal STATE_ constant; the run begins at
 * solicita1FCriptografiaDUKPT. The certificate, RSA key identifier and attempt counter stay on
 * this object and are exposed through the ICriptografiaDUKPT getters and setters.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemInjecaoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaCertificadoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaInjetarChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraCertificadoDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraInjetarChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoInjecaoChaveDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoTentativaInjecao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class ProcessCriptografiaDUKPT extends com.fensaro.ctfclient.operacoes.Process implements ICriptografiaDUKPT {
	/**
	 * Null until setCertificadoCriptografico is called; nothing else in this class assigns it.
	 */
	private String certificadoCriptografico;
	private String identificadorChaveRSA;
	/**
	 * Starts at 1 rather than 0, and only setTentativaInjecao changes it. Nothing in initialize
	 * resets it when the flow loops back to solicita1FCriptografiaDUKPT, so a count stored here
	 * carries across the retry loop for the life of this instance.
	 */
	private int tentativaInjecao = 1;

	public ProcessCriptografiaDUKPT(ProcessConstructorArguments pArgs, String tipoOperacao, EntradaCTFClientCtrl entrada, int numeroTransacao, OrigemTransacaoEnum origemTransacao){
		// The context writes below go to the object returned by the static Contexto.getContexto(),
		// so this data lives outside this process instance rather than in its fields.
		super(pArgs);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		Contexto.getContexto().setEntradaIntegracao(entrada);
		// getEntradaApiTefC() is dereferenced directly, so the context must already hold that
		// object or this line throws a NullPointerException.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(origemTransacao);
	}

	@Override
	public void initialize() {
		// Entry step. SUCESS, UNECESSARY and SOLICITA_CARGA_TABELA all continue to the encryption
		// check, and only ERRO detours to a communication check.
		Action solicita1FAction = new Action("solicita1FCriptografiaDUKPT", new MicEnvio1FCriptografiaDUKPT());
		solicita1FAction.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaDUKPT"));
		solicita1FAction.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaDUKPT"));
		solicita1FAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1FAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "verificaCriptografiaDUKPT"));
		addAction(solicita1FAction);

		// This check never returns into the flow: SUCESS ends in STATE_SUCESS, and both error
		// labels end in STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicao1FAction = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
		verificaComunicao1FAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicao1FAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicao1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FAction);

		// Of the seven outcomes, five end in STATE_SUCESS and ERROR ends in STATE_ERROR, so the
		// injection branch is entered only on SUCCESS_INJETAR_CHAVE_DUKPT.
		Action verificaCriptografiaAction = new Action("verificaCriptografiaDUKPT",new MicVerificacaoCriptografiaDUKPT());
		verificaCriptografiaAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		verificaCriptografiaAction.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA",STATE_SUCESS));
		verificaCriptografiaAction.addActionForward(new ActionForward("SUCCESS_DUKPT", STATE_SUCESS));
		verificaCriptografiaAction.addActionForward(new ActionForward("SUCCESS_INJETAR_CHAVE_DUKPT","habilitaCertificadoDUKPT"));
		verificaCriptografiaAction.addActionForward(new ActionForward("NOT_REQUIRED", STATE_SUCESS));
		verificaCriptografiaAction.addActionForward(new ActionForward("NO_PINPAD", STATE_SUCESS));
		verificaCriptografiaAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificaCriptografiaAction);

		Action habilitaCertificadoDUKPTAction = new Action("habilitaCertificadoDUKPT",new MicHabilitaCertificadoDUKPT());
		habilitaCertificadoDUKPTAction.addActionForward(new ActionForward("SUCCESS", "leituraCertificadoDUKPT"));
		habilitaCertificadoDUKPTAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(habilitaCertificadoDUKPTAction);

		// USER_CANCEL does not abort here; it goes on to the injection request just like SUCCESS,
		// while ERROR goes to the retry check.
		Action leituraCertificadoDUKPTAction = new Action("leituraCertificadoDUKPT",new MicLeituraCertificadoDUKPT());
		leituraCertificadoDUKPTAction.addActionForward(new ActionForward("SUCCESS", "solicitacaoInjecaoChaveDUKPT"));
		leituraCertificadoDUKPTAction.addActionForward(new ActionForward("ERROR", "verificacaoTentativaInjecao"));
		leituraCertificadoDUKPTAction.addActionForward(new ActionForward("USER_CANCEL","solicitacaoInjecaoChaveDUKPT"));
		addAction(leituraCertificadoDUKPTAction);

		Action solicitacaoInjecaoChaveDUKPTAction = new Action("solicitacaoInjecaoChaveDUKPT",new MicSolicitacaoInjecaoChaveDUKPT());
		solicitacaoInjecaoChaveDUKPTAction.addActionForward(new ActionForward("SUCCESS", "habilitaInjetarChaveDUKPT"));
		solicitacaoInjecaoChaveDUKPTAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoInjecaoChaveDUKPTAction);

		// If communication is fine after a failed request, the process ends in STATE_SUCESS;
		// otherwise it falls into the retry check.
		Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao",new MicVerificaComunicacaoCTF());
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO", "verificacaoTentativaInjecao"));
		addAction(verificaComunicaoSolicitacaoAction);

		Action habilitaInjetarChaveDUKPTAction = new Action("habilitaInjetarChaveDUKPT", new MicHabilitaInjetarChaveDUKPT());
		habilitaInjetarChaveDUKPTAction.addActionForward(new ActionForward("SUCCESS", "leituraInjetarChaveDUKPT"));
		addAction(habilitaInjetarChaveDUKPTAction);

		// Unlike the certificate read, USER_CANCEL at this step ends the whole process with
		// STATE_USER_CANCEL.
		Action leituraInjetarChaveDUKPTAction = new Action("leituraInjetarChaveDUKPT",new MicLeituraInjetarChaveDUKPT());
		leituraInjetarChaveDUKPTAction.addActionForward(new ActionForward("SUCCESS", "exibeMensagemInjecaoDUKPT"));
		leituraInjetarChaveDUKPTAction.addActionForward(new ActionForward("ERROR", "verificacaoTentativaInjecao"));
		leituraInjetarChaveDUKPTAction.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(leituraInjetarChaveDUKPTAction);

		// Retry hub reached from three failure points: the certificate read, the request
		// communication check and the key read. REFAZER_TENTATIVA_INJECAO restarts at the very
		// first step, so the 1F request and the encryption check repeat on every retry, and
		// TENTATIVAS_ESGOTADAS ends in STATE_ERROR.
		Action verificacaoTentativaInjecaoAction = new Action("verificacaoTentativaInjecao",new MicVerificacaoTentativaInjecao());
		verificacaoTentativaInjecaoAction.addActionForward(new ActionForward("REFAZER_TENTATIVA_INJECAO","solicita1FCriptografiaDUKPT"));
		verificacaoTentativaInjecaoAction.addActionForward(new ActionForward("TENTATIVAS_ESGOTADAS", STATE_ERROR));
		addAction(verificacaoTentativaInjecaoAction);

		// Both outcomes end in STATE_SUCESS, so a failure while showing the message does not turn
		// a finished injection into an error.
		Action exibeMensagemInjecaoDUKPTAction = new Action("exibeMensagemInjecaoDUKPT", new MicExibeMensagemInjecaoDUKPT());
		exibeMensagemInjecaoDUKPTAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		exibeMensagemInjecaoDUKPTAction.addActionForward(new ActionForward("ERROR", STATE_SUCESS));
		addAction(exibeMensagemInjecaoDUKPTAction);

		setStartKeyAction("solicita1FCriptografiaDUKPT");
	}

	@Override
	public String getCertificadoCriptografico() {
		return certificadoCriptografico;
	}

	@Override
	public String getIdentificadorChaveRSA() {
		return identificadorChaveRSA;
	}

	@Override
	public int getNumeroMaximoTentativasInjecaoDUKPT() {
		// Fixed limit of 3 returned on every call; it has no backing field, so no setter can
		// change it.
		return 3;
	}

	@Override
	public int getTentativaInjecao() {
		return tentativaInjecao;
	}

	@Override
	public void setCertificadoCriptografico(String certificadoCriptografico) {
		this.certificadoCriptografico = certificadoCriptografico;
	}

	@Override
	public void setIdentificadorChaveRSA(String identificadorChaveRSA) {
		this.identificadorChaveRSA = identificadorChaveRSA;
	}

	@Override
	public void setTentativaInjecao(int tentativaInjecao) {
		this.tentativaInjecao = tentativaInjecao;
	}
}
