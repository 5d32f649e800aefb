/*
 * Sends an IATA authorization request through the TEF API. The transaction code comes from the
 * static Contexto's operation type, card entry mode and plan, so these and the shared request
 * entry must be set before execute runs. execute may show a three-line waiting message, then fills
 * the request entry with the code, encryption data, installment count and padded installment
 * value. It sends the request and maps the response to one of the three result strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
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

public class MicEnvioTransacaoAutorizacaoIATA {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * These are the result strings returned by execute. ERRO_TRANS_JA_EFETUADA is returned only
	 * when the authorizer response code is 0ER.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	
	
	/**
	 * Only OP_AUT_IATA is handled. For a typed card, AVISTA gives BA and either IATA plan gives
	 * BC; for a non-typed card the same plans give B9 and BB. Any other operation, plan or card
	 * state falls through to the exception, which execute does not catch.
	 */
	protected String getCodigoTransacao(Process processor) throws IllegalStateException
	{
		if (OperationEnum.OP_AUT_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "BA";
				} else if ((Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA)
						|| (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA)) {
					return "BC";
				} 
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "B9";
				} else if ((Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA)
						|| (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA)) {
					return "BB";
				} 
			}
		} 
		throw new IllegalStateException("Código da transação não encontrada");
	}

	public String execute(Process processor) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil messages = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos controladorPerifericos = processor.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// The resend flag is read from the response already stored in the context, which is the
		// one from a previous send, not this one.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			LayoutDisplay linhaDisplay = new LayoutDisplay();
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			linhaDisplay.addLinha(new Linha(messages.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			controladorPerifericos.imprimeDisplay(linhaDisplay);
		}
		
		entradaApiTefC.setOperacao(this.getCodigoTransacao(processor));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		// An installment count of -1 is sent as zero installments.
		if(entradaApiTefC.getNumeroParcelas() == -1){
			entradaApiTefC.setNumeroParcelas(0);
		}
		
		// The installment value's text is left-padded with zeros to 20 characters, e.g. 1500
		// becomes sixteen zeros followed by 1500.
		if(entradaApiTefC.getValorParcela() != null){
			entradaApiTefC.setAdicionais(StringUtil.completaString(entradaApiTefC.getValorParcela().toString(), 20, '0', StringUtil.COMPLETAR_ESQUERDA));
		}

		SaidaApiTefC saidaApiTefC = processor.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);

		// This still checks the previously stored response. On a host-denied resend the new
		// response is neither stored nor inspected, and SUCESS is returned.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
			
			if (saidaApiTefC.getRetorno() == 0) {
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				return SUCESS;
			} else {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
				
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
					return ERRO_TRANS_JA_EFETUADA; 
				}
				return ERRO;
			}	
		}else{
			return SUCESS;
		}
		
	}

}
