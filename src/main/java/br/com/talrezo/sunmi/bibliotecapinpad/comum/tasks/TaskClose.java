/*
 * Closes the pinpad session through the start/poll task. The start step does nothing and returns
 * 0, and each poll calls PP_Close, so polling repeats while PP_Close returns 1.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoClose;

public class TaskClose extends StartGetCommand {

	private static final String TAG = "TaskCLO";

	private EntradaComandoClose callback;

	public TaskClose(PPCompAndroid ppCompAndroid, EntradaComandoClose callback){
		super(ppCompAndroid);
		this.callback = callback;
	}

	@Override
	public int StartGetCmd() {
		
		return 0;
	}

	@Override
	public int GetCommand(byte[] pbData) {
		Logs.appendLog(TAG, "CLO");
		return getPPComp().PP_Close();
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		
	}

	@Override
	public void onPostExecute(Integer resultCode, String result) {
		Logs.appendLog(TAG, "CLO:" + resultCode);
		// The callback fires for any resultCode; the code is only logged.
		callback.comandoCloseEncerrado();
	}

}
