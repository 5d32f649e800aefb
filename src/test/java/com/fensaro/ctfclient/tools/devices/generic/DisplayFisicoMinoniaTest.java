package com.fensaro.ctfclient.tools.devices.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbException;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;
import javax.usb.util.DefaultUsbIrp;

import org.junit.Test;

/**
 * Commands the USB keyboard display sends through its output pipe. The pipe is where the class
 * touches the device, so the test hands in one that answers as the device's pipe does; the display
 * is made without its constructor, which looks the device up on the USB bus.
 */
public class DisplayFisicoMinoniaTest {

	private boolean aberto;
	private boolean falhaEnvio;
	private final List<byte[]> enviados = new ArrayList<>();

	private DisplayFisicoMinonia display() throws Exception {
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object u = unsafe.get(null);
		DisplayFisicoMinonia display = (DisplayFisicoMinonia) u.getClass().getMethod("allocateInstance", Class.class)
				.invoke(u, DisplayFisicoMinonia.class);
		UsbPipe pipe = (UsbPipe) Proxy.newProxyInstance(UsbPipe.class.getClassLoader(), new Class<?>[] { UsbPipe.class },
				(proxy, metodo, args) -> {
					switch (metodo.getName()) {
					case "open":
						if (aberto)
							throw new UsbException("pipe already open");
						aberto = true;
						return null;
					case "close":
						aberto = false;
						return null;
					case "isOpen":
						return aberto;
					case "createUsbIrp":
						return new DefaultUsbIrp();
					case "syncSubmit":
						if (falhaEnvio)
							throw new UsbException("transfer failed");
						enviados.add(((UsbIrp) args[0]).getData().clone());
						return null;
					default:
						throw new UnsupportedOperationException(metodo.getName());
					}
				});
		campo(DisplayFisicoMinonia.class, "usbPipe").set(display, pipe);
		campo(DisplayFisico.class, "numColunas").set(display, 20);
		campo(DisplayFisico.class, "numLinhas").set(display, 2);
		return display;
	}

	private static Field campo(Class<?> classe, String nome) throws NoSuchFieldException {
		Field campo = classe.getDeclaredField(nome);
		campo.setAccessible(true);
		return campo;
	}

	/** A command the device does not take still closes the pipe it opened. */
	@Test
	public void failedCommandClosesThePipe() throws Exception {
		DisplayFisicoMinonia display = display();
		falhaEnvio = true;
		try {
			display.posicionaCursor(1, 3);
		} catch (ExcecaoPerifericos e) {
			// the failure itself is expected
		}
		assertFalse(aberto);
	}

	/** Accented text goes out one byte per character, in order and whole. */
	@Test
	public void accentedTextIsSentWhole() throws Exception {
		DisplayFisicoMinonia display = display();
		display.limpa();
		enviados.clear();
		String texto = "CONFIRMAÇÃO DA TRANSAÇÃO";

		display.imprimeEm(0, 0, texto);

		ByteArrayOutputStream recebido = new ByteArrayOutputStream();
		for (byte[] comando : enviados) {
			recebido.write(comando, 2, comando[1]);
		}
		assertArrayEquals(texto.getBytes(StandardCharsets.ISO_8859_1), recebido.toByteArray());
	}
}
