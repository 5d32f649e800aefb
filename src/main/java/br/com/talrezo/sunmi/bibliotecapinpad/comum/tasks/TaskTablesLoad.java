package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import android.os.AsyncTask;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.TableHelper;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Logs;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCertificadosRevogados;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoTableLoad;

/**
 * Loads EMV tables in a fixed order: init, AID records, CAPK records, revoked certificates, then
 * end.
 */
public class TaskTablesLoad extends AsyncTask<Void, Void, Integer> {
	
	private static final String TAG = "TaskTL";
	
	private EntradaComandoTableLoad entrada;
	
	private EntradaComandoTableLoad.TableLoadCallback callback;
	private PPCompAndroid ppCompAndroid;

	public TaskTablesLoad ( 
			PPCompAndroid aPPCompAndroid,
			EntradaComandoTableLoad aEntradaComandoTableLoad,
			EntradaComandoTableLoad.TableLoadCallback aCallback){
		
		this.ppCompAndroid = aPPCompAndroid;
		this.callback = aCallback;
		this.entrada = aEntradaComandoTableLoad;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		
		TableHelper tableHelper = new TableHelper();
		int _ret;

		// faz a inicialização da carga de tabelas
		Logs.appendLogInput(TAG, "TLI", tableHelper.montaTLI(
				entrada.obtemIdentificadorRedeCredenciadora(),
				entrada.obtemVersaoTabelasEMV()));
		// An init failure stops the load before any record is sent.
		_ret = ppCompAndroid.PP_TableLoadInit(tableHelper.montaTLI(
				entrada.obtemIdentificadorRedeCredenciadora(),
				entrada.obtemVersaoTabelasEMV()));
		if (_ret != 0) {
			return _ret;
		}

		// realiza a carga das tabelas AID, se houver
		if (entrada.obtemTabelasAID() != null) {
			for (TabelaAID tabelaAid : entrada.obtemTabelasAID()) {
				// parâmetro inválido caso a montagem da tabela falhe
				_ret = 11;
				try {
					String tabela = tableHelper.montaTabelaAid(tabelaAid);
					Logs.appendLogInput(TAG, "TLR", tabela);
					_ret = ppCompAndroid.PP_TableLoadRec(tabela);
				} catch (NullPointerException nullPointerException) {
				}
				Logs.appendLogOutput(TAG, "TLR", _ret, null);
				if (_ret != 0) {
					// The first failing record stops the load and TLE is never sent.
					return _ret;
				}
			}
		}

		// se chegou até aqui sem erros, continua a carga
		// insere tabela CAPKs, se necessário
		if (entrada.obtemTabelasCAPK() != null) {

			// percorre lista de CAPKs
			for (TabelaCAPK tabelaCAPK : entrada.obtemTabelasCAPK()) {
				String tabela = tableHelper.montaTabelaCapk(tabelaCAPK);
				Logs.appendLogInput(TAG, "TLR", tabela);
				_ret = ppCompAndroid.PP_TableLoadRec(tabela);
				Logs.appendLogOutput(TAG, "TLR", _ret, null);
				if (_ret != 0) {
					return _ret;
				}

			}
		}

		// insere tabela de certificados revogados, se necessário
		if (entrada.obtemTabelasCertificadosRevogados() != null) {

			// percorre lista de Certificados Revogados
			for (TabelaCertificadosRevogados tabelaCertificadoRevogado : entrada.obtemTabelasCertificadosRevogados()) {
				String tabela = tableHelper .montaTabelaRevogados(tabelaCertificadoRevogado);
				Logs.appendLogInput(TAG, "TLR", tabela);
				_ret = ppCompAndroid.PP_TableLoadRec(tabela);
				Logs.appendLogOutput(TAG, "TLR", _ret, null);
				if (_ret != 0) {
					return _ret;
				}

			}
		}

		// verifica se cargas de tabelas funcionaram
		// caso positivo, envia a mensagem de carga de tabelas concluída
		if (_ret == 0) {
			Logs.appendLogInput(TAG, "TLE", null);
			_ret = ppCompAndroid.PP_TableLoadEnd();
			Logs.appendLogOutput(TAG, "TLE", _ret, null);
		}
		return _ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Logs.appendLog(TAG, "TL:" + result);
		// Runs on the UI thread after doInBackground, passing the translated code to the callback.
		callback.comandoTableLoadEncerrado(RetornoPinpad.parseCodigoRetorno(result));
		super.onPostExecute(result);
	}
}
