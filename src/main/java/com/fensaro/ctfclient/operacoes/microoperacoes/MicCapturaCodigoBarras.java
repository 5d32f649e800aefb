/*
 * Captures one block of a payment barcode, either typed as a digit line or read by a device, into
 * the API input. A value already set gives FILLED. Integration input with both barcode flags maps
 * its entry-mode key to FormatoCodigoBarrasEnum and stores the code, or records an error when the
 * key is unknown. Otherwise the scanner is enabled for block 1 only, the document reader for every
 * block, and the prompt repeats until an acceptable entry arrives. montaInputTextSetup chooses the
 * title, edit mask and minimum length from the account type and block number. The chosen format
 * then decides whether the value goes to codigoBarras or linhaDigitavel.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.InputCodigoBarrasConfig;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoLeitorDocumento;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoBarras extends MicAbstractBase{

	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCESS = "SUCESS";
	public static final String ERROR_AC = "ERROR_AC";


	@Override
	public String execute(Process processo)
			throws ExcecaoNaoLocal {
		
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		if (entradaApiTefC.getCodigoBarras() != null) {
			return FILLED;
		}

		if (entradaIntegracao !=  null && entradaIntegracao.isCodigoBarrasCtrl() && entradaIntegracao.isModoEntradaCodigoBarrasCtrl()) {
			
			// An unknown mode key maps to INEXISTENTE, which is recorded as
			// MODO_DE_ENTRADA_INVALIDO and returned as ERROR_AC.
			FormatoCodigoBarrasEnum formatoCodigoBarrasEnum = FormatoCodigoBarrasEnum.getObterEnumPorChave(entradaIntegracao.getModoEntradaCodigoBarras());
			if (formatoCodigoBarrasEnum.equals(FormatoCodigoBarrasEnum.INEXISTENTE)) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MODO_DE_ENTRADA_INVALIDO, "MODO DE ENTRADA INVALIDO"));
				return ERROR_AC;
			}
			else {
				entradaApiTefC.setCodigoBarras(entradaIntegracao.getCodigoBarras());
				entradaApiTefC.setFormatoCodigoBarrasEnum(formatoCodigoBarrasEnum);
				return SUCESS;
			}
		}
		
		ControladorPerifericos perifericos = processo.getPerifericos();
		
		// The block number comes from the context, so the caller sets it before each block
		// capture.
		int numeroBloco = contexto.getNumeroBloco();
		String codigoBarras = null;
		
		Scanner scanner = null;
		// On later blocks scanner stays null, and tryDisablePeripheral is still called with it.
		if(numeroBloco == 1) {
			scanner = tryEnableScanner(processo);
		}
		LeitorDocumento leitorDocumento = tryEnableDocumentReader(processo);
		
		boolean digitando = true;
		while (digitando) {
			
			// This local config hides the inherited field inside the loop, which is why
			// montaInputTextSetup reaches the field as this.config. The setup is rebuilt on every
			// pass, and the inputs are unchanged between passes.
			InputCodigoBarrasConfig config = montaInputTextSetup(numeroBloco, contexto.getTipoConta());
			LayoutDisplay layoutDisplay = config.getDisplayModel();
			ConstantesApiAc.TipoCampo tipoCampo = config.getMascaraEdicao();
			int tamanhoMinimoExigido = config.getTamanhoMinimoExigido();
			
			PerifericoEventHandler.setActive(true);
			
			// Unlike the CMC7 capture, each attempt starts from an empty value.
			EventoDispositivoEntrada dispositivoEntrada = perifericos.capturaDado(layoutDisplay,	tipoCampo, true, "",
					new long[] {
						1L,
						2L,
						16L
					});
			
			if (dispositivoEntrada instanceof EventoTeclado) {
				
				EventoTeclado teclado = (EventoTeclado) dispositivoEntrada;

				if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
					tryDisablePeripheral(scanner);
					tryDisablePeripheral(leitorDocumento);
					return USER_CANCEL;
				}

				int index = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
				codigoBarras = teclado.getStringLida().substring(index);

				// A minimum of 0 disables the length check. For tipoConta 1, block 2 requires 11,
				// so typing 9 digits prompts again.
				if (tamanhoMinimoExigido != 0 && codigoBarras.length() < tamanhoMinimoExigido) {
					continue;
				}
				// An empty entry always repeats the prompt, even when no minimum is set.
				if(codigoBarras.isEmpty()) {
					continue;
				}
				
				// Typed input is marked as a digit line, and device reads are marked as read
				// barcodes.
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_DIGITADO);
			} else if (dispositivoEntrada instanceof EventoScanner) {
				
				codigoBarras = ((EventoScanner) dispositivoEntrada).getRepresentacaoString();
				
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);
			} else if (dispositivoEntrada instanceof EventoLeitorDocumento) {
				
				codigoBarras = ((EventoLeitorDocumento) dispositivoEntrada).getCodigo();
				
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);
			} else {
				
				throw new IllegalArgumentException("Tipo de evento não esperado");
			}
			
			// Reached only by an accepted entry; the continue statements skip it and repeat the
			// prompt.
			digitando = false;
		}
		
		tryDisablePeripheral(scanner);
		tryDisablePeripheral(leitorDocumento);
		PerifericoEventHandler.setActive(false);

		// A read code goes to codigoBarras and a typed one to linhaDigitavel, so a typed entry
		// leaves getCodigoBarras null.
		if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {

			entradaApiTefC.setCodigoBarras(codigoBarras);

		} else if(entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {

			entradaApiTefC.setLinhaDigitavel(codigoBarras);
		}

		return SUCESS;
	}

	/**
	 * Builds the per-block input settings using the inherited inter for the title and this.config
	 * for the digit-line-only switch.
	 */
	InputCodigoBarrasConfig montaInputTextSetup(int numeroBloco, int tipoConta) {

		InputCodigoBarrasConfig config = new InputCodigoBarrasConfig();
		
		// For tipoConta 1, blocks 1 to 5 each get their own mask and share the same title with the
		// block number appended. The minimum lengths are 10, 11, 11 and 1, and block 5 sets no
		// minimum. Any other block number sets nothing on the config.
		if (tipoConta == 1) {
			
			switch (numeroBloco) {
			case 1:
				config.setDisplayModel(new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL1);
				config.setTamanhoMinimoExigido(10);
				break;
			case 2:
				config.setDisplayModel(new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL2);
				config.setTamanhoMinimoExigido(11);
				break;
			case 3:
				config.setDisplayModel(new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL3);
				config.setTamanhoMinimoExigido(11);
				break;
			case 4:
				config.setDisplayModel(new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL4);
				config.setTamanhoMinimoExigido(1);
				break;
			case 5:
				config.setDisplayModel(new LayoutDisplay(
						inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco));
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL5);
				break;
			}
		} else {
			
			LayoutDisplay layout = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPCODBAR_TITLE) + numeroBloco);
			config.setDisplayModel(layout);
			// Outside digit-line-only mode, and for every block after the first, blocks 1 to 4 get
			// the convenio masks and higher blocks get the generic mask. Every block above 1 needs
			// 12 characters; for example, block 1 with the switch off gets the BL1 mask and no
			// minimum.
			if (!this.config.isCapturaApenasLinhaDigitavel() || numeroBloco != 1) {
				switch (numeroBloco) {
				case 1:
					config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL1);
					break;
				case 2:
					config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL2);
					break;
				case 3:
					config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL3);
					break;
				case 4:
					config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL4);
					break;
				default:
					config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS);
				}
				if (numeroBloco > 1) {
					config.setTamanhoMinimoExigido(12);
				}
				
			} else {
				// Digit-line-only mode on block 1 uses the generic mask with a minimum of 10.
				config.setMascaraEdicao(ConstantesApiAc.CAP_CODIGO_BARRAS);
				config.setTamanhoMinimoExigido(10);
			}
		}
		
		return config;
	}
}
