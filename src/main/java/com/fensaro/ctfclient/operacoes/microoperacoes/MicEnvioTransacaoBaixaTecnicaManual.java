/*
 * Sends a manual technical closing request with fixed operation code 2Y. It shows a three-line
 * message, then fills the context's request entry with the code, current timestamp, PIN type,
 * timeout and, when readable, the pinpad serial. It adds a fixed-width record built from the
 * context's DadosBaixaTecnicaManual, then sends the request. The response is stored in the
 * context, and its return code is mapped to SUCESS or ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicEnvioTransacaoBaixaTecnicaManual extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String TEST = "TEST";

	private static final String OPERACAO = "2Y";
	
	@Override
	public String execute(Process processor) throws ExcecaoNaoLocal {
		
		String result = SUCESS;
		ControladorPerifericos controladorPerifericos = processor.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = contexto.getBaixaTecnicaManual();
		
		LayoutDisplay linhaDisplay = new LayoutDisplay();
		linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO1)));
		linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO2)));
		linhaDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO3)));
		controladorPerifericos.imprimeDisplay(linhaDisplay);
		
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		entrada.setOperacao(OPERACAO);
		entrada.setTimestamp(new Date());
		entrada.setTipoPin("16");

		entrada.setTimeoutCtf(50);
		
		// Reading the pinpad serial is best effort. A peripheral failure is only logged, and the
		// request goes out without the serial and the getInfo return code.
		try{
			SaidaGetInfoEMV saidaGetInfo = controladorPerifericos.getPinpad().getInfo();
			entrada.setNumeroSeriePin(saidaGetInfo.getNumSeriePinpad().trim());
			entrada.setRetornoGetInfo(saidaGetInfo.getRetorno());
		}catch(ExcecaoPerifericos e ){
			logger.warn("Nao foi possivel ler o numero de serie do pinpad: " + e.getMessage() );
		}
		
		// Builds a fixed-width record: text fields are right-padded with spaces, and the date and
		// time are left-padded with zeros. When every value fits its width, the widths add up to
		// 131 characters. They are OS number 8, technician 5, name, address and phone 20 each,
		// date ddMMyy 6, time HHmm 4, load code 20, occurrence code 8 and EPS 20.
		String baixaTecnica = "";
        baixaTecnica = StringUtil.completaString(dadosBaixaTecnicaManual.getNumeroOS(), 8, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getIdentificacaoTecnico(), 5, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getNomeEstabelecimento(), 20, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getEnderecoEstabelecimento(), 20, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getTelefoneEstabelecimento(), 20, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(new SimpleDateFormat("ddMMyy").format(dadosBaixaTecnicaManual.getDataBaixaTecnica()), 6, '0', StringUtil.COMPLETAR_ESQUERDA);
        baixaTecnica += StringUtil.completaString(new SimpleDateFormat("HHmm").format(dadosBaixaTecnicaManual.getDataBaixaTecnica()), 4, '0', StringUtil.COMPLETAR_ESQUERDA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getCodigoCarga(), 20, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getCodigoOcorrencia(), 8, ' ', StringUtil.COMPLETAR_DIREITA);
        baixaTecnica += StringUtil.completaString(dadosBaixaTecnicaManual.getEPSCredenciada(), 20, ' ', StringUtil.COMPLETAR_DIREITA);
                
		entrada.setBaixaTecnica(baixaTecnica);
		entrada.setClientSuportaPlataformaPromocional(true);
		
		IdentApiTefC ident = contexto.getIdentApiTefC();
		SaidaApiTefC saida = processor.getApitef().solicitacao(ident, entrada);
		
		// The response is stored whatever its return code, so later steps can read the
		// authorizer's reply.
		contexto.setSaidaApiTefC(saida);

		// Only return code 0 counts as success. Any other code is logged with the authorizer
		// response code and mapped to ERRO.
		if (saida.getRetorno() == 0) {
			result = SUCESS;
		} else {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			result = ERRO;
		}
		
		return result;
	}
	
}
