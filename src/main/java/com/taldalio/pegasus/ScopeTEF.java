/*
 * Starts purchases and reversals in an external payment app through implicit intents identified by
 * action strings, with values passed as string extras. Both kinds of request go through
 * Capacitor's startActivityForResult with the callback name "resultHandler", which rejects any
 * result other than RESULT_OK and otherwise maps the result extras onto the same JSObject keys.
 * The administrative menu resolves immediately with an empty object.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@CapacitorPlugin(name = "ScopeTEF")
public class ScopeTEF extends Plugin {
	@PluginMethod
	public void cancelTransaction(PluginCall call) {
		// Sent as CODIGO_CONTROLE, the same extra that resultHandler returns to the web layer as
		// control_code.
		String controlCode = call.getString("controlCode");
		Intent intent = new Intent();
		intent.setAction("br.com.oki.scope.ESTORNO");
		intent.putExtra("CODIGO_CONTROLE", controlCode);

		// The string must match the name of the @ActivityCallback method, or Capacitor cannot
		// route the result.
		startActivityForResult(call, intent, "resultHandler");
	}

	@ActivityCallback
	private void resultHandler(PluginCall call, ActivityResult result) {
		// Se 'call' não estiver salva, apenas encerrar
		if (call == null) return;

		// Dados necessários para o callback
		Intent data = result.getData();
		// The receipt date and time come from the device clock when the result arrives, not from
		// the returned extras.
		Date date = Calendar.getInstance().getTime();

		// Any non-OK code rejects, so a cancelled activity (RESULT_CANCELED, 0) produces "Código
		// 0".
		if (result.getResultCode() != Activity.RESULT_OK) {
			String message = "Código " + String.valueOf(result.getResultCode()) ;
			call.reject("Erro retornado pelo ScopePay:<br>" + message);
			return;
		}

		// Resposta
		JSObject ret = new JSObject();
		// Missing extras come back as null and are put into the result as null.
		ret.put("card_nsu", data.getStringExtra("NSU_HOST"));
		ret.put("card_authorization_code", data.getStringExtra("CODIGO_AUTORIZACAO"));
		ret.put("card_brand", data.getStringExtra("NOME_BANDEIRA"));
		ret.put("card_number", data.getStringExtra("NUMERO_CARTAO"));
		ret.put("card_receipt_date", new SimpleDateFormat("yyyy-MM-dd").format(date));
		ret.put("card_receipt_time", new SimpleDateFormat("HH:mm:ss").format(date));
		ret.put("customer_print", data.getStringExtra("CUPOM_VIA_CLIENTE"));
		ret.put("store_print", data.getStringExtra("CUPOM_VIA_LOJA"));
		ret.put("control_code", data.getStringExtra("CODIGO_CONTROLE"));
		
		call.resolve(ret);
	}
	
	@PluginMethod
	public void startAdministrativeMenu(PluginCall call) {
		JSObject ret = new JSObject();
		call.resolve(ret);
	}

	@PluginMethod
	public void startTransaction(PluginCall call) {
		Float paymentValue = call.getFloat("paymentValue");
		String paymentType = call.getString("paymentType");
		// Installments are read as text and passed unchanged as QTD_MAX_PARCELA.
		String paymentInstallments = call.getString("paymentInstallments");

		// Ações
		String amountValue = String.valueOf(Math.round(paymentValue * 100));
		Intent intent = new Intent();

		// Only credit-card and debit-card have actions; any other type is rejected before an
		// intent is started.
		if (paymentType.equals("credit-card"))
			intent.setAction("br.com.oki.scope.COMPRA_CREDITO");
		else if (paymentType.equals("debit-card"))
			intent.setAction("br.com.oki.scope.COMPRA_DEBITO");
		else {
			// Cancelar chamada
			call.reject("Meio de pagamento '" + paymentType +
				"' ainda não implementado na integração com o ScopePay.");
			return;
		}

		intent.putExtra("VALOR", amountValue);
		intent.putExtra("QTD_MAX_PARCELA", paymentInstallments);
	
		startActivityForResult(call, intent, "resultHandler");
	}
}
