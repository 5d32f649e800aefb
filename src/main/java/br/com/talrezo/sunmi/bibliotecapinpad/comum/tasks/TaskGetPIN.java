/*
 * Runs GPN. StartGetCmd logs the GPNHelper text and sends it to PP_StartGetPIN, GetCommand reads
 * the current state into the caller's buffer through PP_GetPIN, and onPostExecute builds a
 * SaidaComandoGetPin from the final code and text and passes it to the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.GPNHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetPin;

/**
 * Comando GPN pelo ciclo início/consulta de StartGetCommand; o resultado vai uma vez ao callback.
 */
public class TaskGetPIN extends StartGetCommand {

	private static final String TAG = "TaskGPN";

	private EntradaComandoGetPin entrada;

	private EntradaComandoGetPin.GetPinCallback callback;

	public TaskGetPIN(PPCompAndroid aPPCompAndroid, EntradaComandoGetPin entrada, EntradaComandoGetPin.GetPinCallback callback) {
		super(aPPCompAndroid);
		this.entrada = entrada;
		this.callback = callback;
	}

	@Override
	public int StartGetCmd() {
		// GPNHelper turns the entry into command text, which is logged before it is sent.
		String input = GPNHelper.getPinInputHelper(entrada).toString();
		Logs.appendLogInput(TAG, "GPN", input);
		return getPPComp().PP_StartGetPIN(input);
	}

	@Override
	public int GetCommand(byte[] lpData) {
		return getPPComp().PP_GetPIN(lpData);
	}

	/**
	 * Progress is ignored; only the final result is delivered.
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
	}

	@Override
	public void onPostExecute(Integer result, String lpStr) {
		Logs.appendLogOutput(TAG, "GPN", result, lpStr);
		SaidaComandoGetPin saida = new SaidaComandoGetPin();
		CodigosRetorno rc = RetornoPinpad.parseCodigoRetorno(result);
		// Only an OK code lets GPNHelper fill the output from the reply; other codes leave just
		// the result code.
		if (rc == CodigosRetorno.OK) {
			// lpStr goes back to bytes in ISO-8859-1, so parseString can drop everything from the
			// first NUL and trim the rest.
			saida = GPNHelper.getPinOutputHelper(Utils.parseString(lpStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)), saida);
		}
		saida.informaResultadoOperacao(rc);
		// Runs once per onPostExecute.
		callback.comandoGetPinEncerrado(saida);
	}
}
