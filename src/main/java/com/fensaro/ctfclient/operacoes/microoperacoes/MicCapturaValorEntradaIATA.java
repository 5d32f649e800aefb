/*
 * Performs the same entry-value capture as MicCapturaValorEntrada, but as a standalone class. On
 * each call, execute fetches the API input, the API output and the integration input from
 * Contexto.getContexto(), and the message lookup from InternacionalizacaoUtil.getInstance(). The
 * flow is the same: skip when no entry is needed or one is already set, take the integration value
 * when the integration input controls the entry, otherwise prompt on the keypad. In every path the
 * value is accepted only if it is strictly below the transaction value. Its success status string
 * is "SUCCESS", spelled differently from the "SUCESS" of the other class, so callers compare
 * against this class's constant.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicCapturaValorEntradaIATA {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";
	

	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if (!saida.isEntrada())
			return UNECESSARY;

		ControladorPerifericos cp = p.getPerifericos();
		// Returns the FILLED constant of MicCapturaValorEntrada, whose string is the same "FILLED"
		// as this class's own constant.
		if (entrada.getValorEntrada() != null)
			return MicCapturaValorEntrada.FILLED;

		// A null integration input leads to keypad capture. When the integration input is present
		// and controls the entry, its value is stored only if it passes the check; otherwise an
		// integration error is set and VALUE_NOT_VALID_AC is returned.
		if(entradaCtrl != null && entradaCtrl.isValorEntradaCtrl()){
			if(isValidaValorEntrada(entrada.getValorTransacao(), entradaCtrl.getValorEntrada())){
				entrada.setValorEntrada(entradaCtrl.getValorEntrada());
			}else{
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CAPVALENT_VALOR_INVALIDO1, 
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1)+" "+inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2)));
				return VALUE_NOT_VALID_AC;
			}
		}else{
			LayoutDisplay d1 = new LayoutDisplay();

			d1.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_ENTRADA)));
			d1.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_VALOR)));

			EventoTeclado et = (EventoTeclado) cp.capturaDado(d1, ConstantesApiAc.CAP_VALOR_ENTRADA, false, 8, false);

			if ("VOLTA".equals(et.getTeclaFinalizadora()))
				return USERCANCEL;

			// Takes the last getNumCaracteresDigitados characters of the read string; with 3 typed
			// digits "250", the value becomes 2.50 after movePointLeft.
			String dados = et.getStringLida().substring(et.getStringLida().length()
					- et.getNumCaracteresDigitados());

			// An empty entry becomes "000", which parses to 0.00; that is below any positive
			// transaction value, so it is accepted and stored.
			if (dados.equals("")) 
				dados = "000";

			BigDecimal valorDigitado = new BigDecimal(dados);
			valorDigitado = valorDigitado.movePointLeft(2);
			
			if(!isValidaValorEntrada(entrada.getValorTransacao(), valorDigitado)){
				String retornoMsg = exibeMensagem(cp, inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1),
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2));
				// ENTRA on the error screen yields VALUE_NOT_VALID and any other key yields
				// USERCANCEL; the entry value is not stored in either case.
				if(retornoMsg.equals("ENTRA")){
					return VALUE_NOT_VALID;
				}else{
					return USERCANCEL;
				}
			}
			entrada.setValorEntrada(valorDigitado);
		}
		return SUCCESS;

	}
	
	private String exibeMensagem(ControladorPerifericos cp, String linha1, String linha2) throws ExcecaoNaoLocal{
		
		LayoutDisplay d1 = new LayoutDisplay();
		
		d1.addLinha(new Linha(linha1));
		d1.addLinha(new Linha(linha2));
		
		EventoTeclado et = (EventoTeclado) cp.confirmaDado(d1);
		
		return et.getTeclaFinalizadora();
	}
	
	// the entry value must be strictly lower than the transaction value
	public boolean isValidaValorEntrada(BigDecimal valorTransacao, BigDecimal valorEntrada){
		// compareTo returns -1, 0 or 1, so only -1 (entry below transaction) returns true; for
		// example, 49.99 against 50.00 passes and 50.00 does not.
		if(valorEntrada.compareTo(valorTransacao) == 0 || valorEntrada.compareTo(valorTransacao) == 1){
			return false;
		}else{
			return true;
		}
	}
}
