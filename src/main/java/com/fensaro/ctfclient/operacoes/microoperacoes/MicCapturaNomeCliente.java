/*
 * Fills the cardholder name in EntradaApiTefC. It keeps a value already present, otherwise takes
 * the name sent by integration, returns SUCCESS_BLANK for multi-terminal input without a name, and
 * only then prompts the operator.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNomeCliente {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK"; 
	
	public String execute(com.fensaro.ctfclient.operacoes.Process ctfcProcess) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaAC = Contexto.getContexto().getEntradaIntegracao();
		InternacionalizacaoUtil inter;

		// Verifica se dados do nome do portador já foi preenchido
		if (entrada.getNomeCliente() != null) {
			// An existing name is never overwritten or prompted for again.
			return FILLED;
		} else if (entradaAC != null) {
			// Verifica se o nome do portador foi enviado por integração
			if (entradaAC.isNomeClienteCtrl()) {
				// The integration name is trimmed before it is stored.
				entrada.setNomeCliente(entradaAC.getNomeCliente().trim());
				return SUCCESS;
			} else if(entradaAC.isMultiTerminal()) {
				// In multi-terminal mode with no name supplied, the name stays null and no prompt
				// is shown. If there is no integration input at all, the flow falls through to the
				// prompt.
				return SUCCESS_BLANK;					
			}
		}
		
		inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos dispositivos = ctfcProcess.getPerifericos();
		LayoutDisplay layoutCapturaDadoBandeira = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNOMCLI_TITLE));
		EventoTeclado retornoEventoTeclado = (EventoTeclado) dispositivos.capturaDado(layoutCapturaDadoBandeira,
				ConstantesApiAc.CAP_NOME_CLIENTE);

		String teclaFinalizadora = retornoEventoTeclado.getTeclaFinalizadora();
		if (teclaFinalizadora.equals("VOLTA")) {
			return USER_CANCEL;
		}
		// The typed text is the last N characters of the string that was read. For example, a
		// length of 10 with 4 characters typed gives a start index of 6, so substring(6) keeps
		// those 4 characters.
		int posicaoInicioString = retornoEventoTeclado.getStringLida().length()
				- retornoEventoTeclado.getNumCaracteresDigitados();
		entrada.setNomeCliente(retornoEventoTeclado.getStringLida().substring(posicaoInicioString).trim());
		return SUCCESS;
	}
}
