/*
 * Each test starts its own Host, calls one TEF plugin method with JSON arguments, and checks
 * either fields of the resolved data or the rejection text. Where r.error is the first argument of
 * assertTrue, a failing call reports its rejection message.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AltaniaTEF's jobs through MainActivity and the Altania TEF app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AltaniaTEFTest {
    @Test
    public void creditSaleInInstallmentsEnablesSet27() throws Exception {
        Host.Result r = Host.start().call("AltaniaTEF", "startTransaction",
                "{\"paymentValue\": 300, \"paymentType\": \"credit-card\", \"paymentInstallments\": 4, \"paymentAcquirer\": \"REDE\"}");
        assertTrue(r.error, r.resolved);
        assertEquals("MASTERCARD", r.data.getString("card_brand"));
        // A credit sale in four installments is expected to report set 27 together with the
        // installment count in the extra field.
        assertEquals("transacoes 27 parcelas 4", r.data.getString("extra"));
        // The customer receipt is expected to combine the brand, the value formatted in reais with
        // a decimal comma, and the NSU returned by this same call.
        assertEquals("MASTERCARD R$ 300,00 NSU " + r.data.getString("card_nsu") + "\nVIA CLIENTE", r.data.getString("customer_print"));
    }

    @Test
    public void cancellationSendsPaddedNsuAndCompactDate() throws Exception {
        Host.Result r = Host.start().call("AltaniaTEF", "cancelTransaction",
                "{\"paymentValue\": 12.34, \"paymentNsu\": \"42\", \"paymentDate\": \"2026-12-01\"}");
        assertTrue(r.error, r.resolved);
        // The NSU 42 comes back left-padded with zeros to six digits. The ISO date is expected as
        // its digits alone, with the dashes removed.
        assertEquals("000042", r.data.getString("card_nsu"));
        assertEquals("cancelamento 20261201", r.data.getString("extra"));
    }

    @Test
    public void administrativeMenuResolvesEmpty() throws Exception {
        Host.Result r = Host.start().call("AltaniaTEF", "startAdministrativeMenu", "{}");
        assertTrue(r.resolved);
        // Resolves with an empty object, since length 0 means no keys.
        assertEquals(0, r.data.length());
    }

    @Test
    public void refusedSaleRejectsWithTheTefMessage() throws Exception {
        Host.Result r = Host.start().call("AltaniaTEF", "startTransaction",
                "{\"paymentValue\": 1, \"paymentType\": \"voucher\", \"paymentInstallments\": 1, \"paymentAcquirer\": \"X\"}");
        assertFalse(r.resolved);
        // A refused sale rejects, and the error joins a fixed prefix, an HTML line break and the
        // message the TEF app returned.
        assertEquals("Erro retornado pelo Altania TEF:<br>Modalidade 0 invalida", r.error);
    }
}
