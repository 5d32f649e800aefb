/*
 * Answers the TEF Intent from its extras alone: valor in cents gives the printed amount,
 * modalidade picks sale or cancellation, and every outcome goes through ok, which adds both
 * receipt copies under RESULT_OK, or refuse, which sets MENSAGEM under RESULT_CANCELED.
 */
package com.taldalio.pegasus.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

/**
 * Plays the Altania "digitalhub" TEF app (action com.altania.e1.digitalhub.TEF): modalidade 2
 * (debit), 3 (credit) and "pix" sell, 200 cancels the sale NSU_SITEF of the date "data"; any other
 * modalidade, or a cancellation without NSU, is refused with a MENSAGEM.
 */
public class AltaniaTefApp implements OtherApp {
    @Override
    public Instrumentation.ActivityResult answer(Intent request) {
        if (!"com.altania.e1.digitalhub.TEF".equals(request.getAction())) return null;
        String mode = request.getStringExtra("modalidade");
        // valor must be a decimal string in cents for sale and cancellation alike; a missing or
        // non-numeric one throws NumberFormatException. Example: "12345" prints as "R$ 123,45".
        long value = Long.parseLong(request.getStringExtra("valor"));
        String amount = "R$ " + value / 100 + "," + String.format("%02d", value % 100);
        Intent result = new Intent();

        // Cancellation is tested before the brand lookup, since "200" is not a sale modalidade and
        // would otherwise be refused.
        if ("200".equals(mode)) {
            String nsu = request.getStringExtra("NSU_SITEF");
            if (nsu == null || request.getStringExtra("data") == null) {
                return refuse(result, "Transacao original nao informada");
            }
            return ok(result.putExtra("NSU_SITEF", nsu).putExtra("resultado", "cancelamento " + request.getStringExtra("data")),
                    "CANCELAMENTO " + amount + " NSU " + nsu);
        }
        String brand = "3".equals(mode) ? "MASTERCARD" : "2".equals(mode) ? "MAESTRO" : "pix".equals(mode) ? "PIX" : null;
        if (brand == null) return refuse(result, "Modalidade " + mode + " invalida");

        // The NSU is derived from the value, so one amount always gets one NSU: 12345 * 17 =
        // 209865 gives "209865", and the authorization code is "B209865".
        String nsu = String.format("%06d", value * 17 % 1000000);
        return ok(result.putExtra("NSU_SITEF", nsu)
                        .putExtra("COD_AUTORIZACAO", "B" + nsu)
                        .putExtra("BANDEIRA", brand)
                        .putExtra("resultado", "transacoes " + request.getStringExtra("transacoesHabilitadas")
                                + " parcelas " + request.getStringExtra("numParcelas")),
                brand + " " + amount + " NSU " + nsu);
    }

    private static Instrumentation.ActivityResult ok(Intent result, String receipt) {
        result.putExtra("VIA_CLIENTE", receipt + "\nVIA CLIENTE").putExtra("VIA_ESTABELECIMENTO", receipt + "\nVIA ESTABELECIMENTO");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    private static Instrumentation.ActivityResult refuse(Intent result, String message) {
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, result.putExtra("MENSAGEM", message));
    }
}
