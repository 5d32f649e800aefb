/*
 * Sends a card-invoice query or payment request. execute picks the entry mode, barcode format and
 * code from the request's payment-identification method: 1 takes them from the card, 2 from a
 * barcode. It rebuilds the request info from them unless a read card is used without a local key,
 * then sets the due date, value and timeout and shows a sending message. Finally it sends the
 * request and stores the reply in the context. A non-zero return maps to ERRO_TRANS_JA_EFETUADA
 * for 0ER and to ERROR otherwise; on success, banking-correspondent data from the reply's
 * additional fields goes into the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoPagamentoFaturaCartao extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

	public MicSolicitacaoPagamentoFaturaCartao() {
		super();
	}

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		final EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		final SaidaApiTefC saida = contexto.getSaidaApiTefC();
		final ControladorPerifericos controlador = processo.getPerifericos();
		// Resolved first, so an operation type other than the three invoice operations throws
		// IllegalStateException before the request is changed.
		String codigoTransacaoFatura = getCodigoTransacao();
        // These defaults are kept when the method is neither 1 nor 2, or when method 1 finds no
        // card in the context: mode not specified, format nonexistent and an empty code.
        ModoEntrada modoEntrada = ModoEntrada.NAO_ESPECIFICADO;
		FormatoCodigoBarrasEnum formatoCodigoBarras = FormatoCodigoBarrasEnum.INEXISTENTE;
		
		String codigo = "";
		boolean convertePinApiTef = true;

		logger.debug("execute :: identificacaoPagamento: " + entrada.getIdentificacaoPagamento());
		final int metodo = entrada.getIdentificacaoPagamento();
		if (metodo == 1) {
			if(contexto.getCartao() != null) {
				logger.debug("execute :: getCartao: " + contexto.getCartao());
				modoEntrada = contexto.getCartao().getModoEntrada();
				if(contexto.getCartao() == Cartao.DIGITADO) {
					formatoCodigoBarras = FormatoCodigoBarrasEnum.CNAB_DIGITADO;
					codigo = entrada.getPAN();
				} else {
					// For a card that is not typed, the info is rebuilt only when KeyFactory
					// reports a local key; otherwise the request keeps its current info.
					convertePinApiTef = KeyFactory.isChaveLocal();
					formatoCodigoBarras = FormatoCodigoBarrasEnum.CNAB_LIDO;
					if(entrada.getInfo() != null) {
						codigo = entrada.getInfo();
					}
			    }
			}
		} else if (metodo == 2) {
			codigo = entrada.getCodigoBarras();
			modoEntrada = ModoEntrada.CODIGO_DE_BARRAS;
			formatoCodigoBarras = entrada.getFormatoCodigoBarrasEnum();
		}
		entrada.setModoEntrada(modoEntrada);
		if(convertePinApiTef) {
		    entrada.setInfo(CorrespondenteBancario.montaEntrada(formatoCodigoBarras, codigo, contexto.getTipoPagamento()));
		}
		//Setando a data de vencimento para o host
		if (entrada.getDataVencimentoCorBan() != null) {
	        entrada.setDataVencimento(entrada.getDataVencimentoCorBan());
		}
		
		// Configuration default timeout, replaced below only by a positive reply timeout: a reply
		// timeout of 0 keeps the default, while 30 sets 30.
		entrada.setTimeoutCtf(config.getTimeOutDefault());
	
		entrada.setOperacao(codigoTransacaoFatura);		
		entrada.setValorTransacao(TrataLegadoUtil.calculaValorTransacao(processo));
		
		logger.debug("execute :: tipoOperacao: " + contexto.getTipoOperacao());
		String txtlinha1; String txtlinha2; String txtlinha3;
		// Se operação for consulta convenio, exibe mensagem adequada.
		if(OperationEnum.OP_CONSULTA_CONVENIO.getDescription().equals(contexto.getTipoOperacao()) ||
		   OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription().equals(contexto.getTipoOperacao())) {
			txtlinha1 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1);
			txtlinha2 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2);
			txtlinha3 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3);
		} else {
			txtlinha1 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1);
			txtlinha2 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2);
			txtlinha3 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3);
		}
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(txtlinha1));
		layoutDisplay.addLinha(new Linha(txtlinha2));
		layoutDisplay.addLinha(new Linha(txtlinha3));
		controlador.imprimeDisplay(layoutDisplay);
		
		// Atualiza timeout de acordo com o TimeOut LIMIT da saida
		if(saida.getTimeOutCTF() > 0){
			entrada.setTimeoutCtf(saida.getTimeOutCTF());
		}

		IdentApiTefC identApiTef = contexto.getIdentApiTefC();
		SaidaApiTefC saidaApiTef = processo.getApitef().solicitacao(identApiTef, entrada);
	
		// Stored in the context before the return code is checked and with no resend check, so
		// error replies are kept too.
		contexto.setSaidaApiTefC(saidaApiTef);

		if (saidaApiTef.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saidaApiTef.getCodigoRespostaAutorizadora());			
			if (saidaApiTef.getCodigoRespostaAutorizadora().equals("0ER")) {
				return ERRO_TRANS_JA_EFETUADA;
			} else {
				return ERROR;
			}
		}
		//Preenche o objeto CorrespondeBancario com os dados reccebidos.
		CorrespondenteBancario correspondenteBancario = CorrespondenteBancario.createCorrespondenteBancario(saidaApiTef.getAdicionais());
		if (correspondenteBancario != null) {
			logger.info("execute :: setCorrespondenteBancario");
			contexto.setCorrespondenteBancario(correspondenteBancario);			
		}
		return SUCCESS;
	}

	/**
	 * Maps invoice query to FA, detailed invoice query to 7J and invoice payment to FB; any other
	 * operation type throws IllegalStateException.
	 */
	private String getCodigoTransacao() {
		if (contexto.getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription())) {
			return "FA";
		} else if (contexto.getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription())) {
			return "7J";
		} else if (contexto.getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription())) {
			return "FB";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
