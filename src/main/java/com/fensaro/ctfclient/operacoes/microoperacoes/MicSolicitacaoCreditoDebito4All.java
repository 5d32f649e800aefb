/*
 * Sends a 4All credit or debit request to the TEF API and returns SUCCESS or ERROR. execute sets
 * the operation code chosen by getCodigoTransacao and refreshes the encryption data. It then uses
 * the re-send-after-host-denial flag on the context's current output to decide whether to show
 * waiting messages on the display and pinpad, and whether to store and check the new response.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCreditoDebito4All extends MicAbstractBase {
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// Set before the encryption refresh and the display; an unmapped operation or plan throws
		// here, before anything is sent.
		entrada.setOperacao(getCodigoTransacao());

		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// Requires an output already in the context. On a re-send, both the display message and
		// the pinpad message are skipped.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			layoutDisplay.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			perifericos.imprimeDisplay(layoutDisplay);
		}
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// On a re-send the new response is neither stored in the context nor checked, and execute
		// returns SUCCESS whatever the host answered.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			Contexto.getContexto().setSaidaApiTefC(saida);
			if (saida.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}
			VerifyContentUtil.preencheDadosSaida(saida);
		}
		return SUCCESS;
	}

	protected String getCodigoTransacao() throws IllegalStateException {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Credit in cash gives "4W". Card-issuer or merchant plans need more than one installment
		// to give "4Z" or "4Y"; for example, an issuer plan with 1 installment falls through and
		// throws. Debit always gives "4X".
		if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
				return "4W";
			} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA && entrada.getNumeroParcelas() > 1) {
				return "4Z";
			} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA && entrada.getNumeroParcelas() > 1) {
				return "4Y";
			}
		} else if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "4X";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
