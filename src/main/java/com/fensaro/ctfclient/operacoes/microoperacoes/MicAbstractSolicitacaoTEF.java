/*
 * Runs one TEF request and turns the response into a result code through the subclass's
 * trataRetorno. execute fills the shared input with the operation code and the timeout from the
 * earlier response, then shows a screen and runs the data encryption step. It then sends the
 * request, clears cache1F according to the response flag, and may schedule a table load on the
 * card reader. The earlier response in contexto decides both the timeout and the screen, and
 * trataRetorno decides whether the new response replaces it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.cache1f.Cache1FUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public abstract class MicAbstractSolicitacaoTEF extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String ERRO_REJEITADO_AUTORIZADORA = "ERRO_REJEITADO_AUTORIZADORA";
	public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		//Preenchimento de entrada
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		initEntradaApiTefC(entradaApiTefC, process);

		//Chamada a api TEF
		montaDisplay(process);
		// Runs before the request, so it reads the response held in contexto from an earlier step,
		// which may be null.
		performDataEncryption(process);
		SaidaApiTefC saidaApiTefC = solicitaTEF(entradaApiTefC, process);
		Cache1FUtil.limparCache1F(saidaApiTefC, saidaApiTefC.isHabilitaCache1F());
		preparaDadosParaSolicitarCargaTabela(process, saidaApiTefC);
		
		//Verificação da resposta da operação
		return trataRetorno(saidaApiTefC);
	}
	
	/**
	 * Realiza os tratamentos necessario aos dados enviados e recebidos ao 
	 * CTFServer; falhas sao apenas registradas no log
	 * @param process processo relacionado
	 */
	private void performDataEncryption(Process process) {
		try {
			EncryptedDataExecutor.getInstance(contexto.getSaidaApiTefC()).execute(process);			
		} catch (ExcecaoPerifericos | ExcecaoNaoLocal | NullPointerException exception) {
			logger.error("Nao foi possivel realizar criptografia de dados: " + exception.getMessage());
		}
	}	

	private SaidaApiTefC solicitaTEF(EntradaApiTefC entradaApiTefC, Process process) {
		return process.getApitef().solicitacao(contexto.getIdentApiTefC(), entradaApiTefC);
	}

	protected void initEntradaApiTefC(EntradaApiTefC entradaApiTefC, Process process) {
		String operacao = getCodigoTransacao(process);
		entradaApiTefC.setOperacao(operacao);
		logger.debug("initEntradaApiTefC:operacao=" + operacao);
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// With no earlier response, the timeout already in the shared input is left unchanged.
		if (saidaApiTefC != null) {
			entradaApiTefC.setTimeoutCtf(saidaApiTefC.getTimeOutCTF());
			logger.debug("initEntradaApiTefC:timeout-ctf=" + saidaApiTefC.getTimeOutCTF());
		}
	}

	protected abstract String getCodigoTransacao(Process process);

	protected abstract String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal;
	
	private void montaDisplay(Process process) {
		try {
			// With no earlier response, the one-line wait screen is shown. An earlier response not
			// flagged reenvioNegadaHost shows the three-line request screen, and a flagged one
			// shows no screen here.
			if (contexto.getSaidaApiTefC() == null) {
				process.getPerifericos().imprimeDisplay(createLayoutDisplayAguarde());
			} else if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
				process.getPerifericos().imprimeDisplay(createLayoutDisplaySolicitacao());
			}
		} catch (ExcecaoNaoLocal excecao) {
			logger.warn("Nao foi possivel exibir display no periferico: " + excecao.getMessage());
		}
	}

	protected LayoutDisplay createLayoutDisplayAguarde() {
		LayoutDisplay display = new LayoutDisplay();
		display.addLinha(new Linha(inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO3)));
		return display;
	}

	protected LayoutDisplay createLayoutDisplaySolicitacao() {
		LayoutDisplay display = new LayoutDisplay();
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		display.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		return display;
	}
	
	protected void preparaDadosParaSolicitarCargaTabela(Process process, SaidaApiTefC saidaApiTefC) {
		try {			
			// Acts only when the response asks for a table load and a card reader is present. The
			// reader is fetched a second time to mark the load as requested.
			if(saidaApiTefC.isSolicitaCargaTabela() && tryGetCardReader(process) != null) {
				logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
				CMOSPinPad.getInstance().solicitarCargaTabelas(0);
				tryGetCardReader(process).setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);
			}
		} catch (ExcecaoApiAc excecao) {
			logger.error("Erro ao preparar dados para solicitar realizacao de carga de tabela: " + excecao.getMessage());
		}
	}	
}
