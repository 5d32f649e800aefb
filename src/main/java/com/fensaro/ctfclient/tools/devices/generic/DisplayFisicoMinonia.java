/*
 * Drives a keypad display in one of two ways, chosen once in the constructor: on Linux it talks to
 * the device over raw USB through javax.usb, and elsewhere it builds the inner
 * DisplayAlvoniaTecladoUSBDLL, which calls a native library loaded with JNA. Once that inner
 * object exists, each public operation forwards to it and returns. On the USB path, text chunks
 * and cursor moves become small command arrays that go through enviaComando. enviaComando opens
 * the interrupt pipe, sends one packet and closes the pipe again. The displayVazio flag is shared
 * by both paths and lets limpa and imprimeEm skip device traffic when the screen is already known
 * to be blank.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JFrame;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;

/**
 * Display whose behaviour depends on whether dispDLL is set; the inherited numLinhas, numColunas,
 * linhaAtual and colunaAtual hold the size and the tracked cursor.
 */
public class DisplayFisicoMinonia extends DisplayFisico {

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(DisplayFisicoMinonia.class);
	/**
	 * Interface claimed by inicializa; habilita claims it and desabilita releases it, so it must
	 * be non-null before either runs on the USB path.
	 */
	private UsbInterface usbInt;
	/**
	 * Interrupt OUT pipe of usbInt; it is opened and closed around every command rather than kept
	 * open.
	 */
	private UsbPipe usbPipe;
	/**
	 * True only after limpa has blanked the screen and nothing non-blank has been printed since;
	 * blank prints and repeated clears skip the device while it holds.
	 */
	private boolean displayVazio = false;  
	/**
	 * Non-null only off Linux; every overridden method checks it first and delegates.
	 */
	private DisplayAlvoniaTecladoUSBDLL dispDLL = null;	

	/**
	 * Ignores all four arguments and always builds a 40-column, 20-line display.
	 */
	@Deprecated
	public DisplayFisicoMinonia(String qtdColunas, String qtdLinhas,String color, String font)  throws ExcecaoPerifericos {
		this("40", "20");
	}

	/**
	 * Same as the other deprecated constructor: the frame and every other argument are dropped in
	 * favour of 40 columns and 20 lines.
	 */
	@Deprecated
	public DisplayFisicoMinonia(JFrame frame, String qtdColunas, String qtdLinhas,String color, String font)  throws ExcecaoPerifericos {
		this("40", "20");
	}


	public DisplayFisicoMinonia(String qtdColunas, String qtdLinhas) throws ExcecaoPerifericos {
		
		// Any operating system whose name is not LINUX (in any letter case) takes the
		// native-library path instead.
		if (System.getProperty("os.name").equalsIgnoreCase("LINUX")) {
			// Must run before habilita and limpa, which use usbInt and usbPipe; it also throws if
			// the device is not attached.
			inicializa();
			this.numColunas = Integer.parseInt(qtdColunas);
			this.numLinhas = Integer.parseInt(qtdLinhas);
			// Claims the interface, blanks the screen and releases it again, so the display is
			// left empty and unclaimed after construction.
			this.habilita();
			this.limpa();
			this.desabilita();
		}
		else {
			dispDLL = new DisplayAlvoniaTecladoUSBDLL (qtdColunas, qtdLinhas);
		}
		
	}
	//----------------------------------------------------------------------------
	private UsbDevice procuraDispUsb(UsbHub hub, short idVendor, short idProduct) {
		// Depth-first search: each device is first matched on vendor and product id, and only a
		// non-matching hub is searched recursively; the first match wins and null means none was
		// found.
		List<UsbDevice> devices = getUsbDevice(hub);
		for (UsbDevice device : devices) {
			UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
			if (desc.idVendor() == idVendor &&  desc.idProduct() == idProduct)	{
				return device;
			}
			else if (device.isUsbHub()) {
				UsbDevice aux = procuraDispUsb((UsbHub) device, idVendor, idProduct);
				if (aux != null) { return aux; }
			}
		}
		return null;
	}

	private List<UsbDevice> getUsbDevice(UsbHub hub) {
		List<UsbDevice> devices = null;
		try {
			devices = hub.getAttachedUsbDevices();
		} catch (ClassCastException e) {
			logger.error("N\u00e3o foi poss\u00edvel realizar o cast do objeto para um List<UsbDevice>: " + e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}
		return devices;
	}
	//----------------------------------------------------------------------------
	private void abrePipe() throws Exception {
		try {
			this.usbPipe.open();
		} catch (Exception e) {
			try {
				this.desabilita(); 
			} catch (Exception e2) {}
			try {
				this.inicializa();
				// A missing or unclaimed interface after reinitialising counts as failure, so the
				// retry is not attempted against an interface that is not held.
				if ((this.usbInt == null) || !this.usbInt.isClaimed()) { throw new Exception(); }
				this.usbPipe.open();
			} catch (Exception e2) { 
				// Reports the message of the first open failure, not of the retry.
				throw new Exception("Impossivel abrir pipe com o teclado (msg = '" + e.getMessage() + "')!"); 
			}
		}
	}
	//----------------------------------------------------------------------------
	private void enviaComando(byte[] dados) throws Exception {
		// Each command is padded into a fixed 32-byte packet.
		try {
			final int TAMANHO = 32;
			int numeroEnvios = 1;
			this.abrePipe();
			UsbIrp irp = this.usbPipe.createUsbIrp();
			byte[] buffer = new byte[TAMANHO];
			// At most 22 bytes are copied and the rest stays zero; a full text chunk from
			// imprimeEm (command, length, 20 characters) is exactly 22 bytes.
			System.arraycopy(dados, 0, buffer, 0, Math.min(dados.length, TAMANHO-10));
			for (int i = 0; i < numeroEnvios; i++) {
				irp.setData(buffer);				
				irp.setLength(buffer.length);
				irp.setActualLength(buffer.length);
				irp.setAcceptShortPacket(true); 
				// syncSubmit blocks until the packet is handled, so the pipe can be closed
				// straight after.
				this.usbPipe.syncSubmit(irp);
			}
			this.fechaPipe();			
		} catch (Exception e) {
			// Closes the pipe on failure so that the next abrePipe starts from a closed pipe.
			if ((this.usbPipe != null) && this.usbPipe.isOpen()) { this.fechaPipe(); }
			throw new Exception("Impossivel enviar comando (msg = '" + e.getMessage() + "')!");
		}
	}
	//----------------------------------------------------------------------------
	private void fechaPipe() {
		try { this.usbPipe.close(); } catch (UsbException e1) {}
	}
	//----------------------------------------------------------------------------
	private void inicializa() throws ExcecaoPerifericos {
		final short VENDOR_ID = (short)5971;
		final short PRODUCT_ID = (short)257;
		final int USB_INTERFACE = 1;
		final int ENDPOINT = UsbConst.ENDPOINT_TYPE_INTERRUPT;
		BufferedWriter w = null;

		// Rewrites javax.usb.properties in the working directory on every call so that the
		// javax.usb lookup below is directed to the usb4java services; any write error is
		// swallowed after closing the writer.
		try {
			// New configuration to choose usb4java
			File configFile = new File("javax.usb.properties");
			if (configFile.exists()) {
				boolean success = configFile.delete();
				if (!success)
					logger.warn("N\u00e3o foi poss\u00edvel remover o arquivo "+configFile.getAbsolutePath());
			}
			w = new BufferedWriter(new FileWriter(configFile));
			w.write("javax.usb.services = de.ailis.usb4java.Services");
			w.newLine();
			w.flush();
			w.close();			
		} catch (Exception e) {
			if (w != null)
				try { w.close(); } catch (Exception e2) {}
		}

		try	{
			// Carrega a configuracao do arquivo javax.usb.properties
			final UsbHub rootUsbHub = UsbHostManager.getUsbServices().getRootUsbHub();
			final UsbDevice dispUsb = procuraDispUsb(rootUsbHub, VENDOR_ID, PRODUCT_ID);
			if (dispUsb == null)
				throw new ExcecaoPerifericos("", "Teclado Alvonia USB desconectado!", "rootUsb = " + rootUsbHub.toString());

			// Index 1 selects the second interface in the active configuration's list.
			this.usbInt = getUsbInterface(dispUsb).get(USB_INTERFACE);

			if (this.usbInt == null)
				throw new ExcecaoPerifericos("", "Interface USB Teclado Alvonia nao encontrada!");
			try	{
				this.usbInt.claim();
			} catch (UsbException e) {
				throw new ExcecaoPerifericos("", "Impossivel requisitar interface USB Teclado Alvonia!", e.getMessage());
			}
			UsbEndpoint endpointSelecionado = null; 
			final List<UsbEndpoint> usbEndpoints = getUsbEndpoint();
			// Takes the first endpoint that is both interrupt type and host-to-device; other
			// endpoints are ignored.
			for (UsbEndpoint endpoint : usbEndpoints) {
				if (	(endpoint.getType() == ENDPOINT) && (endpoint.getDirection() == UsbConst.ENDPOINT_DIRECTION_OUT)) {
					endpointSelecionado = endpoint;
					break;
				}
			}
			if (endpointSelecionado == null)
				throw new ExcecaoPerifericos("", "A interface USB Teclado Alvonia nao possui o endpoint de saida via interrupcao!");
			this.usbPipe = endpointSelecionado.getUsbPipe();
		} catch (UsbException e) {
			throw new ExcecaoPerifericos("", "Erro durante a enumeracao de dispositivos USB", e.getMessage());
		}
	}

	private List<UsbInterface> getUsbInterface(UsbDevice device) {
		List<UsbInterface> interfaces = null;
		try	{
			interfaces = device.getActiveUsbConfiguration().getUsbInterfaces();
		} catch (ClassCastException e) {
			logger.error("Nao foi possivel realizar o cast do objeto para um List<UsbInterface>: " + e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}
		return interfaces;
	}

	private List<UsbEndpoint> getUsbEndpoint() {
		List<UsbEndpoint> endpoints = null;
		try	{
			endpoints = this.usbInt.getUsbEndpoints();
		} catch (ClassCastException e) {
			logger.error("Nao foi possivel realizar o cast do objeto para um List<UsbEndpoint>: " + e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
		}
		return endpoints;
	}	

	//----------------------------------------------------------------------------
	@Override
	public void desabilita() throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.desabilita();
			return;
		}

		try {
			this.usbInt.release();
			this.setHabilitado(false);
		} catch (Exception e) {
			throw new ExcecaoPerifericos("", "Erro durante a liberacao dos dispositivos USB", e.getMessage());
		}
	}
	//----------------------------------------------------------------------------
	@Override
	public void habilita() throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.habilita();
			return;
		}

		try {
			if (!this.usbInt.isClaimed()) { this.usbInt.claim(); }
			this.setHabilitado(true);
			// Clearing the flag forces the next limpa to send its clear commands even if the
			// screen was blank before.
			this.displayVazio = false;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("", "Erro durante a habilitacao do display", e.getMessage());
		}
	}	
	//----------------------------------------------------------------------------
	@Override
	public void imprime(String msgAJogar) throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.imprime(msgAJogar);
			return; 
		}

		this.imprimeEm(this.linhaAtual, this.colunaAtual, msgAJogar);
	}
	//----------------------------------------------------------------------------
	@Override
	public void imprimeEm(int linha, int coluna, String textoAJogar) throws ExcecaoPerifericos {

		final int MAX_BUFFER = 20;
		int lenTexto = textoAJogar.length();
		// An empty string changes nothing, not even the tracked cursor.
		if (lenTexto <= 0)
			return;

		int maxTamanho = (this.numLinhas - linha - 1) * this.numColunas + (this.numColunas - coluna);
		if (lenTexto > maxTamanho)
			textoAJogar = textoAJogar.substring(0, maxTamanho);

		// Truncation happens before delegation, so the native path gets the same limit.
		if (this.dispDLL != null) {
			this.dispDLL.imprimeEm(linha, coluna, textoAJogar);
			return;
		}

		try {
			boolean textoEmBranco = textoAJogar.trim().equals("");
			// Skips device traffic only when the screen is known empty and the text is whitespace
			// only; the cursor bookkeeping below still runs.
			if (!this.displayVazio || !textoEmBranco) {
				// Posiciona o cursor
				if ((linha != this.linhaAtual) ||
						(coluna != this.colunaAtual))
					this.posicionaCursor(linha, coluna);
				int i = 0;
				// Sends 20-character chunks; for 45 characters i runs 0, 1, 2 giving 20, 20 and 5,
				// and stops at i = 3 because 60 is not below 45.
				while ((i*MAX_BUFFER < maxTamanho) && (i*MAX_BUFFER < lenTexto)) {
					int len = Math.min(textoAJogar.substring(i*MAX_BUFFER).length(),MAX_BUFFER);
					byte[] buffer = new byte[len + 2];
					buffer[0] = 0x19;	// cmd
					buffer[1] = (byte)len; // len
					// ISO-8859-1 gives one byte per character, so character offsets equal byte
					// offsets here.
					System.arraycopy(textoAJogar.getBytes(StandardCharsets.ISO_8859_1), i*MAX_BUFFER, buffer, 2, len);
					i++;
					enviaComando(buffer);
				}
			}
			// The start position is recorded first, and the inherited reposiciona then works from
			// it with the printed text.
			this.linhaAtual = linha;
			this.colunaAtual = coluna;
			this.reposiciona(textoAJogar);
			if (!textoEmBranco)
				this.displayVazio = false;
		} catch (Exception e) { 
			throw new ExcecaoPerifericos("",
					String.format("Erro durante a impressao de informacoes em (%d, %d, %s)",
							linha, coluna, textoAJogar), e.getMessage()); 
		}


	}	
	//---------------------------------------------------------------------------- 
	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.liberaRecursos();
			return;
		}

		if (this.getHabilitado())
			this.desabilita();		
	}
	//----------------------------------------------------------------------------
	@Override
	public void limpa() throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.limpa();
			return;
		}

		try {
			// Commands are sent only if the screen may hold text; each empty array becomes a
			// 32-byte all-zero packet in enviaComando.
			if (!displayVazio) {
				try {
					// A failure of this first packet is only logged, while a failure of the second
					// one aborts the clear.
					enviaComando(new byte[] {});
				} catch (Exception e) {
					logger.warn("N\u00e3o foi poss\u00edvel enviar comando de mudan\u00e7a de cursor: " + e.getMessage());
				}
				enviaComando(new byte[] {});
			}
			// The cursor is reset and the text cleared even when no command was sent.
			this.colunaAtual = 0;	
			this.linhaAtual = 0;
			this.limpaTexto();
			this.displayVazio = true;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("", "Erro durante a limpeza do display", e.getMessage());
		}
	}
	//----------------------------------------------------------------------------
	@Override
	public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos {

		if (this.dispDLL != null) {
			this.dispDLL.posicionaCursor(linha, coluna);
			return;
		}

		// Position unchanged means no packet is sent.
		if ((linha == this.linhaAtual) && (coluna == this.colunaAtual))
			return;
		try {
			// Command 0x17 with payload length 2, column before line; each coordinate is narrowed
			// to one byte.
			byte[] bytes = {0x17, 0x2, (byte)coluna, (byte)linha};
			this.enviaComando(bytes);
			this.linhaAtual = linha;
			this.colunaAtual = coluna;
		} catch (Exception e) {
			throw new ExcecaoPerifericos("",
					String.format("Erro na definicao da posicao do cursor em (%d, %d)",
							linha, coluna), e.getMessage());
		}
	}
	//----------------------------------------------------------------------------
	@Override
	public void printPNG(String path) throws ExcecaoPerifericos {
	}

	/**
	 * Both printPNG overloads do nothing on either path.
	 */
	@Override
	public void printPNG(String path, String font, String style, String size) throws ExcecaoPerifericos {
	}

	/*******************************************************/
	class DisplayAlvoniaTecladoUSBDLL extends DisplayFisico {

		/**
		 * Native binding used off Linux; it is loaded by habilita and set back to null by
		 * desabilita, so every other call needs habilita first. As an inner class it reads and
		 * writes the outer displayVazio.
		 */
		private AlvoniaLibrary alvoniaRef = null; 

		//----------------------------------------------------------------------------
		public DisplayAlvoniaTecladoUSBDLL(String qtdColunas, String qtdLinhas) throws ExcecaoPerifericos {
			// habilita loads the library and opens the device, so inicializa runs here a second
			// time on the same handle.
			this.habilita();
			this.inicializa();
			this.numLinhas = Integer.parseInt(qtdLinhas);
			this.numColunas = Integer.parseInt(qtdColunas);
			this.limpa();
			this.desabilita();
		}
		//----------------------------------------------------------------------------
		private void inicializa() throws ExcecaoPerifericos {

			// The native open reports success as 0; any other code becomes an ExcecaoPerifericos
			// that carries the value.
			int opened = alvoniaRef.OpenTec65();
			if (opened != 0) 
				throw new ExcecaoPerifericos("", "Erro na abertura do display", "opened = " + opened);
		}	
		//----------------------------------------------------------------------------
		@Override
		public void imprime(String msgAJogar) throws ExcecaoPerifericos {
			// TODO: controlar numColunas/numLinhas?


			this.imprimeEm(this.linhaAtual, this.colunaAtual, msgAJogar);
		}
		//----------------------------------------------------------------------------
		@Override
		public void imprimeEm(int linha, int coluna, String textoAJogar) throws ExcecaoPerifericos {

			// Same blank-text rule as the USB path, but the whole string goes out in one DispStr
			// call with no chunking.
			boolean textoEmBranco = textoAJogar.trim().equals("");
			if (!DisplayFisicoMinonia.this.displayVazio || !textoEmBranco) {
				// Posiciona o cursor
				if ((linha != this.linhaAtual) ||
						(coluna != this.colunaAtual))
					this.posicionaCursor(linha, coluna);
				alvoniaRef.DispStr(textoAJogar);
			}
			this.linhaAtual = linha;
			this.colunaAtual = coluna;
			this.reposiciona(textoAJogar);
			if (!textoEmBranco)
				DisplayFisicoMinonia.this.displayVazio = false;

		}	
		//---------------------------------------------------------------------------- 
		@Override
		public void limpa() throws ExcecaoPerifericos {

			if (!DisplayFisicoMinonia.this.displayVazio) {
				alvoniaRef.ModoCursor(0);
				alvoniaRef.LcdClearLine(1);
				alvoniaRef.LcdClearLine(2);
				alvoniaRef.GoToXY(1,1);
			}
			this.colunaAtual = 0;	
			this.linhaAtual = 0;
			this.limpaTexto();
			DisplayFisicoMinonia.this.displayVazio = true;

		}		
		//---------------------------------------------------------------------------- 
		@Override
		public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos {

			// Unchanged position means no native call is made.
			if ((linha == this.linhaAtual) && (coluna == this.colunaAtual))
				return;


				//Alvonia lib conta as linhas a partir de 1
				//CTFClient conta as linhas a partir de 0
				//Por isso o +1 nos parametros
				alvoniaRef.GoToXY(linha + 1, coluna + 1);
				this.linhaAtual = linha;
				this.colunaAtual = coluna;

		}	 
		//---------------------------------------------------------------------------- 
		@Override
		public void desabilita() throws ExcecaoPerifericos {
			// After this alvoniaRef is null, so any other native call needs habilita first to
			// reload the library.
			alvoniaRef.CloseTec65();
			alvoniaRef = null;
			System.gc();
			this.setHabilitado(false);
		}
		//---------------------------------------------------------------------------- 
		@Override
		public void habilita() throws ExcecaoPerifericos {
			// Loads the library only once per enable cycle; the open call below runs every time.
			if (alvoniaRef == null)
				alvoniaRef = Native.loadLibrary("", AlvoniaLibrary.class);
			this.inicializa();
			this.setHabilitado(true);
			DisplayFisicoMinonia.this.displayVazio = false;			
		}	 
		//---------------------------------------------------------------------------- 
		@Override
		public void liberaRecursos() throws ExcecaoPerifericos {
			// Closes the device only if enabled, which avoids calling CloseTec65 through a null
			// reference.
			if (this.getHabilitado())
				this.desabilita();				
		}


		/**
		 * PNG printing is not supported on the native path either.
		 */
		@Override
		public void printPNG(String path) throws ExcecaoPerifericos {}

		@Override
		public void printPNG(String path, String font, String style, String size) throws ExcecaoPerifericos {}
	}

	/**
	 * JNA maps each method to the native function with the same name, so these names must match
	 * the library's exported symbols.
	 */
	interface AlvoniaLibrary extends Library {

		int OpenTec65();
		void DispStr(String str);
		void ModoCursor(int info);
		void LcdClearLine(int info2);
		void GoToXY(int x,int y);
		void CloseTec65();
	}

}
