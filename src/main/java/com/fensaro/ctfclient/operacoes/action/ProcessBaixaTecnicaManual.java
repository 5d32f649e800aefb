/*
 * Runs the manual technical write-off as a chain of named steps. The constructor prepares the
 * shared Contexto with the transaction number, the operation type and an empty
 * DadosBaixaTecnicaManual. initialize then registers nine capture steps, a send step, a result
 * check and a display step. Each Action pairs a key with a micro-operation instance, and its
 * ActionForwards map an outcome string to the next key or to a terminal state of the base Process.
 * Execution starts at leituraNumeroOS and only moves forward, except where the date step loops
 * back to itself.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoCarga;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoOcorrencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataHoraBaixaTecnica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEPSCredenciada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEnderecoEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaIdentificacaoTecnico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNomeEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroOS;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneEstabelecimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTempExibeBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;

/**
 * Flow definition only: all step logic sits in the micro-operations, and this class only wires
 * their outcomes together.
 */
public class ProcessBaixaTecnicaManual extends com.fensaro.ctfclient.operacoes.Process{
	
	/**
	 * Contexto is reached through a static accessor, so these writes land on the state the steps
	 * read later; the data object is replaced with a new one, so captures from an earlier
	 * write-off are not carried into this one.
	 */
	public ProcessBaixaTecnicaManual(ProcessConstructorArguments args, int numeroTransacao){
		super(args);
		
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao( numeroTransacao );
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_BAIXA_TECNICA_MANUAL.getDescription());
		Contexto.getContexto().setBaixaTecnicaManual(new DadosBaixaTecnicaManual());
		
	}

	@Override
	public void initialize() {
		
		// Every capture step forwards both SUCESS and FILLED to the same next key, so a field that
		// is already filled advances just like a freshly typed one.
		Action action =  new Action("leituraNumeroOS", new MicCapturaNumeroOS() );
		action.addActionForward( new ActionForward("SUCESS", "leituraIdentificacaoTecnico") );
		action.addActionForward( new ActionForward("FILLED", "leituraIdentificacaoTecnico") );
		// USER_CANCEL at any capture step ends the whole process in STATE_USER_CANCEL, discarding
		// what was captured so far.
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraIdentificacaoTecnico", new MicCapturaIdentificacaoTecnico() );
		action.addActionForward( new ActionForward("SUCESS", "leituraNomeEstabelecimento") );
		action.addActionForward( new ActionForward("FILLED", "leituraNomeEstabelecimento") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraNomeEstabelecimento", new MicCapturaNomeEstabelecimento() );
		action.addActionForward( new ActionForward("SUCESS", "leituraEnderecoEstabelecimento") );
		action.addActionForward( new ActionForward("FILLED", "leituraEnderecoEstabelecimento") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraEnderecoEstabelecimento", new MicCapturaEnderecoEstabelecimento() );
		action.addActionForward( new ActionForward("SUCESS", "leituraTelefoneEstabelecimento") );
		action.addActionForward( new ActionForward("FILLED", "leituraTelefoneEstabelecimento") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraTelefoneEstabelecimento", new MicCapturaTelefoneEstabelecimento() );
		action.addActionForward( new ActionForward("SUCESS", "leituraDataBaixaTecnica") );
		action.addActionForward( new ActionForward("FILLED", "leituraDataBaixaTecnica") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraDataBaixaTecnica", new MicCapturaDataHoraBaixaTecnica() );
		action.addActionForward( new ActionForward("SUCESS", "leituraCodigoCarga") );
		action.addActionForward( new ActionForward("FILLED", "leituraCodigoCarga") );
		// INVALID_DATE points back to this same key, so the date is asked again until it is valid
		// or the user cancels; no retry limit is set here.
		action.addActionForward( new ActionForward("INVALID_DATE", "leituraDataBaixaTecnica") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );
		addAction(action);
		
		
		action =  new Action("leituraCodigoCarga", new MicCapturaCodigoCarga() );
		action.addActionForward( new ActionForward("SUCESS", "leituraCodigoOcorrencia") );
		action.addActionForward( new ActionForward("FILLED", "leituraCodigoOcorrencia") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraCodigoOcorrencia", new MicCapturaCodigoOcorrencia() );
		action.addActionForward( new ActionForward("SUCESS", "leituraEPSCredenciada") );
		action.addActionForward( new ActionForward("FILLED", "leituraEPSCredenciada") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		action =  new Action("leituraEPSCredenciada", new MicCapturaEPSCredenciada() );
		action.addActionForward( new ActionForward("SUCESS", "enviaTransacaoBaixaTecnicaManual") );
		action.addActionForward( new ActionForward("FILLED", "enviaTransacaoBaixaTecnicaManual") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );		
		addAction(action);
		
		// The send step has no USER_CANCEL forward. SUCESS and ERRO both lead to the same check,
		// so the final state is decided there rather than by the send result. TEST takes a
		// separate branch to the display step.
		action =  new Action("enviaTransacaoBaixaTecnicaManual", new MicEnvioTransacaoBaixaTecnicaManual() );
		action.addActionForward( new ActionForward("SUCESS", "trataRespostaSolicitacao") );
		action.addActionForward( new ActionForward("ERRO", "trataRespostaSolicitacao") );
		action.addActionForward( new ActionForward("TEST", "exibeBaixaTecnicaManual") );
		addAction(action);
		
		// Only this step chooses between STATE_SUCESS and STATE_ERROR for the normal path.
		action =  new Action("trataRespostaSolicitacao", new MicVerificaComunicacaoCTF() );
		action.addActionForward( new ActionForward("SUCESS", STATE_SUCESS) );
		action.addActionForward( new ActionForward("ERRO", STATE_ERROR) );
		addAction(action);
		
		// Reached only through the TEST outcome; its single forward ends in STATE_SUCESS.
		action =  new Action("exibeBaixaTecnicaManual", new MicTempExibeBaixaTecnicaManual() );
		action.addActionForward( new ActionForward("SUCESS", STATE_SUCESS) );
		addAction(action);
		
		// The start key must equal one of the keys registered above for the chain to begin.
		setStartKeyAction("leituraNumeroOS");
	}

}
