/*
 * Drives ScopeTEF plugin methods through a freshly launched MainActivity and checks how each call
 * settles, with ScopeApp answering the Intents the plugin starts from their extras. Each test
 * starts its own Host, so no screen or pending result carries over between tests.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ScopeTEF's jobs through MainActivity and the ScopePay app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScopeTEFTest {
    @Test
    public void creditPurchaseResolvesWithTheScopeData() throws Exception {
        // ScopeApp must see VALOR 9990 here, since its receipt prints 9990 / 100 = 99 and 9990 %
        // 100 = 90 as "R$ 99,90"; its NSU is then 9990 * 31 % 1000000 = 309690.
        Host.Result r = Host.start().call("ScopeTEF", "startTransaction",
                "{\"paymentValue\": 99.9, \"paymentType\": \"credit-card\", \"paymentInstallments\": \"2\"}");
        assertTrue(r.error, r.resolved);
        assertEquals("VISA", r.data.getString("card_brand"));
        // Checked against the returned NSU rather than a literal, since ScopeApp builds
        // CODIGO_CONTROLE as "CTRL" plus its NSU_HOST.
        assertEquals("CTRL" + r.data.getString("card_nsu"), r.data.getString("control_code"));
        assertEquals("VISA COMPRA_CREDITO R$ 99,90 PARCELAS 2\nVIA CLIENTE", r.data.getString("customer_print"));
    }

    @Test
    public void reversalSendsTheControlCode() throws Exception {
        // ScopeApp echoes this code and builds both ESTORNO receipts from it; its NSU_HOST is the
        // last six characters, 004321.
        Host.Result r = Host.start().call("ScopeTEF", "cancelTransaction", "{\"controlCode\": \"CTRL004321\"}");
        assertTrue(r.error, r.resolved);
        assertEquals("CTRL004321", r.data.getString("control_code"));
        assertEquals("ESTORNO CTRL004321\nVIA LOJA", r.data.getString("store_print"));
    }

    @Test
    public void administrativeMenuResolvesEmpty() throws Exception {
        Host.Result r = Host.start().call("ScopeTEF", "startAdministrativeMenu", "{}");
        assertTrue(r.resolved);
        assertEquals(0, r.data.length());
    }

    @Test
    public void declinedPurchaseRejectsWithTheResultCode() throws Exception {
        Host.Result r = Host.start().call("ScopeTEF", "startTransaction",
                "{\"paymentValue\": 9000, \"paymentType\": \"debit-card\", \"paymentInstallments\": \"1\"}");
        // This amount is above ScopeApp's 500000-cent limit, so it answers result code 51 with no
        // data, which the plugin reports as the error below.
        assertFalse(r.resolved);
        assertEquals("Erro retornado pelo ScopePay:<br>Código 51", r.error);
    }

    @Test
    public void pixIsRejectedBeforeScopePayIsOpened() throws Exception {
        Host.Result r = Host.start().call("ScopeTEF", "startTransaction",
                "{\"paymentValue\": 5, \"paymentType\": \"pix\", \"paymentInstallments\": \"1\"}");
        assertFalse(r.resolved);
        assertEquals("Meio de pagamento 'pix' ainda não implementado na integração com o ScopePay.", r.error);
    }
}
