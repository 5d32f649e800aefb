/*
 * Starts payment and cancellation flows in an external TEF app by launching an Intent for a
 * result, and turns that app's reply into a JSON object for the web layer. Both start methods fill
 * the extras from the call and register resultHandler by name, so the reply reaches that method
 * together with the same call. The administrative-menu method resolves at once without launching
 * anything.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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

@CapacitorPlugin(name = "AltaniaTEF")
public class AltaniaTEF extends Plugin {
    /**
     * Every call reuses this Intent; its extras are cleared at the start of each call so nothing
     * from an earlier call is sent again.
     */
    final Intent intent = new Intent("com.altania.e1.digitalhub.TEF");

    @PluginMethod
    public void startTransaction(final PluginCall call) {
        this.intent.replaceExtras((Bundle) null);
        Float paymentValue = call.getFloat("paymentValue");
        String paymentType = call.getString("paymentType");
        Integer paymentInstallments = call.getInt("paymentInstallments");
        call.getString("paymentAcquirer");

        // Converts to cents, with rounding absorbing float error, so 12.34 becomes "1234".
        String intent_value = String.valueOf(Math.round(paymentValue * 100));

        // *Identificador do tipo de venda
        // *2: Débito;
        // *3: Crédito.
        String intent_type = "0";

        // Types other than the three listed keep modalidade "0".
        if (paymentType.equals("credit-card")) intent_type = "3";
        else if (paymentType.equals("debit-card")) intent_type = "2";
        else if (paymentType.equals("pix")) intent_type = "pix";

        String intent_transactions = "16";
        String intent_installments = "1";

        // Only credit cards change the transaction code and installments: 3 installments gives
        // "27" and numParcelas "3", and 1 gives "26". Other types keep "16" and "1".
        // paymentInstallments is unboxed only here.
        if (paymentType.equals("credit-card")) {
            if (paymentInstallments > 1) intent_transactions = "27";
            else intent_transactions = "26";

            intent_installments = String.valueOf(paymentInstallments);
        }

        this.intent.putExtra(
            "valor",
            intent_value
        );

        this.intent.putExtra(
            "modalidade",
            intent_type
        );

        this.intent.putExtra(
            "numParcelas",
            intent_installments
        );

        this.intent.putExtra(
            "transacoesHabilitadas",
            intent_transactions
        );

        // The handler name must match the @ActivityCallback method's name for the result to be
        // delivered to it.
        startActivityForResult(
            call,
            this.intent,
            "resultHandler"
        );
    }

    @PluginMethod
    public void cancelTransaction(final PluginCall call) {
        this.intent.replaceExtras((Bundle) null);
        Float paymentValue = call.getFloat("paymentValue");
        String paymentNsu = call.getString("paymentNsu");
        String paymentDate = call.getString("paymentDate");

        String intent_value = String.valueOf(Math.round(paymentValue * 100));
        // Hyphens are stripped, so a yyyy-MM-dd date becomes yyyyMMdd.
        String intent_date = paymentDate.replaceAll("-", "");
        // The NSU is parsed and zero-padded to six digits: "123" becomes "000123", a longer value
        // is kept whole, and a non-numeric one throws NumberFormatException.
        String intent_nsu = String.format("%06d", Integer.parseInt(paymentNsu));

        this.intent.putExtra(
            "valor",
            intent_value
        );

        this.intent.putExtra(
            "modalidade",
            "200"
        );

        this.intent.putExtra(
            "data",
            intent_date
        );

        this.intent.putExtra(
            "NSU_SITEF",
            intent_nsu
        );

        this.startActivityForResult(
            call,
            this.intent,
            "resultHandler"
        );
    }

    @PluginMethod
    public void startAdministrativeMenu(final PluginCall call) {
        call.resolve(
            // *Resposta vazia, indicando sucesso.
            new JSObject()
        );
    }

    @ActivityCallback
    private void resultHandler(PluginCall call, ActivityResult result) {
        if (call == null) return;

        final Intent intent = result.getData();
        // The receipt date and time are the device clock when the reply arrives, not values from
        // the TEF app.
        final Date transation_date = Calendar.getInstance().getTime();

        if (intent == null) {
            call.reject("Dados retornados pelo TEF Altania são inválidos.");
            return;
        }
        
        // Error text comes from "MENSAGEM", then "COMP_DADOS_CONF", then the toString of the whole
        // extras bundle, with empty strings treated as missing. The finally return ends the method
        // on every path, so a failure never reaches the success mapping.
        if (result.getResultCode() != Activity.RESULT_OK) {
            try {
                String error = null;
                error = intent.getStringExtra("MENSAGEM");

                if (error == null || error.length() == 0) error = intent.getStringExtra("COMP_DADOS_CONF");

                if (
                    (error == null || error.length() == 0)
                    && intent.getExtras() != null
                ) {
                    error = intent.getExtras().toString();
                }

                call.reject("Erro retornado pelo Altania TEF:<br>" + error);
            } catch (Exception exception) {
                call.reject("Erro desconhecido:<br>" + exception.getMessage());
            } finally {
                return;
            }
        }

        // Extras missing from the reply are stored as null under their keys.
        final JSObject ret = new JSObject();
        ret.put("card_nsu", intent.getStringExtra("NSU_SITEF"));
        ret.put("card_authorization_code", intent.getStringExtra("COD_AUTORIZACAO"));
        ret.put("card_brand", intent.getStringExtra("BANDEIRA"));
        ret.put("card_receipt_date", new SimpleDateFormat("yyyy-MM-dd").format(transation_date));
        ret.put("card_receipt_time", new SimpleDateFormat("HH:mm:ss").format(transation_date));
        ret.put("customer_print", intent.getStringExtra("VIA_CLIENTE"));
        ret.put("store_print", intent.getStringExtra("VIA_ESTABELECIMENTO"));
        ret.put("extra", intent.getStringExtra("resultado"));

        call.resolve(ret);
    }
}
