package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Gets the authorizer NSU from multi-terminal integration or from the operator, when the API
 * output asks for it.
 */
public class MicCapturaNsuAutorizacao {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";

	public String execute(com.fensaro.ctfclient.operacoes.Process ctfcProcess) throws ExcecaoNaoLocal {

		SaidaApiTefC saidaApiTefC;
		InternacionalizacaoUtil inter;
		ControladorPerifericos dispositivos;
		
		inter = InternacionalizacaoUtil.getInstance();
		saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// Verifica se é necessário capturar o código de autorização
		if (!saidaApiTefC.isCapturaNsuAutorizacao()) {
			return UNECESSARY;
		}
		
		//Decisao abaixo deve ser tomada APENAS se tiver alguém para fornecer via AC o NSU de Autorizacao.
		//Se nao tiver, segue fluxo normal como se nao tivesse dentro do if...
		if(Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
			// Integration wins over any code already in the API input. A null value is stored as
			// null and still counts as SUCESS.
			String nsuAutorizadoraIntegracao = Contexto.getContexto().getEntradaIntegracao().getCodigoAutorizacao();

			//Se o NSU possuir menos que 9 caracteres, formata-o completando com zeros
			if (nsuAutorizadoraIntegracao != null && nsuAutorizadoraIntegracao.length() < 9) {
				// Pads values shorter than 9 characters to 9 with '0'. Longer values pass through
				// unchanged.
				nsuAutorizadoraIntegracao = StringUtil.completaString(nsuAutorizadoraIntegracao, 9, '0', StringUtil.COMPLETAR_ESQUERDA);
			}

			//Joga o NSU da Autorizadora para as informacoes globais, da mesma forma que o valor digitado pelo operador.
			Contexto.getContexto().getEntradaApiTefC().setNsuAutorizacao(nsuAutorizadoraIntegracao);
			
			return SUCESS;
		}
		
		// Verifica se o código de autorização foi preenchido na api
		if (Contexto.getContexto().getEntradaApiTefC().getCodigoAutorizacao() != null) {
			return FILLED;
		}
		
		dispositivos = ctfcProcess.getPerifericos();
		
		LayoutDisplay layoutCapturaDadoBandeira = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODAUT_TITLE));
		EventoTeclado retornoEventoTeclado = (EventoTeclado) dispositivos.capturaDado(layoutCapturaDadoBandeira, ConstantesApiAc.CAP_NSU_AUTORIZADORA,
				true, 10, true);

		String teclaFinalizadora = retornoEventoTeclado.getTeclaFinalizadora();
		if ("VOLTA".equals(teclaFinalizadora)) {
			return USER_CANCEL;
		}

		int posicaoInicioString = retornoEventoTeclado.getStringLida().length() - retornoEventoTeclado.getNumCaracteresDigitados();
		String nsuDigitado = retornoEventoTeclado.getStringLida().substring(posicaoInicioString);
		
		// An empty entry is not stored. ENTRA on the error screen returns INVALID_CODIGO so the
		// caller can ask again; any other key cancels.
		if(nsuDigitado.equals("")){
			
			//Exibe mensagem de ERRO e retorna se digitou NSU Invalido ou tecle CANCELA
			String acaoOperador = exibeMensagem(dispositivos, inter.getMessage(MessageEnum.CAPCODAUT_ERROR));
			
			if(acaoOperador.equals("ENTRA")){
				return INVALID_CODIGO;
			} else {
				return USER_CANCEL;
			}
		}
		
		Contexto.getContexto().getEntradaApiTefC().setNsuAutorizacao(nsuDigitado);
		return SUCESS;
	}
	
	private String exibeMensagem(ControladorPerifericos dispositivos, String msgExibicao) throws ExcecaoNaoLocal{
		LayoutDisplay layoutConfirmaDadoBandeira = new LayoutDisplay(msgExibicao); 

		EventoTeclado retornoEventoTeclado = (EventoTeclado) dispositivos.confirmaDado(layoutConfirmaDadoBandeira);
		return retornoEventoTeclado.getTeclaFinalizadora();
	}
}
