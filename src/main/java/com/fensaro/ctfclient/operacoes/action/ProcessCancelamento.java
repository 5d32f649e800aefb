/*
 * Builds the state machine for a generic cancellation. The constructors write the transaction
 * number, the operation type and, when given, the integration inputs into the shared Contexto.
 * initialize() then registers a graph of named Action steps, each wrapping one micro-operation
 * plus forwards that map its result label to the next step's key or to a terminal STATE_ constant.
 * From capturaDataTransacao it collects date, NSU and amount, sends 1G, branches on how the
 * original payment is identified, sends 1F, then checks card data, amount and product, confirms,
 * reads chip or PIN and sends the request. Steps share data only through Contexto, so every
 * forward target must equal a key passed to addAction.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaAutorizacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaSupervisor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamentoSemLog;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1GCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaFluxoCancelamentoGenerico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMenuDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHabilitaQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFluxoEMVFull;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQueryQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraCartaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaProdutoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTransacaoSemLog;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Declares no fields of its own; everything the steps exchange goes through Contexto, which the
 * constructors write into.
 */
public class ProcessCancelamento extends com.fensaro.ctfclient.operacoes.Process {

	// Construtores
	public ProcessCancelamento(ProcessConstructorArguments processConstructorArguments,
			int numeroTransacao) {
		// The two other constructors chain down to this one, so every construction path stores the
		// transaction number in the Contexto's EntradaApiTefC and starts with the generic
		// cancellation operation type.
		super(processConstructorArguments);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		// This is the default type only; the three-argument constructor writes Contexto's type
		// again after this line has run, and the later write is the value left in Contexto.
		String tipoOpereacao = OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription();
		Contexto.getContexto().setTipoOperacao(tipoOpereacao);
	}
	/**
	 * Integration entry point. parametroIntegracao must not be null, since getNumeroTransacao() is
	 * called on it in the chained call before anything else. The whole object is kept in Contexto
	 * and its amount, receipt number and origin are copied into EntradaApiTefC.
	 */
	public ProcessCancelamento(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl parametroIntegracao) {
		this(processConstructorArguments, parametroIntegracao.getNumeroTransacao());
		// The transaction number was already set by the chained constructor; only the remaining
		// integration fields are set on this object below.
		EntradaApiTefC entradaApi = Contexto.getContexto().getEntradaApiTefC();
		Contexto.getContexto().setEntradaIntegracao(parametroIntegracao);
		entradaApi.setValorTransacao(parametroIntegracao.getValorTransacao());
		entradaApi.setNumeroCupom(parametroIntegracao.getNumeroCupom());
		entradaApi.setOrigemTransacao(parametroIntegracao.getOrigemTransacao());
	}
	
	/**
	 * Same as the integration constructor, but the caller's tipoOperacao replaces the generic
	 * type. Because the assignment runs after the chain returns, the caller's value, whatever it
	 * is, is what stays in Contexto.
	 */
	public ProcessCancelamento(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl parametroIntegracao,String tipoOperacao) {
		this(processConstructorArguments,parametroIntegracao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/*
	 * **************************************************************************************************
	 * ************************************************************ Metodos da Superclasse
	 * ************************************************************
	 * ************************************************************
	 * ***************************************************************************************************
	 */
	@Override
	public void initialize() {
		// Each step is built under a string key and added with addAction. Forwards may name steps
		// that are registered further down, as capturaNsuTransacao is here. A forward only takes
		// effect when its label is the exact string the step produces. For that reason, spellings
		// such as SUCESS and SUCCESS, or UNECESSARY and UNNECESSARY, both appear in this file and
		// must not be unified in one place alone.
		Action acaoCapturaDataTransacao = new Action("capturaDataTransacao", new MicCapturaDataTransacao());
		acaoCapturaDataTransacao.addActionForward(new ActionForward("SUCESS", "capturaNsuTransacao"));
		// SUCESS, UNECESSARY and FILLED all continue to NSU capture, so a date that is typed,
		// skipped or already present leads to the same next step.
		acaoCapturaDataTransacao.addActionForward(new ActionForward("UNECESSARY", "capturaNsuTransacao"));
		acaoCapturaDataTransacao.addActionForward(new ActionForward("FILLED", "capturaNsuTransacao"));
		// This step uses USERCANCEL, while the NSU step uses USER_CANCEL. Each step's forwards
		// must use that step's own label set.
		acaoCapturaDataTransacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// INVALID_DATE forwards to this same key, so the date is asked for again until another
		// label comes back.
		acaoCapturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE","capturaDataTransacao"));
		this.addAction(acaoCapturaDataTransacao);

		Action acaoCapturaNSU = new Action("capturaNsuTransacao", new MicCapturaNsuTransacao());
		acaoCapturaNSU.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		acaoCapturaNSU.addActionForward(new ActionForward("FILLED", "leituraValor"));
		// Retry pattern used throughout: the plain INVALID_NSU re-runs the capture, while the _AC
		// variant ends the process in STATE_ERROR_INTEGRATOR_AC instead of asking again.
		acaoCapturaNSU.addActionForward(new ActionForward("INVALID_NSU", "capturaNsuTransacao"));
		acaoCapturaNSU.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaNSU.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(acaoCapturaNSU);

		// Amount step; INVALID_NUMBER repeats it, and its success and FILLED both lead to the 1G
		// send.
		Action acaoLeituraValor = new Action("leituraValor", new MicLeituraValor());
		acaoLeituraValor.addActionForward(new ActionForward("SUCESS", "envio1GCancelamento"));
		acaoLeituraValor.addActionForward(new ActionForward("FILLED", "envio1GCancelamento"));
		acaoLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acaoLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(acaoLeituraValor);

		// SUCESS and UNECESSARY both move to choosing how the original payment is identified; only
		// ERROR goes to the communication check.
		Action acaoCancelamento1G = new Action("envio1GCancelamento", new MicEnvio1GCancelamento());
		acaoCancelamento1G.addActionForward(new ActionForward("SUCESS", "verificaLeituraCartaoCancelamento")); 
		acaoCancelamento1G.addActionForward(new ActionForward("UNECESSARY", "verificaLeituraCartaoCancelamento"));
		acaoCancelamento1G.addActionForward(new ActionForward("ERROR", "trataResposta1G"));
		this.addAction(acaoCancelamento1G);

		// MicVerificaComunicacaoCTF backs five keys in this graph: trataResposta1G,
		// trataResposta1F, trataRespostaCancelamentoSemLog, trataResposta1FMenuDinamico and
		// verificaComunicaoCTF. Each key routes the same results differently. Here both listed
		// labels end in STATE_ERROR.
		Action acaoTrataReposta1G = new Action("trataResposta1G",new MicVerificaComunicacaoCTF());
		acaoTrataReposta1G.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acaoTrataReposta1G.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR));
		this.addAction(acaoTrataReposta1G);

		// Selects the identification path. CARD and QUALIDADE both go to card reading. TELEPHONE,
		// CPF and QRCODE each open their own capture, and NOT_REQUIRED goes straight to the 1F
		// send with no capture.
		Action acaoVerificaLeituraCartaoCancelamento = new Action("verificaLeituraCartaoCancelamento",new MicVerificaLeituraCartaoCancelamento());
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("CARD","subProcessLeituraCartao"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("QUALIDADE","subProcessLeituraCartao"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("TELEPHONE","joinFormaCapturaTelefone"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("CPF","capturaCpf"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("QRCODE","habilitaQrCode"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("NOT_REQUIRED", "solicita1F"));
		acaoVerificaLeituraCartaoCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWED", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoVerificaLeituraCartaoCancelamento);

		// When QR use comes back as not required or unnecessary, the flow falls back to ordinary
		// card reading rather than ending.
		Action acaoHabilitaQrCode = new Action("habilitaQrCode", new MicHabilitaQrCode());
		acaoHabilitaQrCode.addActionForward(new ActionForward("QRCODE_NAO_REQUIRIDO", "subProcessLeituraCartao"));
		acaoHabilitaQrCode.addActionForward(new ActionForward("UNNECESSARY", "subProcessLeituraCartao"));
		acaoHabilitaQrCode.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoHabilitaQrCode.addActionForward(new ActionForward("QRCODE_REQUIRIDO", "consultaQrCode"));
		this.addAction(acaoHabilitaQrCode);

		Action acaoConsultaQrCode = new Action("consultaQrCode", new MicQueryQrCode());
		// The two-string form of addActionForward is used here instead of wrapping the pair in an
		// ActionForward.
		acaoConsultaQrCode.addActionForward("SUCCESS","verificaConsulta");
		acaoConsultaQrCode.addActionForward("FILLED","verificaConsulta");
		acaoConsultaQrCode.addActionForward("ERROR",STATE_ERROR);
		this.addAction(acaoConsultaQrCode);
		
		// verifica se é uma consulta do QrCode
		Action acaoVerificaConsulta = new Action("verificaConsulta", new MicVerificaExecucaoConsulta());
		// IS_SEARCH ends the process in STATE_SUCESS right after the QR query, without reaching
		// solicitacaoCancelamento; IS_NOT_SEARCH goes on to show the data.
		acaoVerificaConsulta.addActionForward( "IS_SEARCH", STATE_SUCESS);
		acaoVerificaConsulta.addActionForward( "IS_NOT_SEARCH", "exibeDadosCancelamentoQrCode");
		this.addAction( acaoVerificaConsulta );
		
		// Uses the same micro-operation as exibeDadosCancelamento further down, but here SUCESS
		// leads to the QR image instead of supervisor capture.
		Action acaoExibeDadosQrCode = new Action("exibeDadosCancelamentoQrCode", new MicExibeDadosCancelamento());
		acaoExibeDadosQrCode.addActionForward("SUCESS", "mostrarImagem");
		acaoExibeDadosQrCode.addActionForward("ABORT", STATE_USER_CANCEL);
		this.addAction(acaoExibeDadosQrCode);
		
		Action acaoMostrarImagem = new Action("mostrarImagem", new MicDisplayQrCode());
		// On the QR path the image step goes straight to solicitacaoCancelamento, skipping 1F,
		// amount, supervisor and card or PIN steps.
		acaoMostrarImagem.addActionForward("SUCCESS","solicitacaoCancelamento");
		acaoMostrarImagem.addActionForward("ERROR", STATE_ERROR);	
		this.addAction( acaoMostrarImagem );

		Action acaoCapturaCpf = new Action("capturaCpf", new MicCapturaCpf());
		// SUCCESS, FILLED and UNNECESSARY all lead to the 1F send; INVALID_CPF asks again and
		// INVALID_CPF_AC ends with the integrator error.
		acaoCapturaCpf.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		acaoCapturaCpf.addActionForward(new ActionForward("FILLED", "solicita1F"));
		acaoCapturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
		acaoCapturaCpf.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoCapturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		acaoCapturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoCapturaCpf);

		// captura do número do telefone
		Action acaoJoinFormaCapturaTelefone = new Action("joinFormaCapturaTelefone", new MicJoinFormaCapturaTelefone());
		// Splits phone capture: the PIN-pad result goes to capturaTelefonePin, and the keyboard
		// result goes to area code and then number.
		acaoJoinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_PINPAD", "capturaTelefonePin"));
		acaoJoinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_TECLADO", "capturaDDD"));
		acaoJoinFormaCapturaTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(acaoJoinFormaCapturaTelefone);

		Action acaoCapturaDDD = new Action("capturaDDD", new MicCapturaDDD());
		acaoCapturaDDD.addActionForward(new ActionForward("SUCESS", "capturaTelefone"));
		// SUCESS_BLANK re-runs capturaDDD instead of moving on to the number.
		acaoCapturaDDD.addActionForward(new ActionForward("SUCESS_BLANK", "capturaDDD"));
		acaoCapturaDDD.addActionForward(new ActionForward("FILLED", "capturaTelefone"));
		acaoCapturaDDD.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(acaoCapturaDDD);

		Action acaoCapturaTelefone = new Action("capturaTelefone", new MicCapturaTelefone());
		// The target key is spelled calturaDigitoVerificadorTelefone and must stay identical to
		// the key registered for the check-digit step.
		acaoCapturaTelefone.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
		acaoCapturaTelefone.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
		acaoCapturaTelefone.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(acaoCapturaTelefone);

		Action acaoCapturaTelefonePin = new Action("capturaTelefonePin", new MicCapturaTelefonePin());
		acaoCapturaTelefonePin.addActionForward(new ActionForward("SUCESS","calturaDigitoVerificadorTelefone"));
		acaoCapturaTelefonePin.addActionForward(new ActionForward("FILLED","calturaDigitoVerificadorTelefone"));
		acaoCapturaTelefonePin.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		acaoCapturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		// USER_CANCEL and USER_CANCEL_INTERNAL end in different terminal states, so the two cancel
		// labels must not be merged.
		acaoCapturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		// INVALID_CONFIRMATION goes back to choosing the capture method, so the user may switch
		// between PIN pad and keyboard.
		acaoCapturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION","joinFormaCapturaTelefone"));
		this.addAction(acaoCapturaTelefonePin);

		Action acaoCalturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone",new MicCapturaDigitoVerificadorTelefone());
		acaoCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS","exibeConfirmacaoTelefone"));
		acaoCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED","exibeConfirmacaoTelefone"));
		// All three labels continue to the confirmation; this step has no cancel or error forward.
		acaoCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY","exibeConfirmacaoTelefone"));
		this.addAction(acaoCalturaDigitoVerificadorTelefone);

		Action exibeConfirmacaoTelefone = new Action("exibeConfirmacaoTelefone",new MicExibeConfirmacaoTelefone());
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("SUCESS","solicita1F"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("UNNECESSARY","solicita1F"));
		// CONFIRM_AGAIN shows the same confirmation again.
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("CONFIRM_AGAIN","exibeConfirmacaoTelefone"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		// Cancelling the confirmation returns to capturaTelefonePin, even when the number was
		// entered through capturaDDD and capturaTelefone. Only USER_CANCEL_AC ends the process
		// from here.
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL","capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_INTERNAL","capturaTelefonePin"));
		exibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_AC",STATE_USER_CANCEL_INTERNAL));
		this.addAction(exibeConfirmacaoTelefone);

		// Both user-cancel labels end in STATE_USER_CANCEL_INTERNAL, and success continues to the
		// 1F send.
		Action acaoSubProcessLeituraCartao = new Action("subProcessLeituraCartao",new MicSubProcessLeituraCartao());
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","solicita1F"));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED","solicita1F"));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(acaoSubProcessLeituraCartao);

		// Central 1F send. A card response goes to the card-type check, a non-card response goes
		// to amount capture, and MENU_DINAMICO_1F jumps into the dynamic-menu branch.
		Action acaoSolicita1F = new Action("solicita1F", new MicEnvio1FCancelamento());
		acaoSolicita1F.addActionForward(new ActionForward("SUCESS_CARD","joinCardVerificaCarga"));
		acaoSolicita1F.addActionForward(new ActionForward("SUCESS_NOT_CARD","capturaValorCancelamento"));
		acaoSolicita1F.addActionForward(new ActionForward("MENU_DINAMICO_1F","solicita1FMenuDimamico"));
		acaoSolicita1F.addActionForward(new ActionForward("ERRO","trataResposta1F"));
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both re-read the card, and that step's
		// success returns here. The read and the 1F send repeat until 1F gives a different label.
		acaoSolicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","subProcessLeituraCartao"));
		acaoSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA",	"subProcessLeituraCartao"));
		// LEITURA_CARTAO_SEM_LOG starts the branch that re-reads the card and then uses the
		// dynamic menu.
		acaoSolicita1F.addActionForward(new ActionForward("LEITURA_CARTAO_SEM_LOG", "subProcessLeituraCartaoSemLog"));
		this.addAction(acaoSolicita1F);

		Action acaoTrataRespostaSolicita1F = new Action("trataResposta1F", new MicVerificaComunicacaoCTF());
		// An ERRO after 1F is not final yet; it goes to verificaTransSemLog, which decides between
		// retrying and ending.
		acaoTrataRespostaSolicita1F.addActionForward(new ActionForward("ERRO","verificaTransSemLog"));
		acaoTrataRespostaSolicita1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		acaoTrataRespostaSolicita1F.addActionForward(new ActionForward( "USER_CANCEL_1F",STATE_USER_CANCEL));
		this.addAction(acaoTrataRespostaSolicita1F);

		Action acaoVerificaTransacaoSemLog = new Action("verificaTransSemLog", new MicVerificaTransacaoSemLog());
		// TRANS_SEM_LOG sends 1F again, ERROR_NOT_CARD re-reads the card, and only TRANS_NO_LOG
		// ends the process.
		acaoVerificaTransacaoSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG", "solicita1F"));
		acaoVerificaTransacaoSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD","subProcessLeituraCartao"));
		acaoVerificaTransacaoSemLog.addActionForward(new ActionForward("TRANS_NO_LOG",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoVerificaTransacaoSemLog);

		// Same micro-operation as subProcessLeituraCartao, but success continues to the
		// dynamic-menu 1F instead of the plain 1F.
		Action acaoSubProcessLeituraCartaoSemLog = new Action("subProcessLeituraCartaoSemLog", new MicSubProcessLeituraCartao());
		acaoSubProcessLeituraCartaoSemLog.addActionForward(new ActionForward("SUCESS","solicita1FMenuDimamico"));
		acaoSubProcessLeituraCartaoSemLog.addActionForward(new ActionForward("FILLED","solicita1FMenuDimamico"));
		acaoSubProcessLeituraCartaoSemLog.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartaoSemLog.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartaoSemLog.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(acaoSubProcessLeituraCartaoSemLog);

		Action acaoSolicita1FMenuDinamico = new Action("solicita1FMenuDimamico", new MicEnvio1FMenuDinamico());
		acaoSolicita1FMenuDinamico.addActionForward(new ActionForward("SUCESS","exibeMenuDinamico"));
		acaoSolicita1FMenuDinamico.addActionForward(new ActionForward("UNNECESSARY","exibeMenuDinamico"));
		acaoSolicita1FMenuDinamico.addActionForward(new ActionForward("ERRO","trataResposta1FMenuDinamico"));
		// REFAZER_LEITURA_CARTAO loops back to the re-read under this branch's own key, so the
		// flow stays in the dynamic-menu branch.
		acaoSolicita1FMenuDinamico.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoSemLog"));
		this.addAction(acaoSolicita1FMenuDinamico);

		Action acaoExibeMenuDinamico = new Action("exibeMenuDinamico", new MicExibeMenuDinamico());
		// SUCESS and UNECESSARY both lead to the product check; the two _AC labels end with the
		// integrator error.
		acaoExibeMenuDinamico.addActionForward(new ActionForward("SUCESS", "verificaProdutoCancelamento"));
		acaoExibeMenuDinamico.addActionForward(new ActionForward("UNECESSARY", "verificaProdutoCancelamento"));
		acaoExibeMenuDinamico.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoExibeMenuDinamico.addActionForward(new ActionForward("INVALID_PRODUCT_AC",STATE_ERROR_INTEGRATOR_AC));
		acaoExibeMenuDinamico.addActionForward(new ActionForward("FLUXO_NOT_FOUND_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoExibeMenuDinamico);

		Action acaoVerificaProduto = new Action("verificaProdutoCancelamento", new MicVerificaProdutoCancelamento());
		// Only SUCESS continues to the 1F send for this branch; any ERROR ends the process.
		acaoVerificaProduto.addActionForward(new ActionForward("SUCESS","envio1FCancelamentoSemLog"));
		acaoVerificaProduto.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoVerificaProduto);

		Action acaoEnvio1FSemLog = new Action("envio1FCancelamentoSemLog", new MicEnvio1FCancelamentoSemLog());
		acaoEnvio1FSemLog.addActionForward(new ActionForward("SUCESS","joinCartaoCancelamentoSemLog"));
		acaoEnvio1FSemLog.addActionForward(new ActionForward("UNECESSARY","joinCartaoCancelamentoSemLog"));
		// ERRO goes to a communication check that restarts the flow. ERRO_TRANSGENERICA ends at
		// once.
		acaoEnvio1FSemLog.addActionForward(new ActionForward("ERRO","trataRespostaCancelamentoSemLog"));
		acaoEnvio1FSemLog.addActionForward(new ActionForward("ERRO_TRANSGENERICA",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoEnvio1FSemLog);

		// MicJoinCartao backs four keys and branches on the card entry type. In this branch every
		// physically read card type goes to last-four-digit capture, a typed card first checks
		// expiry, no card goes to amount, and ERROR ends in STATE_REDIRECT.
		Action acaoJoinCartaoSemLog = new Action("joinCartaoCancelamentoSemLog",new MicJoinCartao());
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimoDigitoCartao"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimoDigitoCartao"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimoDigitoCartao"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimoDigitoCartao"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("SUCCESS_NO_CARD", "capturaValorCancelamento"));
		acaoJoinCartaoSemLog.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		this.addAction(acaoJoinCartaoSemLog);

		Action acaoTratarespostaSemLog = new Action("trataRespostaCancelamentoSemLog",new MicVerificaComunicacaoCTF());
		// Both labels restart at capturaDataTransacao, the start key, so after this check the
		// whole cancellation is asked for again from the date.
		acaoTratarespostaSemLog.addActionForward(new ActionForward("SUCESS","capturaDataTransacao"));
		acaoTratarespostaSemLog.addActionForward(new ActionForward("ERRO","capturaDataTransacao"));
		this.addAction(acaoTratarespostaSemLog);

		Action acaoTrataResposta1FDinamico = new Action("trataResposta1FMenuDinamico",new MicVerificaComunicacaoCTF());
		acaoTrataResposta1FDinamico.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		acaoTrataResposta1FDinamico.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoTrataResposta1FDinamico);

		// Card check after the normal 1F. Chip and contactless EMV go straight to amount capture,
		// while contactless stripe and magnetic need the last four digits. Example:
		// SUCESS_MAGNETICCARD leads to captura4UltimoDigitoCartao, then capturaCodigoSeguranca,
		// then verificaFluxoTransSemLog; there TRANS_NO_LOG reaches capturaValorCancelamento.
		Action acaoJoinFormulario = new Action("joinCardVerificaCarga", new MicJoinCartao());
		acaoJoinFormulario.addActionForward(new ActionForward("SUCESS_CHIPCARD","capturaValorCancelamento"));
		acaoJoinFormulario.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","capturaValorCancelamento"));
		acaoJoinFormulario.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimoDigitoCartao"));
		acaoJoinFormulario.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimoDigitoCartao"));
				
		// A typed card checks expiry first and then joins the same last-four-digit step as the
		// magnetic card.
		acaoJoinFormulario.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		acaoJoinFormulario.addActionForward(new ActionForward("SUCCESS_NO_CARD","capturaValorCancelamento"));
		acaoJoinFormulario.addActionForward(new ActionForward("ERROR",STATE_REDIRECT));
		this.addAction(acaoJoinFormulario);
		
		// Expiry step: INVALID_DATA repeats it.
		Action acaoVencimentoCartao = new Action("verificaVencimento", new MicVencimentoCartao());
		acaoVencimentoCartao.addActionForward(new ActionForward("SUCESS","captura4UltimoDigitoCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("FILLED","captura4UltimoDigitoCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("UNECESSARY","captura4UltimoDigitoCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		acaoVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA","verificaVencimento"));
		acaoVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",STATE_ERROR_INTEGRATOR_AC));
		// Even when reached from the normal path, ERRO_INVALID_DATA_21YEAR moves to
		// subProcessLeituraCartaoSemLog, whose success goes on to the dynamic-menu 1F.
		acaoVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR","subProcessLeituraCartaoSemLog"));
		acaoVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoVencimentoCartao);

		Action acaoCaptura4UltimoDigito = new Action("captura4UltimoDigitoCartao",new MicCaptura4UltimodigitoCartao());
		acaoCaptura4UltimoDigito.addActionForward(new ActionForward("SUCESS","capturaCodigoSeguranca"));
		acaoCaptura4UltimoDigito.addActionForward(new ActionForward("UNECESSARY","capturaCodigoSeguranca"));
		acaoCaptura4UltimoDigito.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// As with expiry, ERRO_NOT_VALID re-reads the card under the dynamic-menu branch key
		// rather than the plain card-read key.
		acaoCaptura4UltimoDigito.addActionForward(new ActionForward("ERRO_NOT_VALID","subProcessLeituraCartaoSemLog"));
		acaoCaptura4UltimoDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoCaptura4UltimoDigito);

		Action acaoCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca",new MicCapturaCodigoSeguranca());
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS","verificaFluxoTransSemLog"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED","verificaFluxoTransSemLog"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all repeat this capture; only
		// INVALID_LENGTH_AC and USERCANCEL end the process.
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
		acaoCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
		this.addAction(acaoCapturaCodigoSeguranca);

		// The second key for MicVerificaTransacaoSemLog routes differently from
		// verificaTransSemLog. Here TRANS_SEM_LOG asks for an authorization code, and the other
		// two labels go on to amount capture instead of ending.
		Action acaoVerificaFluxoTransSemLog = new Action("verificaFluxoTransSemLog",new MicVerificaTransacaoSemLog());
		acaoVerificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG","capturaCodigoAutorizacao"));
		acaoVerificaFluxoTransSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD","capturaValorCancelamento"));
		acaoVerificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_NO_LOG","capturaValorCancelamento"));
		this.addAction(acaoVerificaFluxoTransSemLog);

		Action acaoCapturaCodigoAutorizacao = new Action("capturaCodigoAutorizacao",new MicCapturaAutorizacaoCancelamento());
		// The authorization code is asked again on INVALID_CODIGO; success goes to amount capture.
		acaoCapturaCodigoAutorizacao.addActionForward(new ActionForward("SUCESS","capturaValorCancelamento"));
		acaoCapturaCodigoAutorizacao.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoCapturaCodigoAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO","capturaCodigoAutorizacao"));
		this.addAction(acaoCapturaCodigoAutorizacao);

		Action acaoCapturaValorCancelamento = new Action("capturaValorCancelamento",new MicCapturaValorCancelamento());
		// SUCESS and UNECESSARY pass through amount validation, while VERIFICAR_FINANCIAMENTO
		// skips validation and goes straight to the product flow.
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("SUCESS","validaValorCancelamento"));
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("VERIFICAR_FINANCIAMENTO","executaFluxoCancelamento"));
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("UNECESSARY","validaValorCancelamento"));
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("INVALID_NUMBER","capturaValorCancelamento"));
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoCapturaValorCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWAD",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoCapturaValorCancelamento);

		Action acaoValidaValorCancelamento = new Action("validaValorCancelamento",new MicValidaValorCancelamento());
		// CANCELAMENTO_PARCIAL asks for the amount again, while ERROR restarts the whole flow at
		// capturaDataTransacao.
		acaoValidaValorCancelamento.addActionForward(new ActionForward("CANCELAMENTO_PARCIAL","capturaValorCancelamento"));
		acaoValidaValorCancelamento.addActionForward(new ActionForward("VERIFICAR_FINANCIAMENTO","executaFluxoCancelamento"));
		acaoValidaValorCancelamento.addActionForward(new ActionForward("EXIBIR_DADOS_CANCELAMENTO","exibeDadosCancelamento"));
		acaoValidaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoValidaValorCancelamento.addActionForward(new ActionForward("ERROR","capturaDataTransacao"));
		this.addAction(acaoValidaValorCancelamento);

		Action acaoExecutaFluxoCancelamento = new Action("executaFluxoCancelamento",new MicExecutaFluxoCancelamentoGenerico());
		// Only FINANCIAMENTO_CREDITO needs more input, the credit financing type. Debit, bill
		// payment, voucher, pre-authorization and store credit go straight to the data display.
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("FINANCIAMENTO_CREDITO","leituraTipoFinanciamentoCredito"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("FINANCIAMENTO_DEBITO","exibeDadosCancelamento"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("PAGUE_CONTA","exibeDadosCancelamento"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("VOUCHER","exibeDadosCancelamento"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("PRE_AUTORIZACAO","exibeDadosCancelamento"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("CREDIARIO","exibeDadosCancelamento"));
		acaoExecutaFluxoCancelamento.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoExecutaFluxoCancelamento);

		Action acaoLeituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito",new MicLeituraTipoFinanciamentoCredito());
		// Installment types go to installment count capture; SUCESS_AVISTA and FILLED skip it and
		// go to the data display.
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO","capturaNumeroParcelaCredito"));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOGISTA","capturaNumeroParcelaCredito"));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA","exibeDadosCancelamento"));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCCESS_CREDIARIO","capturaNumeroParcelaCredito"));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED","exibeDadosCancelamento"));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		acaoLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoLeituraTipoFinanciamentoCredito);

		Action acaoCapturaNumeroParcela = new Action("capturaNumeroParcelaCredito",new MicCapturaNumeroParcela());
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("FILLED","exibeDadosCancelamento"));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("SUCCESS","exibeDadosCancelamento"));
		// PARCELA_INVALIDA asks for the installment count again; the _AC variant ends with the
		// integrator error.
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA","capturaNumeroParcelaCredito"));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(acaoCapturaNumeroParcela);

		Action acaoExibirDadosCancelamento = new Action("exibeDadosCancelamento",new MicExibeDadosCancelamento());
		// Confirmation screen. SUCESS moves on to supervisor capture and ABORT ends as a user
		// cancel.
		acaoExibirDadosCancelamento.addActionForward(new ActionForward("SUCESS","matriculaSupervisor"));
		acaoExibirDadosCancelamento.addActionForward(new ActionForward("ABORT",STATE_USER_CANCEL));
		this.addAction(acaoExibirDadosCancelamento);

		Action acaoCapturaMatriculaSupervisor = new Action("matriculaSupervisor",new MicCapturaMatriculaSupervisor());
		// NOT_REQUIRED, FILLED and SUCESS all continue to the card check for chip processing; only
		// USER_CANCEL stops here.
		acaoCapturaMatriculaSupervisor.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip"));
		acaoCapturaMatriculaSupervisor.addActionForward(new ActionForward("FILLED","joinCartaoGoOnChip"));
		acaoCapturaMatriculaSupervisor.addActionForward(new ActionForward("SUCESS","joinCartaoGoOnChip"));
		acaoCapturaMatriculaSupervisor.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(acaoCapturaMatriculaSupervisor);

		Action acaoJoinCartaoGoOnChip = new Action("joinCartaoGoOnChip",new MicJoinCartao());
		// Chip and contactless EMV go to the EMV flow. Every other entry type, including no card,
		// goes to the PIN subprocess.
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","micJoinFluxoEMVFull"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","micJoinFluxoEMVFull"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("SUCCESS_NO_CARD","subProcessLeituraPin"));
		acaoJoinCartaoGoOnChip.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(acaoJoinCartaoGoOnChip);

		Action acaoLeituraPinManual = new Action("subProcessLeituraPin", new MicSubProcessLeituraPin());
		// Both SUCESS and NOTREQUIRED lead to the cancellation request, so a PIN is not mandatory
		// on this path.
		acaoLeituraPinManual.addActionForward(new ActionForward("SUCESS", "solicitacaoCancelamento"));
		acaoLeituraPinManual.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoCancelamento"));
		acaoLeituraPinManual.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		acaoLeituraPinManual.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		this.addAction(acaoLeituraPinManual);

		Action acaoJoinFluxoEMVFullMicro = new Action("micJoinFluxoEMVFull", new MicJoinFluxoEMVFull());
		acaoJoinFluxoEMVFullMicro.addActionForward(new ActionForward("SUCCESS_EMV", "subProcessGoOnChip"));
		// SUCCESS_NOT_EMV bypasses go-on-chip and sends the request directly.
		acaoJoinFluxoEMVFullMicro.addActionForward(new ActionForward("SUCCESS_NOT_EMV", "solicitacaoCancelamento"));
		this.addAction(acaoJoinFluxoEMVFullMicro);

		Action acaoGoOnChip = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
		acaoGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitacaoCancelamento"));
		acaoGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoCancelamento"));
		acaoGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acaoGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		acaoGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK does not end the process; it asks for card removal first.
		acaoGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		this.addAction(acaoGoOnChip);

		Action acaoRemoveCardErro = new Action("removeCardErro", new MicRemoveCard());
		// Both removal results re-read the card, and that read's success returns to solicita1F.
		// After a fallback, 1F is therefore sent again and the flow continues from there.
		acaoRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		acaoRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(acaoRemoveCardErro);

		Action acaoSolicitacaoCancelamento = new Action("solicitacaoCancelamento",new MicSolicitacaoCancelamento());
		// Success and error both go to ocultaQrCode, so the QR code is hidden whatever the request
		// result; the final state is decided afterwards.
		acaoSolicitacaoCancelamento.addActionForward(new ActionForward("SUCCESS","ocultaQrCode"));
		acaoSolicitacaoCancelamento.addActionForward(new ActionForward("ERROR","ocultaQrCode"));	
		this.addAction(acaoSolicitacaoCancelamento);

		// esconder qrcode
		Action acaoOcultaQrCode = new Action("ocultaQrCode", new MicHideQrCode());
		// The label comes from the MicHideQrCode.SUCCESS constant rather than a literal; this is
		// the only forward of the step.
		acaoOcultaQrCode.addActionForward(MicHideQrCode.SUCCESS, "verificaComunicaoCTF");
		this.addAction(acaoOcultaQrCode);
		
		Action acaoVerificaComunicaoCTF = new Action("verificaComunicaoCTF", new MicVerificaComunicacaoCTF());
		// Last step of the main path. SUCESS ends in STATE_SUCESS and ERRO ends with the
		// integrator error.
		acaoVerificaComunicaoCTF.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		acaoVerificaComunicaoCTF.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoVerificaComunicaoCTF);

		// The main path begins at the date capture; that key is also where several error forwards
		// restart the flow.
		this.setStartKeyAction("capturaDataTransacao");
		
		// Not reachable from the main path's forwards; it is the chain named by setEndKeyAction
		// below. Only SUCESS_CHIPCARD and ERROR are mapped, and both lead to removeCardFinally.
		Action acaoJoinCartaoDesconecta = new Action("joinRemoveCard",new MicJoinCartao());
		acaoJoinCartaoDesconecta.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		acaoJoinCartaoDesconecta.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		this.addAction(acaoJoinCartaoDesconecta);
		
		// Registered with no forwards, so no further step is named after it.
		Action acaoRemovecardFinally = new Action("removeCardFinally", new MicRemoveCard());
		this.addAction(acaoRemovecardFinally);
		
		// The end chain starts at joinRemoveCard and consists of the two actions registered just
		// above.
		this.setEndKeyAction("joinRemoveCard");

	}

	
}
