/*
 * Defines the step graph for a promotional-product discount: product capture, CPF, a 1F exchange,
 * the discount request and a last communication check that picks the end state. The constructor
 * writes the operation type, the integration input, the transaction number and the coupon number
 * into the context from Contexto.getContexto(). initialize then builds the steps. No card is read
 * here, so no step loops back to a card read.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class ProcessDescontoProdutosPromocionais extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Construtor de Transação de Desconto
	 */
	public ProcessDescontoProdutosPromocionais(final ProcessConstructorArguments processConstructorArguments,
	                                final EntradaCTFClientCtrl entradaCTFClientCtrl, final int numeroTransacao,
	                                final String numeroCupom, final IdentTerminal identTerminal ) {

		super(processConstructorArguments);

		//Dados adicionais
		final ContextoCTFClient contexto = Contexto.getContexto();
		contexto.setTipoOperacao(OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getDescription());

		// The integration input is stored as passed, null included. The two numbers come from the
		// constructor arguments, not from that input.
		contexto.setEntradaIntegracao(entradaCTFClientCtrl);

		contexto.getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		contexto.getEntradaApiTefC().setNumeroCupom(numeroCupom);
	}

	@Override
	public void initialize() {

		// numeric forwards end the process with that result code
		final Action capturaProdutosPromocionais = new Action("capturaProdutosPromocionais", MicCapturaProdutosPromocionais.class);
		capturaProdutosPromocionais.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
		capturaProdutosPromocionais.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaProdutosPromocionais);

		final Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "solicita1F"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
		// INVALID_CPF targets this same key, so the CPF prompt repeats. INVALID_CPF_AC ends with
		// the integrator error state instead.
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCpf);

		final Action solicita1F = new Action("solicita1F", MicEnvio1FDescontoProdutosPromocionais.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "solicitacaoDescontoProdutosPromocionais"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "solicitacaoDescontoProdutosPromocionais"));
		// Both ERRO and ERRO_TRANSGENERICA hand over to the communication check, which picks the
		// error state.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		// This graph has no card-read step, so the reread and table-load outcomes that restart the
		// unlock flow end this process with STATE_ERROR.
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
		this.addAction(solicita1F);

		final Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// Only the two error outcomes are mapped; no forward resumes the discount request after a
		// failed 1F.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		final Action solicitacao = new Action("solicitacaoDescontoProdutosPromocionais",
				MicSolicitacaoDescontoProdutosPromocionais.class);
		// Success and failure of the request both go to the communication check, so the final
		// state comes from that check, not from the request.
		solicitacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicacaoCTF"));
		solicitacao.addActionForward(new ActionForward("ERROR", "verificaComunicacaoCTF"));
		this.addAction(solicitacao);

		final Action verificaComunicacao = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(verificaComunicacao);

		this.setStartKeyAction("capturaProdutosPromocionais");
	}

}
