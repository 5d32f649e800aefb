/*
 * Runs CHP against a card or SAM. StartGetCmd builds and logs the CHPHelper text and calls
 * PP_StartChipDirect, GetCommand reads the pinpad state into the given buffer through
 * PP_ChipDirect, and onPostExecute converts the final code and reply text into a
 * SaidaComandoChipDirect for the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.CHPHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoChipDirect;

/**
 * Comando CHP pelo ciclo início/consulta de StartGetCommand; o resultado vai uma vez ao callback.
 */
public class TaskChipDirect extends StartGetCommand {

	private static final String TAG = "TaskCHP";

	private EntradaComandoChipDirect entrada;

	private EntradaComandoChipDirect.ChipDirectCallback callback;

	public TaskChipDirect(PPCompAndroid aPPCompAndroid, EntradaComandoChipDirect entrada, EntradaComandoChipDirect.ChipDirectCallback callback) {
		super(aPPCompAndroid);
		this.entrada = entrada;
		this.callback = callback;
	}

	@Override
	public int StartGetCmd() {
		// CHPHelper turns the entry into command text; the same string is logged before it is
		// sent.
		String input = CHPHelper.chipDirectInputHelper(entrada).toString();
		Logs.appendLogInput(TAG, "CHP", input);
		return getPPComp().PP_StartChipDirect(input);
	}

	@Override
	public int GetCommand(byte[] lpData) {
		return getPPComp().PP_ChipDirect(lpData);
	}

	/**
	 * Progress is ignored; only the final result is delivered.
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
	}

	@Override
	public void onPostExecute(Integer result, String lpStr) {
		Logs.appendLogOutput(TAG, "CHP", result, lpStr);
		SaidaComandoChipDirect saida = new SaidaComandoChipDirect();
		// On any code other than OK the output keeps only the result code.
		CodigosRetorno rc = RetornoPinpad.parseCodigoRetorno(result);
		if (rc == CodigosRetorno.OK) {
			// The ISO-8859-1 round trip keeps one byte per character, so parseString can cut at
			// the first NUL and trim; "AB12\0xx" gives "AB12".
			saida = CHPHelper.chipDirectOutputHelper(Utils.parseString(lpStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)), saida);
		}
		saida.informaResultadoOperacao(rc);
		// Called once per onPostExecute, OK or not.
		callback.comandoChipDirectEncerrado(saida);
	}
}
