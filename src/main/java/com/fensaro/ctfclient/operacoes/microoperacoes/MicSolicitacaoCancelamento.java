/*
 * Builds the cancellation request in the context's API input and then hands control to the
 * inherited execute. For a transaction without log, it first replaces the transaction code with
 * one chosen from the TEF flow, plan and card type. For PARCELADO or PREDATADO plans it also packs
 * the amount in cents and a due date into the additional field. It then adds phone data, QR code
 * data with the pinpad serial, the client date, the timeout and a timestamp, shows a waiting
 * screen when needed, and copies complementary data from the integration input. getCodigoTransacao
 * supplies the operation code, which depends on the no-log flag or the operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Microoperacao responsavel pela solicitacao de Cancelamento.
 *
 */
public class MicSolicitacaoCancelamento extends MicAbstractTrataRetornoPadrao {
	
	/**
	 * Message carried by the IllegalStateException when no no-log transaction code matches the
	 * context.
	 */
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";
	/**
	 * Operation code returned by getCodigoTransacao for every no-log cancellation, whatever
	 * transaction code getCodigoTransacaoSemLog picked.
	 */
	public static final String OPERACAO_SEM_LOG = "2W";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		// Preenche adicionais, quando a operação é Transação Sem Log
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		// Only no-log transactions get their transaction code replaced here.
		// getCodigoTransacaoSemLog can throw IllegalStateException, which ends this method before
		// any of the later fields are filled.
		if (contexto.isTransacaoSemLog()) {
			
			// Atualiza o código da transação
			entradaApiTefC.setCodigoTransacao(getCodigoTransacaoSemLog(process));
			
			// Preenche as informações adicionais
			if (contexto.getPlano() != null) {
				// Both plan branches need a transaction value and the matching due date. If the
				// date is null, the additional field is left untouched.
				if (contexto.getPlano() == Plano.PARCELADO) {
					if (entradaApiTefC.getDataVencimento() != null) {
						final String pattern = "yyyyMMdd";
						String dataVencimento = new SimpleDateFormat(pattern).format(entradaApiTefC.getDataVencimento());
						// Example: a value of 12.34 becomes "1234" plus the eight yyyyMMdd digits,
						// which is 12 characters, so eight zeros are added on the left to reach
						// 20.
						entradaApiTefC.setAdicionais(StringUtil.completaString(entradaApiTefC.getValorTransacao().movePointRight(2).toString()
								+ dataVencimento, 20, '0', StringUtil.COMPLETAR_ESQUERDA));
					}
				} else if (contexto.getPlano() == Plano.PREDATADO) {
					// PREDATADO takes its date from the debit due date rather than the plain due
					// date, and is otherwise formatted the same way.
					if (entradaApiTefC.getDataVencimentoDebito() != null) {
						final String pattern = "yyyyMMdd";
						String dataVencimento = new SimpleDateFormat(pattern).format(entradaApiTefC.getDataVencimentoDebito());
						entradaApiTefC.setAdicionais(StringUtil.completaString(entradaApiTefC.getValorTransacao().movePointRight(2).toString()+ dataVencimento,
							20, '0', StringUtil.COMPLETAR_ESQUERDA));
					}
				}
			}
			
		}

		// Digital credit data is attached only when both DDD and phone are present. With only one
		// of them, nothing is sent.
		if (entradaApiTefC.getDdd() != null && entradaApiTefC.getTelefone() != null) {
			DadosTelefone dadosTelefone = new DadosTelefone();
			dadosTelefone.setDdd(entradaApiTefC.getDdd());
			dadosTelefone.setTelefone(entradaApiTefC.getTelefone());
			dadosTelefone.setVersaoLayout(config.getVersaoLayoutCD());
			entradaApiTefC.setDadosCreditoDigital(dadosTelefone);

		}
		ControladorPerifericos perifericos = process.getPerifericos();
		

		// Preenche Dados do CTF
		String qrcodeHash = contexto.getSaidaApiTefC().getQrcodeHash();
		// The QR code hash comes from the previous API output in the context. When it is present,
		// the entry mode is forced to barcode.
		if (qrcodeHash != null) {
			entradaApiTefC.setQrcodeHash(qrcodeHash);
			entradaApiTefC.setModoEntrada(ModoEntrada.CODIGO_DE_BARRAS);
			try {
			// If reading the pinpad info fails, the warning is logged, the PIN type falls back to
			// "**", and the request still goes out.
			entradaApiTefC.setNumeroSeriePin(perifericos.getPinpad().getInfo().getNumSeriePinpad());
			entradaApiTefC.setTipoPin("16");
			}catch(ExcecaoPerifericos ex) {
				logger.warn("Nao foi possivel carregar o pin: "+ex.getMessage());
				entradaApiTefC.setTipoPin("**");
			}

		}
		// The client date is the process start time, and the CTF timeout is reused from the last
		// API output.
		entradaApiTefC.setDataCliente(process.getStartProcess());
		entradaApiTefC.setTimeoutCtf(contexto.getSaidaApiTefC().getTimeOutCTF());
		entradaApiTefC.setTimestamp(new Date());
		// The waiting screen is skipped for web integration and for QR code requests.
		if (!config.isIntegracaoWeb() && qrcodeHash == null) {
			LayoutDisplay layout = new LayoutDisplay();
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			layout.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			perifericos.imprimeDisplay(layout);
		}
		// Complementary TEF data is copied only when the integration input and its data both
		// exist. Otherwise any earlier value stays.
		if (entradaIntegracao != null) {
			if (entradaIntegracao.getDadosComplementaresTef() != null) {
				entradaApiTefC.setDadosComplementaresTef(entradaIntegracao.getDadosComplementaresTef());
			}
		}
		// The inherited execute then runs against the input prepared above.
		return super.execute(process);
	}

	/**
	 * Picks the no-log code by flow, then plan, then card type. Flow keys are compared with ==.
	 * Any combination no branch covers, such as a debit with a null plan, reaches the final
	 * exception.
	 */
	protected String getCodigoTransacaoSemLog(Process process) throws IllegalStateException {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		TransacoesGenericas transacoesGenericas = TransacoesGenericas.getInstance(saidaApiTefC.getRedeMenuDinamico());

		// DÉBITO
		if (entradaApiTefC.getFluxoTef() == transacoesGenericas.KEY_FLUXO_DEBITO) {

			// For CDC and PARCELADO, the due date must equal the process start exactly (compareTo
			// returns 0), down to the millisecond. Example: CDC with a due date equal to the start
			// gives "5B"; any other or missing date gives "5A".
			if (contexto.getPlano() == Plano.AVISTA)
				return "10";

			if (contexto.getPlano() == Plano.CDC) {
				Date dataMovimento = process.getStartProcess();
				if (entradaApiTefC.getDataVencimento() != null && entradaApiTefC.getDataVencimento().compareTo(dataMovimento) == 0)
					return "5B";

				return "5A";
			}

			if (contexto.getPlano() == Plano.PARCELADO) {
				Date dataMovimento = process.getStartProcess();
				if (entradaApiTefC.getDataVencimento() != null && entradaApiTefC.getDataVencimento().compareTo(dataMovimento) == 0)
					return "28";

				return "23";
			}

			if (contexto.getPlano() == Plano.PREDATADO)
				return "20";

		}

		// CREDITO
		else if (entradaApiTefC.getFluxoTef() == transacoesGenericas.KEY_FLUXO_CREDITO) {

			// Typed and non-typed cards use separate code sets. A credit flow with neither card
			// type falls through to the exception.
			if (contexto.getCartao() == Cartao.DIGITADO) {

				// A vista
				if (contexto.getPlano() == Plano.AVISTA) {
					return "24";
				}

				// Parcelado Administradora: Com Juros e Sem Juros
				if (contexto.getPlano() == Plano.ADMINISTRADORA && contexto.getEntradaApiTefC().getNumeroParcelas() > 1) {
					// ADMINISTRADORA and LOJISTA need more than one installment. With one
					// installment they fall through to the rotativo and CREDIARIO checks.
					return "25";
				}

				// Lojista: Com Juros e Sem Juros
				if (contexto.getPlano() == Plano.LOJISTA && contexto.getEntradaApiTefC().getNumeroParcelas() > 1) {
					return "1E";
				}

				// A vista: Rotativo - Digitado
				if (saidaApiTefC.isRotativoHabilitado()) {
					// Order matters here: with rotativo enabled, a CREDIARIO plan returns "24"
					// before its own check is reached. The same holds for "12" in the non-typed
					// branch.
					return "24";
				}

				// Crediario
				if (contexto.getPlano() == Plano.CREDIARIO) {
					return "1T";
				}

			} else if (contexto.isCartaoNaoDigitado()) {

				// A vista
				if (contexto.getPlano() == Plano.AVISTA) {
					return "12";
				}

				// Parcelado Administradora: Com Juros e Sem Juros
				if (contexto.getPlano() == Plano.ADMINISTRADORA && contexto.getEntradaApiTefC().getNumeroParcelas() > 1) {
					return "22";
				}

				// Lojista: Com Juros e Sem Juros
				if (contexto.getPlano() == Plano.LOJISTA && contexto.getEntradaApiTefC().getNumeroParcelas() > 1) {
					return "21";
				}

				// A vista: Rotativo - Nao Digitado
				if (saidaApiTefC.isRotativoHabilitado()) {
					return "12";
				}

				// Crediario
				if (contexto.getPlano() == Plano.CREDIARIO) {
					return "1S";
				}

			}

		} 
		else if (entradaApiTefC.getFluxoTef() == transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO) {

			// Pre Autorizacao - Cartao Digitado
			if (contexto.getCartao() == Cartao.DIGITADO) {
				// Pre-authorization chooses only by card type. The plan is not consulted.
				return "7D";
			} 
			// Pre Autorizacao - Cartao Nao Digitado
			else if (contexto.isCartaoNaoDigitado()) {
				return "5F";
			}

		} 
		else if (entradaApiTefC.getFluxoTef() == transacoesGenericas.KEY_FLUXO_PGTO_CONTAS) {

			// Pgto. Contas
			return "2P";

		} 
		else if (entradaApiTefC.getFluxoTef() == transacoesGenericas.KEY_FLUXO_VOUCHER) {

			// Voucher
			return "6A";

		}

		// Reached by any flow, plan and card combination not matched above.
		throw new IllegalStateException(MSG_OPERATION_NOT_ALLOWED);
	}

	/**
	 * The no-log flag wins over the operation type. Otherwise, operation types other than generic
	 * or pre-authorization cancellation raise IllegalArgumentException.
	 */
	@Override
	protected String getCodigoTransacao(Process process) {
		// Transacao sem log
		if (contexto.isTransacaoSemLog()) {
			return OPERACAO_SEM_LOG;
		}

		// Transacao Generica
		if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(contexto.getTipoOperacao())) {
			return "31";
		}

		// Cancelamento de Pre-autorizacao
		if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
			return "3G";
		}

		// Demais tratamentos de cancelamentos
		throw new IllegalArgumentException("Código da transação não encotrado");
	}

}
