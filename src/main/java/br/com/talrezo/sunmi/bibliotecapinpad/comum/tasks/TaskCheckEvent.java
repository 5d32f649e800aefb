/*
 * Runs the CKE command. StartGetCmd builds and logs the text from CKEHelper and starts the check,
 * GetCommand reads the pinpad state into the given buffer through PP_CheckEvent, and onPostExecute
 * turns the final code and reply text into a SaidaComandoCheckEvent for the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.CKEHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoCheckEvent;

/**
 * Comando CKE pelo ciclo início/consulta de StartGetCommand; o resultado vai uma vez ao callback.
 */
public class TaskCheckEvent extends StartGetCommand {

	private static final String TAG = "TaskCKE";

	private EntradaComandoCheckEvent entrada;

	private EntradaComandoCheckEvent.CheckEventCallback callback;

	public TaskCheckEvent(PPCompAndroid aPPCompAndroid, EntradaComandoCheckEvent entrada, EntradaComandoCheckEvent.CheckEventCallback callback) {
		super(aPPCompAndroid);
		this.entrada = entrada;
		this.callback = callback;
	}

	@Override
	public int StartGetCmd() {
		// CKEHelper turns the list of events into the command text; the exact string sent is
		// logged first.
		String input = CKEHelper.checkEventInputHelper(entrada).toString();
		Logs.appendLogInput(TAG, "CKE", input);
		return getPPComp().PP_StartCheckEvent(input);
	}

	@Override
	public int GetCommand(byte[] lpData) {
		return getPPComp().PP_CheckEvent(lpData);
	}

	/**
	 * Progress is ignored; only the final result reaches the callback.
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
	}

	@Override
	public void onPostExecute(Integer result, String lpStr) {
		Logs.appendLogOutput(TAG, "CKE", result, lpStr);
		SaidaComandoCheckEvent saida = new SaidaComandoCheckEvent();
		// Reply fields are parsed only on OK; otherwise the callback gets an empty output that
		// carries only the result code.
		CodigosRetorno rc = RetornoPinpad.parseCodigoRetorno(result);
		if (rc == CodigosRetorno.OK) {
			// Converting back to ISO-8859-1 bytes lets parseString cut at the first NUL and trim,
			// so "12 \0xx" becomes "12".
			saida = CKEHelper.checkEventOutputHelper(Utils.parseString(lpStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)), saida);
		}
		saida.informaResultadoOperacao(rc);
		// Called once per onPostExecute, whatever the result.
		callback.eventoRecebido(saida);
	}
}
