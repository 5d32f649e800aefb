/*
 * Fills the bank number of the shared EntradaApiTefC from the first source that applies. The order
 * is an existing positive value, then the integration parameters when bank control is on, then the
 * bank field of the CMC7 code, and last the keypad. The keypad loop asks until at least one
 * character is typed and returns USER_CANCEL on VOLTA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operacao de Input de banco.<br>
 * Em caso de banco já ter sido preenchido devolve FILLED.<br>
 */
public class MicCapturaBanco {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * Realiza a captura do Numero de Banco.
	 * @param operacao operacao
	 * @return {@borderless
	 * <li>SUCESS: sucesso.
	 * <li>FILLED: campo já preenchido.
	 * <li>USER_CANCEL: Usuario efetuou o cancelamento da operacao.
	 * }
	 */
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		String retorno = SUCESS;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC input = Contexto.getContexto().getEntradaApiTefC();

		// A positive bank means the field is already set, while zero is treated as empty.
		if (input.getBanco() > 0) {
			retorno = FILLED;
		} else if(Contexto.getContexto().getEntradaIntegracao() != null 
				&& Contexto.getContexto().getEntradaIntegracao().isBancoCtrl()) {

			// The integration value is copied as given, and this branch does not check that it is
			// positive.
			input.setBanco(Contexto.getContexto().getEntradaIntegracao().getBanco());
			
		} else if(input.getCmc7() != null) {
			Cmc7 cmc7 = new Cmc7(input.getCmc7());
			// Integer.parseInt throws NumberFormatException if the CMC7 bank field is not a
			// decimal integer.
			input.setBanco(Integer.parseInt(cmc7.getBanco()));
		} else {

			ControladorPerifericos controlador = operacao.getPerifericos();

			LayoutDisplay mensagem = new LayoutDisplay(inter
					.getMessage(MessageEnum.CAPBAN_TITLE));
			
			String numero = null;

			int numCaracteres = 0;
			// Zero typed characters leads to another prompt.
			while(numCaracteres < 1){
					
				EventoTeclado et = (EventoTeclado) controlador.capturaDado(
						mensagem, ConstantesApiAc.CAP_NUMERO_BANCO);
				if (et.getTeclaFinalizadora().equals("VOLTA")) {
					retorno = USER_CANCEL;
					return retorno;
				}
				numCaracteres = et.getNumCaracteresDigitados();
				
				// The typed digits are the tail of the read string. For example, a read length of
				// 5 with 3 typed gives index 2, which keeps the last three characters before
				// trimming.
				int valorSemMascara_index = et.getStringLida().length()
						- et.getNumCaracteresDigitados();
				numero = et.getStringLida().substring(valorSemMascara_index).trim();
				
			}
			
			// Integer.parseInt throws NumberFormatException when the trimmed entry is not a
			// decimal integer.
			input.setBanco(Integer.parseInt(numero));

		}

		return retorno;
	}

}
