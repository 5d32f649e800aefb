/*
 * Immutable money value over BigDecimal: each arithmetic method returns a new Price at full
 * precision, so fractions of a cent survive chained sums and products until round() or cents
 * brings the amount to two places.
 */
package com.calvotro.core.internal.calc

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * An amount of money. Arithmetic keeps fractions of a cent until round() brings the amount to
 * whole cents (HALF_UP).
 */
class Price(value: BigDecimal) : Decimal(value) {

    /** The amount taken to the given number of decimal places (HALF_UP). */
    constructor(amount: Decimal, scale: Int) : this(amount.value.setScale(scale, RoundingMode.HALF_UP))

    /** The amount in whole cents. */
    val cents: Long
        get() = value.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()

    override fun add(other: Decimal): Price = Price(value.add(other.value))

    override fun subtract(other: Decimal): Price = Price(value.subtract(other.value))

    override fun multiply(other: Decimal): Price = Price(value.multiply(other.value))

    fun multiply(factor: Long): Price = Price(value.multiply(BigDecimal.valueOf(factor)))

    /**
     * Division uses DECIMAL128 (34 significant digits), so 10 / 3 gives 3.333… instead of throwing
     * for a quotient that never terminates.
     */
    override fun divide(other: Decimal): Price = Price(value.divide(other.value, MathContext.DECIMAL128))

    /** Same as add, named where a sum keeps its fractions of a cent on purpose. */
    fun addFractionalCents(other: Price): Price = add(other)

    fun subtractFractionalCents(other: Price): Price = subtract(other)

    /**
     * For example, 12.345 becomes 12.35 and 12.344 becomes 12.34.
     */
    fun round(): Price = Price(value.setScale(2, RoundingMode.HALF_UP))

    fun isLessThan(other: Price): Boolean = compareTo(other) < 0

    fun isGreaterThan(other: Price): Boolean = compareTo(other) > 0

    companion object {
        @JvmField
        val ZERO = Price(BigDecimal.ZERO)
    }
}
