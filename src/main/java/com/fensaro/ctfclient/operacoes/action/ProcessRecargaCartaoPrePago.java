/*
 * Builds the state graph for a prepaid-card recharge. The constructor copies the transaction
 * number and value from the integration input into the shared Contexto. initialize then registers
 * one Action per step; each Action names a micro-operation class and forwards that map an outcome
 * label to the next action key or to a STATE_ constant. The flow starts at leituraValor and reads
 * the card, sends 1F requests, and captures product and card data. It then branches on card type
 * into chip or PIN handling, sends the recharge request, and finishes with chip completion or undo
 * before the final communication check, with joinRemoveCard set as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessRecargaCartaoPrePago extends com.fensaro.ctfclient.operacoes.Process {	
	
	/**
	 * Writes into the object returned by Contexto.getContexto(), which is held outside this
	 * instance, so the operation type, transaction number and value are stored before initialize
	 * can run. entradaIntegracao must not be null, since its getters are called directly.
	 */
	public ProcessRecargaCartaoPrePago(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(arguments);
		// Stores the description of OP_RECARGA_CARTAO_PREPAGO, which sets this flow apart from the
		// POSA variant, whose constructor stores a different enum constant's description.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// Number and value are copied one field at a time into the API entry object held by the
		// context, next to the whole integration input stored just above.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	/**
	 * Forwards refer to steps only by their string key. Renaming a key therefore means updating
	 * every forward that names it, such as subProcessLeituraCartao, which is the target of many
	 * retry and error forwards below.
	 */
	@Override
	public void initialize() {
		//Leitura do Valor
		Action actLeituraValor = new Action("leituraValor",MicLeituraValor.class);
		// An invalid number loops back to this same step so the value is asked for again. SUCESS
		// and FILLED both continue to card reading.
		actLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		actLeituraValor.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		actLeituraValor.addActionForward(new ActionForward("FILLED","subProcessLeituraCartao"));
		actLeituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		actLeituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		this.addAction(actLeituraValor);


		//Leitura do Cartão
		Action actSubProcessLeituraCartao = new Action("subProcessLeituraCartao",MicSubProcessLeituraCartao.class);
		// Both cancel outcomes of card reading end in STATE_USER_CANCEL_INTERNAL, unlike the value
		// step, whose USERCANCEL goes to STATE_USER_CANCEL.
		actSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","solicita1F"));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED","solicita1F"));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		actSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(actSubProcessLeituraCartao);

		//1F - Solicitação 1F
		Action actSolicita1F = new Action("solicita1F",MicEnvio1FRecargaCartaoPrePago.class);
		// SUCESS and UNECESSARY both move on to product capture, and a send error goes through
		// verificaComunicao1F. SOLICITA_CARGA_TABELA sends the flow back to card reading, so the
		// card is read again after that outcome.
		actSolicita1F.addActionForward(new ActionForward("SUCESS","capturaProduto"));
		actSolicita1F.addActionForward(new ActionForward("UNECESSARY","capturaProduto"));
		actSolicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		actSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		this.addAction(actSolicita1F);
		
		//Captura Produto
		Action actCapturaProduto = new Action("capturaProduto",MicCapturaProdutoDinamico.class);
		// Selecting a product triggers a second 1F send under the key solicita1FProduto before the
		// card checks. The default product skips that send and goes straight to
		// joinVerificaCartao.
		actCapturaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO","solicita1FProduto"));
		actCapturaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT","joinVerificaCartao"));
		actCapturaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO",STATE_USER_CANCEL));
		this.addAction(actCapturaProduto);

		//1F - Solicitação 1F Produto
		Action actSolicita1FProduto = new Action("solicita1FProduto",MicEnvio1FRecargaCartaoPrePago.class);
		actSolicita1FProduto.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		actSolicita1FProduto.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
		actSolicita1FProduto.addActionForward(new ActionForward("ERRO","verificaComunicao1FProduto"));
		actSolicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		this.addAction(actSolicita1FProduto);
		
		//Verifica comunicação da solicitação 1F com Produto
		Action actVerificaComunicao1FProduto = new Action("verificaComunicao1FProduto",MicVerificaComunicacaoCTF.class);
		// Same check class as verificaComunicao1F, but reached from the product 1F. SUCESS rejoins
		// the card check, while ERRO restarts card reading.
		actVerificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		actVerificaComunicao1FProduto.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		actVerificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaComunicao1FProduto);
		
		//Verifica Cartao
		Action actJoinVerificaCartao = new Action("joinVerificaCartao",MicJoinCartao.class);
		// This is the first of four MicJoinCartao steps; the class yields a card-type outcome and
		// each key routes it differently. Here every card type except typed goes straight to
		// last-digit capture, while SUCESS_TYPEDCARD first passes the expiry check.
		actJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		actJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		actJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		actJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		actJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		// An error here goes to STATE_REDIRECT, the only forward in this graph to that state.
		actJoinVerificaCartao.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		this.addAction(actJoinVerificaCartao);
		
		//Verifica comunicação da solicitação 1F
		Action actVerificaComunicao1F = new Action("verificaComunicao1F",MicVerificaComunicacaoCTF.class);
		actVerificaComunicao1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		actVerificaComunicao1F.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		actVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaComunicao1F);
				
		//Verifica Vencimento do Cartão
		Action actVerificaVencimento = new Action("verificaVencimento",MicVencimentoCartao.class);
		actVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		actVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		actVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		actVerificaVencimento.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// A plain invalid date retries this step, while the 21-year variant restarts from card
		// reading. Each has an _AC form that ends in the integrator error state instead.
		actVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		actVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		actVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartao"));
		actVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaVencimento);
		
		//Captura 4 últimos digitos do Cartão
		Action actCaptura4UltimosDigito = new Action("captura4UltimosDigito",MicCaptura4UltimodigitoCartao.class);
		actCaptura4UltimosDigito.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		actCaptura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		// An invalid last-digits entry restarts card reading rather than asking for the digits
		// again.
		actCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartao"));
		actCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		actCaptura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		this.addAction(actCaptura4UltimosDigito);
		
		//Captura Codigo de Segurança
		Action actCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca",MicCapturaCodigoSeguranca.class);
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED","joinCartao"));
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS","joinCartao"));
		// A wrong length, a missing code and USERCANCEL_MOTIVO all loop back to this step. Only
		// USERCANCEL leaves, to the cancel state, and only INVALID_LENGTH_AC leaves with an error.
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		actCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(actCapturaCodigoSeguranca);
		
		//Join Quando for ChipCard Continua, Caso Contrario PIN/Senha
		Action actJoinCartao = new Action("joinCartao",MicJoinCartao.class);
		// Chip and contactless EMV cards run the chip sub-process, while contactless stripe,
		// magnetic and typed cards go to PIN reading. Both branches converge on
		// solicitaRecargaCartaoPrePago.
		actJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","subProcessGoOnChip"));
		actJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		actJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		actJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		actJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		actJoinCartao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(actJoinCartao);
		
		//Processamento Quando Rodar a Transação com Chip
		Action actSubProcessGoOnChip = new Action("subProcessGoOnChip",MicSubProcessGoOnChip.class);
		actSubProcessGoOnChip.addActionForward(new ActionForward("SUCESS","solicitaRecargaCartaoPrePago"));
		actSubProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","solicitaRecargaCartaoPrePago"));
		actSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		actSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		actSubProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		// A chip fallback error removes the card and then restarts card reading, so the card can
		// be read again. A plain ERRO instead ends in STATE_ERROR.
		actSubProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		this.addAction(actSubProcessGoOnChip);
		
		//Remove Cartão Chip Erro
		Action actRemoveCardErro = new Action("removeCardErro",MicRemoveCard.class);
		// Both outcomes of card removal continue to card reading, so a failed removal does not
		// stop the retry.
		actRemoveCardErro.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		actRemoveCardErro.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		this.addAction(actRemoveCardErro);
		
		//SubProcesso Leitura Pin/Senha
		Action actSubProcessLeituraPin = new Action("subProcessLeituraPin",MicSubProcessLeituraPin.class);
		actSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS","solicitaRecargaCartaoPrePago"));
		actSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","solicitaRecargaCartaoPrePago"));
		actSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		actSubProcessLeituraPin.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(actSubProcessLeituraPin);
		
		//Solicitação Recarga Cartão Pre-pago
		Action actSolicitacaoRecargaCartaoPrePago = new Action("solicitaRecargaCartaoPrePago",MicSolicitacaoRecargaCartaoPrePago.class);
		// Approved, rejected and generic error outcomes all pass through statistics and then the
		// chip-finish branch. A transaction already done, or a card not authorised, skips both and
		// goes straight to the final communication check.
		actSolicitacaoRecargaCartaoPrePago.addActionForward(new ActionForward("SUCCESS","estatisticaVerificaComunicacao"));
		actSolicitacaoRecargaCartaoPrePago.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","estatisticaVerificaComunicacao"));
		actSolicitacaoRecargaCartaoPrePago.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
		actSolicitacaoRecargaCartaoPrePago.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA","verificaComunicaoSolicitacao"));
		actSolicitacaoRecargaCartaoPrePago.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO","verificaComunicaoSolicitacao"));
		this.addAction(actSolicitacaoRecargaCartaoPrePago);
		
		//Etatisticas
		Action actEstatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",MicEstatisticaVerificaComunicacaoCTF.class);
		// Every outcome of the statistics step continues to joinCartaoFinishChip, so this step
		// never changes the route.
		actEstatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS","joinCartaoFinishChip"));
		actEstatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR","joinCartaoFinishChip"));
		actEstatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY","joinCartaoFinishChip"));
		this.addAction(actEstatisticaVerificaComunicacao);	
		
		
		//Join Chip Card 
		Action actJoinCartaoFinishChip = new Action("joinCartaoFinishChip",MicJoinCartao.class);
		// Only chip and contactless EMV cards reach finishChip.
		actJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","finishChip"));
		actJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
		actJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","verificaComunicaoSolicitacao"));
		actJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","verificaComunicaoSolicitacao"));
		// A typed card has no chip to finish, so like magnetic or contactless-stripe cards it goes
		// straight to the final communication check.
		actJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaComunicaoSolicitacao"));
		actJoinCartaoFinishChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(actJoinCartaoFinishChip);
		
		//Processa finish Chip
		Action actFinishChip = new Action("finishChip",MicFinishChip.class);
		// Approval, offline approval, host denial, offline card denial, ERRO and UNECESSARY all go
		// to the final communication check. SUCESS_NEGADA_CARTAO passes through
		// trataRespostaCartao and the message step into undo, and ERRO_FINISH_CHIP goes to undo
		// directly.
		actFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
		actFinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoSolicitacao"));
		actFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));
		this.addAction(actFinishChip);
		
		//Trata Resposta Cartão
		Action actTrataRespostaCartao = new Action("trataRespostaCartao",MicVerificaComunicacaoCTF.class);
		// Reuses the communication-check class under another key. Both of its outcomes move on to
		// the message step, so its result does not change the route.
		actTrataRespostaCartao.addActionForward(new ActionForward("SUCESS","exibeMensagemFinishChip"));
		actTrataRespostaCartao.addActionForward(new ActionForward("ERRO","exibeMensagemFinishChip"));
		this.addAction(actTrataRespostaCartao);
		
		//Caso Cartão Recusou Vai Encerrar a Operação
		Action actExibeMensagemFinishChip = new Action("exibeMensagemFinishChip",MicExibeMensagemFinishChip.class);
		// The message step has a single forward, into the undo of the current transaction.
		actExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));	
		this.addAction(actExibeMensagemFinishChip);
		
		//Verifica Comunicação Após a Solicitação
		Action actVerificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
		// SUCESS ends in STATE_SUCESS and ERRO in the integrator error state. Example trace for a
		// magnetic card with the default product: leituraValor, subProcessLeituraCartao,
		// solicita1F, capturaProduto, joinVerificaCartao, captura4UltimosDigito,
		// capturaCodigoSeguranca, joinCartao, subProcessLeituraPin, solicitaRecargaCartaoPrePago,
		// estatisticaVerificaComunicacao, joinCartaoFinishChip, then this step.
		actVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		actVerificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(actVerificaComunicaoSolicitacao);	

		//Desfazimento de Operações
		Action actDesfazimentoOperacao = new Action("desfazimentoOperacao",MicDesfazimentoOperacaoTransacaoCorrente.class);
		// A successful undo ends in STATE_SUCESS, not in an error state, even when it follows a
		// card denial.
		actDesfazimentoOperacao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));	
		actDesfazimentoOperacao.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(actDesfazimentoOperacao);
		
		// No forward in this graph targets joinRemoveCard or removeCardFinally. joinRemoveCard is
		// named only as the end action below.
		this.setStartKeyAction("leituraValor");	
		
		//remove Card
		Action actJoinRemoveCard = new Action("joinRemoveCard",MicJoinCartao.class);
		// Only chip-card and error outcomes are mapped, and both lead to removeCardFinally.
		actJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		actJoinRemoveCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		this.addAction(actJoinRemoveCard);
		
		// Registered with no forwards, unlike every other step in this graph.
		this.addAction(new Action("removeCardFinally",MicRemoveCard.class));
		this.setEndKeyAction("joinRemoveCard");
	}
	

	
}
