/*
 * Confirms a transaction that was already authorized, through apitef. It loads the saved
 * confirmation/undo data for the transaction number from PersistService, keyed by the terminal
 * identity, and copies it into the shared EntradaApiTefC with operation 80. It attaches the MAD
 * additional information when the integration asks for it, then calls confirmacao. The
 * SaidaApiTefC it gets back is stored in contexto for later steps. Retorno 0, 10 and 13 give
 * SUCESS and anything else gives FAIL. A remote POSTef pinpad in integration mode 2 or 3
 * short-circuits with a synthetic zero response and never calls apitef.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.ArrayList;
import java.util.List;

public class MicConfirmaOperacao extends MicAbstractBase{

	/**
	 * Outcome labels returned by execute; callers must match these exact strings, spelling
	 * included.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";
			
	@Override
	public String execute(Process processObj) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		// The number is turned into text because PersistService.load takes the key as a String,
		// paired with the terminal identity built below.
		String numeroTransacao = String.valueOf(entradaIntegracao.getNumeroTransacao());		
		IdentApiTefC identApiTefC = contexto.getIdentApiTefC();
		// The identity comes from the same estab/loja/pdv sent to apitef, so the lookup targets
		// the record stored for this terminal.
		IdentTerminal ident = new IdentTerminal(identApiTefC.getNumeroEstabelecimento(), identApiTefC.getNumeroLoja(), identApiTefC.getNumeroPdv());
		SaidaApiTefC saida = null;

		try {
			DadosConfirmacaoDesfazimento dadosTransacao = (DadosConfirmacaoDesfazimento) PersistService.getInstance()
			.load(numeroTransacao, ident);

			// Em modo POSTef com confirmacao no POS, retorna sucesso sem enviar a confirmacao
			logger.debug("execute: isPinpadPOSTefRemoto: " + dadosTransacao.isPinpadPOSTefRemoto());
			// With a remote POSTef pinpad and mode 2 or 3, confirmation happens on the POS, so a
			// response with retorno 0 and codigoErro 0 is put in contexto and downstream steps see
			// an ordinary success.
			if (dadosTransacao.isPinpadPOSTefRemoto() && (dadosTransacao.getModoIntegracaoPOSTef() == 2 || dadosTransacao.getModoIntegracaoPOSTef() == 3)) {
				logger.info("transacao executa em modo POSTef com confirmacao no POS habilitada.");
				saida = new SaidaApiTefC();
				saida.setRetorno(0);
				saida.setCodigoErro(0);
				contexto.setSaidaApiTefC(saida);
				return SUCESS;
			}

			logger.trace("execute: preenchendo dados entrada operação");
			entrada.setOperacao("80");
			entrada.setNumeroTransacao(dadosTransacao.getNumeroTransacao());
			entrada.setDataCliente(dadosTransacao.getDataCliente());
			entrada.setNumeroSeriePin(dadosTransacao.getNumeroSeriePin());
			entrada.setTimeoutCtf(dadosTransacao.getTimeout());
			entrada.setTimestamp(dadosTransacao.getTimestamp());
			entrada.setDadosFinaisChip(dadosTransacao.getDadosFinaisChip());
			entrada.setIssuerScriptResult(dadosTransacao.getIssuerScriptResult());			
			logger.trace("execute: dados entrada operação preenchidos");
		} catch (ExcecaoApiAc ex) {
			// A load failure is only logged; execution continues to the confirmacao call with
			// entrada holding whatever it held before.
			logger.error(String.format("Nao foi possível recuperar os dados da transacao para realizar a confirmacao no terminal %s: %s", ident, ex.getMessage()));			
		}

        // MAD data is attached only when the integration input sets isMadCtrl.
        if(entradaIntegracao != null && entradaIntegracao.isMadCtrl()) {
        	entrada.setInformacoesAdicionais(formataInformacoesAdicionaisMad(entradaIntegracao.getMad()));
        }
        
		saida = processObj.getApitef().confirmacao(identApiTefC, entrada);
		this.contexto.setSaidaApiTefC(saida);
		// Retorno 10 and 13 are accepted alongside 0; for example retorno 10 with codigoErro 5
		// still ends in SUCESS after the rewrite below.
		if (!(saida.getRetorno() == 0 || saida.getRetorno() == 10 || saida.getRetorno() == 13)) {
			logger.error("não foi possível confirmar a transação "+numeroTransacao+" para o terminal "+ident+". verifique os arquivos de controle da Apiwebctf.");
			return FAIL;
		} else {			
			logger.debug("confirmação da transação "+entrada.getNumeroTransacao()+" para o terminal "+ident+" realizada com sucesso.");			
			// Transacao confirmada com sucesso.
            // Caso tenha ocorrido um erro de comunicacao para a confirmacao
            // da transacao, logamos o erro e seguimos em frente. A confirmacao
            // ficara pendente no apitef e sera sincronizada em transacoes
            // futuras.
            if (saida.getRetorno() == 10) {
                logger.warn("apitef retornou erro de comunicacao, porem, a transacao esta confirmada no ctfclient"
                		+ " e sera sincronizada na proxima transacao.");
                logger.warn("retorno: 10, cod_erro: " + saida.getCodigoErro()+ ", alterado para retorno: 0, cod_erro: 0000");
                // This mutates the same object already stored in contexto at the line above, so
                // later readers of getSaidaApiTefC see retorno 0 and codigoErro 0.
                saida.setRetorno(0);
                saida.setCodigoErro(0);
			}
		}
		return SUCESS;
	}

    private List<InformacoesAdicionais> formataInformacoesAdicionaisMad(String mad) {
    	
    	List<InformacoesAdicionais> informacoesAdicionais = new ArrayList<InformacoesAdicionais>();
    	// Builds a one-element list whose length argument comes from mad.length(), so a
    	// 12-character MAD gives length 12 and the other fixed arguments stay unchanged.
    	InformacoesAdicionais ia = new InformacoesAdicionais("01", "01", "01", 1, 39, true, false, 0, null, mad.length(), mad, "1", 0);
    	informacoesAdicionais.add(ia);

    	return informacoesAdicionais;
    }	
}
