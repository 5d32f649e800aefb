/*
 * Sends the fuel-agreement request shared by pre-validation and supply authorization. It prepares
 * the shared input from Contexto: the transaction number is reset for pre-validation, and the
 * operation code, encryption data and client date are set. Selected product codes are logged, and
 * a pre-authorization code from earlier output is carried over. After the display message it sends
 * the request and stores the response. The authorizer code then chooses the result: SUCCESS,
 * repeat the questions, repeat the transaction, capture the password, or ERROR. The caller drives
 * the next step from that string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicSolicitacaoConvenioCombustivel {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * These five strings are the only results execute returns.
	 */
	public static final String REFAZER_PERGUNTAS = "REFAZER_PERGUNTAS";
	public static final String REFAZER_TRANSACAO = "REFAZER_TRANSACAO";
	public static final String CAPTURAR_SENHA = "CAPTURAR_SENHA";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	/**
	 * Resolved once per instance and used by getListMensagensSolicitacao.
	 */
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	/**
	 * Executar microoperação de solicitação comum para as transações de
	 * autorização e pré-validação do convênio com empresas de combustível
	 * 
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// Tratando pré-validação
		if(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(
					Contexto.getContexto().getTipoOperacao())){
			// Pre-validation is always sent with transaction number 0.
			entradaApiTefC.setNumeroTransacao(0);
		}
		
		entradaApiTefC.setOperacao(getCodigoTransacao(process));
		
		// The encrypted input is refreshed after the operation code is set and before the request
		// is sent.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			entradaApiTefC.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
		} else {
			entradaApiTefC.setDataCliente(process.getStartProcess());
		}


		// Codes are joined without a separator, so products "01" and "02" log "(0102)".
		if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null
				&& !Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().isEmpty()) {
			Iterator<ProdutoConvenioCombustivel> it = Contexto.getContexto().getEntradaApiTefC()
					.getListProdutoConvenioCombustivel().iterator();
			String cod = "";
			while (it.hasNext()) {
				cod = cod + it.next().getCodigo();
			}
			logger.info("Códigos dos produtos/serviços selecionados: (" + cod + ")");
			Contexto.getContexto().getEntradaApiTefC()
					.setListProdutoConvenioCombustivel(Contexto.getContexto().getEntradaApiTefC()
							.getListProdutoConvenioCombustivel());
		}

		// A non-empty pre-authorization code from the previous output, such as one left by
		// pre-validation, is copied into this request; null or empty codes leave the input as it
		// is.
		if (saidaApiTefC != null && saidaApiTefC.getCodigoPreAutorizacao() != null
				&& saidaApiTefC.getCodigoPreAutorizacao().length() > 0) {
			entradaApiTefC.setCodigoPreAutorizacao(saidaApiTefC.getCodigoPreAutorizacao());
		}

		LayoutDisplay layoutDisplay = new LayoutDisplay();
		// Lines come from getListMensagensSolicitacao, so a subclass can change the display text.
		for (String message : this.getListMensagensSolicitacao()) {
			layoutDisplay.addLinha(new Linha(message));
		}
		perifericos.imprimeDisplay(layoutDisplay);

		SaidaApiTefC resposta = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
				entradaApiTefC);
		// The response replaces the stored output before the result is checked, so it overwrites
		// the output read earlier into saidaApiTefC.
		Contexto.getContexto().setSaidaApiTefC(resposta);
		

		if (resposta.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(resposta);
			return SUCCESS;
		}
		
		// Code "001" clears the previous answers and sets flag '1' so the questions are asked
		// again.
		if(resposta.getCodigoRespostaAutorizadora().equals("001")){
			Contexto.getContexto().getEntradaApiTefC().setInformacoesAdicionais(null);
			entradaApiTefC.setFlagPerguntasAdicionais('1');
			return REFAZER_PERGUNTAS;
		}
		
		// Code "0XA" sets flag '2' and adopts the value returned by the authorizer when one is
		// given.
		if(resposta.getCodigoRespostaAutorizadora().equals("0XA")){
			entradaApiTefC.setFlagPerguntasAdicionais('2');
			
			if (resposta.getValorTransacao() != null){
				entradaApiTefC.setValorTransacao(resposta.getValorTransacao());
			}

			// If the password is already captured the transaction is resent; otherwise the
			// password is captured first.
			if (entradaApiTefC.isSenhaCapturada()) {
				return REFAZER_TRANSACAO;
			} else {
				return CAPTURAR_SENHA;
			}
		}
		
		// Any other non-zero return, for example code "005", is logged and ends with ERROR.
		logger.info("Resposta autorizadora: " + resposta.getCodigoRespostaAutorizadora());
		return ERROR;		
	}

	/**
	 * Validar se o tipo de operação é de pré-validação ou autorização de
	 * abastecimento. Conforme o tipo, retornar o código de transação conforme
	 * mapeamento.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {

		// Pre-validation maps to "6N". Authorization maps to "6P" when the context marks it
		// post-authorized and to "6O" otherwise. Any other type throws.
		if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			return "6N";
		} else if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {
				return "6P";
			}
			return "6O";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}

	/**
	 * Lista de mensagens que são apresentadas no display durante a execução da
	 * microoperação.
	 * 
	 * @return a lista de mensagens.
	 */
	protected List<String> getListMensagensSolicitacao() {
		// A new list is built on each call, in display order, one message per display line.
		List<String> retorno = new ArrayList<String>();
		retorno.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1));
		retorno.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2));
		retorno.add(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3));
		return retorno;
	}
}
