/*
 * Builds and caches one static pinpad controller, trying the ABECS protocol first and falling back
 * to the shared-library protocol. getInstance resolves the handler class name and passes it to
 * buildDriver. buildDriver reuses the cached controller when no connection test is asked for.
 * Otherwise it tries each protocol through getGenericPinpadController, which opens communication
 * only when testing and then stores the controller in the shared static field. terminateInstance
 * clears that field, so the next call builds a fresh controller.
 */
package br.com.minonia.util.factories;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.exceptions.PinpadOpenException;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

import org.apache.commons.lang3.ObjectUtils;

public class PinpadDriverFactory {
	
	public static final String HANDLER_DEFAULT = "com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC";
	/**
	 * Last controller built, shared by every caller and cleared only by terminateInstance.
	 */
	private static GenericPinpadController genericPinpadController;
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PinpadDriverFactory.class);

	public static GenericPinpadController getInstance(String comPort, boolean testConnection) throws ExcecaoPerifericos {
		// Uses the handler set on GenericPinpadController, or HANDLER_DEFAULT when that is null.
		String driverPinpad = ObjectUtils.defaultIfNull(GenericPinpadController.getHandler(), HANDLER_DEFAULT);

		return buildDriver(comPort, driverPinpad, testConnection);
	}
	
	public static GenericPinpadController getInstance(String comPort) throws ExcecaoPerifericos {
		return getInstance(comPort, true);
	}

	/**
	 * Método que inicia os protocolos do Pinpad, caso nenhum dos protocolos seja possível, lança a exceção.
	 */
	public static GenericPinpadController buildDriver(String comPort, String driverPinpad, boolean testConnection) throws ExcecaoPerifericos {
		
		// Without a test, a cached controller is returned as is; if nothing is cached yet, a new
		// controller is still built, just not opened.
		if (testConnection == false && genericPinpadController != null) {
			logger.info("Pulando validacao do driver de comunicacao com o pinpad.");
			return genericPinpadController;
		}

		try {
			
			return getGenericPinpadController(new ProtocoloAbecs(comPort, driverPinpad), testConnection);
			
		} catch (PinpadOpenException pinpadOpenException) {
			logger.warn("Não foi possível estabelecer a comunicação com pinpad ABECS" + pinpadOpenException.getMessage());
			// Only PP_NOSEC falls through to the shared-library fallback; any other open result is
			// rethrown to the caller.
			if (pinpadOpenException.getOpenResult() != EMVResponseCode.PP_NOSEC.getId()) {
				throw pinpadOpenException;
			}
			
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			// This catch must follow the PinpadOpenException one, because that subclass would
			// otherwise land here; other peripheral errors are only logged before the fallback is
			// tried.
			logger.warn(excecaoPerifericos);
		}

		// Errors from the fallback propagate, so the caller sees this protocol's failure rather
		// than the ABECS one.
		return getGenericPinpadController(new ProtocoloBibliotecaCompartilhada(comPort, driverPinpad), testConnection);
	}
	
	/**
	 * 
	 * @param pinpadController - ProtocoloAbecs ou ProtocoloBibliotecaCompartilhada
	 * @param testConnection - O OpenCommunication será feito somente quando True
	 * @throws ExcecaoPerifericos
	 */
	private static GenericPinpadController getGenericPinpadController(GenericPinpadController pinpadController, boolean testConnection) throws ExcecaoPerifericos {

		if (testConnection) {
			pinpadController.openCommunication();
		}
		
		// Stored only after openCommunication returns, so a failed open leaves the previously
		// cached controller in place.
		PinpadDriverFactory.genericPinpadController = pinpadController;
		
		return pinpadController;
	}
	
	/**
	 * Remove instance
	 */
	public static void terminateInstance() {
		// The next getInstance call, even with testConnection false, builds and caches a new
		// controller.
		PinpadDriverFactory.genericPinpadController = null;
	}

}
