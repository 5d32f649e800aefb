/*
 * Connects the web layer to a CTFClient payment SDK. It opens the administrative menu and login
 * screens, and starts sale and cancellation transactions. Sale and cancellation store their
 * PluginCall in MainActivity's saved call and launch the transaction with request code 714,
 * leaving the call open. proccessActivityResult then settles that saved call from the returned
 * intent, turning a successful result into receipt and card fields. The saved call must therefore
 * be set before any transaction result arrives.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Intent;

import br.com.minonia.libctfclient.ui.CTFClientActivity;
import br.com.minonia.mobile.libctfclient.sdk.MinoniaSDK;
import br.com.minonia.mobile.libctfclient.sdk.LibCTFClient;
import br.com.minonia.mobile.libctfclient.sdk.TefResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

@CapacitorPlugin(
    name = "GetNet"
)
public class GetNet extends Plugin {

    public static Activity activity;
    public static MinoniaSDK minoniaSDK;
    /**
     * proccessActivityResult handles only results with this request code.
     */
    public static int REQUEST_CTFCLIENT = 714;

    /**
     * Every construction replaces the shared activity and SDK; the SDK is built on the application
     * context and set to save its logs to files.
     */
    public GetNet() {
        activity = MainActivity.getCurrentActivity();
        minoniaSDK = new MinoniaSDK(activity.getApplicationContext());
        minoniaSDK.getConfiguration().setSaveLogsToFiles(true);
    }

    @PluginMethod
    public void startAdministrativeMenu(PluginCall call) {
        Intent menuAdmin = minoniaSDK.getConfiguration().createDefaultIntent();

        activity.startActivity(menuAdmin);

        // Resolves right after opening the menu and does not wait for it to close.
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void startTefLogin(PluginCall call) {
        Intent login = minoniaSDK.createDefaultLoginIntent();

        activity.startActivity(login);

        call.resolve(new JSObject());
    }

    @PluginMethod
    public void startTransaction(PluginCall call) {
        Float paymentValue = call.getFloat("paymentValue");
        String paymentType = call.getString("paymentType");
        Integer paymentInstallments = call.getInt("paymentInstallments");

        // Saved before launching, because only the activity result can resolve or reject this
        // call.
        MainActivity.setSavedCall(call);

        int typeOfTransactionCTF = 0;

        // Credit maps to 113 for more than one instalment and to 112 otherwise, debit to 101 and
        // pix to 422; any other type keeps 0.
        if (paymentType.equals("credit-card")) {
            typeOfTransactionCTF = paymentInstallments > 1 ? 113 : 112;
        } else if (paymentType.equals("debit-card")) {
            typeOfTransactionCTF = 101;
        } else if (paymentType.equals("pix")) {
            typeOfTransactionCTF = 422;
        }

        LibCTFClient.IntentBuilder builderCTF = LibCTFClient.IntentBuilder.from(typeOfTransactionCTF);

        builderCTF.setAmount(BigDecimal.valueOf(paymentValue));
        builderCTF.setInstallments(paymentInstallments);

        LibCTFClient libCTF = new LibCTFClient(activity);
        libCTF.setCustomViewCTFClient(CTFClientActivity.class);
        libCTF.executeTransaction(builderCTF, REQUEST_CTFCLIENT);
    }

    @PluginMethod
    public void cancelTransaction(PluginCall call) {
        Float paymentValue = call.getFloat("paymentValue");
        String paymentNsu = call.getString("paymentNsu");
        String paymentDate = call.getString("paymentDate");

        MainActivity.setSavedCall(call);

        // Expects the original transaction date as yyyy-MM-dd.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date data = null;

        try {
            // If parsing fails, the call is rejected and no cancellation is started.
            data = formato.parse(paymentDate);
        } catch (Exception e) {
            call.reject(e.getMessage());
            return;
        }

        LibCTFClient.IntentBuilder builderCTF = LibCTFClient.IntentBuilder.from(128);
        builderCTF.setAmount(BigDecimal.valueOf(paymentValue));
        builderCTF.setDateOfOriginalTransation(data);
        // The NSU arrives as a string and is parsed to an int before being passed to the builder.
        builderCTF.setNsuCTF(Integer.parseInt(paymentNsu));

        LibCTFClient libCTF = new LibCTFClient(activity);
        libCTF.setCustomViewCTFClient(CTFClientActivity.class);
        libCTF.executeTransaction(builderCTF, REQUEST_CTFCLIENT);
    }

    /**
     * Settles the call saved by startTransaction or cancelTransaction: a missing intent or a
     * non-zero return code rejects it, and success resolves it with the card and receipt fields.
     */
    public static void proccessActivityResult(MainActivity instance, int requestCode, int resultCode, Intent data) {
        if (requestCode == GetNet.REQUEST_CTFCLIENT) {
            if (data == null) {
                MainActivity.getSavedCall().reject("CTFClient returned no result");
                return;
            }
            TefResult tefResult = LibCTFClient.createTefResult(data);
            // A declined or failed transaction rejects with the CTFClient's message.
            if (tefResult.getReturnCode() != 0) {
                String[] display = tefResult.getDisplay();
                // The display lines are joined with spaces; when there are none, the message gives
                // the numeric return code.
                MainActivity.getSavedCall().reject(display == null ? "CTFClient return code " + tefResult.getReturnCode() : String.join(" ", display));
                return;
            }

            JSObject res = new JSObject();

            // Authoriser NSU and code, brand and card number are copied as the SDK returns them.
            res.put("card_nsu", tefResult.getAuthorizerNsu());
            res.put("card_authorization_code", tefResult.getAuthorizerCode());
            res.put("card_brand", tefResult.getBrand());
            res.put("card_number", tefResult.getCardNumber());
            // Date and time come as ddMMyyHHmmss text and are split into separate fields in a fixed format.
            Date transactionDateTime = null;
            try {
                transactionDateTime = new SimpleDateFormat("ddMMyyHHmmss").parse(tefResult.getTransactionDateTime());
            } catch (Exception e) {
                // no date in the result: the fields stay empty
            }
            res.put("card_receipt_date", transactionDateTime == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(transactionDateTime));
            res.put("card_receipt_time", transactionDateTime == null ? null : new SimpleDateFormat("HH:mm:ss").format(transactionDateTime));
            // The receipt lines go to the web layer as JSON arrays.
            res.put("customer_print", JSONObject.wrap(tefResult.getCustomerSalesReceipt()));
            res.put("store_print", JSONObject.wrap(tefResult.getStoreSalesReceipt()));
            // The transaction ID is returned as control_code next to the receipts.
            res.put("control_code", tefResult.getTransactionID());

            MainActivity.getSavedCall().resolve(res);
        }
    }
}
