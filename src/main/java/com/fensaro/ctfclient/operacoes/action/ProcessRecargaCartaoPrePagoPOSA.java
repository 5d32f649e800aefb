/*
 * Builds the state graph for the POSA prepaid-card recharge, which reads the card before the
 * value. The constructor copies the transaction number, the value and, when long enough, the
 * barcode into the shared Contexto, and initialize registers the steps starting at
 * subProcessLeituraCartao. After the 1F send and value reading, verificaConsulta chooses the
 * route: IS_SEARCH ends at once in STATE_SUCESS, while IS_NOT_SEARCH shows the card data, sends
 * the request, checks communication and runs the pre-authorisation sub-process. joinRemoveCard is
 * the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class ProcessRecargaCartaoPrePagoPOSA extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessRecargaCartaoPrePagoPOSA(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		
		// The barcode is copied only when it is non-null and longer than one character. Null, an
		// empty string or a one-character value such as "7" leaves the context's barcode as it
		// was, while "78" is copied. The null test comes first, so length() is never called on
		// null.
		if (BooleanUtils.negate(Objects.isNull(entradaIntegracao.getCodigoBarras()))  && entradaIntegracao.getCodigoBarras().length() > 1 )
			Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
		
	}

	@Override
	public void initialize() {
		
		
		// Leitura do Cartão
		Action actSubProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		actSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(actSubProcessLeituraCartao);
		
		// 1F - Solicitação 1F
		Action actSolicita1F = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
		// SUCESS and UNECESSARY go straight to verificaConsulta and never visit leituraValor.
		// CAPTURA_VALOR asks for the value first.
		actSolicita1F.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		actSolicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		actSolicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		actSolicita1F.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
		this.addAction(actSolicita1F);
		
		// verifica Comunicação Após o 1F
		Action actVerificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// A communication success still leads to value reading. ERRO removes the card and restarts
		// reading, and ERRO_RETURN_AC ends in the integrator error state.
		actVerificaComunicao1F.addActionForward(new ActionForward("SUCESS",  "leituraValor"));
		actVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "removeCardErro"));
		actVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaComunicao1F);
		
		// Remove Cartão Chip Erro
		Action actRemoveCardErro = new Action("removeCardErro", MicRemoveCard.class);
		actRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(actRemoveCardErro);

		// Leitura do Valor
		Action actLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		actLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// Every non-error outcome, CONSULT included, goes to verificaConsulta, while an invalid
		// number asks for the value again.
		actLeituraValor.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		actLeituraValor.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		actLeituraValor.addActionForward(new ActionForward("CONSULT", "verificaConsulta"));
		actLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(actLeituraValor);
		
		//Verifica Consulta
		Action actVerificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// IS_SEARCH ends the flow in STATE_SUCESS straight away, before any data display or
		// recharge request is sent.
		actVerificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		actVerificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "exibeDadosRecargaCartaoPrepago"));
		this.addAction(actVerificaConsulta);	
		
		//Exibe Dados Recarga Cartão Pre-pago
		Action actExibeDadosRecargaCartaoPrepago = new Action("exibeDadosRecargaCartaoPrepago", MicExibeDadosCartaoPrepago.class);
		actExibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("SUCCESS", "solicitacaoRecargaCartaoPrepago"));
		actExibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("UNECESSARY", "solicitacaoRecargaCartaoPrepago"));
		actExibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(actExibeDadosRecargaCartaoPrepago);
		
		//Solicitação Recarga Cartão Pre-pago
		Action actSolicitacaoRecargaCartaoPrepago = new Action("solicitacaoRecargaCartaoPrepago", MicSolicitacaoCartaoPrepago.class);
		// Both outcomes of the request go to the communication check, which alone decides between
		// pre-authorisation and the integrator error state.
		actSolicitacaoRecargaCartaoPrepago.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		actSolicitacaoRecargaCartaoPrepago.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(actSolicitacaoRecargaCartaoPrepago);
		
		// Verifica a comunicação após a solicitacao
		Action actVerificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
		actVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
		actVerificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaComunicaoSolicitacao);
		
		// Subprocesso de pré-autorização do cartão pré-pago
		Action actSubProcessPreAutorizacao = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);
		// SUCCESS and UNECESSARY both end in STATE_SUCESS.
		actSubProcessPreAutorizacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		actSubProcessPreAutorizacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actSubProcessPreAutorizacao.addActionForward(new ActionForward("UNECESSARY",STATE_SUCESS));
		actSubProcessPreAutorizacao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		this.addAction(actSubProcessPreAutorizacao);
		
		// The start key is card reading, not value reading as in ProcessRecargaCartaoPrePago.
		this.setStartKeyAction("subProcessLeituraCartao");
		
		//remove Card
		Action actJoinRemoveCard = new Action("joinRemoveCard",MicJoinCartao.class);
		// The end chain mirrors the other flow: only chip-card and error outcomes are mapped, both
		// to removeCardFinally, which has no forwards.
		actJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		actJoinRemoveCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		this.addAction(actJoinRemoveCard);
				
		this.addAction(new Action("removeCardFinally",MicRemoveCard.class));
		this.setEndKeyAction("joinRemoveCard");
	}


}
