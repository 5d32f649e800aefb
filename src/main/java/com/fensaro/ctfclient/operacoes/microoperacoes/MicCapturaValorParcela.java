/*
 * Sets the installment value of a transaction when the output flags ask for installments, and
 * returns a status string for the calling process. If the integration input controls installments,
 * the first installment in its collection is checked and stored. Otherwise the value is keyed in
 * on the peripheral, read as cents and checked the same way. isValidaValorParcela reads the entry
 * value and the installment count already on the API input, so those must be set before execute
 * runs for the check to account for them; a missing entry counts as zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.Parcela;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Collection;

public class MicCapturaValorParcela extends MicAbstractBase {
	
	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";

	public MicCapturaValorParcela() {
		super();
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal {

		if (!contexto.getSaidaApiTefC().isParcela())
			return MicCapturaValorParcela.UNECESSARY;

		ControladorPerifericos cp = p.getPerifericos();

		// In the integration branch, a null collection, an empty collection, or a first
		// installment that fails the check all fall through to the same integration error and
		// VALUE_NOT_VALID_AC; later installments in the collection are never examined.
		if(entradaIntegracao != null && entradaIntegracao.isParcelasCtrl()){
			Collection<Parcela> parcelas = entradaIntegracao.getParcelas();
			if(parcelas != null && !parcelas.isEmpty()){
				Parcela parcela = parcelas.iterator().next();
				if(isValidaValorParcela(contexto.getEntradaApiTefC().getValorTransacao(), parcela.getValor())){
					// Stores the value of the installment that was validated.
					contexto.getEntradaApiTefC().setValorParcela(parcela.getValor());
					return MicCapturaValorParcela.SUCESS;
				}
			}
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVAL1PAR_VALOR_INVALIDO, 
					inter.getMessage(MessageEnum.CAPVALPAR_VALOR_INVALIDO)));
			return MicCapturaValorParcela.VALUE_NOT_VALID_AC;
		}else{
			LayoutDisplay d1 = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVALPAR_VALOR_ENTRADA));
	
			EventoTeclado et = (EventoTeclado) cp.capturaDado(d1, ConstantesApiAc.CAP_VALOR_PARCELA, false);
	
			if ("VOLTA".equals(et.getTeclaFinalizadora()))
				return MicCapturaValorParcela.USERCANCEL;
	
			// Keeps only the trailing typed characters; for example, "8333" later becomes 83.33
			// after movePointLeft.
			String dados = et.getStringLida().substring(et.getStringLida().length() - et.getNumCaracteresDigitados());
	
			// No typed digits gives "000", so the installment is checked as 0.00.
			if (dados.isEmpty())
				dados = "000";
	
			BigDecimal valorDigitado = new BigDecimal(dados);
			valorDigitado = valorDigitado.movePointLeft(2);
			
			if(!isValidaValorParcela(contexto.getEntradaApiTefC().getValorTransacao(), valorDigitado)){
				String retornoMsg = exibeMensagem(cp, inter.getMessage(MessageEnum.CAPVALPAR_VALOR_INVALIDO));
				// ENTRA yields VALUE_NOT_VALID and any other key yields USERCANCEL; the
				// installment value is not stored in either case.
				if(retornoMsg.equals("ENTRA")){
					return MicCapturaValorParcela.VALUE_NOT_VALID;
				}else{
					return MicCapturaValorParcela.USERCANCEL;
				}
			}
			
			contexto.getEntradaApiTefC().setValorParcela(valorDigitado);
		}
		return MicCapturaValorParcela.SUCESS;
	}

	private String exibeMensagem(ControladorPerifericos cp, String linha1) throws ExcecaoNaoLocal{
		
		LayoutDisplay d1 = new LayoutDisplay(linha1);
		
		EventoTeclado et = (EventoTeclado) cp.confirmaDado(d1);
		
		return et.getTeclaFinalizadora();
	}
	
	// installments times their value plus the entry value must not exceed the transaction value
	public boolean isValidaValorParcela(BigDecimal valorTransacao, BigDecimal valorParcela){
		
		BigDecimal valorEntrada = contexto.getEntradaApiTefC().getValorEntrada();
		int numeroParcelas = contexto.getEntradaApiTefC().getNumeroParcelas();
		
		// A null entry is treated as zero so that the sum below can still be computed.
		if(valorEntrada == null){
			valorEntrada = new BigDecimal(0);
		}
		
		// Only a total strictly above the transaction fails, so an exact match passes. For
		// example, with a transaction of 300.00, an entry of 50.00 and 3 installments: 83.33 gives
		// 249.99 + 50.00 = 299.99 and passes, while 83.34 gives 250.02 + 50.00 = 300.02 and fails.
		if((valorParcela.multiply(new BigDecimal(numeroParcelas)).add(valorEntrada)).compareTo(valorTransacao) == 1){
			return false;
		}else{
			return true;
		}
	}

}
