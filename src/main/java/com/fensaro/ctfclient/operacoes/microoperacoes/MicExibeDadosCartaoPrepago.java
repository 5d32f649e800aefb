/*
 * Shows the amounts of a prepaid card activation or recharge for the operator to confirm, and maps
 * the confirming key to a flow result. execute reads the integration input, the API input and
 * output, and the variable card value through the shared Contexto.getContexto() instance. It
 * returns UNECESSARY without showing anything in three cases: the API input already carries a
 * transaction value, the operation is a prepaid pre-authorization activation outside the
 * consultation subflow, or both ignore flags are set. isPrePagoValorFixo chooses whether the
 * credit and paid amounts come from the API output or from the variable value stored in the
 * context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

public class MicExibeDadosCartaoPrepago {
	/**
	 * The logger is requested for CTFClientCore.class rather than for this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS = "SUCCESS";

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		
		String retorno = null;
		EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		// A transaction value already present in the API input is enough to skip the screen,
		// before any operation check.
		if( Contexto.getContexto().getEntradaApiTefC().getValorTransacao() != null ) {
			return UNECESSARY;
		}
			
		if (entradaCTFClientCtrl.getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey()
				&& Contexto.getContexto().isSubFluxoConsulta() == false) {
			return UNECESSARY;
		}
		// The skip only happens when both the control flag and the ignore flag are true; either
		// one alone still shows the screen.
		if (entradaCTFClientCtrl.isIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl()
				&& entradaCTFClientCtrl.isIgnorarExibirDadosAtivacaoCartaoPrepago()) {
			logger.info("Ignorando a exibi\u00e7\u00e3o dos dados do cart\u00e3o pr\u00e9-pago");
			return UNECESSARY;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		ControladorPerifericos controlador = process.getPerifericos();
		
		NumberFormat nf = new DecimalFormat("#,##0.00");
		
		BigDecimal valorCartaoPP;
		
		logger.debug("isPrePagoValorFixo --> "+isPrePagoValorFixo());		
		// With a fixed value, the card credit is the output's prepaid value. Otherwise it is the
		// variable value typed into the context.
		if ( isPrePagoValorFixo() ){
			valorCartaoPP = saida.getValorCartaoPrepago();
		}else{
			valorCartaoPP = Contexto.getContexto().getValorCartaoPrePagoVariavel();
		}
		
		BigDecimal valorBonus = saida.getValorBonus();
		BigDecimal valorAcresc = saida.getValorAcrescimo();
		BigDecimal valorDescontos = saida.getValorDesconto();
		
		BigDecimal valorPago;
		
		// With a fixed value, the output's transaction value is shown as paid. With a variable
		// value, the paid amount is rebuilt as variable + bonus + surcharge - discount, skipping
		// each null term: 50.00 + 5.00 + 2.00 - 1.00 gives 56.00. BigDecimal is immutable, so each
		// result is reassigned.
		if(isPrePagoValorFixo()){
		valorPago = saida.getValorTransacao();
		}else{
			valorPago= Contexto.getContexto().getValorCartaoPrePagoVariavel();
			if(BooleanUtils.negate(Objects.isNull(valorBonus))) {
				valorPago=valorPago.add(valorBonus);
			}
			if(BooleanUtils.negate(Objects.isNull(valorAcresc))) {
				valorPago=valorPago.add(valorAcresc);
			}
			if(BooleanUtils.negate(Objects.isNull(valorDescontos))) {
				valorPago=valorPago.subtract(valorDescontos);
			}
		}

		LayoutDisplay layout = new LayoutDisplay(2);
		// The POSA recharge operation gets its own title; every other operation that reaches here
		// gets the activation title.
		if(entradaCTFClientCtrl.getOperacao()==OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {

			layout.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADORECCARTAO)));

		}else {

			layout.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADATIVCARPRE)));

		}

		layout.addLinha(new Linha(""));
		
		// Each amount line is added only when its value is non-null. The formatted number is asked
		// from completaString as 15 characters filled with spaces on the left, so the values line
		// up under the fixed-width labels.
		if (valorCartaoPP != null ){
			layout.addLinha(new Linha("CREDITO CARTAO:"+
					StringUtil.completaString(nf.format(valorCartaoPP.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));
		}
		if ( valorBonus != null ){
			layout.addLinha(new Linha("BONUS:         "+
					StringUtil.completaString(nf.format(valorBonus.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));
		}
		if ( valorAcresc != null ){
			// The same surcharge value is labelled as a recharge fee for POSA recharge and as an
			// activation fee otherwise.
			if(entradaCTFClientCtrl.getOperacao()==OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey()) {

				layout.addLinha(new Linha("TAXA RECARGA: "+
						StringUtil.completaString(nf.format(valorAcresc.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));		

			}else {

				layout.addLinha(new Linha("TAXA ATIVACAO: "+
						StringUtil.completaString(nf.format(valorAcresc.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));		

			}
		}
		if ( valorDescontos != null ){
			layout.addLinha(new Linha("DESCONTO:      "+
					StringUtil.completaString(nf.format(valorDescontos.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));
		}
		// VALOR PAGO is always shown, so valorPago must be non-null. In the fixed case that means
		// the output must carry a transaction value.
		layout.addLinha(new Linha("VALOR PAGO:    "+
				StringUtil.completaString(nf.format(valorPago.doubleValue()), 15, ' ', StringUtil.COMPLETAR_ESQUERDA)));
		
		EventoTeclado eventoTeclado = (EventoTeclado) controlador.confirmaDado(layout);

		// Only VOLTA cancels; ENTRA and any other finishing key are treated as confirmation.
		if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
			retorno = SUCCESS;
		} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			retorno = USER_CANCEL;
		} else {
			retorno = SUCCESS;
		}

		return retorno;
	}
	
	/**
	 * The value counts as fixed exactly when no variable prepaid value is stored in the context.
	 */
	private boolean isPrePagoValorFixo(){
		return Objects.isNull(Contexto.getContexto().getValorCartaoPrePagoVariavel());
	}

}
