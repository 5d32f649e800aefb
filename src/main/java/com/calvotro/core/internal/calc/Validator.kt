/*
 * Each getter reads the order or line again on every call and caches nothing, so a repeated call
 * validates and logs again. Percents go through validatePercent, which accepts 0 to 100 inclusive.
 * Modification, amount discounts and the combo discount are passed through unchecked.
 */
package com.calvotro.core.internal.calc

/**
 * Reads the values of the order and its line items for Calc, putting a default in place of a
 * missing or invalid one and logging each replacement.
 */
internal class Validator(private val order: Calc.Order, private val log: Calc.Logger) {

    /** The line's price; a negative price becomes 0 unless the line allows it. */
    fun getPrice(line: Calc.LineItem): Price {
        val price = line.price
        // Only a price strictly below zero is replaced, so zero passes. A line whose
        // allowNegativePrice() is true keeps its negative value and logs nothing.
        if (price.isLessThan(Price.ZERO) && !line.allowNegativePrice()) {
            log.warn("Line item with negative price $price.  Using 0 instead.")
            return Price.ZERO
        }
        return price
    }

    /** The line's quantity; missing or negative counts as 1. */
    fun getUnitQuantity(line: Calc.LineItem): Decimal {
        val quantity = line.unitQuantity ?: return Decimal.ONE
        // Zero passes unchanged and only a quantity below zero is replaced by 1. A null quantity
        // also gives 1, but without a log entry.
        if (quantity < Decimal.ZERO) {
            log.warn("Line item with negative quantity $quantity.  Using 1 instead.")
            return Decimal.ONE
        }
        return quantity
    }

    /** The share of the line this calculation covers, in percent; missing means 100. */
    fun getSplitPercent(line: Calc.LineItem): Decimal =
        validatePercent(line.splitPercent, Decimal.HUNDRED, "split percent")

    fun getModification(line: Calc.LineItem): Price = line.modification

    fun getLineAmountDiscount(line: Calc.LineItem): Price = line.amountDiscount

    fun getLinePercentDiscounts(line: Calc.LineItem): List<Decimal> =
        line.percentDiscounts.map { validatePercent(it, Decimal.ZERO, "line item percent discount") }

    val orderAmountDiscount: Price
        get() = order.amountDiscount

    val comboDiscount: Price
        get() = order.comboDiscount

    val orderPercentDiscounts: List<Decimal>
        get() = order.percentDiscounts.map { validatePercent(it, Decimal.ZERO, "order percent discount") }

    val percentServiceCharge: Decimal
        get() = validatePercent(order.percentServiceCharge, Decimal.ZERO, "service charge")

    /** A percent between 0 and 100; a missing or out-of-range one gives the default. */
    fun validatePercent(percent: Decimal?, defaultPercent: Decimal, what: String): Decimal {
        if (percent == null) {
            return defaultPercent
        }
        // Both bounds are inclusive, so 0 and 100 pass. A value such as -1 or 100.5 logs a warning
        // and returns the default, while null returns the default silently.
        if (percent < Decimal.ZERO || percent > Decimal.HUNDRED) {
            log.warn("Invalid percent $percent for $what.  Using $defaultPercent instead.")
            return defaultPercent
        }
        return percent
    }
}
