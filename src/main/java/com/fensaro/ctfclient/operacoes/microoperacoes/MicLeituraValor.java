/*
 * Obtains the transaction amount and stores it in the context's TEF API input, trying sources in
 * order: an amount already present, the variable prepaid consultation case, the integration input,
 * and finally keyboard capture on the peripherals. The returned string tells the caller which path
 * ended the call. Typed digits are read as cents. For variable-value prepaid cards, the amount
 * must fall inside the minimum/maximum range from the TEF output, and that range is shown as a
 * second display line.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.apache.commons.lang3.BooleanUtils;

public class MicLeituraValor extends MicAbstractBase {

	public final static String SUCESS = "SUCESS";
	public final static String FILLED = "FILLED";
	public final static String NOT_REQUIRED = "NOT_REQUIRED";
	public final static String ERROR_AC = "ERROR_AC";
	public final static String INVALID_NUMBER = "INVALID_NUMBER";
	public final static String USERCANCEL = "USERCANCEL";
	public final static String CONSULT = "CONSULT";

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {

		// This flag only matters later, when the captured input turns out to be empty.
		boolean aceitaValorTransacaoVazio = contexto
				.isAceitaValorTransacaoVazio();

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		// If an amount is already set, nothing is captured. For variable prepaid cards, that
		// amount is also copied into the context's prepaid value.
		if (entradaApiTefC.getValorTransacao() != null) {
			if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
				contexto.setValorCartaoPrePagoVariavel(entradaApiTefC.getValorTransacao());
			}
			return FILLED;
		}
		
		if (TransactionOperationRules.isConsultaPrePagoVariavel()) {
			return CONSULT;
		}

		if (entradaIntegracao != null){
			// An amount supplied by the integration is copied as it is, without the zero or
			// prepaid range checks applied to typed input.
			if (entradaIntegracao.isValorTransacaoCtrl()){
				contexto.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
				return SUCESS;
			}
			else if (isProcessTransacoesGenericas(processo) && 
					(OperationEnum.OP_OUTRAS_TRANSACOES.getKey().equals(entradaIntegracao.getOperacao()) ||
					 OperationEnum.OP_GENERICA.getKey().equals(entradaIntegracao.getOperacao()))
					){
				return NOT_REQUIRED;
			}
			else if (valorObrigatorioAc(OperationEnum.getEnumByKey(entradaIntegracao.getOperacao()))){
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VALOR_NAO_INFORMADO, "VALOR NAO INFORMADO"));
				return ERROR_AC;
			}
		}
		
		ControladorPerifericos perifericos = processo.getPerifericos();

		String title = inter.getMessage(MessageEnum.LEIVAL_TITLE);
		
		// The DCC title is used only for a generic cancellation when the start-of-day data reports
		// DCC handling as apt.
		if(contexto.getEntradaIntegracao() != null && OperationEnum.OP_CANCELAMENTO_GENERICO.getKey().equals(Integer.valueOf(contexto.getEntradaIntegracao().getOperacao())) && isInicioDiaAptoTratarDcc()){
			title = inter.getMessage(MessageEnum.LEIVAL_DCC_TITLE);
		}

		String line2 = "";

		// Example range line: minimum 10 and maximum 500 are formatted as currency in the default
		// locale and joined with " ATE ".
		if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
			SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
			NumberFormat format = NumberFormat.getCurrencyInstance();
			line2 = format.format(saidaApiTefC.getValorMinimoPrePago()) + " ATE " + format.format(saidaApiTefC.getValorMaximoPrePago());
		} else if (config.isIntegracaoAndroid() && (contexto.getEntradaIntegracao() == null || contexto.getEntradaIntegracao().getOperacao() != OperationEnum.OP_CANCELAMENTO_GENERICO.getKey())) {
			title = "VALOR TRANSACAO";
		}

		LayoutDisplay layout = new LayoutDisplay();
		layout.addLinha(new Linha(title));
		if (BooleanUtils.negate(line2.isEmpty())) {
			layout.addLinha(new Linha(line2));
		}

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layout, ConstantesApiAc.CAP_VALOR_TRANSACAO, true, 3, false);

		// The VOLTA finishing key ends the step as a user cancellation.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		}

		// Only the last getNumCaracteresDigitados characters count as typed. Example: string
		// "0001234" with 4 typed gives inicio 3 and valorStr "1234".
		int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

		String valorStr = eventoTeclado.getStringLida().substring(inicio);

		// Empty input succeeds with a null amount only when the context accepts an empty amount;
		// otherwise it is invalid.
		if (aceitaValorTransacaoVazio && valorStr.isEmpty()) {
			contexto.getEntradaApiTefC().setValorTransacao(null);
			logger.debug("Valor da transação informado vazio");
			return SUCESS;
		} else if (valorStr.isEmpty()) {
			return INVALID_NUMBER;
		}

		BigDecimal valor = new BigDecimal(valorStr);

		if (valor.equals(new BigDecimal(0))) {
			return INVALID_NUMBER;
		}

		// The typed value is in cents: "1234" becomes 12.34.
		valor = valor.movePointLeft(2);

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		// Both range ends are inclusive. A value outside the range is rejected before anything is
		// stored.
		if (TransactionOperationRules.isCartaoPrePagoValorVariavel()) {
			if (valor.compareTo(saidaApiTefC.getValorMinimoPrePago()) < 0
					|| valor.compareTo(saidaApiTefC.getValorMaximoPrePago()) > 0) {
				return INVALID_NUMBER;
			}
			contexto.setValorCartaoPrePagoVariavel(valor);
		}

		contexto.getEntradaApiTefC().setValorTransacao(valor);

		return SUCESS;
	}

	/**
	 * Any exception while loading start-of-day data is logged and treated as not apt for DCC.
	 */
	private boolean isInicioDiaAptoTratarDcc() {
		ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();

		DadosInicioDia dadosInicioDia = null;
		try{
			dadosInicioDia = controladorInicioDia.getDadosInicioDia(getIdentTerminalIgnoreMultiEc());
		} catch(Exception e){
			logger.warn("Falha ao obter dados do dia: " + e.getMessage());
		}
		return dadosInicioDia != null && dadosInicioDia.isAptoTratarDcc();
	}
	
	private boolean isProcessTransacoesGenericas(com.fensaro.ctfclient.operacoes.Process processo) {
		return processo instanceof ProcessTransacoesGenericas;
	}

	/**
	 * With Android integration, no operation requires an integration amount. Otherwise, the listed
	 * operations do not require one and every other operation does.
	 */
	private boolean valorObrigatorioAc(OperationEnum oe){
		if (config.isIntegracaoAndroid()){
			return false;
		}
		switch (oe) {
			case OP_CANCELAMENTO_GENERICO :
			case OP_CANCELAMENTO_DIGITADO :
			case OP_ESTORNO_PAG:
			case OP_COMPRA_CREDITO_DIGITAL:
			case OP_TROCO_SURPRESA:
			case OP_TEF_IP_MENU_ADM:
			case OP_DEPOSITO_COM_DOCUMENTO:
			case OP_DEPOSITO_COM_CARTAO:
			case OP_PAGAMENTO_FATURA_CARTAO:
			case OP_CAPTURA_CREDITO:
			case OP_ATIVACAO_CARTAO_PREPAGO:
			case OP_DOTZ_ACUMULO:
			case OP_DOTZ_RESGATE:
			case OP_RESGATE_FACIL_EXTRATO:
			case OP_RECARGA_CARTAO_PREPAGO_POSA:
			case OP_RESGATE_CARTAO_PREPAGO_POSA:
			case OP_RESGATE_BR_PREMMIA:
			case OP_CONFIRMACAO_PRE_AUT_GENERICO:
			case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
			case OP_CONSULTA_STATUS_TRANSACAO:
				return false;
			default :
				return true;
		}
	}
}
