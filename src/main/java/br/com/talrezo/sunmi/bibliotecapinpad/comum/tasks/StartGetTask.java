/*
 * Runs a StartGetCommand on a background thread. It calls StartGetCmd once and, if that returns 0,
 * polls GetCommand every 100 ms into one 1000-byte buffer while the call returns 1. Stage codes
 * are relayed to the command's onProgressUpdate, and the last code and buffer text go to its
 * onPostExecute.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;

public class StartGetTask extends AsyncTask<StartGetCommand, Integer,String> {

	/**
	 * Last code from StartGetCmd or GetCommand; it is reset to 0 before each run and passed on in
	 * onPostExecute.
	 */
	private Integer errorCode;
	private StartGetCommand sgCmd;
	
	/**
	 * Stage markers are sent as the first progress value; the AFTER stages and BEFORE_FINISH also
	 * send errorCode as a second value.
	 */
	public static final int TASK_BEFORE_START = 0;
	public static final int TASK_AFTER_START = 1;
	
	public static final int TASK_BEFORE_CMD = 2;
	public static final int TASK_AFTER_CMD = 3;
	
	public static final int TASK_BEFORE_FINISH = 4;
	public static final int TASK_AFTER_FINISH = 5;
	
	@Override
	protected void onPreExecute() {
		errorCode = 0;
	}
	

	@Override
	protected void onProgressUpdate(Integer... values) {
		sgCmd.onProgressUpdate(values);
	}


	@Override
	protected String doInBackground(StartGetCommand... tasks) {
		sgCmd = tasks[0];
		byte[] buffer = new byte[1000];
		
		publishProgress(TASK_BEFORE_START);
		
		errorCode = sgCmd.StartGetCmd();
		publishProgress(TASK_AFTER_START,errorCode);
		
		// A nonzero start code skips polling and yields a null result string.
		if(errorCode != 0 ){
			return null;
		}
		
		while(true) {

			// When cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
			// command's onPostExecute is not reached.
			if(isCancelled()){
				publishProgress(TASK_AFTER_FINISH,errorCode);
				break;
			}
			
			// Pausa entre as consultas ao comando.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			publishProgress(TASK_BEFORE_CMD);
			
			errorCode = sgCmd.GetCommand(buffer);

			publishProgress(TASK_AFTER_CMD,errorCode);

			// 1 indica que o comando ainda está em processamento
			if(errorCode != 1){
				break;
			}
		}
		
		publishProgress(TASK_BEFORE_FINISH,errorCode);

		// ISO-8859-1 maps each byte to one char. All 1000 bytes are returned, including any NUL
		// bytes GetCommand left unfilled.
		return new String(buffer, StandardCharsets.ISO_8859_1);
	}

	@Override
	protected void onPostExecute(String result) {
		sgCmd.onPostExecute(errorCode,result);
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

}
