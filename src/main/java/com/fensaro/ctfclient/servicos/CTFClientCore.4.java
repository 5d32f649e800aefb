package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CTFClientCore {

    private static MinoniaLogger logger;
    private static CTFClientCore instance;
    private static ControladorConfCTFClient controladorConfCTFClient;
    
	/**
	 * Builds the response to the point-of-sale from the authorizer output (saidaApiTefC), the
	 * request sent to it (entradaApiTefC, read from the thread's Contexto) and the Contexto
	 * itself. A null saidaApiTefC returns an error response. When saidaApiTefC.getRetorno() is 0,
	 * operation-specific data is filled in. An ERRO_INTERNO return also yields an error response.
	 * Any other return falls through so that the common fields (codes, NSU, dates, VAN,
	 * authorizer) are still reported.
	 */
	private SaidaCTFClient getSaidaCTFClient(SaidaApiTefC saidaApiTefC, 
			int operacao, IdentTerminal ip, EntradaCTFClient entradaCtfClient, boolean multitransacoes, boolean multitransacaoConfirmada) {
		ConfCTFClient confCTFClient = controladorConfCTFClient.getConfig();
		
		SaidaCTFClient saidaInicial = new SaidaCTFClient();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// The base response comes from the terminal/request overload. Every later step only adds
		// to or overwrites fields of this object, so anything set there survives unless a branch
		// below replaces it.
		SaidaCTFClient saidaCTFClient = getSaidaCTFClient(ip, entradaCtfClient, saidaInicial);
		
		// Must run before any dereference of saidaApiTefC. Everything below, including the
		// ERRO_INTERNO branch and the common tail, assumes it is non-null.
		if (saidaApiTefC == null) {
			return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), 
            		"5306", 
            		"OPERACAO NAO PERMITIDA", 
            		ip, entradaCtfClient, multitransacoes, multitransacaoConfirmada);
        }		
		
		if ( saidaApiTefC.getRetorno() == 0) {
			saidaCTFClient.setCodigoAprovacao(saidaApiTefC.getCodigoAprovacao());
			saidaCTFClient.setMaxParcCJuros(saidaApiTefC.getQtdMaximaParcelaComJuros());
			saidaCTFClient.setMaxParcSJuros(saidaApiTefC.getQtdMaximaParcelaSemJuros());
			saidaCTFClient.setMinParcCJuros(saidaApiTefC.getQtdMinimaParcelaComJuros());
			saidaCTFClient.setMinParcSJuros(saidaApiTefC.getQtdMinimaParcelaSemJuros());
			saidaCTFClient.setNomeCliente(saidaApiTefC.getNomeCliente());
			saidaCTFClient.setNomeInstFinanceira(saidaApiTefC.getNomeInstituicaoFinanceira());
			saidaCTFClient.setTaxaJuros(saidaApiTefC.getTaxaJuros());
			saidaCTFClient.setValorParcela(saidaApiTefC.getValorParcela());
			saidaCTFClient.setValorTotal(saidaApiTefC.getValorTotal());
			saidaCTFClient.setValorTransacao(saidaApiTefC.getValorTransacao());
			saidaCTFClient.setTipoCapturaPreAutorizacao(saidaApiTefC.getTipoCapturaPreAutorizacao());			
			saidaCTFClient.setCodigoTransacaoCanceladaCTF(saidaApiTefC.getCodigoTransacao());
			saidaCTFClient.setDadosConsultaFinanciamento(saidaApiTefC.getDadosConsultaFinanciamento());
			// The PIX fields come from the Contexto's saidaApiTefC, not from the parameter. The
			// two can differ if a caller passes a different output object.
			saidaCTFClient.setPixTransactionId(Contexto.getContexto().getSaidaApiTefC().getPixTransactionId());
			saidaCTFClient.setPixReceiverPSP(Contexto.getContexto().getSaidaApiTefC().getPixReceiverPSP());

			// Both split-payment fields are copied only when the transaction ID exists, so a
			// payment ID without a transaction ID is never reported.
			if(saidaApiTefC.getSplitPagamentoMktTransactionID() != null) {
				saidaCTFClient.setSplitPagamentoMktTransactionID(
						saidaApiTefC.getSplitPagamentoMktTransactionID());
				saidaCTFClient.setSplitPagamentoPaymentID(saidaApiTefC.getSplitPagamentoPaymentID());
			}

			saidaCTFClient.setStatusParticipantePromocao(saidaApiTefC.getStatusParticipantePromocao());
			
			// The card number is reported only when a card was read. A non-blank masked PAN from
			// the authorizer wins. Otherwise the request PAN is reduced to the legacy last-4 mask.
			// If neither exists, the number is left as set by the base response.
			if (Contexto.getContexto().getCartao() != null) {
				if (saidaApiTefC.getPanMascarado() != null && !saidaApiTefC.getPanMascarado().trim().isEmpty()) {
					saidaCTFClient.setNumeroCartao(saidaApiTefC.getPanMascarado());
				} else {					
					if (entradaApiTefC.getPAN() != null) {
						// formata cartão para retornar para o PDV no padrão antigo (4 ultimos digitos 
						// sem informação do BIN)
						saidaCTFClient.setNumeroCartao(MascaraCartaoUtil.getNumeroMascaradoLegado4UltimosDigitos(entradaApiTefC.getPAN()));
					} 
				}
			}
			
			// Mobile top-up reports the phone instead of a card. For example, DDD "11" and phone
			// "987654321" give "11987654321". This runs after the card block, so it overwrites any
			// masked PAN.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) {
				saidaCTFClient.setNumeroCartao(entradaApiTefC.getDdd() + entradaApiTefC.getTelefone());
			}			
			
			// Stays 0 unless the request is OP_OUTRAS_TRANSACOES. In that case the real operation
			// chosen during the flow is taken from the Contexto. Only the AVS and
			// digital-credit-values branches below look at it; all other branches test only the
			// original code.
			int operacaoConvertida = 0;

			if (operacao == OperationEnum.OP_OUTRAS_TRANSACOES.getKey()) {
				operacaoConvertida = Contexto.getContexto().getOperacao();
			} 
			
			// Matches either by the flow's operation type or by the incoming code, so a status
			// query reached through a menu is handled too. This block overwrites the value set at
			// line 71.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription()) ||
					operacao == OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKey()) {
				saidaCTFClient.setStatusTransacao(saidaApiTefC.getStatusTransacao());	
				// Maps the queried transaction's code to a localized name. An unknown code
				// (OP_INEXISTENTE) leaves the name null.
				OperationEnum automacaoOperacaoEnum = OperationEnum.getEnumByKeyCTF(saidaApiTefC.getCodigoTransacao());
				String nomeTransacao = null;
				if(automacaoOperacaoEnum != OperationEnum.OP_INEXISTENTE) {
					nomeTransacao = InternacionalizacaoUtil.getInstance().getMessage(automacaoOperacaoEnum.getConsMsgTransactionName());
				}
				logger.debug("Nome transa\u00e7\u00e3o encontrada : {}", nomeTransacao); 
				saidaCTFClient.setNomeTransacao(nomeTransacao);
				saidaCTFClient.setData1aParcela(saidaApiTefC.getDataVencimentoPreAut());
				// A null or zero amount from the authorizer falls back to the amount the operator
				// typed. equals on BigDecimal is scale-sensitive, so 0.00 is not treated as zero
				// here and is returned as is.
				if(saidaApiTefC.getValorTransacao() == null || saidaApiTefC.getValorTransacao().equals(BigDecimal.ZERO)) {
					logger.debug("Valor da transacao procurada {} espelhado para AC", entradaApiTefC.getValorTransacao()); 
					saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
				} else {
					saidaCTFClient.setValorTransacao(saidaApiTefC.getValorTransacao());	
				}
				if(saidaApiTefC.getDataTransacao() == null) {
					logger.debug("Valor da data transacao procurada {} espelhado para AC", entradaApiTefC.getDataTransacao()); 
					saidaCTFClient.setDataTransacaoOrig(entradaApiTefC.getDataTransacao());
				} else {
					saidaCTFClient.setDataTransacaoOrig(saidaApiTefC.getDataTransacao());	
				}
				// An NSU of zero or less means the authorizer did not return the original NSU, so
				// the one from the request is mirrored back.
				if(saidaApiTefC.getNsuDocCancel() <= 0) {
					logger.debug("Valor do NSU da transacao original procurado {} espelhado para AC", entradaApiTefC.getNsuCtfTransacaoOriginal()); 
	                saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtfTransacaoOriginal());
	            } else {
	                saidaCTFClient.setNsuCTFOriginal(saidaApiTefC.getNsuDocCancel());
	            }
			}

			// The first branch that matches wins, so an operation code must appear in only one of
			// these conditions to get its specific response.
			if (operacao == OperationEnum.OP_CONSULTA_AVS.getKey() || operacaoConvertida == OperationEnum.OP_CONSULTA_AVS.getKey()) {
				RespostaConsultaAvs respostaConsultaAvs = new RespostaConsultaAvs();
				respostaConsultaAvs.setCodigoResposta(saidaApiTefC.getCodigoRespostaAvs());
				respostaConsultaAvs.setResultadoConsulta(saidaApiTefC.getResultadoAvs());
				saidaCTFClient.setRespostaConsultaAvs(respostaConsultaAvs);
			} else if (operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey() ||
					operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO.getKey() ||
					operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey() || operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey()) {
				RespostaCorrespondenteBancario respostaCorrespondenteBancario = new RespostaCorrespondenteBancario();
				respostaCorrespondenteBancario.setCorrespondenteBancario(Contexto.getContexto().getCorrespondenteBancario());
				
				BigDecimal valorCorresp;
				
				// Amount priority: a non-zero authorizer amount, then the request amount, then
				// zero. The comparison with new BigDecimal(0) is scale-sensitive, so 0.00 counts
				// as non-zero.
				if (saidaApiTefC.getValorTransacao() != null && !saidaApiTefC.getValorTransacao().equals(new BigDecimal(0))) {
					valorCorresp = saidaApiTefC.getValorTransacao();
				} else if (entradaApiTefC.getValorTransacao() != null) {
					valorCorresp = entradaApiTefC.getValorTransacao();
				} else {					
					valorCorresp = new BigDecimal(0);
				}				
			
				respostaCorrespondenteBancario.setValor(valorCorresp);											
				
				if (entradaApiTefC.getValorDesconto() != null) {			
					respostaCorrespondenteBancario.setValorDesconto(entradaApiTefC.getValorDesconto());
				}
				
				if (entradaApiTefC.getValorAcrescimo() != null) {			
					respostaCorrespondenteBancario.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
				}
				
				// Both due dates may be set. The correspondent-banking due date is applied second,
				// so it wins over the generic one.
				if (entradaApiTefC.getDataVencimento() != null) {			
					respostaCorrespondenteBancario.setDataVencimento(entradaApiTefC.getDataVencimento());
				}				
				
				if (entradaApiTefC.getDataVencimentoCorBan() != null) {
					respostaCorrespondenteBancario.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
				}			
				
				String codigoBarras = entradaApiTefC.getCodigoBarras();
				
				// getFormatoCodigoBarrasEnum() is dereferenced without a null check, so a bill
				// operation is expected to always carry a barcode format.
				int modoEntrada = entradaApiTefC. getFormatoCodigoBarrasEnum().getId();
				
				//Corrige para capturar apenas a linha digitável
				if(modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && confCTFClient.isCapturaApenasLinhaDigitavel()){
				    if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1) {//Título
				        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
				        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
				    }else if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2) {//Convênio
				        codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
				        modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
				    }
				}
				
				respostaCorrespondenteBancario.setCodigoBarras(codigoBarras);
				respostaCorrespondenteBancario.setModoEntrada(modoEntrada);
				respostaCorrespondenteBancario.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
				
				if (entradaApiTefC.getCmc7() != null) {
					respostaCorrespondenteBancario.setCmc7(entradaApiTefC.getCmc7());
				}				
				
				saidaCTFClient.setRespostaCorrespondenteBancario(respostaCorrespondenteBancario);
			} else if (operacao == OperationEnum.OP_BYPASS.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey() ||
					operacao == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey() ||
					operacao == OperationEnum.OP_CONSULTA_CONTA.getKey()) {
				
				RespostaBypass respostaBypass = new RespostaBypass();
				StringBuilder dadosBypass = new StringBuilder();
				// Layout: the additional data (empty if null), then, if present, the decimal
				// length of the complementary TEF data followed by that data. For example, "ABC"
				// plus "XYZ12" gives "ABC5XYZ12". The length is not padded, so its width varies
				// with the size.
				dadosBypass.append(saidaApiTefC.getDadosAdicionais() == null ? "" : saidaApiTefC.getDadosAdicionais());
				if(saidaApiTefC.getDadosComplementaresTef() != null) {
					dadosBypass.append(saidaApiTefC.getDadosComplementaresTef().length());
					dadosBypass.append(saidaApiTefC.getDadosComplementaresTef());
				}
				respostaBypass.setValue(dadosBypass.toString());
				saidaCTFClient.setRespostaBypass(respostaBypass);
			} else if (operacao == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey() || operacaoConvertida == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()) {
				RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital = new RespostaConsultaValoresCreditoDigital();
				respostaConsultaValoresCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaConsultaValoresCreditoDigital.setCodigoOperadora(saidaApiTefC.getOperadoraTelefonia());
				respostaConsultaValoresCreditoDigital.setDDD(saidaApiTefC.getDDD());
				respostaConsultaValoresCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				// The lists are attached before they are filled, so the response holds them even
				// when the authorizer returns no values. In that case both lists are empty.
				Collection<BigDecimal> ValoresCreditoDigital = new ArrayList<BigDecimal>();
				Collection<BigDecimal> ValoresBonus = new ArrayList<BigDecimal>();
				respostaConsultaValoresCreditoDigital.setValoresCreditoDigital(ValoresCreditoDigital);
				respostaConsultaValoresCreditoDigital.setValoresBonus(ValoresBonus);
				
				ConsultaValoresCreditoDigital consultaValoresCreditoDigital = saidaApiTefC.getValoresRecarga();
				if (consultaValoresCreditoDigital != null) {
					respostaConsultaValoresCreditoDigital.setQtdeValores(consultaValoresCreditoDigital.getQtdeValores());
					respostaConsultaValoresCreditoDigital.setQtdeBonus(consultaValoresCreditoDigital.getQtdeValores());
					respostaConsultaValoresCreditoDigital.setValorVariavelMinimo(consultaValoresCreditoDigital.getValorVariavelMinimo());
					respostaConsultaValoresCreditoDigital.setValorVariavelMaximo(consultaValoresCreditoDigital.getValorVariavelMaximo());
					if (consultaValoresCreditoDigital.getValores() != null) {
						// The credit and bonus lists are filled in step. The same index in each
						// refers to the same top-up option.
						for (ValorRecargaTelefone valorRecargaTelefone: consultaValoresCreditoDigital.getValores()) {
							ValoresCreditoDigital.add(valorRecargaTelefone.getValor());
							ValoresBonus.add(valorRecargaTelefone.getBonus());
						}
					}					
				}
				
				saidaCTFClient.setRespostaConsultaValoresCreditoDigital(respostaConsultaValoresCreditoDigital);			
			} else if (operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey()) {	
				RespostaCompraCreditoDigital respostaCompraCreditoDigital = new RespostaCompraCreditoDigital();
				respostaCompraCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaCompraCreditoDigital.setCodigoOperadora(saidaApiTefC.getOperadoraTelefonia());
				respostaCompraCreditoDigital.setDdd(saidaApiTefC.getDDD());
				respostaCompraCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				// For a digital credit purchase, the amount reported is always the requested
				// amount. The authorizer amount set earlier is replaced.
				saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());					
				saidaCTFClient.setRespostaCompraCreditoDigital(respostaCompraCreditoDigital);
			} else if (operacao == OperationEnum.OP_COMPRA_VALE_GAS.getKey()) {
				RespostaValeGas respostaValeGas = new RespostaValeGas();
				if (entradaApiTefC.getOperadoraValeGas() != null) {
					respostaValeGas.setDescricaoOperadora(entradaApiTefC.getOperadoraValeGas().getNome());
				}
				if (entradaApiTefC.getProdutoValeGas() != null) {
					respostaValeGas.setCodigoProduto(entradaApiTefC.getProdutoValeGas().getCodigo());
					respostaValeGas.setDescricaoProduto(entradaApiTefC.getProdutoValeGas().getDescricao());
				}
				respostaValeGas.setNumeroEVale(saidaApiTefC.getNumeroEVale());
				saidaCTFClient.setRespostaValeGas(respostaValeGas);
			} else if (operacao == OperationEnum.OP_TEF_IP_CHEQUE.getKey()) {				
				RespostaOperacaoCheque respostaOperacaoCheque = new RespostaOperacaoCheque();
								
				respostaOperacaoCheque.setCmc7(entradaApiTefC.getCmc7());
				respostaOperacaoCheque.setTipoDocumento(entradaApiTefC.getTipoDocumento());
				
				// tipoDocumento 1 sends the CNPJ. Any other value sends the CPF.
				if (entradaApiTefC.getTipoDocumento() == 1) {
					respostaOperacaoCheque.setDocumento(entradaApiTefC.getCnpj());
				} else {
					respostaOperacaoCheque.setDocumento(entradaApiTefC.getCpf());
				}				
								
				respostaOperacaoCheque.setDataCheque(entradaApiTefC.getDataCheque());
				respostaOperacaoCheque.setBanco(entradaApiTefC.getBanco());
				respostaOperacaoCheque.setAgencia(entradaApiTefC.getAgencia());
				respostaOperacaoCheque.setContaCorrente(entradaApiTefC.getContaCorrente());
				
				saidaCTFClient.setRespostaCheque(respostaOperacaoCheque);
				
			} else if (operacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey()) {
				RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao = new RespostaPagamentoFaturaCartao();
				
				CorrespondenteBancario correspondenteBancario = new CorrespondenteBancario();
				correspondenteBancario.setCedente("");
				correspondenteBancario.setDataContabil(new Date());
				
				// Payment modes 1 to 6 each set one flag. Zero, negatives and values above 6 leave
				// every flag false.
				int modalidadePagamento = Contexto.getContexto().getTipoPagamento(); 
				
				if (modalidadePagamento > 0 ) {
					switch (modalidadePagamento) {
						case 1:
							correspondenteBancario.setPagamentoDinheiro(true);
							break;
						case 2:
							correspondenteBancario.setPagamentoCheque(true);
							break;
						case 3:
							correspondenteBancario.setPagamentoChequeBanco(true);
							break;
						case 4:
							correspondenteBancario.setPagamentoDebito(true);
							break;
						case 5:
							correspondenteBancario.setPagamentoCredito(true);
							break;
						case 6:
							correspondenteBancario.setPagamentoCartaoProprio(true);
							break;
					}
				}
				
				correspondenteBancario.setNumeroConvenio("");
				correspondenteBancario.setFiller("");
				correspondenteBancario.setAutenticacao("");				
				
				respostaPagamentoFaturaCartao.setCorrespondenteBancario(correspondenteBancario);
				
				BigDecimal valorPagamentoFaturaCartao;
				
				// Same amount priority as for correspondent banking. The single value is used as
				// due, original and minimum payment alike.
				if (saidaApiTefC.getValorTransacao() != null && !saidaApiTefC.getValorTransacao().equals(new BigDecimal(0))) {
					valorPagamentoFaturaCartao = saidaApiTefC.getValorTransacao();
				} else if (entradaApiTefC.getValorTransacao() != null) {
					valorPagamentoFaturaCartao = entradaApiTefC.getValorTransacao();
				} else {					
					valorPagamentoFaturaCartao = new BigDecimal(0);
				}
				
				respostaPagamentoFaturaCartao.setValorDevido(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setValorOriginal(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setPagamentoMinimo(valorPagamentoFaturaCartao);
				respostaPagamentoFaturaCartao.setNumeroDocumento("0");
				
				if (entradaApiTefC.getValorDesconto() != null) {			
					respostaPagamentoFaturaCartao.setValorDesconto(entradaApiTefC.getValorDesconto());
				}
				if (entradaApiTefC.getValorAcrescimo() != null) {			
					respostaPagamentoFaturaCartao.setValorAcrescimo(entradaApiTefC.getValorAcrescimo());
				}
				// Here the correspondent-banking due date is checked first and the generic one
				// only as a fallback, the reverse order of lines 170 to 176 with the same result.
				if (entradaApiTefC.getDataVencimentoCorBan() != null) {
					respostaPagamentoFaturaCartao.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
				} else if (entradaApiTefC.getDataVencimento() != null) {
					respostaPagamentoFaturaCartao.setDataVencimento(entradaApiTefC.getDataVencimento());
				}
				
				String codigoBarras = entradaApiTefC.getCodigoBarras();				
				// Barcode and entry mode are reported only when a barcode exists. Payment by other
				// means leaves both unset.
				if (codigoBarras != null) {
					int modoEntrada = entradaApiTefC. getFormatoCodigoBarrasEnum().getId();
					
					//Corrige para capturar apenas a linha digitável
					if(modoEntrada == FormatoCodigoBarrasEnum.CNAB_LIDO.getId() && confCTFClient.isCapturaApenasLinhaDigitavel()){
						if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 1){
							codigoBarras = CodigoBarrasUtil.converteCodigoBarrasTitulo(codigoBarras);
							modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
						}else if(CodigoBarrasUtil.identificaTipoConta(codigoBarras) == 2){
							codigoBarras = CodigoBarrasUtil.converteCodigoBarrasConvenio(codigoBarras);
							modoEntrada = FormatoCodigoBarrasEnum.CNAB_DIGITADO.getId();
						}
					}
					respostaPagamentoFaturaCartao.setCodigoBarras(codigoBarras);
					respostaPagamentoFaturaCartao.setModoEntrada(modoEntrada);
				}
				
				respostaPagamentoFaturaCartao.setModalidadePagamento(Contexto.getContexto().getTipoPagamento());
				
				if (entradaApiTefC.getCmc7() != null) {
					respostaPagamentoFaturaCartao.setCmc7(entradaApiTefC.getCmc7());
				}				
				
				saidaCTFClient.setRespostaPagamentoFaturaCartao(respostaPagamentoFaturaCartao);
			} else if (operacao == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey()) {
				RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = new RespostaConsultaAnaliticaSPC();
				
				if (saidaApiTefC.getBit62() != null) {
					respostaConsultaAnaliticaSPC.setBit62(saidaApiTefC.getBit62());
				}
				
				saidaCTFClient.setRespostaConsultaAnaliticaSPC(respostaConsultaAnaliticaSPC);
			} else if(operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() || operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {
				RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = new RespostaAtivacaoCartaoPrepago();
				respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(saidaApiTefC.getValorCartaoPrepago());
				respostaAtivacaoCartaoPrepago.setValorBonus(saidaApiTefC.getValorBonus());
				respostaAtivacaoCartaoPrepago.setValorAtivacao(saidaApiTefC.getValorAcrescimo());
				respostaAtivacaoCartaoPrepago.setValorDesconto(saidaApiTefC.getValorDesconto());
				respostaAtivacaoCartaoPrepago.setValorPago(saidaApiTefC.getValorTransacao());
				
				// For variable-value prepaid cards, the card value is always reported as zero and
				// min/max come from the Contexto. For a query, the amount paid is zeroed too.
				// Fixed-value cards report zero limits.
				if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
					respostaAtivacaoCartaoPrepago.setValorMinimo(Contexto.getContexto().getValorMinimoPrePago());
					respostaAtivacaoCartaoPrepago.setValorMaximo(Contexto.getContexto().getValorMaximoPrePago());
					respostaAtivacaoCartaoPrepago.setValorCartaoPrepago(BigDecimal.ZERO);
					if (Contexto.getContexto().getEntradaIntegracao().isConsulta()) {
						respostaAtivacaoCartaoPrepago.setValorPago(BigDecimal.ZERO);
					}
				} else {
					respostaAtivacaoCartaoPrepago.setValorMinimo(BigDecimal.ZERO);
					respostaAtivacaoCartaoPrepago.setValorMaximo(BigDecimal.ZERO);
				}
				
				saidaCTFClient.setRespostaAtivacaoCartaoPrepago(respostaAtivacaoCartaoPrepago);
			} else if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey() 
					|| operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
				RespostaProdutosPromocionais respostaProdutosPromocionais = new RespostaProdutosPromocionais();
				respostaProdutosPromocionais.setTimestamp(saidaApiTefC.getTimestampProdutosPromocionais());
				// Load returns only EAN codes. Discount also returns quantity and discount per
				// product. When the authorizer list is null, no promotional response is attached
				// at all.
				List<ProdutoPromocional> listProdutosPromocionaisApiTefC = null;
				List<ProdutoPromocional> listProdutosPromocionaisCTFClient = new ArrayList<ProdutoPromocional>();
				if (operacao == OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey()) {
					listProdutosPromocionaisApiTefC = saidaApiTefC.getProdutosPromocionais();
				} else if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
					listProdutosPromocionaisApiTefC = saidaApiTefC.getDadosProdutosPromocionais();
				}
				if (listProdutosPromocionaisApiTefC != null) {
					for (ProdutoPromocional produtoPromocionalApiTefC : listProdutosPromocionaisApiTefC) {
						ProdutoPromocional produtoPromocionalCTFClient = new ProdutoPromocional();
						produtoPromocionalCTFClient.setCodigoEAN(produtoPromocionalApiTefC.getCodigoEAN());
						if (operacao == OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey()) {
							produtoPromocionalCTFClient.setQuantidade(produtoPromocionalApiTefC.getQuantidade());
							produtoPromocionalCTFClient.setValorDesconto(produtoPromocionalApiTefC.getValorDesconto());
						}
						listProdutosPromocionaisCTFClient.add(produtoPromocionalCTFClient);
					}
					respostaProdutosPromocionais.setListProdutosPromocionais(listProdutosPromocionaisCTFClient);
					saidaCTFClient.setRespostaProdutosPromocionais(respostaProdutosPromocionais);
				}
			} else if(operacao == OperationEnum.OP_CONSULTA_PENDENCIAS.getKey()) {
			    String dadosAdicionais = saidaApiTefC.getDadosAdicionais();

			    if (dadosAdicionais != null) {
			        // NSUs pendentes vêm concatenados em blocos de 6 posições
			        String[] nsusPendentes = StringUtil.splitPorTamanho(dadosAdicionais, 6);

			        if (nsusPendentes != null && nsusPendentes.length > 0) {
			            List<TransacaoPendente> nsuTransacoesPendentes = new ArrayList<TransacaoPendente>();
			            for (String nsuPndente : nsusPendentes) {
                            nsuTransacoesPendentes.add(new TransacaoPendente(Integer.parseInt(nsuPndente)));
                        }
			            saidaCTFClient.setTransacoesPendentes(nsuTransacoesPendentes);
			        }
			    }
			} else if(operacao == OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey()) {
				RespostaSimulacaoCrediario respostaSimulacaoCrediario = new RespostaSimulacaoCrediario();
				
				// Uses the authorizer's financing data. If it is absent, uses the first coupon of
				// the product chosen in the simulation. If neither exists, the simulation data
				// stays unset.
				if(saidaApiTefC.getDadosFinanciamentoCrediario() != null) {
					respostaSimulacaoCrediario.setDadosSimulacao(saidaApiTefC.getDadosFinanciamentoCrediario());
				} else {
					ProdutoSimulacaoCrediario produtoSimulacaoCrediarioSelecionado = Contexto.getContexto().getProdutoSimulacaoCrediarioSelecionado();
					logger.debug("Recuperado produto da simulacao = {}", produtoSimulacaoCrediarioSelecionado != null);
					if (produtoSimulacaoCrediarioSelecionado != null) {
						respostaSimulacaoCrediario.setDadosSimulacao(produtoSimulacaoCrediarioSelecionado.getCupom(0));
					}
				}
				
				saidaCTFClient.setRespostaSimulacaoCrediario(respostaSimulacaoCrediario);
			} else if(operacao == OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey()) {
				RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital = new RespostaConsultaTelefoneCreditoDigital();
				respostaConsultaTelefoneCreditoDigital.setVersaoLayout(confCTFClient.getVersaoLayoutCD());
				respostaConsultaTelefoneCreditoDigital.setDdd(saidaApiTefC.getDDD());
				respostaConsultaTelefoneCreditoDigital.setTelefone(saidaApiTefC.getTelefone());
				
				saidaCTFClient.setRespostaConsultaTelefoneCreditoDigital(respostaConsultaTelefoneCreditoDigital);
			} else if (operacao == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()) {
				String dados = Contexto.getContexto().getCapturaDadoPinpad();
				saidaCTFClient.setCapturaDadoPinpad(dados);				
			} else if (operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getKey()
					|| operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getKey()
					|| operacao == OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
					|| operacao == OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_ASSOCIADO.getKey()
					|| operacao == OperationEnum.OP_COMPRA_ASSOCIADO.getKey()
					|| operacao == OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getKey()
					|| operacao == OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getKey()
					|| operacao == OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getKey()
					|| operacao == OperationEnum.OP_CONSULTA_CUPONAGEM.getKey()
					|| operacao == OperationEnum.OP_RESGATE_CUPONAGEM.getKey()){
				RespostaTransacoesSAA respostaTransacoesSAA = new RespostaTransacoesSAA();
				respostaTransacoesSAA.setBit62(saidaApiTefC.getDadosAdicionais());
				saidaCTFClient.setRespostaTransacoesSAA(respostaTransacoesSAA);
				
				// The gift voucher number is the last 8 characters of the card number. For
				// example, "1234567890123456" gives "90123456". Shorter numbers are not reported.
				if((operacao == OperationEnum.OP_EMISSAO_VALE_TROCA.getKey() || operacao == OperationEnum.OP_RESGATE_VALE_TROCA.getKey())
					&& (saidaApiTefC.getNumeroCartao() != null) && (saidaApiTefC.getNumeroCartao().length() >= 8)){
					saidaCTFClient.setNumeroValeTroca(saidaApiTefC.getNumeroCartao().substring(saidaApiTefC.getNumeroCartao().length() - 8));
				}
			} else if (operacao == OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey()) {
				RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC = new RespostaConsultaEstabelecimentosMultiEC();
				List<EstabelecimentoMultiECResposta> listEstabelecimentos = new ArrayList<EstabelecimentoMultiECResposta>();
				ControladorMultiEC controller = ControladorMultiEC.getInstance();
				
				// Reads the establishments kept by the MultiEC controller, not the authorizer
				// output. A missing list yields an empty list rather than a null one.
				if (controller.getDadosEstabelecimentosMultiEC() != null
						&& controller.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs() != null) {					
					for (EstabelecimentoMultiEC estabelecimentoMultiECRetornoCTF: controller.getDadosEstabelecimentosMultiEC().getListEstabelecimentoMultiECs()) {
						EstabelecimentoMultiECResposta estabelecimentoMultiECResposta = new EstabelecimentoMultiECResposta();
						estabelecimentoMultiECResposta.setEstabelecimento(estabelecimentoMultiECRetornoCTF.getEstabelecimento());
						estabelecimentoMultiECResposta.setLoja(estabelecimentoMultiECRetornoCTF.getLoja());
						estabelecimentoMultiECResposta.setDescricao(estabelecimentoMultiECRetornoCTF.getDescricao());
						estabelecimentoMultiECResposta.setIdentificadorEstabelecimento(estabelecimentoMultiECRetornoCTF.getIdentificadorEstabelecimento());
						listEstabelecimentos.add(estabelecimentoMultiECResposta);
					}
				}
				
				respostaConsultaEstabelecimentosMultiEC.setListEstabelecimentosComerciais(listEstabelecimentos);
								
				saidaCTFClient.setRespostaConsultaEstabelecimentosMultiEC(respostaConsultaEstabelecimentosMultiEC);
				 
			} else if (operacao == OperationEnum.OP_CREDITO.getKey()) {
				// The consultation data copied at line 74 is returned in the bypass response only
				// when the request asked for the authorizer financing query.
				if (entradaCtfClient.isExecutaConsultaFinanciamentoAutorizadora()) {					
					if (saidaCTFClient.getDadosConsultaFinanciamento() != null) {
						RespostaBypass respostaBypass = new RespostaBypass();
						respostaBypass.setValue(saidaCTFClient.getDadosConsultaFinanciamento());
						saidaCTFClient.setRespostaBypass(respostaBypass);
					}
				} 
			} else if (operacao == OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getKey()) {
				List<CartaoPrepagoDigital> listCartaoPrepagoDigital = saidaApiTefC.getListCartaoPrepagoDigital();
				
				if (listCartaoPrepagoDigital != null) {					
					List<CartaoPrepagoDigitalResposta> listCartaoPrepagoDigitalResposta = new ArrayList<CartaoPrepagoDigitalResposta>();	
					
					for (CartaoPrepagoDigital cartaoPrepagoDigital: listCartaoPrepagoDigital) {
						CartaoPrepagoDigitalResposta cartaoPrepagoDigitalResposta = new CartaoPrepagoDigitalResposta();
						cartaoPrepagoDigitalResposta.setCodigoEAN(cartaoPrepagoDigital.getCodigoEAN());
						cartaoPrepagoDigitalResposta.setDescricao(cartaoPrepagoDigital.getDescricao());
						cartaoPrepagoDigitalResposta.setValor(cartaoPrepagoDigital.getValor());
						
						listCartaoPrepagoDigitalResposta.add(cartaoPrepagoDigitalResposta);					
					}				
					
					RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital = new RespostaConsultaCartaoPrepagoDigital();
					respostaConsultaCartaoPrepagoDigital.setListCartaoPrepagoDigital(listCartaoPrepagoDigitalResposta);			
					
					saidaCTFClient.setRespostaConsultaCartaoPrepagoDigital(respostaConsultaCartaoPrepagoDigital);
				}				
			} else if ((operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey() 
					|| operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey()
					|| operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey()
					|| operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey() 
					|| operacao == OperationEnum.OP_PIX_PAYMENT.getKey() 
					|| operacao == OperationEnum.OP_PIX_QUERY.getKey() 
					) && !StringUtil.isEmpty(ControladorPersistencia.getInstance().getQrCodeImagePath())) {
				
				QrCodeQueryResponse consultaQrCodeResponse = new QrCodeQueryResponse();
				consultaQrCodeResponse.setQrCodeImagePath(ControladorPersistencia.getInstance().getQrCodeImagePath());
				
				saidaCTFClient.setQrCodeQueryResponse(consultaQrCodeResponse);				
			}
		} else if (saidaApiTefC.getRetorno() == CodigoRetornoAutomacao.ERRO_INTERNO.getCode()) {
			logger.debug("Verificar CTFClient, altera\u00e7\u00e3o na leitura do chip");

			return getSaidaCTFClientErro(ip, entradaCtfClient, multitransacoes, multitransacaoConfirmada);
		}	
				
		// From here on the code runs for every non-null return except ERRO_INTERNO, including
		// authorizer denials.
		if (Contexto.getContexto().getCartao() != null) {
			saidaCTFClient.setTipoCapturaCartao(Contexto.getContexto().getCartao().getModoEntrada().getId());
		}

		// Cardholder verification: 1 when a PIN was verified online or offline. 3 for contactless
		// with no PIN and no signature. 2 otherwise. Without PIN info, 2 is set only on success.
		if (Contexto.getContexto().getPinInfo() != null) {
			if (Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline()) {
				saidaCTFClient.setVerificacaoPortadorCartao(1);
			} else if ((Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA || Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV) && !(Contexto.getContexto().getPinInfo().isCapturadoVerificacaoOnline() || Contexto.getContexto().getPinInfo().isVerificadoOffline() || Contexto.getContexto().getPinInfo().isRequerAssinatura())) {
				saidaCTFClient.setVerificacaoPortadorCartao(3);
			} else {
				saidaCTFClient.setVerificacaoPortadorCartao(2);
			}
		} else {
			if(saidaApiTefC.getRetorno() == 0) {
				saidaCTFClient.setVerificacaoPortadorCartao(2);
			}
		}
				
		// ERRO_INTERNO never reaches here, so this condition is always true as the flow stands.
		if(saidaApiTefC.getRetorno() != CodigoRetornoAutomacao.ERRO_INTERNO.getCode()) {
			saidaCTFClient.setMensagemCTF(saidaApiTefC.getDisplayCTF());
			saidaCTFClient.setCodigoRetorno(saidaApiTefC.getRetorno());
			saidaCTFClient.setCodigoErro(saidaApiTefC.getCodigoErro());
		}
		saidaCTFClient.setNsuCTF(saidaApiTefC.getNsuCTF());
		saidaCTFClient.setCodigoRespAutorizadora(saidaApiTefC.getCodigoRespostaAutorizadora());
		// A non-numeric authorizer NSU leaves setNsuAutorizadora uncalled instead of failing the
		// response.
		if (saidaApiTefC.getNsuAutorizacao() != null) {
			try {
				saidaCTFClient.setNsuAutorizadora(new Long(saidaApiTefC.getNsuAutorizacao()));
			} catch (Exception e) {
				//sem tratamento...
			}
		}
		saidaCTFClient.setDadosComplementaresTef(saidaApiTefC.getDadosComplementaresTef());
		VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
		
		// Transaction time priority: the authorizer's date, then the Contexto's, then the current
		// local time.
		if (saidaApiTefC.getDataAutorizadora() != null) {
			saidaCTFClient.setHorarioTransacao(saidaApiTefC.getDataAutorizadora());
		} else if(Contexto.getContexto().getDataAutorizadora() != null){
			saidaCTFClient.setHorarioTransacao(Contexto.getContexto().getDataAutorizadora());
		} else {
			saidaCTFClient.setHorarioTransacao(new Date());
		}
		
		if (Contexto.getContexto().getCodigoVan() > 0) {
			saidaCTFClient.setCodigoVan(Contexto.getContexto().getCodigoVan());
		}
		
		if (Contexto.getContexto().getNomeVan() != null) {
			saidaCTFClient.setNomeVan(Contexto.getContexto().getNomeVan());			
		}
		
		if (Contexto.getContexto().getCodigoVanAlfa() != null) {
			saidaCTFClient.setCodigoVanAlfa(Contexto.getContexto().getCodigoVanAlfa());
		}
		
		
		if (Contexto.getContexto().getCodigoAutorizadora() != null) {
			saidaCTFClient.setCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora());			
			saidaCTFClient.setNomeAutorizadora(Contexto.getContexto().getNomeAutorizadora());
		}		
		if (Contexto.getContexto().getCodigoInstituicaoFinanceira() > 0) {
			saidaCTFClient.setCodigoInstFinanceira(Contexto.getContexto().getCodigoInstituicaoFinanceira());
			saidaCTFClient.setNomeInstFinanceira(Contexto.getContexto().getNomeInstituicaoFinanceira());
		}
		if (saidaApiTefC.getNomeBandeiraProduto() != null) {
			saidaCTFClient.setNomeBandeiraProduto(saidaApiTefC.getNomeBandeiraProduto());
		}
		if (saidaApiTefC.getNomeRedeAdquirente() != null) {
			saidaCTFClient.setNomeRedeAdquirente(saidaApiTefC.getNomeRedeAdquirente());
		}
		
		if (entradaApiTefC.getOperacao() != null) {
			saidaCTFClient.setCodigoTransacaoCTF(entradaApiTefC.getOperacao());
		}
		
		// For anything but a status query, a positive request NSU is reported as the original NSU.
		// A status query keeps the value chosen at lines 131 to 136.
		if (!Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription())
				&& entradaCtfClient.getOperacao() != OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKey()
				&& entradaApiTefC.getNsuCtf() > 0) {			
			saidaCTFClient.setNsuCTFOriginal(entradaApiTefC.getNsuCtf());
		}
		
		saidaCTFClient.setInformacaoCriptografada(""); 
		saidaCTFClient.setSaldoCliente(saidaApiTefC.getSaldoCliente());

		saidaCTFClient.setLogomarca(saidaApiTefC.getLogomarca());
		
		Plano plano = Contexto.getContexto().getPlano(); 
        // The installment count is reported only for installment plans. The other plan fields
        // below apply to any non-null plan.
        if (Plano.isPlanoParcelado(plano)) { 
        	saidaCTFClient.setNumeroParcelas(entradaApiTefC.getNumeroParcelas());        	
        }
                	
		//disponibilizar para todos os planos
		if (plano != null) {
			if (entradaApiTefC.getValorEntrada() != null) {
				saidaCTFClient.setValorEntrada(entradaApiTefC.getValorEntrada());
			}			
			
			// A debit due date wins over the generic due date for the first installment. This can
			// overwrite the pre-authorization due date set for status queries.
			if (entradaApiTefC.getDataVencimentoDebito() != null) {
				saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimentoDebito());
			} else if (entradaApiTefC.getDataVencimento() != null) {
				saidaCTFClient.setData1aParcela(entradaApiTefC.getDataVencimento());				
			}			
			
			if (entradaApiTefC.getValorParcela() != null) {
				saidaCTFClient.setValorParcela(entradaApiTefC.getValorParcela());
			}									
			
			// -1 means no guarantee type was set, so it is not reported.
			if (plano == Plano.PREDATADO && entradaApiTefC.getTipoGarantia() != -1) {
				saidaCTFClient.setTipoGarantia(entradaApiTefC.getTipoGarantia());
			}
			
			if (plano == Plano.AVISTA) {
				saidaCTFClient.setValorSaque(entradaApiTefC.getValorCashBack());
			}
		}
		
		if (Contexto.getContexto().getParcelas() != null) {
			saidaCTFClient.setConsultaParcelas(Contexto.getContexto().getParcelas());
		}
		
		if (Contexto.getContexto().getValorDescontoMonetario() != null) {
			saidaCTFClient.setValorDesconto(Contexto.getContexto().getValorDescontoMonetario());
		}
		
		if(multitransacoes && multitransacaoConfirmada){
			saidaCTFClient.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(ip));
		}
		
		// Fallback so the amount is never left null when the request has one. This covers returns
		// other than 0, where the amount was not copied.
		if(saidaCTFClient.getValorTransacao() == null && entradaApiTefC.getValorTransacao() != null){
			saidaCTFClient.setValorTransacao(entradaApiTefC.getValorTransacao());
		}
		
		// The authorizer's customer name wins. Blank or null falls back to the name collected in
		// the flow.
		if(!StringUtil.isEmpty(saidaApiTefC.getNomeCliente())){
			saidaCTFClient.setNomeCliente(saidaApiTefC.getNomeCliente());
		}else{
			saidaCTFClient.setNomeCliente(Contexto.getContexto().getNomeCliente());
		}

		// Card expiry: authorizer MMyy, then Contexto MMyy. Otherwise a 4-character
		// vencimentoCartao has its halves swapped. For example, "2512" becomes "1225". The
		// substrings use the untrimmed value, so the length check and the swap may see different
		// text.
		if (saidaApiTefC.getDataVencimento() != null) {
			saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(saidaApiTefC.getDataVencimento(), "MMyy"));
		} else if (Contexto.getContexto().getDataVencimento() != null) {
			saidaCTFClient.setDataVencimentoCartao(DateUtil.parse(Contexto.getContexto().getDataVencimento(), "MMyy"));
	        } else if (saidaApiTefC.getVencimentoCartao() != null && saidaApiTefC.getVencimentoCartao().trim().length() == 4) {
			String vencimentoCartao = saidaApiTefC.getVencimentoCartao();
			saidaCTFClient.setDataVencimentoCartao(vencimentoCartao.substring(2) + vencimentoCartao.substring(0, 2));
		}


		// Runs last so that the validation sees every field set above.
		validaSaidaCTFClient(saidaCTFClient);
		
		logger.info("terminal " + ip 
								+ " retorno=" + saidaCTFClient.getCodigoRetorno()
								+ " erro=" + saidaCTFClient.getCodigoErro()
								+ " nsu_ctf=" + saidaCTFClient.getNsuCTF() 
								+ " resp_autorizadora=" + saidaCTFClient.getCodigoRespAutorizadora());		
		
		return saidaCTFClient;
	}
	
}
