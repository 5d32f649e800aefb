/*
 * Sends one query operation to the TEF API and maps its numeric return to SUCESS (zero) or ERROR.
 * execute fills the shared input from contexto, may show a title, and sends the input through
 * realizaSolicitacao. Subclasses name the operation and may supply a consulted transaction code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

abstract class MicAbstractEnvioConsulta extends MicAbstractBase {
	
	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String UNECESSARY = "UNECESSARY";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		imprimeDisplayQuandoIntegracaoWeb(process);
		entradaApiTefC.setDataCliente(process.getStartProcess());
		// The timeout is fixed at 15 here and replaces any earlier value in the shared input.
		entradaApiTefC.setTimeoutCtf(15);
		
		entradaApiTefC.setOperacao(getOperacao());
		
		String codigoTransacao = getCodigoTransacao(process);
		// A null code leaves operacaoConsultada as it already was in the shared input.
		if(codigoTransacao != null) {
			entradaApiTefC.setOperacaoConsultada(codigoTransacao);
		}
		setDadosMultiECEntradaApiTefc(entradaApiTefC);
		
		SaidaApiTefC saidaApiTef = realizaSolicitacao(process, entradaApiTefC);

		if (saidaApiTef.getRetorno() == 0) {
			logger.info(getOperacao()+" APROVADA");
			return SUCESS;
		} else {
			logger.info(getOperacao()+" NÃO APROVADA RETORNO :" + saidaApiTef.getRetorno() + " CODIGO DETALHE "
					+ saidaApiTef.getCodigoErro());
			// The response becomes the context's current response only on failure.
			// realizaSolicitacao always records it as saidaConsulta.
			contexto.setSaidaApiTefC(saidaApiTef);
			return ERROR;
		}
	
	}

	protected abstract String getOperacao();

	protected abstract String getCodigoTransacao(Process process);

	protected SaidaApiTefC realizaSolicitacao(Process process, EntradaApiTefC entradaApiTefC) {
		SaidaApiTefC saidaApiTef = process.getApitef().solicitacao(contexto.getIdentApiTefC(), entradaApiTefC);
		contexto.setSaidaConsulta(saidaApiTef);
		return saidaApiTef;
	}

	protected void setDadosMultiECEntradaApiTefc(EntradaApiTefC entradaApiTefC) {
		if(config.isMultiEC()) {
			entradaApiTefC.setMultiEC(true);
			entradaApiTefC.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());
		}
	}

	protected void imprimeDisplayQuandoIntegracaoWeb(Process process) throws ExcecaoNaoLocal {
		// The title is shown only when web integration is off.
		if(!config.isIntegracaoWeb()) {
			LayoutDisplay display = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1G_TITLE));
			process.getPerifericos().imprimeDisplay(display);
		}
	}	
}
