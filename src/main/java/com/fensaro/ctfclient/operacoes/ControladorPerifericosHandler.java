/*
 * Abstract base for a peripheral controller. Subclasses supply the keyboard, document reader, card
 * reader, display, PIN pad and scanner, along with the display, menu, printing and input
 * primitives. The class itself adds a family of synchronized capture methods. Each one fills in
 * default arguments and delegates to the twelve-argument abstract capturaDado, so a subclass
 * implements input capture once. Because these public capture methods lock the handler instance,
 * two threads capturing through the same handler run one after the other. Direct calls to the
 * protected abstract capturaDado take no lock.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public abstract class ControladorPerifericosHandler {

	public static int NO_LINES_PRINTED;

	protected abstract Teclado getTeclado() throws ExcecaoPerifericos;

	public abstract LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos;

	public abstract ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos;

	protected abstract Display getDisplay() throws ExcecaoPerifericos;

	public abstract PinEMV getPinpad() throws ExcecaoPerifericos;

	public abstract void printPNG(String mensagem, String timeoutMillis, String scale, byte[] base64Img) throws ExcecaoNaoLocal;

	public abstract LayoutDisplay getUltimoDisplay();
	
	public abstract void eventoPOSTef(EventoDispositivoEntrada eventoTecladoAc) ;
		
	public abstract	EventoDispositivoEntrada confirmaDado(LayoutDisplay msgConfirma) throws ExcecaoNaoLocal;
	
	public abstract int exibeMenuCancelamento() throws ExcecaoNaoLocal;

	/**
	 * Imprime o layout definido no Display do PDV.
	 * 
	 * @param displayImpressao - Layout para ser impresso
	 * @throws ExcecaoNaoLocal
	 */
	public abstract int imprimeDisplay(LayoutDisplay displayImpressao) throws ExcecaoNaoLocal;

	/**
	 * Imprime o layout definido no Display do PDV com delay.
	 * 
	 * @param displayImpressao - Layout para ser impresso
	 */
	public abstract void imprimeComDelayNaoBlocante(LayoutDisplay displayImpressao) throws ExcecaoNaoLocal;

	/**
	 * Exibe um menu na tela e captura a operacao escolhida.
	 * 
	 * @param layoutMenu
	 *            - Layout para ser mostrado
	 * @throws ExcecaoNaoLocal
	 * @return int - Codigo da opcao escolhida
	 */
	public abstract int imprimeMenu(LayoutMenu layoutMenu) throws ExcecaoNaoLocal;

	/**
	 * Menu variant that also takes the valid keys and the field id, and returns the keyboard event
	 * instead of an option code.
	 */
	public abstract EventoTeclado imprimeMenu(LayoutMenu layoutMenu, String[] tecla, ConstantesApiAc.TipoCampo idCampo)
			throws ExcecaoNaoLocal;

	/**
	 * Limpa o display
	 *
	 */
	public abstract void limpaDisplay() throws ExcecaoNaoLocal;

	/**
	 * Captura o dado do teclado
	 * 
	 * @param layoutDisplay     - Layout para ser mostrado
	 * @param idCampo           - Identificador de campo
	 * @param tamanhoMaximo     - Tamanho maximo dos dados a serem digitados
	 * @param alinhamento       esquerda(0) ou direita(1)
	 * @param strTecla          - Lista de teclas validas
	 * @param tipoEntrada       - Tipo de entrada
	 * @param permiteVazio      true ou false para dados vazios
	 * @param permiteCancelar   true ou false para permitir cancelamento
	 * @param strIni            - dado pre-escrito
	 * @param mascarado,        boolean função mascara
	 * @param tamanhoCorreto,   long[]
	 * @param semEco            boolean
	 * @return EventoDispositivoEntrada - Evento capturado
	 */
	protected abstract EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo eIdCampo, int tamanhoMaximo, int alinhamento, String[] strTecla, int tipoEntrada,
			boolean permiteVazio, boolean permiteCancelar, String strIni, boolean mascarado,
			long tamanhoCorreto[], boolean semEco) throws ExcecaoNaoLocal;

	public abstract EventoDispositivoEntrada capturaPOSTef(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal;

	public abstract boolean perifericoCarregado(String idperiferico);

	/**
	 * Metodo responsavel por liberar todos os recursos perifericos alocados
	 *
	 * @throws ExcecaoPerifericos
	 */
	public abstract void liberarRecursos() throws ExcecaoPerifericos;

	public abstract void liberarRecursos(boolean reset) throws ExcecaoPerifericos;

	public abstract Scanner getScanner() throws ExcecaoPerifericos;
	
	/**
	 * Libera os recursos dos perifericos referente ao pin e cartao 
	 *
	 */
	public abstract void liberarRecursosPinCartao() throws ExcecaoPerifericos;
	
	public abstract void configTerminalInterno(boolean existeTerminalInterno);

	/**
	 * Performs no setup and writes no log line, unlike the three-argument constructor.
	 */
	public ControladorPerifericosHandler() {
	}

	/**
	 * Writes an info line through the core logger factory, using the Periferico class as the
	 * logger name.
	 */
	public ControladorPerifericosHandler(ControladorPerifericos controladorPerifericos,
			ConfiguracaoPerifericos configPeriferico, boolean enviarAuxiliarRemoto) throws ExcecaoNaoLocal {

		CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class)
				.info("Instanciando controlador de perifericos...");
	}

	/**
	 * These defaults apply here and, unless a parameter overrides them, in the overloads below.
	 * They are: tamanhoMaximo -1, alinhamento 1 (right), valid keys ENTRA and VOLTA, tipoEntrada
	 * 0, empty input and cancel both allowed, strIni empty, not masked, tamanhoCorreto {1}, and
	 * semEco false so input is echoed. New arrays are built on every call, so each capture gets
	 * its own key list and length array.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, true, "", false, new long[] { 1 }, false);
	}

	/**
	 * Same defaults, but the field starts pre-filled with strIni.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, String strIni) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, true, strIni, false, new long[] { 1 }, false);
	}

	/**
	 * The mask flag comes before idCampo here, unlike in the other overloads; only mascarado
	 * differs from the defaults.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay, boolean mascarado,
			ConstantesApiAc.TipoCampo idCampo) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] {"ENTRA", "VOLTA" }, 0, true, true, "", mascarado, new long[] { 1 }, false);
	}

	/**
	 * Only the maximum length is caller-supplied; for example, 8 passes tamanhoMaximo 8 instead of
	 * -1.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, int tamanhoMaximo) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, tamanhoMaximo, 1,new String[] {"ENTRA", "VOLTA" }, 0, true, true, "", false, new long[] { 1 }, false);
	}

	/**
	 * The caller sets both the pre-filled text and whether cancel is accepted.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, String strIni, boolean permiteCancelar) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, permiteCancelar, strIni, false, new long[] { 1 }, false);
	}

	/**
	 * Only permiteCancelar varies; passing false disables cancel and leaves everything else at the
	 * defaults.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteCancelar) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, permiteCancelar, "", false,
				new long[] { 1 },false);
	}

	/**
	 * Adds semEco alongside the cancel flag; true asks the implementation to capture without echo.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteCancelar, boolean semEco) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, permiteCancelar, "", false,
				new long[] { 1 },semEco);
	}

	/**
	 * The int here is the alignment (0 left, 1 right, per the abstract method's contract), not a
	 * maximum length as in the three-argument int overload.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, int alinhamento, boolean permiteCancelar, boolean semEco) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, alinhamento, new String[] { "ENTRA", "VOLTA" }, 0, true, permiteCancelar, "", false,
				new long[] { 1 }, semEco);
	}

	/**
	 * The caller controls alignment, empty input, entry type and cancel; the text is not
	 * pre-filled.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, int alinhamento, boolean permiteVazio, int tipoEntrada, boolean permiteCancelar)
			throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, alinhamento, new String[] { "ENTRA", "VOLTA" }, tipoEntrada, permiteVazio, permiteCancelar,
				"", false, new long[] { 1 }, false);
	}

	/**
	 * Same as the previous overload, plus a pre-filled strIni.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, int alinhamento, boolean permiteVazio, int tipoEntrada, boolean permiteCancelar, String strIni)
			throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, alinhamento, new String[] { "ENTRA", "VOLTA" }, tipoEntrada, permiteVazio, permiteCancelar,
				strIni, false, new long[] { 1 }, false);
	}

	/**
	 * Argument order is permiteVazio, tipoEntrada, permiteCancelar. The next overload takes the
	 * two booleans in the opposite order, so swapped values still compile.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteVazio, int tipoEntrada, boolean permiteCancelar)
			throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, tipoEntrada, permiteVazio, permiteCancelar,
				"", false, new long[] { 1 }, false);
	}

	/**
	 * The booleans arrive as permiteCancelar then permiteVazio, the reverse of the previous
	 * overload; alignment stays at right.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteCancelar, int tipoEntrada, boolean permiteVazio,  String strIni) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, tipoEntrada, permiteVazio, permiteCancelar,
				strIni, false, new long[] { 1 }, false);
	}

	/**
	 * Passes the caller's array through as tamanhoCorreto instead of the default {1}, so any
	 * writes the implementation makes to it are visible to the caller.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteCancelar, long tamanhoOpcionalIgnoreCase[])
			throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1, new String[] { "ENTRA", "VOLTA" }, 0, true, permiteCancelar, "", false,
				tamanhoOpcionalIgnoreCase, false);
	}

	/**
	 * Same as the previous overload, also pre-filling the field with strIni.
	 */
	public synchronized  EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, boolean permiteCancelar, String strIni, long tamanhoOpcionalIgnoreCase[])
			throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 1,  new String[] {"ENTRA", "VOLTA" }, 0, true, permiteCancelar, strIni, false,
				tamanhoOpcionalIgnoreCase, false);
	}

	/**
	 * Differs from the String strIni overload only by passing alinhamento 0, which aligns the
	 * typed data to the left.
	 */
	public synchronized  EventoDispositivoEntrada captureDataAlignedLeft(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo idCampo, String strIni) throws ExcecaoNaoLocal {
		return capturaDado(layoutDisplay, idCampo, -1, 0, new String[] { "ENTRA", "VOLTA" }, 0, true, true, strIni, false,
				new long[] { 1 },false);
	}
}
