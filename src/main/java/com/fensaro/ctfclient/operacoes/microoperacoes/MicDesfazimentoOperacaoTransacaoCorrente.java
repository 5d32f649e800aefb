/*
 * Sends a reversal of the current transaction through the TEF API, then adjusts the reply that the
 * context holds. A transaction number is fetched first and copied into the shared input, because
 * the reversal request is built from that input. If the fetch fails, an integration error is
 * recorded and ERROR is returned before anything is sent. After sending, reversal operations
 * replace the context output with the reversal reply. A card-denied response type or a positive
 * context error code then rewrites that output's display text and return code. SUCCESS is returned
 * whatever the reversal's own return code was.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TipoResposta;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicDesfazimentoOperacaoTransacaoCorrente extends MicAbstractBase
{

	public static final String ERROR = "ERROR";

	public static final String SUCCESS = "SUCCESS";

	public MicDesfazimentoOperacaoTransacaoCorrente()
	{}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		IdentApiTefC ident = contexto.getIdentApiTefC();
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		
		// Any nonzero return here stops the flow, so a reversal is never sent without a freshly
		// read transaction number.
		SaidaApiTefC saidaNumTrans = p.getApitef().getTransactionNumber(ident, entrada);
		int retorno = saidaNumTrans.getRetorno();
		if (retorno != 0)
		{
			this.logger.error("Não foi possível ler o código da última transação.");
			contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_OBTER_NUM_TRANSACAO, inter.getMessage(MessageEnum.DESOPETRACOR_TENTE_NOVAMENTE)));
			return ERROR;
		}
		entrada.setNumeroTransacao(saidaNumTrans.num_trans());
		
		// The last card output carries the NSU that identifies the transaction being undone; when
		// it is null, the input keeps whatever NSU it already had.
		SaidaApiTefC ultimaTransacaoCartao = contexto.getSaidaApiTefC();
		if (ultimaTransacaoCartao != null)
		{
			entrada.setNsuCtfTransacaoOriginal(ultimaTransacaoCartao.getNsuCTF());
		}

		if (entrada.getMotivoDesfazimento() != 0)
		{
			logger.info("Motivo do desfazimento: " + entrada.getMotivoDesfazimento());
		}

		// realiza o desfazimento
		logger.info("enviando transação de desfazimento");
		// The reversal's return code is only logged, never checked, so the method continues to the
		// display handling even when the reversal is refused.
		SaidaApiTefC saidaDesfazimento = p.getApitef().desfazimento(ident, entrada);
		logger.info("transação de desfazimento enviada: " + saidaDesfazimento.getRetorno());

		// em operações de desfazimento, a resposta do desfazimento passa a ser a saída do contexto
		if (entradaIntegracao != null && 
				(entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey().intValue() ||
				entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey().intValue()))
		{
			// From here on, contexto.getSaidaApiTefC() is the reversal reply, so the display and
			// return-code overrides below apply to it rather than to the original transaction
			// output.
			contexto.setSaidaApiTefC(saidaDesfazimento);
		}

		logger.debug("Número da transação: " + entrada.getNumeroTransacao());
		logger.debug("Motivo da rejeição: " + entrada.getTipoResposta());

		// a transação nao foi realizada pelo cartao
		if ((entrada.getTipoResposta() != null) && (entrada.getTipoResposta().equals(TipoResposta.CARTAO.getCodigo())))
		{
			String msg = "TRANS. NAO AUT. PELO CARTAO";
			String apresentacao;

			// Only chip or contactless EMV cards whose acquirer network code parses to 2 get the
			// issuer message; a non-numeric code makes parseInt throw NumberFormatException.
			if (((contexto.getCartao() == Cartao.CHIP) || (contexto.getCartao() == Cartao.CONTACTLESS_EMV)) && (entrada.getCodigoRedeAdquirenteChip() != null)
					&& (Integer.parseInt(entrada.getCodigoRedeAdquirenteChip()) == 2))
			{
				msg = "TRANSACAO NEGADA LIGUE EMISSOR";
			}
			// The message length is left-padded with '0' to four digits as a prefix: the
			// 27-character message becomes "0027TRANS. NAO AUT. PELO CARTAO".
			apresentacao = StringUtil.completaString(String.valueOf(msg.length()), 4, '0', StringUtil.COMPLETAR_ESQUERDA);
			if (contexto.getSaidaApiTefC() != null)
			{
				contexto.getSaidaApiTefC().setDisplayCTF(apresentacao + msg);
				// Return code 11 marks a card refusal, and 20 below marks the chip-error case, so
				// callers can tell the two apart.
				contexto.getSaidaApiTefC().setRetorno(11);
			}
			this.logger.debug("Mensagem Formatada Display CTF: " + apresentacao);
		}
		// outros erros
		else if (contexto.getErrorCode() > 0)
		{
			String msg = "ERRO NO CARTAO COM CHIP";
			String apresentacao;
			// The same length prefix rule applies here: this 23-character message is displayed as
			// "0023ERRO NO CARTAO COM CHIP".
			apresentacao = StringUtil.completaString(String.valueOf(msg.length()), 4, '0', StringUtil.COMPLETAR_ESQUERDA);
			if (contexto.getSaidaApiTefC() != null)
			{
				contexto.getSaidaApiTefC().setDisplayCTF(apresentacao + msg);
				contexto.getSaidaApiTefC().setRetorno(20);
			}
		}

		return SUCCESS;
	}


}
