/*
 * Holds one Criptografia, built once when the singleton is first created, from a key that is
 * DES-decrypted at that moment. A failure while building becomes ExcecaoNaoLocal CMPP01, and
 * getCriptografia raises ExcecaoLocal CMPP02 if none is held.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ControladorModeloPinPad {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			ControladorModeloPinPad.class);

	/**
	 * This field is static yet set by the constructor, so it is filled only after getInstance has
	 * run.
	 */
	private static Criptografia criptografia = null;

	private static ControladorModeloPinPad controladorModeloPinPad = null;

	private ControladorModeloPinPad() throws ExcecaoNaoLocal {
		try {
			criptografia = createCriptografia();
		} catch (Exception e) {
			logger.error(e,e);
			throw new ExcecaoNaoLocal(e, "CMPP01", "Erro ao Criar Criptografia");
		}
	}

	public static ControladorModeloPinPad getInstance() throws ExcecaoNaoLocal {
		if (controladorModeloPinPad == null) {
			controladorModeloPinPad = new ControladorModeloPinPad();
		}

		return controladorModeloPinPad;
	}

	private static String decriptografa(String chave) {
		byte[] byteChave = Ansi98Crypto.chaveStrHex2Bin(chave);
		// Turns the hex text into bytes, DES-decrypts them with the hex key given here, and
		// returns the result as hex through chaveBin2StrHex with a length argument of 8.
		byte[] desChaveBin = Des.decrypt(Ansi98Crypto.chaveStrHex2Bin("9212470633610598"), byteChave);
		return Ansi98Crypto.chaveBin2StrHex(desChaveBin, 8);
	}

	@Deprecated
	public Criptografia getCriptografia(PinEMV dadosPin) throws ExcecaoLocal {
		// dadosPin is not used, so this returns the same shared object as the overload without it.
		return getCriptografia();
	}

	public Criptografia getCriptografia() throws ExcecaoLocal {
		Criptografia fe = criptografia;
		if (fe == null) {
			logger.error("Fabricante ou modelo de PinPad não compativel com CTFClient");
			throw new ExcecaoLocal("CMPP02", "Erro ao localizar configurações de Criptografia", "criptografia = null");
		}
		return fe;
	}

	private Criptografia createCriptografia() {

		return new Criptografia(0, 0, decriptografa("109DD7F3A6F44DE4"), true);
	}

}
