/*
 * The amount formatters take a string of cents.
 */
package com.newland.pos.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void formatMountSemValorDevolveVazio() {
        assertEquals("", FormatUtils.formatMount(null));
        assertEquals("12.34", FormatUtils.formatMount("1234"));
    }

    @Test
    public void formatAmountAbaixoDeUmaUnidade() {
        // "5" is padded to two decimals; formatAmount also groups thousands and keeps the sign.
        assertEquals("0.05", FormatUtils.formatAmount("5"));
        assertEquals("-1,234.56", FormatUtils.formatAmount("-123456"));
    }
}
