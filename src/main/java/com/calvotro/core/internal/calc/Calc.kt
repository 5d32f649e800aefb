package com.calvotro.core.internal.calc

import com.calvotro.core.internal.Lists
import com.calvotro.core.internal.Maps
import java.math.RoundingMode

class Calc @JvmOverloads constructor(order: Order?, logIn: Logger? = null) {
    private val order: Order = order ?: throw NullPointerException("order cannot be null")
    private val log: Logger = logIn ?: NoLog()
    private val validator: Validator = Validator(this.order, log)

    /**
     * Returns the raw price of the lineItem, accounting for quantity and split percent.
     */
    fun getExtendedPrice(line: LineItem?): Price {
        // Throws NullPointerException on a null line; the parameter is nullable only so Java
        // callers compile without annotations.
        val price = validator.getPrice(line!!)
        val unitQuantity = validator.getUnitQuantity(line)
        // Split percent becomes a fraction with 7 decimal places, HALF_UP: a 33.3333% split gives
        // 0.3333330.
        val ratio = divideFixedScale(validator.getSplitPercent(line), HUNDRED)
        // Rounds once at the end, so a price of 1.00 with quantity 3 and a 50% split is 1.50
        // rather than three separately rounded halves.
        return price.multiply(unitQuantity).multiply(ratio).round()
    }

    /**
     * Returns raw price plus modifications
     */
    fun getPriceWithModifications(line: LineItem): Price {
        return getPrice(line, true, false)
    }

    /**
     * Returns raw price plus modifications minus discounts
     */
    fun getPriceWithModificationsAndDiscounts(line: LineItem): Price {
        return getPrice(line, true, true)
    }

    private fun getPrice(line: LineItem, withModifications: Boolean, withDiscounts: Boolean): Price {
        var extendedPrice = getExtendedPrice(line)
        // A negative extended price skips modifications and discounts entirely and is returned as
        // is.
        if (extendedPrice.isLessThan(Price.ZERO)) {
            return extendedPrice
        }
        // Same fraction as in getExtendedPrice; the modification and the line amount discount are
        // scaled by the split so each share carries its part.
        val ratio = divideFixedScale(validator.getSplitPercent(line), HUNDRED)
        if (withModifications) {
            //Start with the modified price
            val modification = validator.getModification(line)
            // Each scaled amount is rounded before it is added, so sums over splits may differ
            // from the unsplit line by a cent.
            val modificationForLineItem = modification.multiply(ratio).round()
            extendedPrice = extendedPrice.add(modificationForLineItem)
        }
        var totalLineItemDiscount = Price.ZERO
        if (withDiscounts) {
            //Adjust by percentDiscounts (all of these apply to each price, not the price minus previous discounts)
            val amount = validator.getLineAmountDiscount(line)

            //Also adjust by the lineItem amount discounts
            totalLineItemDiscount = amount.multiply(ratio).round()
            // Each percent is taken of the modified price, not of the price already reduced by
            // earlier discounts, so 10% and 20% together remove 30%, not 28%.
            for (percentDiscount in validator.getLinePercentDiscounts(line)) {
                val d = divideFixedScale(percentDiscount, HUNDRED)
                val p = extendedPrice.multiply(d).round()
                totalLineItemDiscount = totalLineItemDiscount.add(p)
            }
            // Discounts never push the line below zero; when they exceed the price the line is
            // worth exactly zero.
            if (totalLineItemDiscount.isGreaterThan(extendedPrice)) {
                return Price.ZERO
            }
        }
        return extendedPrice.subtract(totalLineItemDiscount)
    }

    /**
     * Gets the subtotal for the order before refunds are added back. Amount discounts
     * are NOT considered.
     */
    val lineSubtotalBeforeRefunds: Price
        get() {
            return getLineSubtotal(true)
        }

    /**
     * @return subtotal for the order: the sum of line item prices after the application of modifiers and discounts
     * **but NOT adjusting for refunds**
     */
    val lineSubtotal: Price
        get() {
            return getLineSubtotal(false)
        }

    /**
     * @param withRefunds to indicate if refunded lineItems need to be included in calculations
     * @return subtotal for the order: the sum of line item prices after the application of modifiers and discounts
     */
    private fun getLineSubtotal(withRefunds: Boolean): Price {
        // The order-level combo discount is subtracted here only, not in the per-collection
        // overloads, so this total can differ from getLineSubtotal(order lines).
        return getLineSubtotal(order.getLineItems<LineItem>(), withRefunds).subtract(validator.comboDiscount)
    }

    /**
     * Gets the subtotal for the lineItems before refunds are added back. Amount discounts
     * are NOT considered.
     */
    fun getLineSubtotalBeforeRefunds(lineItems: Collection<LineItem>?): Price {
        return getLineSubtotal(lineItems, true)
    }

    /**
     * @param lineItems the lineItems for which you'd like the subtotal
     * @return subtotal for the lineItems: the sum of line item prices after the application of modifiers and discounts.
     * **Refunds are NOT added back (if there were any refunds previously).**
     * **Amount discounts are considered at the lineItem level.**
     */
    fun getLineSubtotal(lineItems: Collection<LineItem>?): Price {
        return getLineSubtotal(lineItems, false)
    }

    /**
     * @param lineItems  the lineItems for which you'd like the subtotal
     * @param includeRefundedLineItems to indicate if refunded lineItems need to be included in calculations
     * @return subtotal for the lineItems: the sum of line item prices after the application of modifiers and discounts
     */
    private fun getLineSubtotal(lineItems: Collection<LineItem>?, includeRefundedLineItems: Boolean): Price {
        // A null collection counts as an empty one.
        if (lineItems == null) {
            return Price.ZERO
        }
        var result = Price.ZERO
        for (i in lineItems) {
            // Order fees are always excluded; they are added separately by getOrderFee in
            // getTotal. Exchanged items are always excluded; refunded ones only when
            // includeRefundedLineItems is false.
            if (!i.isOrderFee && isNotRefundedOrExchanged(i, includeRefundedLineItems)) {
                result = result.add(getPriceWithModificationsAndDiscounts(i))
            }
        }
        return result
    }

    /**
     * Gets the subtotal for the lineItems with modifications applied but without discounts.
     * Refunded line items are excluded.
     *
     * @param lineItems the lineItems for which you'd like the subtotal
     * @return Price the subtotal for those lineItems with modifications but _not_ discounts applied
     */
    fun getLineSubtotalWithoutDiscounts(lineItems: Collection<LineItem>?): Price {
        return getLineSubtotalWithoutDiscounts(lineItems, false)
    }

    private fun getLineSubtotalWithoutDiscounts(lineItems: Collection<LineItem>?,
                                                includeRefundedLineItems: Boolean): Price {
        if (lineItems == null) {
            return Price.ZERO
        }
        var result = Price.ZERO
        for (i in lineItems) {
            if (isNotRefundedOrExchanged(i, includeRefundedLineItems) && !i.isOrderFee) {
                result = result.add(getPriceWithModifications(i))
            }
        }
        return result
    }

    //given an amount discount and subtotal calculate the multiplier to discount the subtotal
    private fun getDiscountMultiplier(includeRefundedLineItems: Boolean): Decimal {
        // The multiplier is computed from all order lines, even when the caller later applies it
        // to a subset, so every subset is discounted at the same order-wide rate.
        val subtotal = getLineSubtotal(order.getLineItems<LineItem>(), includeRefundedLineItems)

        // Zero or negative subtotal yields 1, which also avoids dividing by zero below.
        if (subtotal <= Decimal.ZERO) {
            return Decimal.ONE //use the default of one if there isn't a positive subtotal
        }

        // Adjust by amount
        var amount = validator.orderAmountDiscount.add(validator.comboDiscount)

        //scale the amount discount down by the refunded proportion
        val previousSubtotal = getLineSubtotalBeforeRefunds(order.getLineItems<LineItem>())
        // Difference between subtotals with and without refunded lines; it is zero when the first
        // includes them.
        val refund = previousSubtotal.subtract(subtotal)
        if (refund.isGreaterThan(Price.ZERO)) {
            // The fixed discount shrinks by the refunded share: 100 before refunds, 25 refunded,
            // discount 20 becomes 20 - 0.25 * 20 = 15.
            amount = amount.subtract(refund.divide(previousSubtotal).multiply(amount))
        }

        // Adjust by percent
        for (percentDiscount in validator.orderPercentDiscounts) {
            val d = divideFixedScale(percentDiscount, HUNDRED)
            // Order percent discounts are taken of the undiscounted subtotal and summed, like the
            // line percent discounts.
            val p = subtotal.multiply(d).round()
            amount = amount.add(p)
        }

        // A discount larger than the subtotal gives a multiplier of 0, never a negative one.
        if (amount.isGreaterThan(subtotal)) {
            return Decimal.ZERO
        }
        val discountedSubtotal = subtotal.subtract(amount)
        // Example: subtotal 100, amount 20 gives 80 / 100 = 0.8000000.
        return divideFixedScale(discountedSubtotal, subtotal)
    }

    val discountMultiplier: Decimal
        /**
         * The discount multiplier is determined by finding the total raw price across all line items, then
         * applying the modifiers/discounts to get a proportion representing the amount you should multiply
         * each line item's raw price by to get the correct discounted price.
         *
         *
         * For example, if the order consisted of a single lineItem with a price of $100 and a single 20%
         * discount, you would see a discount multiplier 1.0 - 20/100 = 0.8
         *
         * @return fraction which each adjusted line item price should be multiplied by to get the correct "through" price
         */
        get() {
            return getDiscountMultiplier(false)
        }
    val discountedSubtotal: Price
        /**
         * Gets the lineItem subtotal with all discounts/modifications applied.
         *
         * @return Price the discounted subtotal
         */
        get() {
            return getDiscountedSubtotal(order.getLineItems<LineItem>())
        }

    fun getDiscountedSubtotal(lineItems: Collection<LineItem>?): Price {
        return getDiscountedSubtotal(lineItems, false, false)
    }

    val discountedSubtotalBeforeRefunds: Price
        /**
         * Gets the lineItem subtotal with all discounts/modifications applied.
         *
         * @return Price the discounted subtotal with refunds added back
         */
        get() {
            return getDiscountedSubtotal(order.getLineItems<LineItem>(), true, false)
        }

    /**
     * Gets the lineItem subtotal with all discounts/modifications applied, and does not round the cents.
     *
     * @return Price the discounted subtotal with refunds added back as a fractional cents price
     */
    fun getDiscountedSubtotalBeforeRefundsFractionalCents(lineItems: Collection<LineItem>?): Price {
        return getDiscountedSubtotal(lineItems, true, true)
    }

    /**
     * Gets the lineItem subtotal with all discounts/modifications applied.
     *
     * @param includeRefundedLineItems to indicate if refunded lineItems need to be included in calculations
     * @param fractionalCents whether to return the fractional cents price, or the rounded price
     * @return Price the discounted subtotal
     */
    private fun getDiscountedSubtotal(lineItems: Collection<LineItem>?, includeRefundedLineItems: Boolean, fractionalCents: Boolean): Price {
        val subtotal = getLineSubtotal(lineItems, includeRefundedLineItems)
        val d = getDiscountMultiplier(includeRefundedLineItems)
        // Applies the order-wide multiplier to this collection's subtotal; see
        // getDiscountMultiplier.
        val modifiedSubtotal = subtotal.multiply(d)
        // Round to the nearest cent
        return if (fractionalCents) modifiedSubtotal else modifiedSubtotal.round()
    }

    val taxSummaries: List<TaxSummary>
        /**
         * return the tax amounts for each rates
         */
        get() {
            return getTaxSummaries(order.getLineItems<LineItem>())
        }

    /**
     * return the tax amounts for each rates
     * NOTE: This function does not consider refunds. The tax totals returned are before refunds are accounted for.
     */
    fun getTaxSummariesBeforeRefunds(lineItems: Collection<LineItem>?): List<TaxSummary> {
        return getTaxSummaries(lineItems, true, false)
    }

    /**
     * return the tax amounts for each rates
     */
    fun getTaxSummaries(lineItems: Collection<LineItem>?): List<TaxSummary> {
        return getTaxSummaries(lineItems, false, false)
    }

    /**
     * Checks if the order is VAT and, if so, returns true when at least one line item
     * (not refunded or exchanged, unless refunded line items are included) has multiple taxRates.
     * @param lineItems lineItems to check
     * @return true or false
     */
    private fun isVatWithMultipleRatesPerItem(lineItems: Iterable<LineItem>, includeRefundedLineItems: Boolean): Boolean {
        if (order.isVat) {
            for (item in lineItems) {
                if (isNotRefundedOrExchanged(item, includeRefundedLineItems) && item.taxRates.size > 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses tax profile algorithm to calculate tax rate for each item,
     * and calculate tax summary for each tax rate.
     * @param lineItems lineItems to check
     * @param includeRefundedLineItems include refunds or not
     * @param fractionalCents fractional cents vs rounding cents
     * @return a list of TaxSummary
     */
    private fun getTaxSummariesMultipleVatRatesPerItem(lineItems: Iterable<LineItem>, includeRefundedLineItems: Boolean, fractionalCents: Boolean): List<TaxSummary> {
        val taxSummaryList = HashMap<TaxRate, TaxSummary>(2)
        for (lineItem: LineItem in lineItems) {
            if (isNotRefundedOrExchanged(lineItem, includeRefundedLineItems) && !lineItem.isOrderFee) {
                // Each line is discounted on its own, so the gross values here are rounded per
                // line rather than per tax-rate group.
                val discountedSubtotal = getDiscountedSubtotal(setOf(lineItem), includeRefundedLineItems, fractionalCents)
                // The net share is the same for every rate of the line, since all percent rates
                // are removed together.
                val priceWithoutVat = getPriceWithoutVat(lineItem, discountedSubtotal, fractionalCents)
                for (taxRate: TaxRate in lineItem.taxRates) {
                    var taxSummary = taxSummaryList[taxRate]
                    if (taxSummary == null) {
                        taxSummary = TaxSummary(Price.ZERO, Price.ZERO, Price.ZERO, taxRate)
                    }
                    val net = if (fractionalCents) taxSummary.net.addFractionalCents(priceWithoutVat) else taxSummary.net.add(priceWithoutVat)
                    // Percent tax is recomputed from the accumulated net each time, which replaces
                    // the running tax; flat tax is accumulated instead.
                    val tax = if (isPercent(taxRate)) calcPercentTax(net, taxRate, fractionalCents) else
                        taxSummary.tax.add(calcFlatTax(discountedSubtotal, taxRate, lineItem))
                    // Gross collects the discounted price of every line carrying this rate.
                    taxSummaryList[taxRate] = TaxSummary(taxSummary.gross.add(discountedSubtotal), net, tax, taxRate)
                }
            }
        }
        // The order of the summaries follows the HashMap and is not stable.
        return ArrayList(taxSummaryList.values)
    }

    /**
     * This returns a tax summary for each tax rate of the line items.
     * Line items with multiple VAT rates are handled by [getTaxSummariesMultipleVatRatesPerItem].
     *
     * @return returns a list of TaxSummary
     */
    private fun getTaxSummaries(lineItems: Collection<LineItem>?, includeRefundedLineItems: Boolean, fractionalCents: Boolean): List<TaxSummary> {
        val taxSummaries: MutableList<TaxSummary> = Lists.newArrayList()
        // Returns an empty list when tax is removed from the order, so no tax is added to totals.
        if (lineItems.isNullOrEmpty() || order.isTaxRemoved) {
            return taxSummaries
        }

        // group line items by tax rate.
        val taxRateToLineItems = groupByTaxRate(lineItems)
        // return the combined summary of all the different tax rates for this order based on its line items.
        if (isVatWithMultipleRatesPerItem(lineItems, includeRefundedLineItems)) {           // only for vat with multiple rates per item.
            // Check for possible incorrect TaxSummary of items with multiple VAT TaxRates(percentage type)
            return getTaxSummariesMultipleVatRatesPerItem(lineItems, includeRefundedLineItems, fractionalCents)
        }
        for ((taxRate, lineItems2) in taxRateToLineItems) {
            var numLineItems = Decimal.ZERO
            for (item in lineItems2) {
                if (isNotRefundedOrExchanged(item, includeRefundedLineItems) && !item.isOrderFee) {
                    // The split ratio counts fractional lines for flat tax: two lines at 50% each
                    // count as 1.
                    numLineItems = numLineItems.add(getSplitRatio(item))
                }
            }
            var discountedSubtotal = getDiscountedSubtotal(lineItems2, includeRefundedLineItems, fractionalCents)

            // Order fees were left out of the discounted subtotal; under NO_TAX_APPLIED their
            // undiscounted prices are added back, and each one counts as a whole line.
            if (taxRate.name == NO_TAX_APPLIED) {
                for (item in lineItems2) {
                    if (item.isOrderFee) {
                        // The fee price is added even when the fee is refunded or exchanged; only
                        // the count respects that.
                        discountedSubtotal = discountedSubtotal.add(item.price)
                        if (isNotRefundedOrExchanged(item, includeRefundedLineItems)) {
                            numLineItems = numLineItems.add(Decimal.ONE)
                        }
                    }
                }
            }
            taxSummaries.add(getTaxSummaryInternal(taxRate, discountedSubtotal, order.isVat, numLineItems, fractionalCents))
        }
        return taxSummaries
    }

    /**
     * Calculates the service charge by multiplying the service charge percent with the discounted subtotal
     * (refunded line items included)
     *
     * @return the service charge
     */
    val serviceCharge: Price
        get() = getServiceCharge(order.getLineItems<LineItem>())

    fun getServiceCharge(lines: Collection<LineItem>?): Price {
        return getPercentageChargeAmount(lines, validator.percentServiceCharge)
    }

    private fun getPercentageChargeAmount(lines: Collection<LineItem>?, percentCharge: Decimal): Price {
        // The charge base always includes refunded lines.
        val total = getDiscountedSubtotal(lines, true, false)

        //get service charge value
        val charge = total.multiply(percentCharge)
        // Example: total 50.00 at 10% gives 500 / 100 = 5.00.
        return charge.divide(HUNDRED).round()
    }

    fun getAdditionalCharge(additionalCharge: AdditionalCharge, lines: Collection<LineItem>? = order.getLineItems<LineItem>()): Price {
        val percentDecimal = additionalCharge.percentDecimal
        return if (percentDecimal != null) {
            // The percent is checked by the validator with a zero fallback; the label goes into
            // its messages.
            val percent = validator.validatePercent(
                    percentDecimal, Decimal.ZERO, "additional charge with type " + additionalCharge.type)
            getPercentageChargeAmount(lines, percent)
        } else {
            val amount = additionalCharge.amount
            amount?.let {
                // A negative fixed charge is treated as zero; a missing one is zero.
                if (it.isLessThan(Price.ZERO)) Price.ZERO else it
            } ?: Price.ZERO

        }
    }

    fun getTaxBeforeRefunds(lines: Collection<LineItem>?): Price {
        return getTax(lines, true, false)
    }

    fun getTaxBeforeRefundsFractionalCents(lines: Collection<LineItem>?): Price {
        return getTax(lines, true, true)
    }

    val tax: Price
        get() = getTax(order.getLineItems<LineItem>())

    fun getTax(lines: Collection<LineItem>?): Price {
        return getTax(lines, false, false)
    }

    private fun getTax(lines: Collection<LineItem>?, includeRefundedLineItems: Boolean, fractionalCents: Boolean): Price {
        var result = Price.ZERO
        for (ts in getTaxSummaries(lines, includeRefundedLineItems, fractionalCents)) {
            result = if (fractionalCents) result.addFractionalCents(ts.tax) else result.add(ts.tax)
        }
        return result
    }

    val totalBeforeRefunds: Price
        get() {
            return getTotal(order.getLineItems<LineItem>(), true)
        }

    fun getTotalBeforeRefunds(lines: Collection<LineItem>?): Price {
        return getTotal(lines, true)
    }

    val total: Price
        get() = getTotal(order.getLineItems<LineItem>())

    fun getTotal(lines: Collection<LineItem>?): Price {
        return getTotal(lines, false)
    }

    private fun getTotal(lines: Collection<LineItem>?, includeRefundedLineItems: Boolean): Price {
        // Start with the subtotal
        var total = getDiscountedSubtotal(lines, includeRefundedLineItems, false)
        // Add non-vat taxes
        var tax = Price.ZERO
        // Under VAT the tax is already in the prices, so it is not added again.
        if (!order.isVat) {
            tax = getTax(lines, includeRefundedLineItems, false)
        }
        // Same rounded service charge and base as getServiceCharge.
        val serviceCharge = getServiceCharge(lines)
        // Add additional charges
        var additionalCharge = Price.ZERO
        for (c in order.additionalCharges.orEmpty()) {
            // Charges are evaluated over the passed lines.
            additionalCharge = additionalCharge.add(getAdditionalCharge(c, lines))
        }
        return total.add(getOrderFee(lines)).add(tax).add(serviceCharge).add(additionalCharge)
    }

    /**
     * Calculates the order total and how much of that total is tax. Also includes various charges like service charges in the total but not in the broken down tax amounts.
     * @param payment How much was paid
     * @return PaymentDetails with the taxes broken down.
     */
    fun getPaymentDetails(payment: Price): PaymentDetails {
        return getPaymentDetails(payment, order.getLineItems<LineItem>())
    }

    /**
     * Calculates the order total and how much of that total is tax. Also includes various charges like service charges in the total but not in the broken down tax amounts.
     * @param paymentIn How much was paid
     * @param lines Line Items on order that may be attached to certain charges like order fees.
     * @return PaymentDetails with the taxes broken down.
     */
    fun getPaymentDetails(paymentIn: Price, lines: Collection<LineItem>?): PaymentDetails {
        var payment = paymentIn
        // Negative payments are clamped to 0 and logged.
        if (payment.isLessThan(Price.ZERO)) {
            // A negative payment does not make any sense, default to 0.
            log.warn("Attempted to get payment details for negative amount: " + payment + ".  Using 0 instead.")
            payment = Price.ZERO
        }
        val taxSummaries = getTaxSummaries(lines)
        val serviceCharge = getServiceCharge(lines)
        val additionalChargeSummaries = getAdditionalChargeSummaries(lines)
        val total = getTotal(lines)
        // Payment is capped at the total so that the proportion never exceeds 1.
        if (payment.isGreaterThan(total)) {
            log.warn("Attempted to overpay.  Calculating payment details based on a payment of $total instead of $payment")
            payment = total
        }
        //Calculate the proportion paid.
        val amountProportionPaid = if (total == Price.ZERO) {
            // A zero total counts as fully paid.
            Decimal.ONE
        } else {
            // Example: 30 paid of 120 gives 0.2500000, used to scale every tax summary and charge.
            divideFixedScale(payment, total)
        }
        val allocatedTaxSummaries = ArrayList<TaxSummary>()
        //Calculate how much of each tax summary was paid.
        for (taxSummary in taxSummaries) {
            val gross = taxSummary.gross
            val grossPaid = gross.multiply(amountProportionPaid).round()
            val tax = taxSummary.tax
            val taxPaid = tax.multiply(amountProportionPaid).round()
            // Net is derived from the rounded values so that gross paid equals net plus tax paid
            // exactly.
            val netPaid = grossPaid.subtract(taxPaid)
            allocatedTaxSummaries.add(TaxSummary(grossPaid, netPaid, taxPaid, taxSummary.taxRate))
        }

        //Same things for additional charges excluding service charge.
        val allocatedAdditionalChargeSummaries = ArrayList<AdditionalChargeSummary>()
        for (summary in additionalChargeSummaries) {
            val amount = summary.charge
            val amountPaid = amount.multiply(amountProportionPaid).round()
            allocatedAdditionalChargeSummaries.add(AdditionalChargeSummary(amountPaid, summary.additionalCharge))
        }
        val allocatedServiceCharge = serviceCharge.multiply(amountProportionPaid).round()
        return PaymentDetails(allocatedTaxSummaries, allocatedServiceCharge, allocatedAdditionalChargeSummaries)
    }

    fun getAdditionalChargeSummaries(lineItems: Collection<LineItem>? = order.getLineItems<LineItem>()): List<AdditionalChargeSummary> {
        val additionalCharges = order.additionalCharges ?: emptyList()

        val additionalChargeSummaries = ArrayList<AdditionalChargeSummary>(additionalCharges.size)

        for (c in additionalCharges) {
            val amount = getAdditionalCharge(c, lineItems)
            additionalChargeSummaries.add(AdditionalChargeSummary(amount, c))
        }
        return additionalChargeSummaries
    }

    fun getOrderFeePrice(orderFeeLineItem: LineItem): Price {
        return getOrderFeePrice(order.getLineItems<LineItem>(), orderFeeLineItem)
    }

    fun getOrderFeePrice(lineItems: Collection<LineItem>?, orderFeeLineItem: LineItem): Price {
        // Throws IllegalArgumentException on null, unlike the other overloads that treat null as
        // empty.
        requireNotNull(lineItems) { "Attempted to get order fee on null line items" }

        if (!orderFeeLineItem.isOrderFee) {
            log.warn("Attempted to get order fee for isOrderFee : " + orderFeeLineItem.isOrderFee + " line item")
            return Price.ZERO
        }

        // Without a percentage the fee is its fixed price; with one it is that percent of the
        // discounted subtotal including refunded lines.
        return if (orderFeeLineItem.percentage == null) {
            orderFeeLineItem.price
        } else {
            val percent = validator.validatePercent(orderFeeLineItem.percentage, Decimal.ZERO, "Order Fee")
            val baseCharge = getDiscountedSubtotal(lineItems, true, false)
            // Calculate the percent of the service fee
            baseCharge.multiply(percent).divide(HUNDRED).round()
        }
    }

    fun getOrderFee(listOfLineItems: Collection<LineItem>?): Price {
        var orderFee = Price.ZERO
        if (listOfLineItems == null) {
            return orderFee
        }
        for (item in listOfLineItems) {
            if (item.isOrderFee) {
                // Sums the stored prices only; percentage fees are not recomputed here.
                orderFee = orderFee.add(item.price)
            }
        }
        return orderFee
    }

    val orderFee: Price
        get() = getOrderFee(order.getLineItems<LineItem>())

    fun getPriceWithoutVat(lineItem: LineItem): Price {
        require(!lineItem.price.isLessThan(Price.ZERO)) { "Line Item price should not be negative" }
        val priceWithoutVat = getPriceWithoutVat(lineItem, lineItem.price, false)
        // Flat taxes are subtracted from the price, so they can push it below zero.
        require(!priceWithoutVat.isLessThan(Price.ZERO)) { "Flat tax on Line Item shouldn't be greater than Line Item price itself" }
        return priceWithoutVat
    }

    fun getPriceWithVat(lineItem: LineItem): Price {
        require(!lineItem.price.isLessThan(Price.ZERO)) { "Line Item price should not be negative" }
        return getPriceWithVat(lineItem, lineItem.price)
    }

    /**
     * see [getTaxSummaries]
     * and [getPriceWithoutVat]
     */
    class TaxSummary(@JvmField val gross: Price, @JvmField val net: Price, @JvmField val tax: Price, @JvmField val taxRate: TaxRate)

    class AdditionalChargeSummary(
        @JvmField val charge: Price,
        @JvmField val additionalCharge: AdditionalCharge
    )

    class PaymentDetails(@JvmField val taxSummaries: List<TaxSummary>,
                         @JvmField val serviceCharge: Price,
                         @JvmField val additionalChargeSummaries: List<AdditionalChargeSummary>)

    interface AdditionalCharge {
        val id: String

        val amount: Price?

        val percentDecimal: Decimal?

        val type: String
    }

    interface Order {
        fun <T : LineItem?> getLineItems(): Collection<T>?

        val amountDiscount: Price

        val percentDiscounts: Collection<Decimal>

        val tip: Price?

        val percentServiceCharge: Decimal?

        val isVat: Boolean

        val isTaxRemoved: Boolean

        val additionalCharges: List<AdditionalCharge>?

        val comboDiscount: Price
    }

    interface LineItem {
        val isExchanged: Boolean

        val isRefunded: Boolean

        val isOrderFee: Boolean

        val splitPercent: Decimal?

        val price: Price

        val modification: Price

        val unitQuantity: Decimal?

        val percentDiscounts: Collection<Decimal>

        val amountDiscount: Price

        val taxRates: Collection<TaxRate>

        val percentage: Decimal?

        fun allowNegativePrice(): Boolean
    }

    interface TaxRate {
        val rate: Decimal?

        val rateAsLong: Long?

        val id: String

        val name: String

        val flatTaxAmount: Price?

        val taxType: String
    }

    interface Logger {
        fun warn(message: String)
    }

    private class NoLog : Calc.Logger {
        override fun warn(message: String) {}
    }

    companion object {
        const val NO_TAX_APPLIED = "NO_TAX_APPLIED"
        @JvmField
        val HUNDRED = Decimal(100L)

        @JvmStatic
        fun divideFixedScale(dividend: Decimal?, divisor: Decimal?): Decimal {
            // Always 7 decimal places with HALF_UP; either argument being null throws
            // NullPointerException.
            return dividend!!.divide(divisor!!, 7, RoundingMode.HALF_UP)
        }

        @JvmStatic
        private fun getPriceWithoutVat(lineItem: LineItem, priceWithVat: Price, fractionalCents: Boolean): Price {
            var priceWithoutVat = priceWithVat
            var rateSummary = Decimal.ZERO
            for (taxRate in lineItem.taxRates) {
                if (isPercent(taxRate)) {
                    val taxRateValue = taxRate.rate

                    /*
                            Sum up tax rates
                            Deduct taxes based on the entire group of percentage tax rates
                             */
                    rateSummary = rateSummary.add(taxRateValue!!)
                } else {
                    // Deduct flat tax from VAT charged on the Line Item
                    priceWithoutVat = priceWithoutVat.subtract(calcFlatTax(priceWithVat, taxRate, lineItem))
                }
            }
            // All percent rates are removed in one division: 110.00 with 5% and 5% is 110.00 /
            // 1.10 = 100.00. This is not the same as removing each rate in turn.
            if (rateSummary != Decimal.ZERO) {
                val rateMult = HUNDRED.add(rateSummary).divide(HUNDRED)
                priceWithoutVat = priceWithoutVat.divide(rateMult)
                if (!fractionalCents) {
                    priceWithoutVat = priceWithoutVat.round()
                }
            }
            return priceWithoutVat
        }

        @JvmStatic
        private fun getPriceWithVat(lineItem: LineItem, priceWithoutVat: Price): Price {
            var rateSummary = Decimal.ZERO
            var priceWithVat: Price
            for (taxRate in lineItem.taxRates) {
                if (isPercent(taxRate)) {
                    val taxRateValue = taxRate.rate

                    // First, sum up tax rates
                    rateSummary = rateSummary.add(taxRateValue!!)
                }
            }
            // Start with applying all Percentage taxes first
            if (rateSummary != Decimal.ZERO) {
                val rateMult = HUNDRED.add(rateSummary).divide(HUNDRED)
                // Percent rates are applied first and rounded; flat taxes are then added unscaled
                // by percent.
                priceWithVat = priceWithoutVat.multiply(rateMult).round()
            } else {
                priceWithVat = priceWithoutVat
            }
            // Add all flat taxes as the last step
            for (taxRate in lineItem.taxRates) {
                if (!isPercent(taxRate)) {
                    // Add flat tax on Line Item
                    priceWithVat = priceWithVat.add(calcFlatTax(priceWithoutVat, taxRate, lineItem))
                }
            }
            return priceWithVat
        }

        private fun isNotRefundedOrExchanged(lineItem: LineItem, includeRefundedLineItems: Boolean): Boolean {
            return !lineItem.isExchanged && (includeRefundedLineItems || !lineItem.isRefunded)
        }

        private fun isPercent(taxRate: TaxRate): Boolean {
            // Any rate that is not zero counts as a percent, and so does a zero rate when there is
            // no flat amount or it is zero. Only a zero rate with a non-zero flat amount counts as
            // flat.
            return Decimal.ZERO != taxRate.rate || taxRate.flatTaxAmount == null || Price.ZERO == taxRate.flatTaxAmount
        }

        private fun calcPercentTax(priceWithoutTax: Price, taxRate: TaxRate, fractionalCents: Boolean): Price {
            val rate = taxRate.rate
            val percentTax = priceWithoutTax.multiply(rate!!).divide(HUNDRED)
            return if (fractionalCents) percentTax else percentTax.round()
        }

        private fun calcFlatTax(price: Price, taxRate: TaxRate, lineItem: LineItem): Price {
            return calcFlatTax(price, taxRate, getSplitRatio(lineItem))
        }

        private fun getSplitRatio(lineItem: LineItem): Decimal {
            // Missing split percent means the whole line, ratio 1.
            return if (null == lineItem.splitPercent) Decimal.ONE else divideFixedScale(lineItem.splitPercent, Decimal.HUNDRED)
        }

        // calculate the tax that's caused by the flat taxrate and its line items:
        // the flatTaxAmount multiplied by the number of line items, carrying the sign of the price.
        private fun calcFlatTax(price: Price, taxRate: TaxRate, numLineItems: Decimal): Price {
            // Example: flat 0.50 with 1.5 lines on a negative price gives -0.75. Only the sign of
            // the price matters, never its size.
            val multiplied = taxRate.flatTaxAmount!!.multiply(numLineItems).multiply(if (price.cents < 0L) -1L else 1L)

            // Treats the product as cents with two decimal places before rounding to whole cents.
            return Price(multiplied, 2).round()
        }

        /**
         * This method doesn't work correctly for VAT orders if the line items have more than one tax rate.
         * @param taxRate taxRate for the summary
         * @param discountedSubtotal sum of the taxed line items
         * @param isVat is vat item
         * @return tax summary
         * @deprecated This doesn't work correctly for VAT orders if the line items have more than one tax rate.
         * Please use [getTaxSummaries] instead.
         */
        @Deprecated("""This deprecated because of REP-1510. This method does not work if you have a VAT line item with 2 or more tax rates.
                There are places, unfortunately, in our code base that have to do deal with lacking a tax paid datum in payment_tax_rate or credit_tax_rate or refund_tax_rate.
                These are any transactions that occurred before the release of REP-917.
                In those cases, this method still has to be used, even though it's wrong for a small percentage of VAT cases.
                It's ok for the identical {@link #getTaxSummaryInternal(TaxRate, Price, boolean, Decimal, boolean)} to be used from {@link #getTaxSummaries(Collection)}
                because it handles the 'VAT item with multiple rates' case separately.
    """)
        @JvmStatic
        fun getTaxSummary(taxRate: TaxRate, discountedSubtotal: Price, isVat: Boolean): TaxSummary {
            return getTaxSummaryInternal(taxRate, discountedSubtotal, isVat, Decimal.ONE, false)
        }

        private fun getTaxSummaryInternal(taxRate: TaxRate, subtotal: Price, isVat: Boolean, numOfLineItems: Decimal, fractionalCents: Boolean): TaxSummary {
            val isPercent = isPercent(taxRate)
            val tax: Price
            val tmp = if (isVat && isPercent) {         // vat percentage only.
                val taxRateValue = taxRate.rate
                // (( 100 * SUM_PRICE ) / ( 100 + RATE )) / 100 => roughly SUM_PRICE * RATE / ( 100 + RATE )
                subtotal.multiply(taxRateValue!!).divide(HUNDRED.add(taxRate.rate!!))
            } else if (isPercent) {                     // non-vat percentage only.
                calcPercentTax(subtotal, taxRate, fractionalCents)
            } else {                                    // any flat.
                calcFlatTax(subtotal, taxRate, numOfLineItems)
            }
            tax = if (fractionalCents) {
                tmp
            } else {
                tmp.round()
            }
            return if (isVat) {
                // For VAT the subtotal is the gross price and the net is derived from it;
                // otherwise the subtotal is the net and tax is added.
                val net = subtotal.subtractFractionalCents(tax)
                TaxSummary(subtotal, net, tax, taxRate)
            } else {
                val gross = subtotal.addFractionalCents(tax)
                TaxSummary(gross, subtotal, tax, taxRate)
            }
        }

        @JvmStatic
        fun groupByTaxRate(lineItems: Collection<LineItem>?): Map<TaxRate, List<LineItem>> {
            val taxRateToLineItems = Maps.newHashMap<TaxRate, MutableList<LineItem>>()

            lineItems ?: return taxRateToLineItems

            for (lineItem in lineItems) {
                // Iterates over a copy of the rates; a line with several rates appears in several
                // groups, so its price counts once for each rate.
                for (taxRate in ArrayList(lineItem.taxRates)) {
                    var taxRateLineItems = taxRateToLineItems[taxRate]
                    if (taxRateLineItems == null) {
                        taxRateLineItems = Lists.newArrayList()
                        taxRateToLineItems[taxRate] = taxRateLineItems
                    }
                    taxRateLineItems.add(lineItem)
                }
            }
            return taxRateToLineItems
        }

        @JvmStatic
        fun checkIfTaxRateIsFlatTax(taxRate: TaxRate): Boolean {
            // A rate is flat only with a positive flat amount and a zero rate. This is narrower
            // than !isPercent, which also takes negative flat amounts.
            return taxRate.flatTaxAmount != null && (taxRate.flatTaxAmount as Price).cents > 0 && Decimal.ZERO == taxRate.rate
        }

        @JvmStatic
        fun checkIfTaxRateIsNoTaxApplied(taxRate: TaxRate): Boolean {
            return NO_TAX_APPLIED == taxRate.name && Decimal.ZERO == taxRate.rate && (taxRate.flatTaxAmount == null || Price.ZERO == taxRate.flatTaxAmount)
        }
    }
}
