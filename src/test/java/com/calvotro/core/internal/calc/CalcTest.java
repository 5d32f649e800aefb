/*
 * Builds orders from anonymous Calc.Order, LineItem, TaxRate and AdditionalCharge implementations
 * and checks the figures Calc derives from them. These are the line subtotal, discounted subtotal,
 * tax, service charge, total, per-tax payment coverage and a total limited to chosen lines. Every
 * line carries the same 10 percent rate, no modification and no amount discount, so only price,
 * quantity and percent discounts vary. MoneyUtils.getBillAmounts is checked too, taking an amount
 * in cents and a count of options.
 */
package com.calvotro.core.internal.calc;

import static org.junit.Assert.assertEquals;

import com.calvotro.core.internal.MoneyUtils;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The order calculation's job: the total of an order with line and order discounts, a percent
 * tax and a service charge, and how much of each tax a partial payment covers; and the cash amounts
 * offered for change.
 */
public class CalcTest {

    /**
     * A BigDecimal built from a string keeps the exact decimal value and scale, avoiding the
     * binary rounding a double would bring.
     */
    static Price price(String amount) {
        return new Price(new BigDecimal(amount));
    }

    static Decimal dec(String value) {
        return new Decimal(new BigDecimal(value));
    }

    /**
     * A percent tax with no flat amount. Every line built by line shares this one instance.
     */
    static final Calc.TaxRate TEN_PERCENT = new Calc.TaxRate() {
        public Decimal getRate() { return dec("10"); }
        public Long getRateAsLong() { return 100000L; }
        public String getId() { return "T10"; }
        public String getName() { return "ISS"; }
        public Price getFlatTaxAmount() { return null; }
        public String getTaxType() { return "PERCENT"; }
    };

    /**
     * Each getter builds fresh Price and Decimal objects from the captured strings, so Calc may
     * call them any number of times.
     */
    static Calc.LineItem line(String price, String quantity, String... percentDiscounts) {
        return new Calc.LineItem() {
            public boolean isExchanged() { return false; }
            public boolean isRefunded() { return false; }
            public boolean isOrderFee() { return false; }
            public Decimal getSplitPercent() { return null; }
            public Price getPrice() { return price(price); }
            public Price getModification() { return Price.ZERO; }
            public Decimal getUnitQuantity() { return dec(quantity); }
            public Collection<Decimal> getPercentDiscounts() {
                // The varargs strings are converted on every call. No discounts gives an empty
                // collection, which is the no-discount case.
                Decimal[] d = new Decimal[percentDiscounts.length];
                for (int i = 0; i < d.length; i++) d[i] = dec(percentDiscounts[i]);
                return Arrays.asList(d);
            }
            public Price getAmountDiscount() { return Price.ZERO; }
            public Collection<Calc.TaxRate> getTaxRates() { return Collections.singletonList(TEN_PERCENT); }
            public Decimal getPercentage() { return null; }
            public boolean allowNegativePrice() { return false; }
        };
    }

    static Calc.AdditionalCharge percentCharge(final String percent) {
        return new Calc.AdditionalCharge() {
            public String getId() { return "C1"; }
            public Price getAmount() { return null; }
            public Decimal getPercentDecimal() { return dec(percent); }
            public String getType() { return "DELIVERY"; }
        };
    }

    /**
     * The amount discount and service charge strings are parsed on every call. Tip, percent
     * discounts and combo discount are fixed to null, empty and zero.
     */
    static Calc.Order order(final List<Calc.LineItem> lines, final String amountDiscount, final String serviceCharge,
            final Calc.AdditionalCharge... charges) {
        return new Calc.Order() {
            // The unchecked cast is needed because the interface method is generic in the line
            // type, while the test holds a plain list.
            @SuppressWarnings("unchecked")
            public <T extends Calc.LineItem> Collection<T> getLineItems() { return (Collection<T>) lines; }
            public Price getAmountDiscount() { return price(amountDiscount); }
            public Collection<Decimal> getPercentDiscounts() { return Collections.emptyList(); }
            public Price getTip() { return null; }
            public Decimal getPercentServiceCharge() { return dec(serviceCharge); }
            public boolean isVat() { return false; }
            public boolean isTaxRemoved() { return false; }
            public List<Calc.AdditionalCharge> getAdditionalCharges() { return Arrays.asList(charges); }
            public Price getComboDiscount() { return Price.ZERO; }
        };
    }

    @Test
    public void orderTotalAppliesDiscountsTaxAndServiceCharge() {
        // 2 x 10.00 less 10% = 18.00, plus 5.00: 23.00; less 1.00 off the order: 22.00;
        // 10% tax on 22.00 = 2.20; 5% service charge on 22.00 = 1.10.
        Calc calc = new Calc(order(Arrays.asList(line("10.00", "2", "10"), line("5.00", "1")), "1.00", "5"));
        assertEquals(price("23.00"), calc.getLineSubtotal());
        assertEquals(price("22.00"), calc.getDiscountedSubtotal());
        assertEquals(price("2.20"), calc.getTax());
        assertEquals(price("25.30"), calc.getTotal());
        System.out.println("calvotro order total: " + calc.getTotal());

        // Paying 12.65, half of the 25.30 total, is expected to cover 1.10 of the 2.20 tax, the
        // same half share.
        Calc.PaymentDetails half = calc.getPaymentDetails(price("12.65"));
        assertEquals(price("1.10"), half.taxSummaries.get(0).tax);
    }

    @Test
    public void totalAddsTheRoundedServiceChargeAndTheChargesOfTheGivenLines() {
        // 10.10 plus 10% tax 1.01 plus a 2.5% service charge of 0.2525, which rounds to 0.25.
        Calc calc = new Calc(order(Collections.singletonList(line("10.10", "1")), "0.00", "2.5"));
        // The total is 10.10 + 1.01 + 0.25 = 11.36.
        assertEquals(price("0.25"), calc.getServiceCharge());
        assertEquals(price("11.36"), calc.getTotal());

        // A 10% additional charge over the first line only: 10.00 plus 1.00 tax plus 1.00.
        Calc.LineItem first = line("10.00", "1");
        Calc withCharge = new Calc(order(Arrays.asList(first, line("5.00", "1")), "0.00", "0", percentCharge("10")));
        // getTotal on a subset leaves out the 5.00 line and its 0.50 tax, and the charge is taken
        // on the first line's 10.00 only.
        assertEquals(price("12.00"), withCharge.getTotal(Collections.singletonList(first)));
    }

    @Test
    public void invalidPercentsFallBackToTheirDefaults() {
        // A 150% line discount is ignored and a negative service charge counts as none.
        Calc calc = new Calc(order(Collections.singletonList(line("8.00", "1", "150")), "0.00", "-5"));
        // With the discount dropped and no service charge, 8.00 plus 0.80 tax gives 8.80.
        assertEquals(price("8.80"), calc.getTotal());
    }

    /**
     * Works in cents and returns at most the requested count, in ascending order. In every case
     * shown it ends at the maximum rounded down to a multiple of 500.
     */
    @Test
    public void cashOptionsStepByTheLargestBillThatFitsAndEndAtTheRoundedMaximum() {
        // 37.00 rounds to 35.00; three steps of 20.00 do not fit, of 10.00 do.
        assertEquals("[1000, 2000, 3500]", Arrays.toString(MoneyUtils.getBillAmounts(3700, 3)));
        // 10.00 holds only two steps of 5.00.
        assertEquals("[500, 1000]", Arrays.toString(MoneyUtils.getBillAmounts(1000, 3)));
        // 2.00 rounds to 0.00, which holds no step: no options.
        assertEquals("[]", Arrays.toString(MoneyUtils.getBillAmounts(200, 3)));
    }
}
