/*
 * Puts the terminal's peripherals (card reader, document reader, scanner, PIN pad, keyboard,
 * display) behind one controller that passes nearly every call to a handler object. The handler is
 * built by reflection from the class name held in the static HANDLER field. HANDLER must be set
 * before the configuration constructor runs, because that constructor reads it once and falls back
 * to the default class name when it is null. A local lock flag filters display output: while it is
 * set, imprimeDisplay and printPNG drop their output instead of reaching the handler. The
 * data-capture methods are synchronized on the controller, so one instance runs only one capture
 * at a time. The helper methods build menus and fixed-message screens and send them through the
 * controller returned by a Process.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesControladorPeriferico;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class ControladorPerifericos implements ConstantesControladorPeriferico {

	/**
	 * Class name used when HANDLER is still null at construction; the class must have a public
	 * constructor taking (ControladorPerifericos, ConfiguracaoPerifericos, boolean).
	 */
	public static final String DEFAULT_HANDLER = "com.fensaro.ctfclient.operacoes.ControladorPerifericosDefault";

	/**
	 * Static and shared by all instances, and read only by the configuration constructor. Changing
	 * it affects controllers built afterwards, not existing ones. Once any controller has been
	 * built with the configuration constructor, it is never null again.
	 */
	public static String HANDLER = null;

	/**
	 * The logger is created for Periferico.class rather than this class, so its messages appear
	 * under that category.
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	/**
	 * Stays null after the no-argument constructor or after a failed reflective load. Most
	 * delegating methods use it without checking; only configTerminalInterno tests it first.
	 */
	private ControladorPerifericosHandler perifericosHandler = null;

	/**
	 * Starts false and is changed only by setDisplayLocked. Only imprimeDisplay and printPNG check
	 * it, so limpaDisplay, menus and captures still reach the handler while it is set.
	 */
	private boolean displayLocked;
	
	public static final int WRITE_LEFT_TO_RIGHT = 0;
	public static final int WRITE_RIGHT_TO_LEFT = 1;

	private ConfiguracaoPerifericos configuracaoPerifericos;

	private PerifericoEntradaDadosListener eventoNaoEsperadoListener;

	private EventoDispositivoEntrada eventoNaoEsperado;

	/**
	 * Leaves both the configuration and the handler null, so perifericoCarregado and the
	 * delegating methods need the other constructor.
	 */
	public ControladorPerifericos() {
	}

	public ControladorPerifericos(ConfiguracaoPerifericos configuracaoPerifericos, boolean displayExclusivo) {
		logger.info("Instanciando controlador de perifericos...");
		this.configuracaoPerifericos = configuracaoPerifericos;

		// The fallback is written back into the shared static field, so later calls see the
		// default name rather than null.
		if (HANDLER == null) {
			HANDLER = DEFAULT_HANDLER;
		}

		// Instancia por reflexao a classe de handler configurada
		try {
			// The types must match the handler constructor exactly; boolean.class is the
			// primitive, so a constructor declared with Boolean would not be found.
			@SuppressWarnings("rawtypes")
			Class[] param = { ControladorPerifericos.class, ConfiguracaoPerifericos.class, boolean.class };

			perifericosHandler = (ControladorPerifericosHandler) Class.forName(HANDLER).getConstructor(param)
					.newInstance(this, configuracaoPerifericos, displayExclusivo);

		} catch (Exception e) {
			// Any failure, such as a class that is not found, a missing constructor or a
			// constructor that throws, is logged and swallowed. The controller is still created,
			// with a null handler.
			logger.fatal(String.format("Erro generico ao carregar periferico %s: %s", HANDLER, e.getMessage()), e);
		}
	}

	public void configTerminalInterno(boolean configTerminalInterno) {
		if (perifericosHandler != null)
			perifericosHandler.configTerminalInterno(configTerminalInterno);
	}

	public ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos {
		return perifericosHandler.getLeitorCartao();
	}

	/**
	 * Retorna o Leitor de Documentos
	 */
	public LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos {
		// Unlike the other getters, this one wraps every exception, runtime ones included, into
		// ExcecaoPerifericos with code CPLD01.
		try {
			return perifericosHandler.getLeitorDocumento();
		} catch (Exception e) {
			throw new ExcecaoPerifericos("CPLD01", "Erro ao retornar leitor de documento.", e);
		}
	}

	public Scanner getScanner() throws ExcecaoPerifericos {
		return perifericosHandler.getScanner();
	}

	public PinEMV getPinpad() throws ExcecaoPerifericos {
		return perifericosHandler.getPinpad();
	}

	public Teclado getTeclado() throws ExcecaoPerifericos {
		return perifericosHandler.getTeclado();
	}

	/**
	 * Busca o ultimo display que foi impresso
	 */
	public LayoutDisplay getUltimoDisplay() {
		return perifericosHandler.getUltimoDisplay();

	}

	public int imprimeDisplay(LayoutDisplay display) throws ExcecaoNaoLocal {
		// Returns the handler's no-lines value so that callers counting printed lines see that
		// nothing was shown.
		if (this.displayLocked) {
			logger.info("Display indisponivel, descartando impressao");
			return ControladorPerifericosHandler.NO_LINES_PRINTED;
		}
		return perifericosHandler.imprimeDisplay(display);
	}

	public void printPNG(String titulo, String operacaoCabecalho, String titutlo2, byte[] qrcode) throws ExcecaoNaoLocal {

		if (this.displayLocked) {
			logger.info("Pulando a exibição de QR Code pois a tela está trancada");
			return;
		}

		// Forwards the three texts and the image bytes unchanged; rendering is left to the
		// handler.
		this.perifericosHandler.printPNG(titulo, operacaoCabecalho, titutlo2, qrcode);
	}

	public synchronized EventoDispositivoEntrada confirmaDado(LayoutDisplay display) throws ExcecaoNaoLocal {
		return perifericosHandler.confirmaDado(display);
	}

	public synchronized EventoDispositivoEntrada capturaPOSTef(LayoutDisplay display) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaPOSTef(display);
	}

	/**
	 * Each capturaDado overload forwards its arguments unchanged to the handler overload with the
	 * same parameter list. The meaning of lengths, flags, masks and default values is defined
	 * there.
	 */
	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo)
			throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			String defaultData) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, defaultData);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, boolean isAutenticado,
			ConstantesApiAc.TipoCampo tipoDados) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, isAutenticado, tipoDados);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			int minMaxLen) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, minMaxLen);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			String defaultValue, boolean isAutenticado) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, defaultValue, isAutenticado);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean Backspace) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, Backspace);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean permiteCancelar, boolean semEco) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, permiteCancelar, semEco);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			int minLen, boolean hidden, boolean valid) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, minLen, hidden, valid);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			int minLen, boolean hidden, int maxLen, boolean cancelOk) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, minLen, hidden, maxLen, cancelOk);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			int minLen, boolean hidden, int maxLen, boolean cancelOk, String pin) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, minLen, hidden, maxLen, cancelOk, pin);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean hidden, int len, boolean manterPrimeiraTela) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, hidden, len, manterPrimeiraTela);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean hidden, long[] inputMask) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, hidden, inputMask);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean hidden, String defaultData, long[] inputMask) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, hidden, defaultData, inputMask);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
			boolean hidden, int minLen, boolean cancelOk, String defaultData) throws ExcecaoNaoLocal {
		return perifericosHandler.capturaDado(display, tipo, hidden, minLen, cancelOk, defaultData);
	}

	public synchronized EventoDispositivoEntrada captureDataAlignedLeft(LayoutDisplay display,
			ConstantesApiAc.TipoCampo tipoDados, String dado) throws ExcecaoNaoLocal {
		return perifericosHandler.captureDataAlignedLeft(display, tipoDados, dado);
	}

	/**
	 * perguntaSimNao and showSingleChoiceMenu still call this int-returning form, through the
	 * controller that the process supplies.
	 */
	@Deprecated
	public int imprimeMenu(LayoutMenu menu) throws ExcecaoNaoLocal {
		return perifericosHandler.imprimeMenu(menu);
	}

	public EventoTeclado imprimeMenu(LayoutMenu menu, String[] directOptions, ConstantesApiAc.TipoCampo argumentFlag)
			throws ExcecaoNaoLocal {
		return perifericosHandler.imprimeMenu(menu, directOptions, argumentFlag);
	}

	/**
	 * When pinpad is true, the card reader and the PIN pad are put into suspension before the
	 * handler's cancel menu and taken out again after it returns normally.
	 */
	public int exibeMenuCancelamento(boolean pinpad) throws ExcecaoNaoLocal {
		logger.debug("exibeMenuCancelamento: Início - suspensaoHabilitada={}", pinpad);
		if (pinpad) {
			iniciaTerminaSuspensao(true);
		}

		int menu = perifericosHandler.exibeMenuCancelamento();

		if (pinpad) {
			iniciaTerminaSuspensao(false);
		}
		logger.debug("exibeMenuCancelamento: Final");
		return menu;
	}

	/**
	 * With no argument, suspension is enabled.
	 */
	public int exibeMenuCancelamento() throws ExcecaoNaoLocal {
		return exibeMenuCancelamento(true);
	}

	/**
	 * Before calling each getter, checks through the configuration that the peripheral class is
	 * loaded, so unloaded devices are never touched. ExcecaoPerifericos is logged and not
	 * rethrown, so the menu still shows. Both steps share one try, so an error in the card reader
	 * step skips the PIN pad step.
	 */
	private void iniciaTerminaSuspensao(boolean emSuspensao) {
		try {
			logger.trace("iniciaTerminaSuspensao: Em Suspensão " + emSuspensao);
			if (perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")
					&& (this.getLeitorCartao() != null) && (this.getLeitorCartao().getLeitorCartao() != null)) {
				this.getLeitorCartao().getLeitorCartao().setEmSuspensao(emSuspensao);
			} else {
				logger.trace("iniciaTerminaSuspensao: LeitorCartao nao inicializado");
			}

			if (perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")
					&& this.getPinpad() != null) {
				this.getPinpad().setEmSuspensao(emSuspensao);
			} else {
				logger.trace("iniciaTerminaSuspensao: Pin nao inicializado");
			}

		} catch (ExcecaoPerifericos e) {
			logger.error("erro inexesperado", e);
		}
	}

	/**
	 * Envia um comando para limpar o display.
	 * 
	 * @throws ExcecaoNaoLocal
	 *             Erro ao limpar o display
	 */
	public void limpaDisplay() throws ExcecaoNaoLocal {
		perifericosHandler.limpaDisplay();
	}

	/**
	 * Libera recursos do controlador perifericos
	 */
	public void liberarRecursos(boolean liberarPinpad) throws ExcecaoPerifericos {
		perifericosHandler.liberarRecursos(liberarPinpad);
	}

	public void liberarRecursosPinCartao() throws ExcecaoPerifericos {
		perifericosHandler.liberarRecursosPinCartao();
	}

	/**
	 * Needs the configuration from the configuration constructor; with the no-argument constructor
	 * it is null.
	 */
	public boolean perifericoCarregado(String perifericoClassName) {
		return configuracaoPerifericos.perifericoCarregado(perifericoClassName);
	}

	public void eventoPOSTef(EventoDispositivoEntrada evento) {
		perifericosHandler.eventoPOSTef(evento);
	}

	/**
	 * Passing null clears the stored event; only non-null events are logged.
	 */
	public void setEventoNaoEsperado(EventoDispositivoEntrada eventoNaoEsperado) {
		if (eventoNaoEsperado != null) {
			logger.debug("Evento não esperado registrado {}", eventoNaoEsperado);
		}
		this.eventoNaoEsperado = eventoNaoEsperado;
	}

	/**
	 * SIM is given code "1", so the method returns true only when the menu returns 1. Any other
	 * result, including a cancel, yields false.
	 */
	public boolean perguntaSimNao(Process process, String question) throws ExcecaoNaoLocal {
		LayoutMenu menuConfirm = new LayoutMenu(question, true);
		menuConfirm.addItem(new ItemMenu("SIM", "1"));
		menuConfirm.addItem(new ItemMenu("NAO", "2"));

		int resposta = process.getPerifericos().imprimeMenu(menuConfirm);
		return resposta == 1;
	}

	public EventoTeclado getUserInput(Process process, ConstantesApiAc.TipoCampo tipoCampo, MessageEnum mensagem)
			throws ExcecaoNaoLocal {
		LayoutDisplay display = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(mensagem));
		// Resolves to the overload taking (hidden, len, manterPrimeiraTela) with true, 14 and
		// true. The cast assumes the handler returns a keyboard event and fails with
		// ClassCastException if it does not.
		return (EventoTeclado) process.getPerifericos().capturaDado(display, tipoCampo, true,
				14, true);
	}

	/**
	 * Items are numbered from "1" in list order, and the chosen number is turned into a zero-based
	 * index. For example, with options ["A","B"], a menu result of 2 returns 1. A result of -1 is
	 * returned unchanged.
	 */
	public int showSingleChoiceMenu(Process process, String title, List<String> options) throws ExcecaoNaoLocal {
		LayoutMenu layout = new LayoutMenu(title, true);

		int op = 1;
		for (String s : options) {
			layout.addItem(new ItemMenu(s, String.valueOf(op++)));
		}

		int choice = process.getPerifericos().imprimeMenu(layout);
		if (choice == -1) {
			return -1;
		}
		return choice - 1;
	}

	/**
	 * Shows three localized lines through imprimeDisplay, so the display lock applies; the count
	 * of printed lines is ignored.
	 */
	public void solicitationMessage() throws ExcecaoNaoLocal {
		LayoutDisplay display = new LayoutDisplay();
		InternacionalizacaoUtil int_ = InternacionalizacaoUtil.getInstance();
		Linha l1 = new Linha(int_.getMessage(MessageEnum.ENVTRA_SOLICITACAO1));
		Linha l2 = new Linha(int_.getMessage(MessageEnum.ENVTRA_SOLICITACAO2));
		Linha l3 = new Linha(int_.getMessage(MessageEnum.ENVTRA_SOLICITACAO3));

		display.addLinha(l1);
		display.addLinha(l2);
		display.addLinha(l3);
		imprimeDisplay(display);
	}

	/**
	 * Same pattern as solicitationMessage, using the consultation message keys.
	 */
	public void consultMessage() throws ExcecaoNaoLocal {
		LayoutDisplay display = new LayoutDisplay();
		InternacionalizacaoUtil int_ = InternacionalizacaoUtil.getInstance();
		Linha l1 = new Linha(int_.getMessage(MessageEnum.SOLICITACAO_CONSULTA1));
		Linha l2 = new Linha(int_.getMessage(MessageEnum.SOLICITACAO_CONSULTA2));
		Linha l3 = new Linha(int_.getMessage(MessageEnum.SOLICITACAO_CONSULTA3));

		display.addLinha(l1);
		display.addLinha(l2);
		display.addLinha(l3);
		imprimeDisplay(display);
	}

	public void waitMessage() throws ExcecaoNaoLocal {
		LayoutDisplay display = new LayoutDisplay();
		// A fixed single line that does not go through the localization lookup; the display lock
		// still applies.
		Linha l1 = new Linha("AGUARDE...");
		display.addLinha(l1);
		imprimeDisplay(display);

	}

	/**
	 * Altera o handler dos perifericos.
	 */
	public static void setHandler(String HANDLER) {
		// The parameter has the same name as the field, so the class name is needed to assign the
		// static field. Takes effect only for controllers constructed after this call.
		ControladorPerifericos.HANDLER = HANDLER;
	}

	public EventoDispositivoEntrada getEventoNaoEsperado() {
		return eventoNaoEsperado;
	}

	/**
	 * Stored and returned only; nothing in this class calls the listener.
	 */
	public PerifericoEntradaDadosListener getEventoNaoEsperadoListener() {
		return eventoNaoEsperadoListener;
	}

	/**
	 * Exposes the raw handler, which may be null if loading failed.
	 */
	public ControladorPerifericosHandler getHandeler() {
		return perifericosHandler;
	}

	/**
	 * Locks the screen so that no more messages are printed on it
	 */
	public void setDisplayLocked(boolean b) {
		// Affects only imprimeDisplay and printPNG; pass false to let output through again.
		this.displayLocked = b;

	}

	public void setEventoNaoEsperadoListener(PerifericoEntradaDadosListener eventoNaoEsperadoListener) {
		this.eventoNaoEsperadoListener = eventoNaoEsperadoListener;
	}
}
