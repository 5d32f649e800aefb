/*
 * Configures the AVS query as a state machine of named Action steps, each bound to a
 * microoperation class and to ActionForward entries that map a result key to either the next
 * step's name or a terminal STATE_ constant. The constructors first write the operation type, the
 * transaction value and, when given, the transaction number into the shared context returned by
 * Contexto.getContexto(). initialize then registers every step and makes subProcessLeituraCartao
 * the first one. The main path runs card read, 1F send, expiry, security code, six address fields,
 * CPF or CNPJ, RG, two phones, the AVS request, a communication check and the response display.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBairro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBloco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCep;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaComplemento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEndereco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumero;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaRg;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneFixo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneMovel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeRespostaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * All behaviour lives in two places: the Contexto writes in the constructors and the step map
 * built in initialize. A new step therefore needs both an addAction call and a forward that names
 * it from an existing step; otherwise it is never reached.
 */
public class ProcessConsultaAvs extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Constructor for callers without integration input. It leaves the transaction number and
	 * origin in EntradaApiTefC as they are and sets only the operation type and the value.
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments pArgs) {
		super(pArgs);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		// new BigDecimal(1) uses the int constructor, which gives exactly 1 with scale 0. The
		// multi-terminal process sets 0.01 instead, so the amount sent depends on which class is
		// built.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal(1));
	}

	
	/**
	 * Stores pEntradaCtrl in the context even when it is null. It copies the transaction number
	 * and origin only when the argument is non-null, so a null argument keeps whatever number and
	 * origin EntradaApiTefC already holds.
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments pArgs, EntradaCTFClientCtrl pEntradaCtrl) {
		super(pArgs);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		Contexto.getContexto().setEntradaIntegracao(pEntradaCtrl);
		// A local reference makes the two copies and the value write below all reach the same
		// EntradaApiTefC object.
		EntradaApiTefC entradaRegTefC = Contexto.getContexto().getEntradaApiTefC();
		if (pEntradaCtrl != null) {
			entradaRegTefC.setNumeroTransacao(pEntradaCtrl.getNumeroTransacao());
			entradaRegTefC.setOrigemTransacao(pEntradaCtrl.getOrigemTransacao());
		}
		entradaRegTefC.setValorTransacao(new BigDecimal(1));
	}		
	
	/**
	 * Variant for callers that have only a transaction number; the origin stays as it already is
	 * in the context.
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments pArgs, int pNumTransacao){
		super(pArgs);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(pNumTransacao);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal(1));
		
	}
	
	/**
	 * Each block creates one step, adds its forwards and registers it with addAction. Forward
	 * targets are plain names, and several are named before their step is added (solicita1F is
	 * named in the first block), so the order of the blocks is not the run order.
	 */
	@Override
	public void initialize() {
		// -- LEITURA DO CARTAO
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// SUCESS and FILLED both continue to the 1F send. Both cancel keys end in
		// STATE_USER_CANCEL_INTERNAL, whereas every later step that handles a cancel uses
		// STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);
		
		// -- ENVIO 1F
		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaAvs.class);
		// ERRO does not stop the flow. It goes to a communication check whose SUCESS resumes at
		// the expiry step as if the send had worked, and SOLICITA_CARGA_TABELA restarts at the
		// card read.
		solicita1F.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1F);
		
		// -- VERIFICA COMUNICAÇÃO
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		// ERRO loops back to the card read, so repeated communication failures cycle card read,
		// send and check until a different key comes back. ERRO_RETURN_AC ends in the integrator
		// error state.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);	
	
		// -- VENCIMENTO DO CARTAO
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// Across this process, a plain invalid-input key repeats its own step, while the same key
		// with an _AC suffix ends in STATE_ERROR_INTEGRATOR_AC. Here the 21-year case is the
		// exception and restarts from the card read instead.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);
		
		// -- CODIGO DE SEGURANCA
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEndereco"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEndereco"));
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all repeat this step. Only
		// USERCANCEL and INVALID_LENGTH_AC leave it without reaching the address.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		// -- ENDERECO
		Action capturaEndereco = new Action("capturaEndereco", MicCapturaEndereco.class);
		// Each of the six steps from here through capturaBairro forwards only SUCESS, FILLED and
		// USER_CANCEL, so any other key they return has no entry in their map.
		capturaEndereco.addActionForward(new ActionForward("SUCESS", "capturaNumero"));
		capturaEndereco.addActionForward(new ActionForward("FILLED", "capturaNumero"));
		capturaEndereco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaEndereco);
		
		// -- NUMERO
		Action capturaNumero = new Action("capturaNumero", MicCapturaNumero.class);
		capturaNumero.addActionForward(new ActionForward("SUCESS", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("FILLED", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumero);
		
		// -- COMPLEMENTO
		Action capturaComplemento = new Action("capturaComplemento", MicCapturaComplemento.class);
		capturaComplemento.addActionForward(new ActionForward("SUCESS", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("FILLED", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaComplemento);
		
		// -- BLOCO
		Action capturaBloco = new Action("capturaBloco", MicCapturaBloco.class);
		capturaBloco.addActionForward(new ActionForward("SUCESS", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("FILLED", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaBloco);
		
		// -- CEP
		Action capturaCep = new Action("capturaCep", MicCapturaCep.class);
		capturaCep.addActionForward(new ActionForward("SUCESS", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("FILLED", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaCep);
		
		// -- BAIRRO
		Action capturaBairro = new Action("capturaBairro", MicCapturaBairro.class);
		// Both success keys lead to the document-type split rather than to a fixed document step.
		capturaBairro.addActionForward(new ActionForward("SUCESS", "joinTipoDocumento"));
		capturaBairro.addActionForward(new ActionForward("FILLED", "joinTipoDocumento"));
		capturaBairro.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaBairro);
		
		// -- JOIN TIPO DE DOCUMENTO (CPF OU CNPJ)
		Action joinTipoDocumento = new Action("joinTipoDocumento", MicJoinCapturaTipoDocumento.class);
		// The split chooses the CPF or the CNPJ step. Both paths meet again at capturaRg, and
		// ERROR ends in STATE_ERROR.
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CPF", "capturaCpf"));
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CNPJ", "capturaCnpj"));
		joinTipoDocumento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinTipoDocumento);
		
		// -- CPF
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		// From this step on, keys are spelled SUCCESS and USER_CANCEL, while capturaCnpj uses
		// SUCESS. Each key has to equal the result string of its own step, so spellings should not
		// be changed across steps without checking each microoperation.
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "capturaRg"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "capturaRg"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "capturaRg"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// INVALID_CPF repeats the capture; INVALID_CPF_AC ends in the integrator error state.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);
		
		// -- CNPJ
		Action capturaCnpj = new Action("capturaCnpj", MicCapturaCnpj.class);
		// The CNPJ branch offers no UNNECESSARY key, unlike the CPF branch, and rejoins the same
		// RG step.
		capturaCnpj.addActionForward(new ActionForward("SUCESS", "capturaRg"));
		capturaCnpj.addActionForward(new ActionForward("FILLED", "capturaRg"));
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ", "capturaCnpj"));
		capturaCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCnpj);
		
		// -- RG
		Action capturaRg = new Action("capturaRg", MicCapturaRg.class);
		capturaRg.addActionForward(new ActionForward("SUCCESS", "capturaTelefoneFixo"));
		capturaRg.addActionForward(new ActionForward("FILLED", "capturaTelefoneFixo"));
		// NOT_REQUIRED lets the RG step and both phone steps be passed over without ending the
		// process.
		capturaRg.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTelefoneFixo"));
		capturaRg.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaRg);
		
		// -- TELEFONE FIXO
		Action capturaTelefoneFixo = new Action("capturaTelefoneFixo", MicCapturaTelefoneFixo.class);
		capturaTelefoneFixo.addActionForward(new ActionForward("SUCCESS", "capturaTelefoneMovel"));
		capturaTelefoneFixo.addActionForward(new ActionForward("FILLED", "capturaTelefoneMovel"));
		capturaTelefoneFixo.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTelefoneMovel"));
		capturaTelefoneFixo.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTelefoneFixo);
		
		// -- TELEFONE MOVEL
		Action capturaTelefoneMovel = new Action("capturaTelefoneMovel", MicCapturaTelefoneMovel.class);
		// All three non-cancel keys lead to the AVS request.
		capturaTelefoneMovel.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaAvs"));
		capturaTelefoneMovel.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaAvs"));
		capturaTelefoneMovel.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoConsultaAvs"));
		capturaTelefoneMovel.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTelefoneMovel);
		
		// -- SOLICITAÇÃO AVS
		Action solicitacaoConsultaAvs = new Action("solicitacaoConsultaAvs", MicSolicitacaoConsultaAvs.class);
		// SUCESS and ERROR both go to the same communication check, which alone decides between
		// the response display and STATE_ERROR_INTEGRATOR_AC.
		solicitacaoConsultaAvs.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaAvs.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoConsultaAvs);
		
		// -- VERIFICA COMUNICAÇÃO
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "exibeRespostaAvs"));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);	
				
		// -- RESPOSTA AVS
		Action exibeRespostaAvs = new Action("exibeRespostaAvs", MicExibeRespostaAvs.class);
		// The display step is the only one in this process that leads to STATE_SUCESS.
		exibeRespostaAvs.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(exibeRespostaAvs);		
		

		
		// ACAO INICIAL
		setStartKeyAction("subProcessLeituraCartao");
		
	}
}
