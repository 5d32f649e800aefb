/*
 * Holds two Capacitor plugins: CameraBarcode scans a barcode with the device camera through the
 * ZXing IntentIntegrator, and the nested AltaniaTEF runs payments in an external TEF app.
 * CameraBarcode saves the call and starts the scan with request code 13. When the scan activity
 * returns, it resolves the saved call with the scanned value or rejects it. The nested class
 * clears and refills its Intent's extras per call and gets the reply in resultHandler through
 * Capacitor's activity-callback mechanism.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@NativePlugin(
    name = "CameraBarcode",
    requestCodes = { CameraBarcode.REQUEST_CODE_CAMERA_BARCODE }
)
public class CameraBarcode extends Plugin {
    // The same constant is declared in the annotation's requestCodes and set on the integrator, so
    // the result can be matched in handleOnActivityResult.
    protected static final int REQUEST_CODE_CAMERA_BARCODE = 13;
    // Captured once in the constructor, so scans start from whatever activity was current when the
    // plugin was built.
    private Activity currentActivity;

    public CameraBarcode() {
        this.currentActivity = MainActivity.getCurrentActivity();
    }

    @PluginMethod
    public void startCapture(final PluginCall call) {
        try {
            // The call is saved before the scan starts because the result arrives later in
            // handleOnActivityResult, which reads it back with getSavedCall.
            saveCall(call);
            
            final IntentIntegrator integrator = new IntentIntegrator(this.currentActivity);
            integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            integrator.setRequestCode(REQUEST_CODE_CAMERA_BARCODE);
            integrator.setPrompt("Focalize no código de barras");
            integrator.setOrientationLocked(false);
            integrator.setBeepEnabled(true);
            integrator.initiateScan();
        } catch (Exception e) {
            call.reject(e.getMessage());
        }
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);

        final PluginCall savedCall = getSavedCall();

        // A cancelled scan (result not RESULT_OK) rejects the saved call; a foreign request code
        // leaves it unresolved.
        if (savedCall != null && requestCode == REQUEST_CODE_CAMERA_BARCODE && resultCode != Activity.RESULT_OK) {
            savedCall.reject("Leitura do código de barras cancelada.");
            return;
        }

        if (savedCall != null && requestCode == REQUEST_CODE_CAMERA_BARCODE && resultCode == Activity.RESULT_OK) {
            try {
                // A null data intent throws here, and the catch rejects with the exception's
                // message.
                String codigo_lido = data.getStringExtra("SCAN_RESULT");
                // A missing "SCAN_RESULT" extra rejects the call instead of resolving with a null
                // value.
                if (codigo_lido == null) {
                    savedCall.reject("Falha na leitura do código de barras.");
                    return;
                }

                JSObject ret = new JSObject();
                ret.put("value", codigo_lido);
                savedCall.resolve(ret);
            } catch (Exception e) {
                savedCall.reject(e.getMessage());
            }
        }
    }

    // Starts payment and cancellation flows in an external TEF app and maps its reply to JSON for
    // the web layer.
    @CapacitorPlugin(
        name = "AltaniaTEF"
    )
    public static class AltaniaTEF extends Plugin {
        /**
         * One Intent instance is reused by every call; its extras are cleared at the start of
         * each call so nothing from an earlier call is sent again.
         */
        final Intent intent = new Intent("com.altania.e1.digitalhub.TEF");

        @PluginMethod
        public void startTransaction(final PluginCall call) {
            this.intent.replaceExtras((Bundle) null);
            Float paymentValue = call.getFloat("paymentValue");
            String paymentType = call.getString("paymentType");
            Integer paymentInstallments = call.getInt("paymentInstallments");
            call.getString("paymentAcquirer");

            // Amounts go out in cents, so 25.5 becomes "2550".
            String intent_value = String.valueOf(Math.round(paymentValue * 100));

            // *Identificador do tipo de venda
            // *2: Débito;
            // *3: Crédito.
            String intent_type = "0";

            if (paymentType.equals("credit-card")) intent_type = "3";
            else if (paymentType.equals("debit-card")) intent_type = "2";
            else if (paymentType.equals("pix")) intent_type = "pix";

            String intent_transactions = "16";
            String intent_installments = "1";

            // A credit card with 4 installments sends "27" and numParcelas "4", and with 1
            // installment sends "26" and "1". Debit, pix and unknown types keep "16" and "1".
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

            // The name "resultHandler" selects the @ActivityCallback method below, which receives
            // this same call.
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
            // Hyphens are removed from the date, turning yyyy-MM-dd into yyyyMMdd.
            String intent_date = paymentDate.replaceAll("-", "");
            // Zero-pads the parsed NSU to six digits, so "42" becomes "000042". Non-numeric input
            // throws NumberFormatException out of the method.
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
            // Resolves immediately with an empty object; no app is launched.
            call.resolve(
                // *Resposta vazia, indicando sucesso.
                new JSObject()
            );
        }

        @ActivityCallback
        private void resultHandler(PluginCall call, ActivityResult result) {
            if (call == null) return;

            final Intent intent = result.getData();
            // Taken before the checks, so the receipt date and time are the device clock when the
            // reply arrives.
            final Date transation_date = Calendar.getInstance().getTime();

            if (intent == null) {
                call.reject("Dados retornados pelo TEF Altania são inválidos.");
                return;
            }
            
            if (result.getResultCode() != Activity.RESULT_OK) {
                try {
                    String error = null;
                    // Falls back from "MENSAGEM" to "COMP_DADOS_CONF" to the extras' toString,
                    // treating empty strings like missing ones.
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
                    // Returning from finally ends the method after either rejection, so the
                    // success mapping below runs only for RESULT_OK.
                    return;
                }
            }

            // Each key receives null when its extra is absent from the reply.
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
}
