/*
 * Sends a private-label credit or consultation request through the TEF API, with everything read
 * from and written to the static Contexto. execute may show a waiting message, then sets the code
 * and encryption data. It builds a 15-character extra-data field from plan number, cycles and
 * item, forces zero installments for the private-label AVISTA plan, and picks a table code. After
 * the send, the response is stored and mapped to a result string unless the previous response was
 * a host-denied resend.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioTransacaoCreditoPrivateLabel {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

	/**
	 * Credit gives DA for a typed card and D9 otherwise; consultation gives DC and DB. Any other
	 * operation type, or a card neither typed nor flagged as non-typed, throws.
	 */
	protected String getCodigoTransacao(Process processor) {
		if (OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "DA";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "D9";
			}
		} else if (OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "DC";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "DB";
			}
		}
		throw new IllegalStateException("Codigo da transação não encontrada");
	}

	public String execute(Process processor) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil messages = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos controladorPerifericos = processor.getPerifericos();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// The resend flag comes from the response stored by an earlier send.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay linhaDisplay = new LayoutDisplay();
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			controladorPerifericos.imprimeDisplay(linhaDisplay);
		}

		entradaApiTefC.setOperacao(this.getCodigoTransacao(processor));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		// The field is plan number to 2, cycles to 2 (-1 means none), and item to 11, all
		// zero-padded on the left. For example, plan 3, cycles 6 and item 12345 give
		// 030600000012345.
		String campoAdicionais = StringUtil.completaString(
				(entradaApiTefC.getNumeroPlano()!= null) ? entradaApiTefC.getNumeroPlano(): "", 
						2,'0',StringUtil.COMPLETAR_ESQUERDA);
		campoAdicionais += StringUtil.completaString(
				(entradaApiTefC.getNumeroCiclos()!= -1) ? entradaApiTefC.getNumeroCiclos() + "": "", 
						2,'0',StringUtil.COMPLETAR_ESQUERDA);
		campoAdicionais += StringUtil.completaString(
				(entradaApiTefC.getNumeroItem()!= null) ? entradaApiTefC.getNumeroItem(): "", 
						11,'0',StringUtil.COMPLETAR_ESQUERDA);
		
		entradaApiTefC.setAdicionais(StringUtil.completaString(campoAdicionais,15,'0',StringUtil.COMPLETAR_ESQUERDA));
		
		if( Contexto.getContexto().getPlano() == Plano.PRIVATELABEL_AVISTA ){
			Contexto.getContexto().getEntradaApiTefC().setNumeroParcelas(0);
		}
		
		// A table code flagged in the integration input takes precedence. Otherwise a positive
		// configured code is used; if neither applies, the entry keeps its current table code.
		if(Contexto.getContexto().getEntradaIntegracao() != null && 
				Contexto.getContexto().getEntradaIntegracao().isCodigoTabelaCtrl()){
			entradaApiTefC.setCodigoTabela(Contexto.getContexto().getEntradaIntegracao().getCodigoTabela());
		}else if(config.getCodigoTabela() > 0){
			entradaApiTefC.setCodigoTabela(config.getCodigoTabela());
		}
		
		SaidaApiTefC saidaApiTefC = processor.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);

		// On a host-denied resend the new response is not stored and SUCESS is returned.
		// Otherwise, return code 0 is success and response code 0ER is reported separately.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

			if (saidaApiTefC.getRetorno() == 0) {
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				return SUCESS;
			} else {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
				if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
					return ERRO_TRANS_JA_EFETUADA;
				}
				return ERRO;
			}
		} else {
			return SUCESS;
		}

	}

}
