/*
 * Builds the process that runs the four Dotz operations: accumulation, redemption, balance inquiry
 * and statement inquiry. The constructor validates the operation description. It then writes the
 * operation, the integration input and the transaction and coupon numbers into the shared context
 * from Contexto.getContexto(). initialize registers named actions, each pairing a micro-operation
 * class with a table from outcome names to the next action key or to a terminal state. Control
 * starts at the identification type and passes through CPF capture or card reading, then
 * operation-specific captures, the 1F send, PIN reading and the request, before ending at a
 * communication check; joinRemoveCard and removeCardFinally form the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPromocao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantiaItens;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoIdentificacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoIdentificacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaProdutoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDotz;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe de Processamento de operacoes de Dotz
 */
public class ProcessDotz extends com.fensaro.ctfclient.operacoes.Process {


	/**
	 * Contrutor passando a entrada de CTFClient DLL, via InterfaceTef
	 *
	 * @param contructorParameters
	 * @param entradaIntegracao
	 * @param operacaoDotz 
	 */
	public ProcessDotz(ProcessConstructorArguments contructorParameters, EntradaCTFClientCtrl entradaIntegracao, String operacaoDotz) {
		super(contructorParameters);
		// The API input object is taken from the shared context before validation. Only its
		// transaction and coupon numbers change below, and only when an integration input is
		// given.
		EntradaApiTefC entradaParametros = Contexto.getContexto().getEntradaApiTefC();
		// Accepts only the descriptions of the four Dotz operations. Because each constant is the
		// receiver of equals, a null operacaoDotz fails every comparison and is rejected here
		// instead of throwing NullPointerException.
		if(!OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(operacaoDotz) && !OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(operacaoDotz) && !OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(operacaoDotz) && !OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(operacaoDotz)) {
			// Thrown for null and for any unrecognised string alike. It comes before any context
			// setter, so a rejected call leaves the context's integration input and operation type
			// unchanged.
			throw new IllegalArgumentException("ProcessDotz.tipoOperacao == null");
		}
		// Stored even when null, replacing whatever integration input the context held before.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().setTipoOperacao(operacaoDotz);
		// With a null integration input, the transaction and coupon numbers already in the API
		// input keep their previous values.
		if(entradaIntegracao != null){
			entradaParametros.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
			entradaParametros.setNumeroCupom(entradaIntegracao.getNumeroCupom());
		}
		// The EMV flow flag is cleared for every Dotz process, whatever the operation.
		Contexto.getContexto().setFluxoEmv(false);
	}


	/**
	 * Monta as acoes do processo e define as acoes de entrada e de finalizacao.
	 */
	@Override
	public void initialize() {

		// Forward keys are spelled differently across steps: SUCCESS here, SUCESS for card reading
		// and value reading, UNECESSARY for the 1F send. Keep each spelling as it stands when
		// editing a table.
		Action capturaTipoIdentificacaoDotz = new Action("capturaTipoIdentificacaoDotz", MicCapturaTipoIdentificacaoDotz.class);
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward("SUCCESS","joinTipoIdentificacaoDotz"));
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward("FILLED","joinTipoIdentificacaoDotz"));
		capturaTipoIdentificacaoDotz.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaTipoIdentificacaoDotz);

		// Branches on identification type: SUCCESS_CPF goes to CPF capture and SUCCESS_DOTZ to
		// card reading. Both paths meet again at joinOperacaoDotzValor.
		Action joinTipoIdentificacao = new Action("joinTipoIdentificacaoDotz", MicJoinTipoIdentificacaoDotz.class);
		joinTipoIdentificacao.addActionForward(new ActionForward("SUCCESS_CPF","capturaCpf"));
		joinTipoIdentificacao.addActionForward(new ActionForward("SUCCESS_DOTZ","subProcessLeituraCartao"));
		joinTipoIdentificacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));		
		addAction(joinTipoIdentificacao);

		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS","joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("FILLED","joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY","joinOperacaoDotzValor"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		// An invalid CPF forwards back to this same action, so the CPF is asked for again.
		// INVALID_CPF_AC instead ends in the integrator error state.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF","capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);

		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","joinOperacaoDotzValor"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED","joinOperacaoDotzValor"));
		// Both cancel outcomes end in STATE_USER_CANCEL_INTERNAL, whereas the identification and
		// value steps use STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));		
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		// These are declared up front and assigned further down; none is read before its
		// assignment.
		Action leituraValor = null;
		Action joinOperacao = null;
		Action selecionaProdutoDotz = null;
		Action joinSubProcessLeituraPin = null;
		Action joinCodigoPromocao = null;

		// MicJoinOperacaoDotz is registered under three keys: this one,
		// joinOperacaoDotzCodigoPromocao and joinOperacaoDotz. Only the forward tables differ, so
		// the same outcome name leads to a different step at each branch point. Example, balance
		// inquiry by card: capturaTipoIdentificacaoDotz, then joinTipoIdentificacaoDotz
		// (SUCCESS_DOTZ), subProcessLeituraCartao, this join (SUCCESS_DOTZ_CONSULTA_SALDO),
		// solicita1F, joinOperacaoDotz, subProcessLeituraPin, solicitacaoDotz,
		// verificaComunicaoSolicitacao, ending in STATE_SUCESS.
		Action joinOperacaoValor = new Action("joinOperacaoDotzValor", MicJoinOperacaoDotz.class);
		
		joinOperacaoValor.addActionForward(new ActionForward("SUCCESS_DOTZ_ACUMULO","leituraValor"));
		joinOperacaoValor.addActionForward(new ActionForward("SUCCESS_DOTZ_RESGATE","leituraValor"));
		joinOperacaoValor.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_SALDO","solicita1F"));
		joinOperacaoValor.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_EXTRATO","solicita1F"));
		joinOperacaoValor.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(joinOperacaoValor);

		leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER loops back to this action so the value is read again.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));		
		leituraValor.addActionForward(new ActionForward("SUCESS","joinOperacaoDotzCodigoPromocao"));
		leituraValor.addActionForward(new ActionForward("FILLED","joinOperacaoDotzCodigoPromocao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValor);
	
		// Second branch after the value. Only accumulation goes on to the promotion code and item
		// count, while redemption goes to the 1F send.
		joinCodigoPromocao = new Action("joinOperacaoDotzCodigoPromocao", MicJoinOperacaoDotz.class);
		
		joinCodigoPromocao.addActionForward(new ActionForward("SUCCESS_DOTZ_ACUMULO","capturaCodigoPromocao"));
		joinCodigoPromocao.addActionForward(new ActionForward("SUCCESS_DOTZ_RESGATE","solicita1F"));
		joinCodigoPromocao.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_SALDO","solicita1F"));
		joinCodigoPromocao.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_EXTRATO","solicita1F"));
		joinCodigoPromocao.addActionForward(new ActionForward("ERROR",STATE_ERROR));	
		addAction(joinCodigoPromocao);
		
		Action capturaCodigoPromocao = new Action("capturaCodigoPromocao", MicCapturaCodigoPromocao.class);
		capturaCodigoPromocao.addActionForward(new ActionForward(MicCapturaCodigoPromocao.SUCCESS,"quantiaItens"));
		capturaCodigoPromocao.addActionForward(new ActionForward(MicCapturaCodigoPromocao.FILLED,"quantiaItens"));
		// Cancel here uses the numeric target 3 instead of a named state constant, as do the
		// item-count and product-selection steps.
		capturaCodigoPromocao.addActionForward(new ActionForward(MicCapturaCodigoPromocao.USER_CANCEL,3));
		addAction(capturaCodigoPromocao);
		
		Action quantiaItens = new Action("quantiaItens", MicCapturaQuantiaItens.class);
		quantiaItens.addActionForward(new ActionForward(MicCapturaQuantiaItens.SUCCESS,"solicita1F"));
		quantiaItens.addActionForward(new ActionForward(MicCapturaQuantiaItens.FILLED,"solicita1F"));
		quantiaItens.addActionForward(new ActionForward(MicCapturaQuantiaItens.USER_CANCEL,3));
		addAction(quantiaItens);
	
		// SUCESS and UNECESSARY continue to the operation join, and ERRO passes through a
		// communication check. The table-load and re-read outcomes send control back to card
		// reading. From there it runs again through joinOperacaoDotzValor and, for accumulation or
		// redemption, the value and later captures before 1F is sent again.
		Action solicita1F = new Action("solicita1F", MicEnvio1FDotz.class);
		solicita1F.addActionForward(new ActionForward("SUCESS","joinOperacaoDotz"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY","joinOperacaoDotz"));
		solicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartao"));
		addAction(solicita1F);
		
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// A successful check after a 1F error goes straight to PIN reading, bypassing
		// joinOperacaoDotz and so also product selection for redemption.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS","subProcessLeituraPin"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
				
		joinOperacao = new Action("joinOperacaoDotz", MicJoinOperacaoDotz.class);
		joinOperacao.addActionForward(new ActionForward("SUCCESS_DOTZ_ACUMULO","subProcessLeituraPin"));
		// Only redemption selects a product before the PIN; the other three operations go directly
		// to PIN reading.
		joinOperacao.addActionForward(new ActionForward("SUCCESS_DOTZ_RESGATE","selecionaProdutoDotz"));
		joinOperacao.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_SALDO","subProcessLeituraPin"));
		joinOperacao.addActionForward(new ActionForward("SUCCESS_DOTZ_CONSULTA_EXTRATO","subProcessLeituraPin"));
		joinOperacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));		
		addAction(joinOperacao);

		
		selecionaProdutoDotz = new Action("selecionaProdutoDotz", MicSelecionaProdutoDotz.class);
		selecionaProdutoDotz.addActionForward(new ActionForward(MicSelecionaProdutoDotz.SUCCESS,"subProcessLeituraPin"));
		selecionaProdutoDotz.addActionForward(new ActionForward(MicSelecionaProdutoDotz.FILLED,"subProcessLeituraPin"));
		selecionaProdutoDotz.addActionForward(new ActionForward(MicSelecionaProdutoDotz.USER_CANCEL,3));
		selecionaProdutoDotz.addActionForward(new ActionForward(MicSelecionaProdutoDotz.ERROR_AC,6));
		addAction(selecionaProdutoDotz);
		
		joinSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		// NOTREQUIRED also proceeds, so the request is sent whether or not a PIN was read.
		joinSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS","solicitacaoDotz"));
		joinSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","solicitacaoDotz"));
		joinSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		joinSubProcessLeituraPin.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(joinSubProcessLeituraPin);

		Action solicitacaoDotz = new Action("solicitacaoDotz", MicSolicitacaoDotz.class);
		// Both request outcomes reach the same communication check, which alone decides the final
		// state: SUCESS ends in STATE_SUCESS and ERRO in the integrator error state.
		solicitacaoDotz.addActionForward(new ActionForward("SUCCESS","verificaComunicaoSolicitacao"));
		solicitacaoDotz.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
		addAction(solicitacaoDotz);

		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		//Definindo a acao de entrada do processo
		setStartKeyAction("capturaTipoIdentificacaoDotz");

		//Definindo a acao final doProcesso
		
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		// Registered as the end key action, not as a forward target of any step above. A chip-card
		// outcome and ERROR both lead to removeCardFinally, which has no forwards of its own.
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(joinRemoveCard);

		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		
		setEndKeyAction("joinRemoveCard");

	}

}
