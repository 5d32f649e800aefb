/*
 * Decides and records the entry (down-payment) value of a transaction, and returns a status string
 * that the calling process uses to pick its next step. execute skips the capture when the output
 * flags say no entry is needed or when an entry value is already set. Otherwise it takes the value
 * from the integration input if that input controls the entry, or prompts for it on the peripheral
 * keypad. Both paths check the value against the transaction value with isValidaValorEntrada
 * before storing it on the API input, and a keyed value that fails is shown on a confirmation
 * screen.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaValorEntrada extends MicAbstractBase { 
	
	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";
	
	public MicCapturaValorEntrada() {
		super();
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		if (!contexto.getSaidaApiTefC().isEntrada())
			return UNECESSARY;

		ControladorPerifericos cp = p.getPerifericos();
		if (entrada.getValorEntrada() != null)
			return MicCapturaValorEntrada.FILLED;

		// A value supplied by integration is never shown to the operator: if it is rejected,
		// execute sets an integration error code and message and returns VALUE_NOT_VALID_AC
		// instead of prompting.
		if(contexto.getEntradaIntegracao() != null && entradaIntegracao.isValorEntradaCtrl()){
			if(isValidaValorEntrada(entrada.getValorTransacao(), entradaIntegracao.getValorEntrada())){
				entrada.setValorEntrada(entradaIntegracao.getValorEntrada());
			}else{
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALENT_VALOR_INVALIDO1, 
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1)+" "+inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2)));
				return MicCapturaValorEntrada.VALUE_NOT_VALID_AC;
			}
		}else{
			LayoutDisplay d1 = new LayoutDisplay();

			d1.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_ENTRADA)));
			d1.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_VALOR)));

			EventoTeclado et = (EventoTeclado) cp.capturaDado(d1, ConstantesApiAc.CAP_VALOR_ENTRADA, false, 8, false);

			// The VOLTA key ends the capture before any value is read, so nothing is stored.
			if ("VOLTA".equals(et.getTeclaFinalizadora()))
				return MicCapturaValorEntrada.USERCANCEL;

			// Keeps only the trailing characters the operator actually typed; for example, a read
			// string of "0012345" with 5 characters typed gives "12345".
			String dados = et.getStringLida().substring(et.getStringLida().length()
					- et.getNumCaracteresDigitados());

			// When no digits were typed, "000" is used, so the amount parses as 0.00 instead of
			// making the BigDecimal constructor fail.
			if (dados.isEmpty())
				dados = "000";

			BigDecimal valorDigitado = new BigDecimal(dados);
			// The typed digits are cents, so "12345" becomes 123.45.
			valorDigitado = valorDigitado.movePointLeft(2);
			
			if(!isValidaValorEntrada(entrada.getValorTransacao(), valorDigitado)){
				String retornoMsg = exibeMensagem(cp, inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1),
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2));
				// The confirm key ENTRA maps to VALUE_NOT_VALID and any other finishing key maps
				// to USERCANCEL; in both cases the entry value stays unset.
				if(retornoMsg.equals("ENTRA")){
					return MicCapturaValorEntrada.VALUE_NOT_VALID;
				}else{
					return MicCapturaValorEntrada.USERCANCEL;
				}
			}
			entrada.setValorEntrada(valorDigitado);
		}
		return MicCapturaValorEntrada.SUCESS;

	}
	
	/**
	 * Shows two lines and returns the key that closed the confirmation, which execute compares
	 * with ENTRA.
	 */
	private String exibeMensagem(ControladorPerifericos cp, String linha1, String linha2) throws ExcecaoNaoLocal{
		
		LayoutDisplay d1 = new LayoutDisplay();
		
		d1.addLinha(new Linha(linha1));
		d1.addLinha(new Linha(linha2));
		
		EventoTeclado et = (EventoTeclado) cp.confirmaDado(d1);
		
		return et.getTeclaFinalizadora();
	}
	
	// the entry value must be strictly lower than the transaction value
	public boolean isValidaValorEntrada(BigDecimal valorTransacao, BigDecimal valorEntrada){
		
		// compareTo ignores scale, so 100.0 and 100.00 count as equal and are rejected; with a
		// transaction of 100.00, an entry of 99.99 passes.
		if(valorEntrada.compareTo(valorTransacao) == 0 || valorEntrada.compareTo(valorTransacao) == 1){
			return false;
		}else{
			return true;
		}
	}

}
