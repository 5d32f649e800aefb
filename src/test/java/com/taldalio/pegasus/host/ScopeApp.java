/*
 * Reads the operation from the action's suffix after the prefix and answers from the extras:
 * ESTORNO echoes the control code, credit and debit purchases derive NSU, codes and receipts from
 * VALOR, and any other suffix returns null so the later apps in OtherApps are asked.
 */
package com.taldalio.pegasus.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

/**
 * Plays the ScopePay TEF app: answers COMPRA_CREDITO / COMPRA_DEBITO / ESTORNO from the request's
 * extras. A purchase above R$ 5.000,00 is declined with result code 51, a reversal without
 * CODIGO_CONTROLE is cancelled.
 */
public class ScopeApp implements OtherApp {
    private static final String PREFIX = "br.com.oki.scope.";

    @Override
    public Instrumentation.ActivityResult answer(Intent request) {
        String action = request.getAction();
        if (action == null || !action.startsWith(PREFIX)) return null;
        String operation = action.substring(PREFIX.length());
        Intent result = new Intent();

        if (operation.equals("ESTORNO")) {
            String control = request.getStringExtra("CODIGO_CONTROLE");
            if (control == null || control.isEmpty()) return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
            // NSU_HOST is the last six characters of the control code, or all of it when shorter:
            // "CTRL004321" gives "004321".
            result.putExtra("NSU_HOST", control.substring(Math.max(0, control.length() - 6)))
                    .putExtra("CODIGO_CONTROLE", control)
                    .putExtra("CUPOM_VIA_CLIENTE", "ESTORNO " + control + "\nVIA CLIENTE")
                    .putExtra("CUPOM_VIA_LOJA", "ESTORNO " + control + "\nVIA LOJA");
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
        }
        if (!operation.equals("COMPRA_CREDITO") && !operation.equals("COMPRA_DEBITO")) return null;

        long value = Long.parseLong(request.getStringExtra("VALOR"));
        // Declines with result code 51 and no data rather than RESULT_CANCELED; VALOR must be
        // present and numeric.
        if (value > 500000) return new Instrumentation.ActivityResult(51, null);
        // 9990 * 31 = 309690 gives NSU "309690", control code "CTRL309690" and a card number
        // ending "9690".
        String nsu = String.format("%06d", value * 31 % 1000000);
        String brand = operation.equals("COMPRA_CREDITO") ? "VISA" : "VISA ELECTRON";
        String receipt = brand + " " + operation + " R$ " + value / 100 + "," + String.format("%02d", value % 100)
                + " PARCELAS " + request.getStringExtra("QTD_MAX_PARCELA");
        result.putExtra("NSU_HOST", nsu)
                .putExtra("CODIGO_AUTORIZACAO", "A" + nsu)
                .putExtra("NOME_BANDEIRA", brand)
                .putExtra("NUMERO_CARTAO", "4111********" + nsu.substring(2))
                .putExtra("CODIGO_CONTROLE", "CTRL" + nsu)
                .putExtra("CUPOM_VIA_CLIENTE", receipt + "\nVIA CLIENTE")
                .putExtra("CUPOM_VIA_LOJA", receipt + "\nVIA LOJA");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }
}
