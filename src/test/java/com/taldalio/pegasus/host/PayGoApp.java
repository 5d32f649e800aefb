/*
 * Turns one input URI into one output URI: query parameters pick the operation and amount,
 * transactionIdentifier gives the NSU, and the response repeats what was asked plus derived codes.
 * Every answer, declined or not, is RESULT_OK; the outcome travels as transactionResult in the
 * URI.
 */
package com.taldalio.pegasus.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays the "PayGo Integrado" payment app: answers the automation's request URI
 * {@code automacao://pagamento/input?...} with the response URI {@code .../output?...}, built from
 * the request's own parameters. A sale above R$ 5.000,00, or a cancellation without the original
 * NSU, is declined.
 */
public class PayGoApp implements OtherApp {
    @Override
    public Instrumentation.ActivityResult answer(Intent request) {
        Uri in = request.getData();
        if (!Intent.ACTION_VIEW.equals(request.getAction()) || in == null
                || !"automacao".equals(in.getScheme()) || !"/input".equals(in.getPath())) {
            return null;
        }
        String operation = in.getQueryParameter("operation");
        String id = in.getQueryParameter("transactionIdentifier");
        // A missing amount counts as 0, but transactionIdentifier must be numeric, since
        // Long.parseLong throws otherwise. The NSU is its last six digits: 1234567 gives "234567".
        long amount = in.getQueryParameter("amount") == null ? 0 : Long.parseLong(in.getQueryParameter("amount"));
        String nsu = String.format("%06d", Long.parseLong(id) % 1000000);

        Uri.Builder out = new Uri.Builder().scheme("automacao").authority("pagamento").path("output")
                .appendQueryParameter("operation", operation)
                .appendQueryParameter("transactionIdentifier", id)
                .appendQueryParameter("confirmTransactionIdentifier", "CONF-" + id)
                .appendQueryParameter("dateTimeTransaction", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

        String declined = null;
        // The limit is 500000 cents; exactly 500000 is still authorized.
        if ("VENDA".equals(operation) && amount > 500000) declined = "VALOR ACIMA DO LIMITE";
        if ("CANCELAMENTO".equals(operation) && empty(in.getQueryParameter("nsuOriginalTransaction")))
            declined = "TRANSACAO ORIGINAL NAO INFORMADA";
        if (declined != null) {
            // Declines carry transactionResult 51 and the reason, but no NSU, amount or voucher.
            out.appendQueryParameter("transactionResult", "51").appendQueryParameter("resultMessage", declined);
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(out.build()));
        }

        out.appendQueryParameter("transactionResult", "0");
        if ("ADMINISTRATIVA".equals(operation)) {
            // fullVoucher is appended twice, giving one key with two values.
            out.appendQueryParameter("resultMessage", "OPERACAO CONCLUIDA")
                    .appendQueryParameter("fullVoucher", "RELATORIO DE TRANSACOES")
                    .appendQueryParameter("fullVoucher", "TERMINAL " + in.getQueryParameter("posName"));
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(out.build()));
        }

        boolean pix = "PAGAMENTO_CARTEIRA_VIRTUAL".equals(in.getQueryParameter("paymentMode"));
        // pix wins over cardType; anything but CARTAO_DEBITO, including no cardType at all, counts
        // as credit.
        String card = pix ? "PIX" : "CARTAO_DEBITO".equals(in.getQueryParameter("cardType")) ? "MAESTRO" : "MASTERCARD";
        String title = "CANCELAMENTO".equals(operation) ? "CANCELAMENTO NSU " + in.getQueryParameter("nsuOriginalTransaction") : "VENDA";
        String value = String.format("R$ %d,%02d", amount / 100, amount % 100);
        out.appendQueryParameter("resultMessage", "Transacao autorizada")
                .appendQueryParameter("amount", String.valueOf(amount))
                .appendQueryParameter("transactionNsu", nsu)
                .appendQueryParameter("authorizationCode", String.format("%06d", (amount * 7 + Long.parseLong(nsu)) % 1000000))
                .appendQueryParameter("cardName", card)
                .appendQueryParameter("maskedPan", pix ? "" : "5432********" + nsu.substring(2))
                .appendQueryParameter("providerName", in.getQueryParameter("providerName"))
                .appendQueryParameter("fullVoucher", card + " " + title + " " + value);
        // Separate holder and shop vouchers come only when allowDifferentVias is "true", case
        // ignored; absent counts as false.
        if (Boolean.parseBoolean(in.getQueryParameter("allowDifferentVias"))) {
            out.appendQueryParameter("differentiatedHolderVoucher", "VIA CLIENTE")
                    .appendQueryParameter("differentiatedHolderVoucher", card + " " + title + " " + value)
                    .appendQueryParameter("differentiatedShopVoucher", "VIA ESTABELECIMENTO")
                    .appendQueryParameter("differentiatedShopVoucher", card + " " + title + " " + value + " NSU " + nsu);
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(out.build()));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
