package com.calvotro.core.internal

import kotlin.math.roundToInt

object MoneyUtils {
    @JvmStatic
    fun getBillAmounts(maxAmountInput: Long, numberOfOptionsInput: Int): Array<Long?> {
        // we want to assure our changeOption to be in the factor of 5 so lets round the maxAmount to the closest
        var numberOfOptions = numberOfOptionsInput
        // Rounds to the nearest multiple of 500, with halves rounding up: 3700 gives 3500 and 3750
        // gives 4000.
        val maxAmount = (maxAmountInput / 500.0).roundToInt() * 500.toLong()
        val fiveDollars = 500.toLong()
        val tenDollars = 1000.toLong()
        val twentyDollars = 2000.toLong()
        val total20 = twentyDollars * numberOfOptions
        val total10 = tenDollars * numberOfOptions
        val total5 = fiveDollars * numberOfOptions
        // our max has to be valid, so if it is less than some values we adjust to our closest value
        if (maxAmount < total5) {
            // With too small a max, the count shrinks to what 500 steps allow. For max 1000 and 3
            // options this gives 2.
            numberOfOptions = (maxAmount / fiveDollars).toInt()
        }
        // Uses the largest denomination whose steps fit under the max. For max 3500 and 3 options,
        // 6000 > 3500 ≥ 3000, so TEN is chosen.
        val denomination = if (maxAmount >= total20) {
            Denomination.TWENTY
        } else if (maxAmount >= total10) {
            Denomination.TEN
        } else {
            Denomination.FIVE
        }
        val changeOptions = arrayOfNulls<Long>(numberOfOptions)
        // Fills all but the last slot with denomination multiples, for example 1000 and 2000.
        for (i in 0 until numberOfOptions - 1) {
            changeOptions[i] = denomination.currencyAmount * (i + 1)
        }
        // The last option is always the rounded max, so the example ends 1000, 2000, 3500.
        if (numberOfOptions > 0) {
            changeOptions[numberOfOptions - 1] = maxAmount
        }
        return changeOptions
    }

    private enum class Denomination(val currencyAmount: Long) {
        FIVE(500.toLong()),
        TEN(1000.toLong()),
        TWENTY(2000.toLong())
    }
}
