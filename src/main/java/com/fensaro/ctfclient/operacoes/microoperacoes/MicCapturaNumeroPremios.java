/*
 * Sets how many units of the selected prize to redeem. With no prize selected it logs and returns
 * ERROR, and a prize whose quantity is 1 is taken as one unit without prompting. Otherwise it
 * shows a summary on the pinpad and repeats the keypad prompt while the entered count is 0 or
 * above the prize quantity, showing a timed message after each rejected value. VOLTA clears the
 * selected prize and returns USER_CANCEL, and an accepted count is stored with
 * setQuantidadePremios.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;

public class MicCapturaNumeroPremios extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {

		EntradaApiTefC entApiTefC = contexto.getEntradaApiTefC();

		if (entApiTefC.getPremio() == null) {
			logger.error("Nenhum prêmio selecionado.");
			return ERROR;
		}

		Premio premio = entApiTefC.getPremio();

		if (premio.getQuantidade() == 1) {
			entApiTefC.setQuantidadePremios(1);
			return SUCCESS;
		}

		ControladorPerifericos perifericos = processo.getPerifericos();
		perifericos.limpaDisplay();

		// The description for the pinpad line is cut to its first 16 characters, so a 20-character
		// text keeps 16. It is empty when the description is null or empty.
		String descricao = (premio.getDescricao() != null && !premio.getDescricao().isEmpty())
				? ((premio.getDescricao().length() > 16) ? premio.getDescricao().substring(0, 16)
						: premio.getDescricao())
				: "";

		DecimalFormat formatoDecimal = new DecimalFormat("#,##0");

		// The summary line is the description right-padded with spaces to 16, then the quantity
		// label, a space, and the quantity with grouping, left-padded with spaces to 4. For
		// example, quantity 25 ends in "  25".
		tryShowMessagePinpad(processo,
				StringUtil.completaString(descricao, 16, ' ', StringUtil.COMPLETAR_DIREITA) + inter.getMessage(MessageEnum.CAPNUMPRE_QUANTIDADE) + " "
						+ StringUtil.completaString(formatoDecimal.format(premio.getQuantidade()), 4,
								' ', StringUtil.COMPLETAR_ESQUERDA));

		// Starting at 0 makes the loop prompt at least once.
		int numPremios = 0;

		// Finalizing keys other than ENTRA and VOLTA leave numPremios unchanged, so the prompt is
		// simply shown again.
		while (numPremios == 0 || numPremios > premio.getQuantidade()) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();

			if (premio.getDescricao() != null && !premio.getDescricao().isEmpty()) {
				layoutDisplay.addLinha(new Linha(premio.getDescricao()));
			}

			String quantidade = inter.getMessage(MessageEnum.CAPNUMPRE_QUANTIDADE);
			// The prompt shows the quantity zero-padded to two digits; for example, 5 becomes
			// "05".
			String numeroPremios = StringUtil.completaString(formatoDecimal.format(premio.getQuantidade()),
					2, '0', StringUtil.COMPLETAR_ESQUERDA);
			layoutDisplay
					.addLinha(new Linha(quantidade + " " + numeroPremios, 0, 1));

			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_RESGATAR)));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay,
					ConstantesApiAc.CAP_NUMERO_PREMIOS, false, 12, true);

			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				int indice = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
				String numero = eventoTeclado.getStringLida().substring(indice);

				// ENTRA with nothing typed is treated as 0, so it gets the zero message instead of
				// reaching parseInt with an empty string.
				if (numero.isEmpty()) {
					numero = "00";
				}

				numPremios = Integer.parseInt(numero);

				if (numPremios == 0) {
					LayoutDisplay layout = new LayoutDisplay();
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_ZERO1)));
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_ZERO2)));
					perifericos.imprimeDisplay(layout);

					// The message stays up for the configured delay. An interrupt only shortens
					// the wait and is logged, and the display is cleared anyway.
					try {
						Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
					} catch (InterruptedException e) {
						logger.info("Espera do display foi interrompida (valor = 0): " + e.getMessage());
					}

					perifericos.limpaDisplay();
				} else if (numPremios > premio.getQuantidade()) {
					LayoutDisplay layout = new LayoutDisplay();
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE1)));
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE2)));
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE3)));
					layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPNUMPRE_VALOR_EXCEDE4)));
					perifericos.imprimeDisplay(layout);

					try {
						Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY_PLATAFORMA_PROMOCIONAL);
					} catch (InterruptedException e) {
						logger.info("Espera do display foi interrompida: " + e.getMessage());
					}

					perifericos.limpaDisplay();
				}
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				// Cancelling removes the selected prize from EntradaApiTefC before returning.
				entApiTefC.setPremio(null);
				return USER_CANCEL;
			}
		}

		entApiTefC.setQuantidadePremios(numPremios);

		return SUCCESS;

	}

}
