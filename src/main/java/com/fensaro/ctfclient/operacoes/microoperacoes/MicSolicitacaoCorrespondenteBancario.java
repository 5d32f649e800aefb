/*
 * Sends a bank-correspondent bill request, either a barcode consultation or a payment, to the TEF
 * API and turns the reply into one of five result strings. execute reads the shared input and the
 * previous output from the Contexto singleton and picks the operation code through
 * getCodigoTransacao. It places the barcode data in the field the payment type requires, fills
 * missing beneficiary and payer fields from the previous output through ecoarCamposConsultaCIP,
 * and defaults null surcharge and discount to zero for the duration of the request. It then shows
 * a waiting message, calls solicitacao and stores the reply in the context. On success it builds
 * the correspondent-bank model and, for consultations, takes the due date the host returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.TrataLegadoUtil;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class MicSolicitacaoCorrespondenteBancario {
	/**
	 * execute returns exactly one of these five strings, or throws; a non-zero API return never
	 * yields SUCESS.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
	public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		ControladorPerifericos perifericos = process.getPerifericos();

		// Resolved before the input is touched, so an unknown operation type throws
		// IllegalStateException with the context input still unchanged.
		String codigoTransacao = getCodigoTransacao(process);
		String adicionais = CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(),
				entrada.getCodigoBarras(), Contexto.getContexto().getTipoPagamento());
		String camposConsulta = null;
		// A due date kept from an earlier consultation becomes the due date sent with this
		// request.
		if (entrada.getDataVencimentoCorBan() != null) {
			entrada.setDataVencimento(entrada.getDataVencimentoCorBan());
		}

		// Em pagamentos com subfluxos, o campo que recebe o código de barras depende do
		// tipo de pagamento; nos demais casos vai no campo info
		if (!Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())
				&& !Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
			// Example with subflows on: payment type 2 puts the barcode in info, type 5 puts it in
			// the correspondent-bank data field, and type 7 only logs an error and sends no
			// barcode at all.
			if (Contexto.getContexto().isCorbanExecutaSubfluxos()) {
				if (Contexto.getContexto().getTipoPagamento() == 1 || Contexto.getContexto().getTipoPagamento() == 2
						|| Contexto.getContexto().getTipoPagamento() == 3 || Contexto.getContexto().getTipoPagamento() == 6) {
					entrada.setInfo(adicionais);
				} else if (Contexto.getContexto().getTipoPagamento() == 5 || Contexto.getContexto().getTipoPagamento() == 4) {
					camposConsulta = adicionais;
					entrada.setDadosCorrespondenteBancario(camposConsulta);
				} else {
					logger.error("Tipo de pagamento não identificado, código de barras não será enviado");
				}
			} else {
				entrada.setInfo(adicionais);
			}
		} else {
			entrada.setInfo(adicionais);
		}

		// Reuses the CTF timeout from the previous response when there is one; with no prior
		// output the value 15 is used.
		entrada.setTimeoutCtf(saida != null ? saida.getTimeOutCTF() : 15);
		// A CMC7 value, when present, replaces whatever the additional-data field held.
		if (entrada.getCmc7() != null) {
			entrada.setAdicionais(entrada.getCmc7());
		}
		// Copia para a entrada os campos da consulta CIP retornados na saída
		if (saida != null) {
			// Only runs when an earlier response exists, as in a payment that follows a
			// consultation.
			ecoarCamposConsultaCIP(saida, entrada);
		}

		
		// These flags remember which values were null on entry, so the zeros set here can be
		// undone once the request has been sent.
		boolean removerAcrescimo = false;
		boolean removerDesconto = false;
		if (entrada.getValorAcrescimo() == null) {
			entrada.setValorAcrescimo(new BigDecimal(0));
			removerAcrescimo = true;
		}
		if (entrada.getValorDesconto() == null) {
			entrada.setValorDesconto(new BigDecimal(0));
			removerDesconto = true;
		}
		// Computed after the zero defaults are in place, so the calculation never sees a null
		// surcharge or discount.
		entrada.setValorTransacao(TrataLegadoUtil.calculaValorTransacao(process));
		entrada.setOperacao(codigoTransacao);
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		String linhaDisplay1;
		String linhaDisplay2;
		String linhaDisplay3;

		// Consultations and payments show different three-line waiting texts on the display.
		if (OperationEnum.OP_CONSULTA_CONVENIO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			linhaDisplay1 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1);
			linhaDisplay2 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2);
			linhaDisplay3 = inter.getMessage(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3);
		} else {
			linhaDisplay1 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1);
			linhaDisplay2 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2);
			linhaDisplay3 = inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3);
		}

		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(linhaDisplay1));
		layoutDisplay.addLinha(new Linha(linhaDisplay2));
		layoutDisplay.addLinha(new Linha(linhaDisplay3));

		perifericos.imprimeDisplay(layoutDisplay);
		// The new response replaces the context output, so a later run over the same context takes
		// its timeout and consultation fields from this reply.
		saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())
				|| Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
			// Consultation replies are also kept separately from the general output.
			Contexto.getContexto().setSaidaConsulta(saida);
		}

		// Runs before the return code is checked, so the original nulls come back on both the
		// success and the error paths.
		if (removerAcrescimo) {
			entrada.setValorAcrescimo(null);
		}
		if (removerDesconto) {
			entrada.setValorDesconto(null);
		}

		// Maps host response codes: "0ER" gives ERRO_TRANS_JA_EFETUADA and "0F5" gives
		// ERRO_NAO_AUT_CARTAO. "077" gives CREDITO_REFERIDO only when the positive-confirmation
		// flag is set, otherwise it falls through to ERROR like any other code.
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			if (saida.getCodigoRespostaAutorizadora().equals("0ER")) {
				return ERRO_TRANS_JA_EFETUADA;
			} else if (saida.getCodigoRespostaAutorizadora().equals("077") && saida.isConfirnacaoPositiva()) {
				return CREDITO_REFERIDO;
			} else if (saida.getCodigoRespostaAutorizadora().equals("0F5")) {
				return ERRO_NAO_AUT_CARTAO;
			}
			return ERROR;
		}
		VerifyContentUtil.preencheDadosSaida(saida);
		// The correspondent-bank model is built from the additional data of the successful reply
		// and is shared through the context.
		Contexto.getContexto().setCorrespondenteBancario(CorrespondenteBancario.createCorrespondenteBancario(saida.getAdicionais()));

		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())
				|| Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())){
			// The date strings, in day/month/two-digit-year form, are built only for the log
			// message.
			SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yy");

			String valorAntigo = entrada.getDataVencimentoCorBan() != null ? formato.format(entrada.getDataVencimentoCorBan()) : null;
			String valorNovo = null;

			if(saida.getDataVencimentoCorBan() != null){
				valorNovo = formato.format(saida.getDataVencimentoCorBan());
			}

			// The consulted due date overwrites the input only when the host returned one; with a
			// null reply date the earlier date is kept.
			if(saida.getDataVencimentoCorBan() != null){
				logger.info("Data de vencimento do boleto retornada pela consulta, substituindo " + valorAntigo + " por " + valorNovo);
				entrada.setDataVencimentoCorBan(saida.getDataVencimentoCorBan());
			}
		}

		return SUCESS;
	}
	/**
	 * Quando o campo na entrada já estiver com um valor preenchido por exemplo o
	 * beneficiarioNomeFantasia não será copiado o valor da consulta.
	 * 
	 * @param saida
	 * @param entrada
	 */
	private void ecoarCamposConsultaCIP(SaidaApiTefC saida, EntradaApiTefC entrada) {
		// Each of the eight fields follows the same rule: copy only when the response has a value
		// and the input is still null, so repeated calls never overwrite a value already copied or
		// set.
		if (saida.getInstituicaoEmissora() != null && entrada.getInstituicaoEmissora() == null) {
			entrada.setInstituicaoEmissora(saida.getInstituicaoEmissora());
		}
		if (saida.getBeneficiarioNomeFantasia() != null && entrada.getBeneficiarioNomeFantasia() == null) {
			entrada.setBeneficiarioNomeFantasia(saida.getBeneficiarioNomeFantasia());
		}
		if (saida.getBeneficiarioRazaoSocial() != null && entrada.getBeneficiarioRazaoSocial() == null) {
			entrada.setBeneficiarioRazaoSocial(saida.getBeneficiarioRazaoSocial());
		}
		if (saida.getBeneficiarioCpfCnpj() != null && entrada.getBeneficiarioCpfCnpj() == null) {
			entrada.setBeneficiarioCpfCnpj(saida.getBeneficiarioCpfCnpj());
		}
		if (saida.getSacadorRazaoSocial() != null && entrada.getSacadorRazaoSocial() == null) {
			entrada.setSacadorRazaoSocial(saida.getSacadorRazaoSocial());
		}
		if (saida.getSacadorCpfCnpj() != null && entrada.getSacadorCpfCnpj() == null) {
			entrada.setSacadorCpfCnpj(saida.getSacadorCpfCnpj());
		}
		if (saida.getPagadorRazaoSocial() != null && entrada.getPagadorRazaoSocial() == null) {
			entrada.setPagadorRazaoSocial(saida.getPagadorRazaoSocial());
		}
		if (saida.getPagadorCpfCnpj() != null && entrada.getPagadorCpfCnpj() == null) {
			entrada.setPagadorCpfCnpj(saida.getPagadorCpfCnpj());
		}
	}
	/**
	 * Retorna o código da transação para as operações do correspondente bancário
	 * 
	 * @param process
	 *            processo atual
	 * @return o código de operação
	 */
	private String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
		// Consultations map directly to "E4" and "E5". A ficha-de-compensação payment, with or
		// without a consultation, gives "2T" for payment type 4 with subflows, "EY" for type 5
		// with subflows and "E6" in every other case. Convênio payments map to "2P", "EZ" and "E7"
		// in the same way.
		boolean corbanExecutaSubfluxos = Contexto.getContexto().isCorbanExecutaSubfluxos();
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())) {
			return "E4";
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
			return "E5";
		}
		if (Contexto.getContexto().getTipoOperacao()
				.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {
			if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
				return "2T";
			} else if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
				return "EY";
			} else {
				return "E6";
			}
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {
			if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
				return "2P";
			} else if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
				return "EZ";
			} else {
				return "E7";
			}
		}
		if (Contexto.getContexto().getTipoOperacao()
				.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())) {
			if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
				return "2T";
			} else if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
				return "EY";
			} else {
				return "E6";
			}
		}
		if (Contexto.getContexto().getTipoOperacao()
				.equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription())) {
			if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 4) {
				return "2P";
			} else if (corbanExecutaSubfluxos && Contexto.getContexto().getTipoPagamento() == 5) {
				return "EZ";
			} else {
				return "E7";
			}
		}
		// Reached for any operation type outside the six handled above.
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
