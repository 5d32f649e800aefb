/*
 * Wraps a BigDecimal so that each operation returns a new Decimal: add, subtract and multiply keep
 * exact results, divide is bounded by a precision or an explicit scale, and ordering, equality and
 * hashing all ignore scale.
 */
package com.calvotro.core.internal.calc

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * A decimal number of the order calculations (quantities, percents, ratios). Equal values compare
 * equal whatever their scale (1.0 == 1.00).
 */
open class Decimal(@JvmField val value: BigDecimal) : Comparable<Decimal> {

    constructor(value: Long) : this(BigDecimal.valueOf(value))

    open fun add(other: Decimal): Decimal = Decimal(value.add(other.value))

    open fun subtract(other: Decimal): Decimal = Decimal(value.subtract(other.value))

    open fun multiply(other: Decimal): Decimal = Decimal(value.multiply(other.value))

    /**
     * Rounds to 34 significant digits (DECIMAL128, half-even), so 1/3 stops after 34 threes
     * instead of throwing; dividing by zero still throws ArithmeticException.
     */
    open fun divide(other: Decimal): Decimal = Decimal(value.divide(other.value, MathContext.DECIMAL128))

    fun divide(other: Decimal, scale: Int, roundingMode: RoundingMode): Decimal =
        Decimal(value.divide(other.value, scale, roundingMode))

    override fun compareTo(other: Decimal): Int = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean = other is Decimal && compareTo(other) == 0

    /**
     * Stripping trailing zeros makes 1.0 and 1.00 hash alike, keeping hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int = value.stripTrailingZeros().hashCode()

    /**
     * Plain notation: a value of 1E+3 prints as 1000.
     */
    override fun toString(): String = value.toPlainString()

    companion object {
        @JvmField
        val ZERO = Decimal(0L)

        @JvmField
        val ONE = Decimal(1L)

        @JvmField
        val HUNDRED = Decimal(100L)
    }
}
