/*
 * Builds the pre-authorization flow as a graph of named steps. Each Action wraps one
 * micro-operation, and its ActionForwards map the result string that step reports to the next
 * step's name or to a terminal STATE_ constant inherited from Process. The constructors first
 * write the operation type, transaction number and, when given, the integration input into the
 * shared object returned by Contexto.getContexto(), which the steps then read. initialize
 * registers every step, starts at leituraValor and names joinRemoveCard as the end key. The main
 * path reads the amount and card, sends the first phase, collects card, financing and fee data,
 * then sends the transaction and finishes the chip.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaMoedaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own: all per-transaction data lives in the Contexto singleton, so a
 * process built here overwrites the operation type and input of whatever transaction was stored
 * there before.
 */
public class ProcessPreAutorizacao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Base constructor of the chain. The other two constructors end up here first, so the
	 * operation type is always set before any transaction number or integration data is written.
	 */
	public ProcessPreAutorizacao(ProcessConstructorArguments processConstructorArguments) {
		// The superclass runs before Contexto is touched, so anything Process does at construction
		// sees the previous operation type still in place.
		super(processConstructorArguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
	
	}
	
	/**
	 * Delegates to the numeric constructor with the transaction number taken from the integration
	 * input. So the order is: the type is set, the number is stored, and then the input object
	 * itself is stored along with its value and origin.
	 */
	public ProcessPreAutorizacao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		this(processConstructorArguments, entradaIntegracao.getNumeroTransacao());	
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The value and origin are copied one by one into the API entry object, so later changes
		// to entradaIntegracao are not reflected there unless copied again.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
		Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		// The operation type is written a third time here after both delegated constructors
		// already set it; the final value is the same OP_PRE_AUT_CRED description either way.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());
	}

	/**
	 * Sets the transaction number on the API entry held by Contexto, after the base constructor
	 * has set the operation type.
	 */
	public ProcessPreAutorizacao(ProcessConstructorArguments processConstructorArguments, int numeroTransacao) {
		// Must delegate first: this runs the superclass constructor and sets the type before the
		// number is stored.
		this(processConstructorArguments);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUT_CRED.getDescription());

	}
	
	/**
	 * Método responsável por inicializar as ações no processo de Pre-Autorização.
	 */
	@Override
	public void initialize() {				
		// Método responsável por efetuar a leitura da entrada
		Action actionLeituraValor = new Action("leituraValor", new MicLeituraValor());
		// SUCESS and FILLED both move on to the card read, so the step after it runs the same way
		// whichever of the two is reported.
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// An invalid amount loops back to this same step, so the operator is asked again with no
		// retry limit set here.
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// Results ending in _AC go to STATE_ERROR_INTEGRATOR_AC instead of re-prompting. The same
		// split between a retry result and its _AC twin recurs in most capture steps below.
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraValor);				

		// Método responsável por inicializar o módulo de leitura do cartão. #LEITURA CARTÃO 2º fase.
		Action actionSubProcessLeituraCartao = new Action("subProcessLeituraCartao", new MicSubProcessLeituraCartao()); 
		// After a successful read the flow goes straight to the first-phase send; encryption and
		// card-type checks only happen after that send.
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1FPreAutorizacao"));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1FPreAutorizacao"));
		// Here both USERCANCEL and USERCANCEL_INTERNAL end in STATE_USER_CANCEL_INTERNAL, unlike
		// leituraValor, where USERCANCEL ends in STATE_USER_CANCEL.
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));	
		actionSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionSubProcessLeituraCartao);

		// Método responsável por envio da 1°fase para o CTF.
		Action actionEnvio1FPreAutorizacao = new Action("envio1FPreAutorizacao", new MicEnvio1FPreAutorizacao());
		// UNECESSARY is handled like SUCESS, so a pre-authorization with no first phase to send
		// still takes the pinpad encryption check.
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		// A plain ERRO does not end the flow: verificaComunicao1F records the failure and may
		// still continue to the card-type join, or send the card back to be read again.
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FGenerica"));
		// Both a request to redo the card read and a table-load request restart at
		// subProcessLeituraCartao, so card data is read again before the first phase is re-sent.
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		actionEnvio1FPreAutorizacao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(actionEnvio1FPreAutorizacao);

		//Método responsável por atualizar as estatisticas da 1°F para o CTF.		
		Action actionVerificaComunicao1FGenerica = new Action("verificaComunicao1FGenerica", new MicVerificaComunicacaoCTF());
		// Generic-transaction errors end with STATE_REDIRECT whatever the communication check
		// reports.
		actionVerificaComunicao1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		actionVerificaComunicao1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(actionVerificaComunicao1FGenerica);
		
		// Método responsável por pegar o tipo de criptografia usada.
		Action actionVerificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", new MicVerificaCriptografiaPinpad()); 
		// The result picks the encryption branch: DUKPT, plain 3DES, or none. All three branches
		// meet again at joinCardVerificaCarga.
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		addAction(actionVerificaCriptografiaPinpad);
		
		// Método responsável por pedir interação com o operador caso modo usuário. 
		Action actionSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", new MicSubProcessCriptografiaDUKPT());
		// This step uses SUCCESS and USER_CANCEL rather than the SUCESS/USERCANCEL spelling of
		// earlier steps. Forward keys are matched per step, so a new forward must use the spelling
		// this step uses.
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); 
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A DUKPT error continues to the card-type join like success does. The 3DES branch below
		// instead ends in STATE_ERROR on ERROR.
		actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));
		addAction(actionSubProcessCriptografiaDUKPT);

		// Método responsável por pegar o tipo de criptografia usada 3DES.
		Action actionVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", new MicVerificacaoCriptografia3DES());
		// All five non-error 3DES results, including NO_PINPAD and the contingency result,
		// continue to the same join step.
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));	
        actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));
		actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionVerificacaoCriptografia3DES);

		// Método responsável por montar e verificar o joinCartão.
		Action actionJoinCartao = new Action("joinCardVerificaCarga", new MicJoinCartao());
		// Chip, contactless and magnetic cards skip the expiry check and go to last-four-digit
		// capture. Only a typed card (SUCESS_TYPEDCARD) takes verificaVencimento first.
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		actionJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		actionJoinCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(actionJoinCartao);
	
		// Método responsável por atualizar as estatisticas da 1°F para o CTF.
		Action actionVerificaComunicao1F = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
		// On SUCESS the flow continues to the normal card-type join, so the first-phase error is
		// only recorded and the transaction carries on.
		actionVerificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCarga"));
		// On ERRO the card type decides whether the card is physically removed before it is read
		// again.
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		// ERRO_RETURN_AC is forwarded here but not from verificaComunicao1FGenerica or the later
		// communication checks, which know only SUCESS and ERRO.
		actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicao1F);

		// Método responsável por verificar o tipo de cartão após erro na comunicação da 1°F.
		Action actionJoinCartaoErro = new Action("joinCartaoErro", new MicJoinCartao());
		// A chip card, and an ERROR from the join, first go through removeCard; every other card
		// type goes straight back to the card read.
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));	
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		actionJoinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));  
		addAction(actionJoinCartaoErro);

		// Método responsável por ativar comando Force RemoveCard
		Action actionForcaRemoveCard = new Action("forcaRemoveCard", new MicForcaRemoveCard());
		actionForcaRemoveCard.addActionForward(new ActionForward("SUCESS", "removeCard"));
		addAction(actionForcaRemoveCard);		
		
		// Método responsável por remover o cartão, para retornar na subprocessleituracartao. #LEITURA CARTÃO 1º fase.
		Action actionRemoveCard = new Action("removeCard", new MicRemoveCard());
		// Both outcomes of the removal return to the card read, so a removal error never ends the
		// flow by itself.
		actionRemoveCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionRemoveCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));		
		addAction(actionRemoveCard);
		
		// Método responsável por verificar o vencimento do cartão.
		Action actionVerificaVencimento = new Action("verificaVencimento", new MicVencimentoCartao());
		actionVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		actionVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		actionVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		actionVerificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date re-asks for the expiry here. The _21YEAR variant instead restarts the
		// card read, and each has its own _AC variant that ends in STATE_ERROR_INTEGRATOR_AC.
		actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaVencimento);

		// Método responsável pela captura dos últimos 4 dígitos do cartão.
		Action action4Digito = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
		action4Digito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action4Digito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		// A wrong last-four-digit entry does not re-prompt this step: it sends the flow back to
		// read the card again.
		action4Digito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action4Digito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action4Digito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action4Digito);	
		
		// Método responsável pela captura do código de segurança.
		Action actionCodigoSeguranca = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
		actionCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "leituraTipoFinanciamentoPreAutorizacao"));
		// ERRO_IS_REQUIRED continues to the financing choice exactly like SUCESS and FILLED.
		actionCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao"));
		actionCodigoSeguranca.addActionForward(new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao"));
		actionCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		actionCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO re-runs this same capture, while plain USERCANCEL ends the flow in
		// STATE_USER_CANCEL.
		actionCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(actionCodigoSeguranca);

		// Método de seleção do tipo de financiamento da Pre-Autorizacao.
		Action actionFinanciamentoPreAutorizacao = new Action("leituraTipoFinanciamentoPreAutorizacao", new MicLeituraTipoFinanciamentoPreAutorizacao());
		// The financing result picks the branch. À vista results (SUCESS_AVISTA, FILLED_AVISTA)
		// skip installments and go straight to the boarding fee. A prazo, administradora and
		// lojista results go through installment number, down payment and installment value first.
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCESS_APRAZO", "capturaNumeroParcela")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCCESS_ADMINISTRADORA", "capturaNumeroParcela")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("SUCCESS_LOJISTA", "capturaNumeroParcela")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("FILLED_AVISTA", "leituraTaxaEmbarque")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("FILLED_APRAZO", "capturaNumeroParcela")); 
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("ERROR_FINANCIAMENTO_AC", STATE_ERROR_INTEGRATOR_AC));
		actionFinanciamentoPreAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionFinanciamentoPreAutorizacao);

		// Método responsável pela captura do número de parcelas.
		Action actionCapturaNumeroParcela = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
		actionCapturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		actionCapturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		// NOT_REQUIRED still passes through the down-payment and installment-value steps, which
		// can report UNECESSARY on their own.
		actionCapturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		actionCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		actionCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaNumeroParcela);

		// Método responsável pela captura do valor de entrada.
		Action actionCapturaValorEntrada = new Action("capturaValorEntrada", new MicCapturaValorEntrada());
		actionCapturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValorParcelas"));
		actionCapturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValorParcelas"));
		actionCapturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValorParcelas"));
		actionCapturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		actionCapturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaValorEntrada);

		// Método responsável pela captura do valor das parcelas.
		Action actionRequestCapturaValorParcelas = new Action("capturaValorParcelas", new MicCapturaValorParcela());
		// The installment branch rejoins the à vista branch here: all three success-like results
		// lead to leituraTaxaEmbarque.
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("SUCESS", "leituraTaxaEmbarque"));
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("UNECESSARY", "leituraTaxaEmbarque"));
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorParcelas"));
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		actionRequestCapturaValorParcelas.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionRequestCapturaValorParcelas);

		// Método responsável pela leitura da taxa de embarque.
		Action actionLeituraTaxaEmbarque = new Action("leituraTaxaEmbarque", new MicLeituraTaxaEmbarque());
		actionLeituraTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "leituraTaxaServico"));
		actionLeituraTaxaEmbarque.addActionForward(new ActionForward("FILLED", "leituraTaxaServico"));
		// TAX_EXCEED re-asks for the fee in this step, and TAX_EXCEED_AC ends in
		// STATE_ERROR_INTEGRATOR_AC. leituraTaxaServico below follows the same pattern.
		actionLeituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque"));
		actionLeituraTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraTaxaEmbarque);

		// Método responsável pela leitura da taxa de serviço.
		Action actionLeituraTaxaServico = new Action("leituraTaxaServico", new MicLeituraTaxaServico());
		actionLeituraTaxaServico.addActionForward(new ActionForward("SUCESS", "capturaVoucherCtah"));
		actionLeituraTaxaServico.addActionForward(new ActionForward("FILLED", "capturaVoucherCtah"));
		actionLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED", "leituraTaxaServico"));  
		actionLeituraTaxaServico.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraTaxaServico.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraTaxaServico);

		// Método responsável pela leitura do codigo do voucher.
		Action actionCapturaVoucherCtah = new Action("capturaVoucherCtah", new MicCapturaCodigoVoucherCtah());
		actionCapturaVoucherCtah.addActionForward(new ActionForward("SUCCESS", "subProcessConsultaDCC"));
		actionCapturaVoucherCtah.addActionForward(new ActionForward("FILLED", "subProcessConsultaDCC"));
		actionCapturaVoucherCtah.addActionForward(new ActionForward("UNECESSARY", "subProcessConsultaDCC"));
		actionCapturaVoucherCtah.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaVoucherCtah);

		// Método responsável por solicitar a moeda.
		Action actionSubProcessConsultaDCC = new Action("subProcessConsultaDCC", new MicSubProcessConsultaDCC());
		// A DCC query ERROR continues like SUCCESS, so a failed currency lookup does not stop the
		// pre-authorization.
		actionSubProcessConsultaDCC.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		actionSubProcessConsultaDCC.addActionForward(new ActionForward("UNNECESSARY", "joinCartaoGoOnChip"));
		actionSubProcessConsultaDCC.addActionForward(new ActionForward("ERROR", "joinCartaoGoOnChip"));
		actionSubProcessConsultaDCC.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionSubProcessConsultaDCC.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionSubProcessConsultaDCC);

		// Método responsável por montar e verificar o joinCartão.
		Action verificaJoin = new Action("joinCartaoGoOnChip", new MicJoinCartao());
		// Chip and contactless EMV cards go to the chip dialogue and then directly to the send,
		// skipping the PIN and additional-information steps. Contactless stripe, magnetic and
		// typed cards take the PIN read instead.
		verificaJoin.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		verificaJoin.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));	
		verificaJoin.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		verificaJoin.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		verificaJoin.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		verificaJoin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificaJoin);

		// Método responsável por inicializar o módulo de leitura do cartão. #DialogoChip
		Action actionGoOnChip = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
		// NOTREQUIRED (spelled without underscore here) is treated like SUCESS.
		actionGoOnChip.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao")); 
		actionGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoPreAutorizacao"));	
		actionGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));	
		actionGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// Retorno em caso de erro na leitura do chip (fallback)
		actionGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));		
		addAction(actionGoOnChip);

		// Método responsável por remover o cartão no caso de fallback ao ler o chip.
		Action actionRevomeCardErro = new Action("removeCardErro", new MicRemoveCard());
		// This is a separate key from removeCard, so the fallback path has its own forwards even
		// though both wrap MicRemoveCard.
		actionRevomeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		actionRevomeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));		
		addAction(actionRevomeCardErro);
		
		// Método responsável por inicializar o módulo de leitura do cartão. #LEITURA SENHA
		Action actionLeituraPin = new Action("subProcessLeituraPin", new MicSubProcessLeituraPin());
		// Both SUCESS and NOTREQUIRED continue to additional information, so the send is reached
		// whether or not a PIN was captured.
		actionLeituraPin.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais")); 
		actionLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));	
		// Only USERCANCEL is forwarded from the PIN read, and it maps to
		// STATE_USER_CANCEL_INTERNAL.
		actionLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		actionLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaInformacoesAdicionais"));	
		addAction(actionLeituraPin);
		
		// Método responsável pela captura das informações adicionais.
		Action actionCapturaInformacoesAdic = new Action("capturaInformacoesAdicionais", new MicSubProcessCapturaInformacoesAdicionais());
		actionCapturaInformacoesAdic.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao")); 
		actionCapturaInformacoesAdic.addActionForward(new ActionForward("NOT_REQUIRED", "envioTransacaoPreAutorizacao"));	
		actionCapturaInformacoesAdic.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaInformacoesAdic.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(actionCapturaInformacoesAdic);

		// Método responsável pela montagem e envio da transacao de autorizacao
		Action actionEnvioTransacaoPreAutorizacao = new Action("envioTransacaoPreAutorizacao", new MicEnvioTransacaoPreAutorizacao());
		// Only SUCCESS and ERRO_NAO_AUT_CARTAO go through the statistics update and the final card
		// join. ERRO_TRANS_JA_EFETUADA skips both and goes straight to the final communication
		// check.
		actionEnvioTransacaoPreAutorizacao.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao")); 
		// ERROR from the send is handled by offering DCC currency selection. On CONFIRMED or
		// LEGACY the send is repeated, which forms a loop that is left only through another
		// result.
		actionEnvioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERROR", "selecionaMoedaDcc")); 
		actionEnvioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		actionEnvioTransacaoPreAutorizacao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "estatisticaVerificaComunicacao"));
		// CREDITO_REFERIDO asks for positive confirmation, and SUCESS from it re-runs the send, a
		// second loop back into envioTransacaoPreAutorizacao.
		actionEnvioTransacaoPreAutorizacao.addActionForward(new ActionForward("CREDITO_REFERIDO", "capturaConfirmacaoPositiva"));
		addAction(actionEnvioTransacaoPreAutorizacao);		
		
		// Método de selecao da moeda DCC
		Action actionSelecionaMoedaDcc = new Action("selecionaMoedaDcc", new MicSelecionaMoedaDCC());
		actionSelecionaMoedaDcc.addActionForward(new ActionForward("CONFIRMED", "envioTransacaoPreAutorizacao"));
		actionSelecionaMoedaDcc.addActionForward(new ActionForward("LEGACY", "envioTransacaoPreAutorizacao"));
		actionSelecionaMoedaDcc.addActionForward(new ActionForward("UNNECESSARY", "estatisticaVerificaComunicacao"));
		// A DCC selection error ends with the integrator error state, not STATE_ERROR.
		actionSelecionaMoedaDcc.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		// Unlike the other registrations, these two pass the result key and target as plain
		// strings instead of an ActionForward object.
		actionSelecionaMoedaDcc.addActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
		actionSelecionaMoedaDcc.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
		addAction(actionSelecionaMoedaDcc);		
		
		// Runs only after CREDITO_REFERIDO. NOT_REQUIRED skips a re-send and moves on to the
		// statistics step.
		Action actionCapturaConfirmacaoPositiva = new Action ("capturaConfirmacaoPositiva", new MicSubProcessCapturaConfirmacaoPositiva());
		actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "envioTransacaoPreAutorizacao"));
		actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "estatisticaVerificaComunicacao"));
		actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionCapturaConfirmacaoPositiva);		
		
		// All three results lead to the same card join, so a statistics failure never changes the
		// outcome of the transaction.
		Action actionEstatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", new MicEstatisticaVerificaComunicacaoCTF());
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip")); 
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		actionEstatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(actionEstatisticaVerificaComunicacao);

		// Método responsável por montar e verificar o joinCartão.
		Action actionJoinCartaoFinishChip = new Action("joinCartaoFinishChip", new MicJoinCartao());
		// Only chip and contactless EMV cards need finishChip. Other card types go straight to the
		// final communication check.
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));

		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		actionJoinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionJoinCartaoFinishChip);
		
		// Método responsável por inicializar o módulo de finishChip. #DialogoChip
		Action actionFinishChip = new Action("finishChip", new MicFinishChip());
		// Approvals, online or offline, go to the final communication check, as do a generic ERRO
		// and a host denial.
		actionFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		actionFinishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		// A card-side denial and UNECESSARY both lead through the communication check and the
		// message display to an undo of the current transaction.
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		// An offline card denial triggers another send through its own step,
		// envioTransPreAutorizacaoOff, which shares the micro-operation class with the main send.
		actionFinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "envioTransPreAutorizacaoOff"));
		actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		// A host denial flagged for resend goes through a communication check and then a resend
		// step.
		actionFinishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
		actionFinishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));
		// A chip finish error goes straight to the undo without showing the card's message first.
		actionFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(actionFinishChip);

		// Every result of this second send, including CREDITO_REFERIDO, goes to the final
		// communication check, so no DCC or confirmation loop happens on this path.
		Action actionEnvioTransPreAutorizacaoOff = new Action("envioTransPreAutorizacaoOff", new MicEnvioTransacaoPreAutorizacao());
		actionEnvioTransPreAutorizacaoOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao")); 
		actionEnvioTransPreAutorizacaoOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		actionEnvioTransPreAutorizacaoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		actionEnvioTransPreAutorizacaoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		actionEnvioTransPreAutorizacaoOff.addActionForward(new ActionForward("CREDITO_REFERIDO", "verificaComunicaoSolicitacao"));
		addAction(actionEnvioTransPreAutorizacaoOff);
		
		// Método responsável por verificar a comunicação com o CTF.
		Action actionTrataRespostaCartao = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());
		// Both results go on to show the card's message, so the undo always follows a card denial
		// regardless of communication state.
		actionTrataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		actionTrataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(actionTrataRespostaCartao);

		// Método responsável por exibir a mesagem da resposta do cartão, antes do desfazimento.
		Action actionExibeMensagemFinishChip = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());
		// Its only forward is SUCESS; the undo is reached only when the message step reports that
		// key.
		actionExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(actionExibeMensagemFinishChip);
		
		// Método responsável por verificar a comunicação com o CTF.
		Action actionVerificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());
		// Final communication check for most paths: its result alone decides between STATE_SUCESS
		// and STATE_ERROR.
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(actionVerificaComunicaoSolicitacao);

		// Método responsável por verificar a comunicação com CTF para reenvio da transacao
		Action actionVerificaComunicacaoReenvioNegadaHost = new Action("verificaComunicaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
		// Either result of the communication check triggers the resend.
		actionVerificaComunicacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioTransacaoNegadaHostPreAutorizacao"));
		// ERRO reaches the resend just like SUCESS, as the comment above says.
		actionVerificaComunicacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioTransacaoNegadaHostPreAutorizacao"));
		addAction(actionVerificaComunicacaoReenvioNegadaHost);

		// Método responsável por reenviar a transacao de pre-autorizacao
		// em caso de negada host
		Action reenvioTransacaoNegadaHostPreAutorizacao = new Action("reenvioTransacaoNegadaHostPreAutorizacao", new MicEnvioTransacaoPreAutorizacao());
		// A successful resend ends the flow with STATE_SUCESS; SUCCESS is the only result this
		// step forwards.
		reenvioTransacaoNegadaHostPreAutorizacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(reenvioTransacaoNegadaHostPreAutorizacao);

		// Método responsável pelo desfazimento da operação corrente.
		Action actionDesfazimentoOperacao = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
		// The undo ends the flow with STATE_SUCESS when it succeeds, even though the transaction
		// was denied. Only an undo ERROR ends in STATE_ERROR.
		actionDesfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionDesfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionDesfazimentoOperacao);		
		
		// Every run of this process starts from the amount capture.
		setStartKeyAction("leituraValor");		

		// Método responsável por remover o cartão.
		Action actionJoinRemoveCard = new Action("joinRemoveCard", new MicJoinCartao());
		// Only a chip card is sent on to removeCardFinally; no forward is registered here for the
		// other card types.
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		addAction(actionJoinRemoveCard);
		// Has no forwards, so it is the last step reached through the end action.
		Action actionRemoveCardFinally = new Action("removeCardFinally", new MicRemoveCard());
		addAction(actionRemoveCardFinally);

		// Names the join registered just above as the end action, which leads a chip card to the
		// final card removal.
		setEndKeyAction("joinRemoveCard");		
	}		
}
