/*
 * Exposes sale, cancellation and administrative-menu operations to the web layer by building
 * EntradaTransacao requests for the Transacoes library. startCommunication runs each request on a
 * new thread, confirms any non-null response automatically, and then turns the SaidaTransacao into
 * a JSObject whose fields depend on the operation. Sales and cancellations must pass
 * validarSaidaAutorizada first. Library exceptions become rejections with fixed messages, and any
 * other exception is rejected with its own message. All calls share the static transacoes instance
 * created in the constructor.
 */
package com.taldalio.pegasus;

import br.com.talrezo.interfaceautomacao.AplicacaoNaoInstaladaExcecao;
import br.com.talrezo.interfaceautomacao.Cartoes;
import br.com.talrezo.interfaceautomacao.Confirmacoes;
import br.com.talrezo.interfaceautomacao.DadosAutomacao;
import br.com.talrezo.interfaceautomacao.EntradaTransacao;
import br.com.talrezo.interfaceautomacao.Financiamentos;
import br.com.talrezo.interfaceautomacao.ModalidadesPagamento;
import br.com.talrezo.interfaceautomacao.Operacoes;
import br.com.talrezo.interfaceautomacao.QuedaConexaoTerminalExcecao;
import br.com.talrezo.interfaceautomacao.SaidaTransacao;
import br.com.talrezo.interfaceautomacao.StatusTransacao;
import br.com.talrezo.interfaceautomacao.TerminalNaoConfiguradoExcecao;
import br.com.talrezo.interfaceautomacao.Transacoes;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

@CapacitorPlugin(name = "PayGo")
public class PayGo extends Plugin {
	/**
	 * Static and reassigned by each constructor, because the static startCommunication uses it
	 * from background threads.
	 */
	private static Transacoes transacoes;

	public PayGo() {
		// Needs MainActivity to have stored the current activity already, since that activity is
		// handed to the library here.
		transacoes = Transacoes.obtemInstancia(
			new DadosAutomacao("Pegasus PDV", "2.0.0.8", "TaldaLio Sistemas", true, true, true, true), 
			MainActivity.getCurrentActivity());
	}

	@PluginMethod
	public void cancelTransaction(PluginCall call) {
		// Fields are read without null checks; a missing paymentType, paymentValue or
		// paymentInstallments throws NullPointerException before any request is built.
		Float paymentValue = call.getFloat("paymentValue");
		String paymentType = call.getString("paymentType");
		Integer paymentInstallments = call.getInt("paymentInstallments");
		String paymentAcquirer = call.getString("paymentAcquirer");
		String paymentNsu = call.getString("paymentNsu");
		String paymentAuthorizationCode = call.getString("paymentAuthorizationCode");
		String paymentDateTime = call.getString("paymentDateTime");

		// Only the exact text "pix" selects the virtual wallet mode; every other type is treated
		// as a card.
		ModalidadesPagamento modalidadePagamento = paymentType.equals("pix") ?
			ModalidadesPagamento.PAGAMENTO_CARTEIRA_VIRTUAL :
			ModalidadesPagamento.PAGAMENTO_CARTAO;
		// More than one installment means merchant-financed installments; 0 or 1 means a single
		// payment.
		Financiamentos tipoFinanciamento = paymentInstallments > 1 ?
			Financiamentos.PARCELADO_ESTABELECIMENTO : 
			Financiamentos.A_VISTA;

		// Formatando 'dataHoraTransacao'
		SimpleDateFormat stringParaData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateTime = null;
		try {
			dateTime = stringParaData.parse(paymentDateTime);
		} catch (ParseException ex) {
		}

		// Iniciando chamada
		String transactionId = generateTransactionId();
		EntradaTransacao request = new EntradaTransacao(Operacoes.CANCELAMENTO, transactionId);
		// The amount is sent as whole cents in text: 0.1f * 100 is about 10.0000001, which rounds
		// to "10".
		request.informaValorTotal(String.valueOf(Math.round(paymentValue * 100)));
		request.informaNomeProvedor(definirNomeProvedor(paymentAcquirer));
		request.informaModalidadePagamento(modalidadePagamento);
		request.informaTipoCartao(definirTipoCartao(paymentType));
		request.informaTipoFinanciamento(tipoFinanciamento);
		request.informaNumeroParcelas(paymentInstallments);

		// Dados de identificação da transação original
		request.informaNsuTransacaoOriginal(paymentNsu);
		request.informaCodigoAutorizacaoOriginal(paymentAuthorizationCode);
		request.informaDataHoraTransacaoOriginal(dateTime);

		startCommunication(call, request);
	}

	private static String definirNomeProvedor(String acquirerName) {
		// Maps "ITAU" and "PIX" to "ITI" and returns every other name unchanged; the match is
		// case-sensitive, and a null name throws.
		String acquirerPayGoName = acquirerName;

		// Ajuste de nomenclatura: ITAU e PIX => ITI
		if (acquirerPayGoName.equals("ITAU") || acquirerPayGoName.equals("PIX"))
			acquirerPayGoName = "ITI";

		return acquirerPayGoName;
	}

	private static Cartoes definirTipoCartao(String paymentType) {
		// Cartao desconhecido
		Cartoes tipoCartao = Cartoes.CARTAO_DESCONHECIDO;

		// Exact, case-sensitive matches; "pix" and any other text fall through to
		// CARTAO_DESCONHECIDO.
		if (paymentType.equals("credit-card"))
			tipoCartao = Cartoes.CARTAO_CREDITO;
		else if (paymentType.equals("debit-card"))
			tipoCartao = Cartoes.CARTAO_DEBITO;
		else if (paymentType.equals("voucher"))
			tipoCartao = Cartoes.CARTAO_VOUCHER;

		return tipoCartao;
	}

	private static String generateTransactionId() {
		// A fresh Random on each call yields an id from 0 to 999,999,999, sent as text.
		return String.valueOf(new Random().nextInt(1000000000));
	}

	@PluginMethod
	public void startAdministrativeMenu(PluginCall call) {	
		String transactionId = generateTransactionId();
		// The administrative request carries only the operation and the id; the options are chosen
		// inside the payment app.
		EntradaTransacao request = new EntradaTransacao(Operacoes.ADMINISTRATIVA, transactionId);
		startCommunication(call, request);
	}

	private static void startCommunication(PluginCall call, EntradaTransacao request) {
		// realizaTransacao is a blocking call, so it runs on its own thread, and the call is
		// resolved or rejected from that thread.
		new Thread(()-> {
			try {
				SaidaTransacao response = transacoes.realizaTransacao(request);

				// Confirma a transação automaticamente
				if (response != null) {
					Confirmacoes confirmacoes = new Confirmacoes();
					confirmacoes.informaIdentificadorConfirmacaoTransacao(response.obtemIdentificadorConfirmacaoTransacao());
					confirmacoes.informaStatusTransacao(StatusTransacao.CONFIRMADO_AUTOMATICO);
					transacoes.confirmaTransacao(confirmacoes);			
				}
				
				JSObject ret = new JSObject();

				// Processar resposta de acordo com o tipo de transação solicitada ao PayGo
				switch (request.obtemOperacao()) {
					case CANCELAMENTO: {
						// A non-authorized result throws here and ends up in the generic catch,
						// which rejects with the built message.
						validarSaidaAutorizada(response);

						// Comprovantes diferenciados de via do cliente e via loja
						ret.put("customer_print", StringUtils.join(response.obtemComprovanteDiferenciadoPortador(), '\n'));
						ret.put("store_print", StringUtils.join(response.obtemComprovanteDiferenciadoLoja(), '\n'));
						break;
					}

					case ADMINISTRATIVA: {
						JSArray comprovantes = new JSArray();
						// The administrative path skips authorization checks; printList holds one
						// joined receipt, or stays empty when none was returned.
						if (response.obtemComprovanteCompleto() != null) {
							String comprovante = StringUtils.join(response.obtemComprovanteCompleto(), '\n');
							comprovantes.put(comprovante);
						}
						ret.put("printList", comprovantes);
						break;
					}

					case VENDA: {
						validarSaidaAutorizada(response);

						// Dados da venda
						ret.put("card_nsu", response.obtemNsuHost());
						ret.put("card_authorization_code", response.obtemCodigoAutorizacao());
						ret.put("card_brand", response.obtemNomeCartao());
						ret.put("card_number", response.obtemPanMascarado());
						// Both fields format the same transaction timestamp returned by the
						// library, not the device clock.
						ret.put("card_receipt_date", new SimpleDateFormat("yyyy-MM-dd").format(response.obtemDataHoraTransacao()));
						ret.put("card_receipt_time", new SimpleDateFormat("HH:mm:ss").format(response.obtemDataHoraTransacao()));
			
						// Imprime comprovantes diferenciados de via do cliente e via loja
						ret.put("customer_print", StringUtils.join(response.obtemComprovanteDiferenciadoPortador(), '\n'));
						ret.put("store_print", StringUtils.join(response.obtemComprovanteDiferenciadoLoja(), '\n'));
						break;
					}
				}				
	
				call.resolve(ret);

			} catch (QuedaConexaoTerminalExcecao e) {
				// The three library exceptions get fixed messages, and any other exception is
				// rejected with its own message text.
				call.reject("Perda de conexão.");

			} catch (TerminalNaoConfiguradoExcecao e) {
				call.reject("Cliente não configurado.");

			} catch (AplicacaoNaoInstaladaExcecao e) {
				call.reject("Aplicativo PayGo não localizada.\nVerifique se o aplicativo 'PayGo Integrado' está instalado.");

			} catch (Exception ex) {
				call.reject(ex.getMessage());
			}
		}).start();
	}

	@PluginMethod
	public void startTransaction(PluginCall call) {
		Float paymentValue = call.getFloat("paymentValue");
		String paymentType = call.getString("paymentType");
		Integer paymentInstallments = call.getInt("paymentInstallments");
		String paymentAcquirer = call.getString("paymentAcquirer");

		ModalidadesPagamento modalidadePagamento = paymentType.equals("pix") ? 
			ModalidadesPagamento.PAGAMENTO_CARTEIRA_VIRTUAL :
			ModalidadesPagamento.PAGAMENTO_CARTAO;
		Financiamentos tipoFinanciamento = paymentInstallments > 1 ? 
			Financiamentos.PARCELADO_ESTABELECIMENTO :
			Financiamentos.A_VISTA;

		// Iniciando chamada
		String transactionId = generateTransactionId();
		EntradaTransacao request = new EntradaTransacao(Operacoes.VENDA, transactionId);
		request.informaValorTotal(String.valueOf(Math.round(paymentValue * 100)));
		request.informaNomeProvedor(definirNomeProvedor(paymentAcquirer));
		request.informaModalidadePagamento(modalidadePagamento);
		request.informaTipoCartao(definirTipoCartao(paymentType));
		request.informaTipoFinanciamento(tipoFinanciamento);
		request.informaNumeroParcelas(paymentInstallments);

		startCommunication(call, request);
	}

	private static void validarSaidaAutorizada(SaidaTransacao response) throws Exception {
		// Only the result text is lowercased: "TRANSACAO AUTORIZADA" passes, but "Transação
		// autorizada" fails because of the accent. An empty message is replaced by a generic text;
		// otherwise it is prefixed with its source.
		if (!response.obtemMensagemResultado().toLowerCase().equals("transacao autorizada")) {
			String mensagem = response.obtemMensagemResultado();
	
			// Resposta vinda do PayGo
			if (mensagem.length() == 0)
				mensagem = "Não foi possível obter uma resposta do PayGo.";
			else
				mensagem = "Resposta recebida da PayGo:\n" + mensagem;
	
			// Manipular resposta recebida
			throw new Exception(mensagem);
		}
	}
}
