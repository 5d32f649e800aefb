/*
 * Runs an authenticated e-commerce request, optionally preceded by a start-of-day step and a
 * statistics upload. In initialize, verificaInicioDia decides whether the start of day runs. After
 * a successful one, statistics are checked, sent and erased, and every statistics outcome then
 * leads to the request, as does a skipped start of day. A final communication check judges the
 * request's result. The constructor keeps only the integration input; the other fields are held
 * for callers through getters and setters and are not used by initialize.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Processo de Ecommerce Autenticado. 
 * 
 */
public class ProcessEcommerceAutenticado extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Set by the constructor and replaceable through setEntradaIntegracao. The remaining fields
	 * start as null or 0 and change only through their setters.
	 */
	private EntradaCTFClientCtrl entradaIntegracao;
	private EntradaApiTefC entradaApiTefC;
	private SaidaApiTefC saidaApiTefC;
	
	private CodigoErroIntegracao codigoErroIntegracao;
	
	private String codigoAutorizadora;
	private String nomeAutorizadora;
	private int codigoVan;
	private String nomeVan;
	private int codigoOrigemTransacao;
	private int codigoInstituicaoFinanceira;
	private String nomeInstituicaoFinanceira;

	/**
	 * Metodo Contrutor passando a entrada de integracao (CTF Client DLL)
	 * 
	 * @param contructorParameters
	 * @param entradaIntegracao
	 */
	public ProcessEcommerceAutenticado(
			ProcessConstructorArguments contructorParameters,
			EntradaCTFClientCtrl entradaIntegracao) {
		super(contructorParameters);

		this.entradaIntegracao = entradaIntegracao;

	}

	@Override
	public void initialize() {

		Action verificaInicioDia = new Action("verificaInicioDia",
				MicVerificaInicioDia.class);
		verificaInicioDia.addActionForward(new ActionForward("REQUIRED",
				"executaInicioDia"));
		// Both NOT_REQUIRED and CONFIG_MANUAL skip the start of day and every statistics step,
		// going straight to the request.
		verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED",
				"solicitacao"));
		verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL",
				"solicitacao"));
		addAction(verificaInicioDia);

		Action executaInicioDia = new Action("executaInicioDia",
				MicExecutaInicioDia.class);
		executaInicioDia.addActionForward(new ActionForward("SUCESS",
				"verificaEstatistica"));
		// A failed start of day goes to a check whose only mapped outcomes are errors. With ERRO
		// or ERRO_RETURN_AC it ends in STATE_ERROR_INTEGRATOR_AC without reaching the request.
		executaInicioDia.addActionForward(new ActionForward("ERRO",
				"verificaComunicacaoCTF"));
		addAction(executaInicioDia);

		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF",
				MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO",
				STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTF.addActionForward(new ActionForward(
				"ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacaoCTF);

		Action verificaEstatistica = new Action("verificaEstatistica",
				MicVerificaEstatistica.class);
		// Statistics are considered only after a successful start of day; NOT_REQUIRED goes on to
		// the request.
		verificaEstatistica.addActionForward(new ActionForward("REQUIRED",
				"solicitacaoEstatistica"));
		verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED",
				"solicitacao"));
		addAction(verificaEstatistica);

		Action solicitacaoEstatistica = new Action("solicitacaoEstatistica",
				MicSolicitacaoEstatistica.class);
		// No statistics outcome stops the process. A send error goes straight to the request, and
		// a CTF error passes through a check whose ERRO also leads there. Erasing reaches the
		// request whether it succeeds or fails; for example, REQUIRED, then SUCESS, then ERROR
		// from erasing still ends at solicitacao.
		solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS",
				"apagarEstatisticas"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF",
				"verificaComunicacaoEstatistica"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR",
				"solicitacao"));
		addAction(solicitacaoEstatistica);

		Action apagarEstatisticas = new Action("apagarEstatisticas",
				MicApagarEstatisticas.class);
		apagarEstatisticas.addActionForward(new ActionForward("SUCESS",
				"solicitacao"));
		apagarEstatisticas.addActionForward(new ActionForward("ERROR",
				"solicitacao"));
		addAction(apagarEstatisticas);

		Action verificaComunicacaoEstatistica = new Action(
				"verificaComunicacaoEstatistica",
				MicVerificaComunicacaoCTF.class);
		verificaComunicacaoEstatistica.addActionForward(new ActionForward(
				"ERRO", "solicitacao"));
		addAction(verificaComunicacaoEstatistica);

		Action solicitacao = new Action("solicitacao",
				MicSolicitacaoEcommerceAutenticado.class);
		// Both request outcomes reach the response check, which alone decides the final state:
		// SUCESS ends in STATE_SUCESS and ERRO in STATE_ERROR_INTEGRATOR_AC.
		solicitacao.addActionForward(new ActionForward("SUCCESS",
				"trataRespostaSolicitacao"));
		solicitacao.addActionForward(new ActionForward("ERROR",
				"trataRespostaSolicitacao"));
		addAction(solicitacao);

		Action trataRespostaSolicitacao = new Action(
				"trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",
				STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO",
				STATE_ERROR_INTEGRATOR_AC));
		addAction(trataRespostaSolicitacao);

		setStartKeyAction("verificaInicioDia");

	}
	
	/**
	 * Accessor names do not always match their fields. getEntradaApiTef and setEntradaApiTef use
	 * entradaApiTefC, the SaidaApiTef pair uses saidaApiTefC, and getErroIntegracao and
	 * setErroIntegracao use codigoErroIntegracao.
	 */
	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public int getCodigoInstituicaoFinanceira() {
		return codigoInstituicaoFinanceira;
	}

	public int getCodigoOrigemTransacao() {
		return codigoOrigemTransacao;
	}

	public int getCodigoVan() {
		return codigoVan;
	}

	public EntradaApiTefC getEntradaApiTef() {
		return entradaApiTefC;
	}

	public EntradaCTFClientCtrl getEntradaIntegracao() {
		return entradaIntegracao;
	}

	public CodigoErroIntegracao getErroIntegracao() {
		return codigoErroIntegracao;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public String getNomeInstituicaoFinanceira() {
		return nomeInstituicaoFinanceira;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	public SaidaApiTefC getSaidaApiTef() {
		return saidaApiTefC;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
		this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
	}

	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public void setEntradaApiTef(EntradaApiTefC entradaApiTef) {
		this.entradaApiTefC = entradaApiTef;
	}

	public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
		this.entradaIntegracao = entradaIntegracao;
	}

	public void setErroIntegracao(CodigoErroIntegracao erroIntegracao) {
		this.codigoErroIntegracao = erroIntegracao;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
		this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public void setSaidaApiTef(SaidaApiTefC saidaApiTef) {
		this.saidaApiTefC = saidaApiTef;
	}

}
