/*
 * Calls the PayGo plugin on a freshly started Host for a credit sale, a PIX sale, a cancellation,
 * the administrative menu and a refused sale, then checks the fields of the resolved data or the
 * rejection text. The last test turns on Robolectric's activity check so starting the PayGo app
 * fails and the install hint comes back.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PayGo's jobs through MainActivity, the automation interface and the PayGo app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayGoTest {
    @Test
    public void creditSaleInInstallmentsIsAuthorizedWithBothReceipts() throws Exception {
        Host host = Host.start();
        Host.Result r = host.call("PayGo", "startTransaction",
                "{\"paymentValue\": 150.75, \"paymentType\": \"credit-card\", \"paymentInstallments\": 3, \"paymentAcquirer\": \"REDE\"}");
        assertTrue(r.error, r.resolved);
        assertEquals("MASTERCARD", r.data.getString("card_brand"));
        // Only the NSU's length is fixed, six characters; its digits vary.
        assertEquals(6, r.data.getString("card_nsu").length());
        assertTrue(r.data.getString("card_number").startsWith("5432"));
        assertTrue(r.data.getString("customer_print").startsWith("VIA CLIENTE\nMASTERCARD VENDA R$ 150,75"));
        assertTrue(r.data.getString("store_print").startsWith("VIA ESTABELECIMENTO\n"));
        // After an approved sale a confirmation broadcast is sent; its uri must carry a CONF-
        // identifier and automatic confirmation status.
        Intent confirmation = shadowOf(host.activity()).getBroadcastIntents().get(0);
        assertTrue(confirmation.getStringExtra("uri").matches(
                "automacao://pagamento/confirmation\\?confirmTransactionIdentifier=CONF-\\d+&transactionStatus=CONFIRMADO_AUTOMATICO"));
    }

    @Test
    public void pixSaleGoesAsVirtualWalletWithoutCard() throws Exception {
        Host.Result r = Host.start().call("PayGo", "startTransaction",
                "{\"paymentValue\": 20, \"paymentType\": \"pix\", \"paymentInstallments\": 1, \"paymentAcquirer\": \"PIX\"}");
        assertTrue(r.error, r.resolved);
        assertEquals("PIX", r.data.getString("card_brand"));
        // PIX carries no card, so the number is an empty string rather than missing.
        assertEquals("", r.data.getString("card_number"));
    }

    @Test
    public void cancellationSendsTheOriginalNsu() throws Exception {
        // The cancellation needs the original NSU, authorization code and date-time of the sale
        // being undone.
        Host.Result r = Host.start().call("PayGo", "cancelTransaction",
                "{\"paymentValue\": 10.5, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1, \"paymentAcquirer\": \"ITAU\","
                        + " \"paymentNsu\": \"123456\", \"paymentAuthorizationCode\": \"654321\", \"paymentDateTime\": \"2026-12-01 10:00:00\"}");
        assertTrue(r.error, r.resolved);
        // The original NSU 123456 and the amount 10.5, printed as R$ 10,50, reappear on the
        // cancellation receipt.
        assertEquals("VIA CLIENTE\nMAESTRO CANCELAMENTO NSU 123456 R$ 10,50", r.data.getString("customer_print"));
    }

    @Test
    public void administrativeMenuReturnsTheFullReceipt() throws Exception {
        Host.Result r = Host.start().call("PayGo", "startAdministrativeMenu", "{}");
        assertTrue(r.error, r.resolved);
        // The menu's receipt comes back whole as the first entry of printList.
        assertEquals("RELATORIO DE TRANSACOES\nTERMINAL Pegasus PDV", r.data.getJSONArray("printList").getString(0));
    }

    @Test
    public void declinedSaleRejectsWithThePayGoMessage() throws Exception {
        // 6000 is refused; the rejection text is PayGo's message after a fixed prefix and newline.
        Host.Result r = Host.start().call("PayGo", "startTransaction",
                "{\"paymentValue\": 6000, \"paymentType\": \"debit-card\", \"paymentInstallments\": 1, \"paymentAcquirer\": \"REDE\"}");
        assertFalse(r.resolved);
        assertEquals("Resposta recebida da PayGo:\nVALOR ACIMA DO LIMITE", r.error);
    }

    @Test
    public void missingPayGoAppRejectsWithTheInstallHint() throws Exception {
        Host host = Host.start();
        // checkActivities(true) makes starting an activity with no resolving component throw, as
        // when the PayGo app is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Host.Result r = host.call("PayGo", "startAdministrativeMenu", "{}");
        assertFalse(r.resolved);
        assertEquals("Aplicativo PayGo não localizada.\nVerifique se o aplicativo 'PayGo Integrado' está instalado.", r.error);
    }
}
