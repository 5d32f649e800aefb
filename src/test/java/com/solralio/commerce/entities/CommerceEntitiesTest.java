/*
 * Round-trips Transaction and Offer through Parcels, including the legacy form chosen by parcel
 * version -1 and an explicit version 12. Merchandise is round-tripped through its JSON form, and
 * Merchandise.merge is checked on modifiers. Amounts are compared with compareTo, so 12.5 and
 * 12.50 count as equal.
 */
package com.solralio.commerce.entities;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.CPBaseParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * The commerce entities as they travel between processes: written to a parcel and read back, and
 * merged with the copy another process sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommerceEntitiesTest {

    private static Parcel written(Parcelable entity) {
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; without the rewind the CREATOR would start
        // reading past the data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void legacyParcelOfATransactionWithNoShiftIsWrittenAndReadBack() {
        Transaction transaction = new Transaction(Transaction.PAYMENT_TYPE, "INV-1");
        transaction.setAmount(new BigDecimal("12.50"));
        transaction.setTaxAmount(BigDecimal.ZERO);
        transaction.setGratuityAmount(BigDecimal.ZERO);
        transaction.setDonationAmount(BigDecimal.ZERO);
        // Version -1 selects the legacy parcel form, here with every amount set.
        transaction.setParcelVersion(-1);

        Transaction read = Transaction.CREATOR.createFromParcel(written(transaction));
        assertEquals("INV-1", read.getInvoiceId());
        assertEquals(0, new BigDecimal("12.50").compareTo(read.getAmount()));
    }

    @Test
    public void legacyParcelOfATransactionWithNoGratuityIsReadBack() {
        Transaction transaction = new Transaction(Transaction.PAYMENT_TYPE, "INV-2");
        transaction.setAmount(new BigDecimal("12.50"));
        // Tax, gratuity and donation are left unset here; the legacy form must read the gratuity
        // back as null rather than fail.
        transaction.setParcelVersion(-1);

        Transaction read = Transaction.CREATOR.createFromParcel(written(transaction));
        assertEquals(0, new BigDecimal("12.50").compareTo(read.getAmount()));
        assertEquals(null, read.getGratuityAmount());
    }

    @Test
    public void offerKeepsItsReferenceBasketLineItemAcrossAParcel() {
        Offer offer = new Offer();
        offer.setOfferId("OF-1");
        offer.setReferenceBasketLineItemId("LINE-7");
        offer.setQrCode("QR-1");

        Offer read = Offer.CREATOR.createFromParcel(written(offer));
        assertEquals("LINE-7", read.getReferenceBasketLineItemId());
        assertEquals("QR-1", read.getQrCode());

        // The same offer written at parcel version 12 must still carry its QR code.
        offer.setParcelVersion(12);
        assertEquals("QR-1", Offer.CREATOR.createFromParcel(written(offer)).getQrCode());
    }

    @Test
    public void merchandiseReadsBackTheDecimalQuantityItWroteToJson() {
        Merchandise item = new Merchandise();
        item.setQuantity(new BigDecimal("1.5"));

        // Quantity 1.5 must come back from the JSON round trip with its fraction intact.
        Merchandise read = CPBaseParcel.buildFromCpJson(item.buildToCpJson(), Merchandise.class, null);
        assertEquals(0, new BigDecimal("1.5").compareTo(read.getQuantity()));
    }

    @Test
    public void mergingMerchandiseTakesTheModifiersOnlyTheOtherHas() {
        Merchandise mine = new Merchandise();
        Merchandise theirs = new Merchandise();
        // The other copy carries the same basket item id as mine, so the two stand for one item.
        theirs.setBasketItemId(mine.getBasketItemId());
        mine.attachModifier(modifier("M2"));
        theirs.attachModifier(modifier("M1"));
        theirs.attachModifier(modifier("M2"));
        theirs.attachModifier(modifier("M3"));

        // Mine has M2 and theirs has M1, M2 and M3; the merge adds M1 and M3 and keeps a single
        // M2, giving 3.
        mine.merge(theirs, true);
        Modifier[] merged = mine.getModifiers();
        // Arrays.sort needs Modifier to be Comparable; the asserts then expect M1 first and M3
        // last.
        java.util.Arrays.sort(merged);
        assertEquals(3, merged.length);
        assertEquals("M1", merged[0].getBasketItemId());
        assertEquals("M3", merged[2].getBasketItemId());
    }

    private static Modifier modifier(String id) {
        Modifier modifier = new Modifier();
        modifier.setBasketItemId(id);
        return modifier;
    }
}
