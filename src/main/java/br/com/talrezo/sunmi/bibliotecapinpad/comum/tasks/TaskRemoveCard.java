/*
 * Runs the remove-card command against the pinpad component: StartGetCmd starts it with the
 * message from the input, GetCommand makes the follow-up PP_RemoveCard call on the buffer it is
 * given, and onPostExecute turns the integer result into a CodigosRetorno for the callback.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoRemoveCard;

public class TaskRemoveCard extends StartGetCommand {
	
	private static final String TAG = "TaskRMC";
	
	private EntradaComandoRemoveCard entradaComandoRemoveCard;
	
	private EntradaComandoRemoveCard.RemoveCardCallback callback;
	
	public TaskRemoveCard ( 
			PPCompAndroid aPPCompAndroid,
			EntradaComandoRemoveCard.RemoveCardCallback removeCardCallback,
			EntradaComandoRemoveCard entradaComandoRemoveCard){
		super(aPPCompAndroid);
		callback = removeCardCallback;
		this.entradaComandoRemoveCard = entradaComandoRemoveCard;
	}
	
	@Override
	public int StartGetCmd() {
		Logs.appendLogInput(TAG, "RMC", entradaComandoRemoveCard.obtemMensagemRemoveCard());
		return getPPComp().PP_StartRemoveCard(entradaComandoRemoveCard.obtemMensagemRemoveCard());
	}

	@Override
	public int GetCommand(byte[] lpData) {
		return getPPComp().PP_RemoveCard(lpData);
	}

	/**
	 * Progress values are ignored, so the callback hears only the final result.
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
	}

	@Override
	public void onPostExecute(Integer result, String lpStr) {
		
		// lpStr is not used; only the integer result is translated and reported to cartaoRemovido.
		CodigosRetorno rc = RetornoPinpad.parseCodigoRetorno(result);
		Logs.appendLogOutput(TAG, "RMC", result, null);
		callback.cartaoRemovido(rc);
	}
}
