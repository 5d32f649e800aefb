/*
 * Works out the discount for the current transaction. It takes the discount from the query result,
 * from the integration input or from a value already entered, or else asks the operator to key it
 * in. execute reads the shared Contexto (EntradaApiTefC, SaidaApiTefC, integration input) and the
 * configuration, and returns one of the status strings below for the caller to branch on. It calls
 * capturaValor only when capture is required and no discount exists yet. capturaValor writes the
 * keyed discount into EntradaApiTefC and, when the query's total already includes the previous
 * discount, shifts SaidaApiTefC's transaction value by the difference.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicCapturaValorDesconto {
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	/**
	 * The logger is obtained under the CTFClientCore class, not under this one.
	 */
	private static MinoniaLogger logger = CTFClientCore
			.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private InternacionalizacaoUtil inter=InternacionalizacaoUtil.getInstance();
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
		boolean captura = false;
		// Starts at zero, so a missing discount in the query result counts as 0, both when it is
		// copied to the input and as the value prefilled for capture.
		BigDecimal desconto = new BigDecimal(0);

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		if (saidaApiTefC != null) {
			
			if (saidaApiTefC.getValorDesconto() != null) {
				desconto = saidaApiTefC.getValorDesconto();
			}
			// With a query result, its capture flag decides: when off, the query's discount (or
			// zero) is final; when on, capture is needed unless the input already carries a
			// discount.
			if (saidaApiTefC.isCapturaDesconto() == false) {
				logger.info("Assumindo o desconto retornado pela consulta");
				entradaApiTefC.setValorDesconto(desconto);
				return UNECESSARY;
			} else if (entradaApiTefC.getValorDesconto() != null) {
				return SUCCESS;
			} else {
				captura = true;
			}
		} else if (ControladorConfCTFClient.getInstance().getConfig()
				.isCapturaEncargosCCB()) {
			captura = true;
		}
		// A discount can still be set here only when there is no query result, because with a
		// query result that case already returned SUCCESS above.
		if (entradaApiTefC.getValorDesconto() != null) {
			return FILLED;
		}

		// An integration that controls the discount takes priority over operator capture, even
		// when capture was required.
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao()
						.isValorDescontoCtrl()) {
			logger.info("Assumindo o desconto informado pela AC");
			entradaApiTefC.setValorDesconto(Contexto.getContexto()
					.getEntradaIntegracao().getValorDesconto());
			return SUCCESS;
		}

		if (captura) {
			return capturaValor(desconto, perifericos);
		} else {
			logger.info("CTFClient configurado para não capturar engargos para CCB");
			return UNECESSARY;
		}
	}

	private String capturaValor(BigDecimal desconto,
			ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		// The pattern "#" prints an integer with no grouping, so the prefilled discount is in
		// cents: 12.34 becomes "1234".
		DecimalFormat df = new DecimalFormat("#");

		String saida = df.format(desconto.multiply(new BigDecimal(100)));
		EventoTeclado resultado = (EventoTeclado) perifericos
				.capturaDado(new LayoutDisplay(inter
						.getMessage(MessageEnum.CAPVALDES_TITLE)),
						ConstantesApiAc.CAP_VALOR_DESCONTO, saida, false);
		if ("VOLTA".equals(resultado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		} else {
			// The typed characters are the tail of the read string. For example, read "001550"
			// with 4 typed gives "1550", which movePointLeft(2) turns into 15.50. When nothing was
			// typed, "000" gives 0.00.
			int posicaoI = resultado.getStringLida().length()
					- resultado.getNumCaracteresDigitados();
			String auxiliar = resultado.getStringLida()
					.substring(posicaoI);
			if (auxiliar.equals("")) {
				auxiliar = "000";
			}
			BigDecimal novoDesconto = new BigDecimal(auxiliar).movePointLeft(2);

			EntradaApiTefC entradaApiTefC = Contexto.getContexto()
					.getEntradaApiTefC();
			entradaApiTefC.setValorDesconto(novoDesconto);

			SaidaApiTefC saidaApiTefC = Contexto.getContexto()
					.getSaidaApiTefC();

			// The query's total is corrected only when it already has the old discount applied.
			// With total 100.00, old discount 10.00 and new discount 15.00, the new total is
			// 100.00 - 5.00 = 95.00.
			if (saidaApiTefC != null &&
					saidaApiTefC.getValorTransacao() != null
							&& saidaApiTefC.isValorTotalJaCalculado()
							&& !desconto.equals(novoDesconto)) {
				BigDecimal valTrans = saidaApiTefC.getValorTransacao()
						.subtract(
								novoDesconto.subtract(desconto));
				// se o novo valor da transação ficar negativo, significa que
				// os descontos foram maiores que o valor
				if (!saidaApiTefC.getValorTransacao()
						.equals(new BigDecimal(0))
						&& !valTrans.equals(new BigDecimal(0))
						&& valTrans
								.compareTo(new BigDecimal(0)) <= 0) {
					logger.error("Valor do desconto maior que o valor da transação. Valor: "
							+ saidaApiTefC.getValorTransacao()
							+ ", desconto: "
							+ novoDesconto);
					entradaApiTefC.setValorDesconto(null);
					return INVALID_NUMBER;
				} else {
					logger.info("Novo valor da transação: " + valTrans);
					saidaApiTefC.setValorTransacao(valTrans);
				}
			}
		}
		return SUCCESS;
	}

}
