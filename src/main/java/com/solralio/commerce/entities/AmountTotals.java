/*
 * Keeps four running amounts (subtotal, tax, gratuity and total) that callers accumulate with
 * addAmounts and subtractAmounts or overwrite with setAmounts. A null amount means unset. A null
 * argument leaves its field unchanged, and arithmetic on an unset field starts from
 * ConversionUtility.DEFAULT_BIG_DECIMAL. Results from those three methods are normalized through
 * ConversionUtility.prepareBigDecimal, while the individual setters store what they are given as
 * is. The object is parceled as the four BigDecimals in a fixed order.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;

public class AmountTotals
        extends BaseParcel
        implements Parcelable
{

    private BigDecimal mRunningSubtotal;
    private BigDecimal mRunningTax;
    private BigDecimal mRunningGratuity;
    private BigDecimal mRunningTotal;

    /**
     * Falls back to the parcel constructor with the recommended parcel version when the inherited
     * creator does not hand back an AmountTotals.
     */
    public static final Parcelable.Creator<AmountTotals> CREATOR =
            new BaseParcel.ParcelCreator<AmountTotals>()
            {
                @Override
                public AmountTotals createFromParcel(Parcel in)
                {
                    final BaseParcel result = super.createFromParcel(in);
                    if ((result != null) && (result instanceof AmountTotals))
                    {
                        return (AmountTotals) result;
                    }

                    return new AmountTotals(in, getRecommendedParcelVersion());
                }

                @Override
                public AmountTotals[] newArray(int size)
                {
                    return new AmountTotals[size];
                }
            };



    /**
     * Each of the four fields is updated on its own, so passing only a tax changes only the
     * running tax.
     */
    public void addAmounts(BigDecimal subtotal, BigDecimal tax, BigDecimal gratuity, BigDecimal totalDue)
    {
        mRunningSubtotal = performAdd(mRunningSubtotal, subtotal);
        mRunningTax = performAdd(mRunningTax, tax);
        mRunningGratuity = performAdd(mRunningGratuity, gratuity);
        mRunningTotal = performAdd(mRunningTotal, totalDue);
    }

    private BigDecimal performAdd(BigDecimal first, BigDecimal second)
    {
        if (second != null)
        {
            // For example, with an unset subtotal and 5.00 added, the result is
            // DEFAULT_BIG_DECIMAL plus 5.00, so a later isUnset check no longer sees this field as
            // null.
            BigDecimal returnAmt = (first != null) ? first.add(second) : ConversionUtility.DEFAULT_BIG_DECIMAL.add(second);
            return ConversionUtility.prepareBigDecimal(returnAmt);
        } else
        {
            return first;  //adding null has no effect
        }
    }

    public void subtractAmounts(BigDecimal subtotal, BigDecimal tax, BigDecimal gratuity, BigDecimal totalDue)
    {
        mRunningSubtotal = performSubtract(mRunningSubtotal, subtotal);
        mRunningTax = performSubtract(mRunningTax, tax);
        mRunningGratuity = performSubtract(mRunningGratuity, gratuity);
        mRunningTotal = performSubtract(mRunningTotal, totalDue);
    }

    private BigDecimal performSubtract(BigDecimal first, BigDecimal second)
    {
        if (second != null)
        {
            // An unset field is treated as DEFAULT_BIG_DECIMAL before subtracting, so it becomes
            // set after the first subtraction of a non-null amount.
            BigDecimal returnAmt = (first != null) ? first.subtract(second) : ConversionUtility.DEFAULT_BIG_DECIMAL.subtract(second);
            return ConversionUtility.prepareBigDecimal(returnAmt);
        } else
        {
            return first;  //subtracting null has no effect
        }
    }

    /**
     * Unlike the individual setters, this skips null arguments instead of clearing the field, and
     * it normalizes each stored value.
     */
    public void setAmounts(BigDecimal subtotal, BigDecimal tax, BigDecimal gratuity, BigDecimal totalDue)
    {
        if (subtotal != null) { mRunningSubtotal = ConversionUtility.prepareBigDecimal(subtotal); }
        if (tax != null) { mRunningTax = ConversionUtility.prepareBigDecimal(tax); }
        if (gratuity != null) { mRunningGratuity = ConversionUtility.prepareBigDecimal(gratuity); }
        if (totalDue != null) { mRunningTotal = ConversionUtility.prepareBigDecimal(totalDue); }
    }

    /**
     *
     * @return true if nothing has been set on the object yet (all fields are null)
     */
    public boolean isUnset()
    {
        // A default-constructed object is not unset, because its total starts at
        // DEFAULT_BIG_DECIMAL; getUnsetAmountTotals produces one for which this returns true.
        return ((getRunningSubtotal() == null) &&
                (getRunningTax() == null) &&
                (getRunningGratuity() == null) &&
                (getRunningTotal() == null));
    }


    /**********************/
    /* Constructors       */
    /**********************/

    public AmountTotals()
    {
        mRunningSubtotal = null;
        mRunningTax = null;
        mRunningGratuity = null;
        mRunningTotal = ConversionUtility.DEFAULT_BIG_DECIMAL;
    }


    /**
     * Shares the BigDecimal references, which is enough because BigDecimal is immutable; a null
     * copy gives the default state with the total at DEFAULT_BIG_DECIMAL.
     */
    public AmountTotals(AmountTotals copy)
    {
        this();
        if (copy != null)
        {
            mRunningSubtotal = copy.mRunningSubtotal;
            mRunningTax = copy.mRunningTax;
            mRunningGratuity = copy.mRunningGratuity;
            mRunningTotal = copy.mRunningTotal;
        }
    }

    /**
     * Field order must match writeToParcel: subtotal, tax, gratuity, total.
     */
    public AmountTotals(Parcel in, int PARCEL_VERSION)
    {
        super(in, PARCEL_VERSION);

        mRunningSubtotal = ConversionUtility.readBigDecimalFromParcel(in);
        mRunningTax = ConversionUtility.readBigDecimalFromParcel(in);
        mRunningGratuity = ConversionUtility.readBigDecimalFromParcel(in);
        mRunningTotal = ConversionUtility.readBigDecimalFromParcel(in);
    }

    public static AmountTotals getUnsetAmountTotals()
    {
        AmountTotals unsetTotals = new AmountTotals(); //default has all amounts null except the total
        // Clearing the total is what makes isUnset return true, since the default constructor sets
        // only the total.
        unsetTotals.setRunningTotal(null);
        return unsetTotals;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);

        ConversionUtility.writeBigDecimalToParcel(mRunningSubtotal, out);
        ConversionUtility.writeBigDecimalToParcel(mRunningTax, out);
        ConversionUtility.writeBigDecimalToParcel(mRunningGratuity, out);
        ConversionUtility.writeBigDecimalToParcel(mRunningTotal, out);
    }


    /**********************/
    /* Getters and Setters*/
    /**********************/


    public BigDecimal getRunningGratuity()
    {
        return mRunningGratuity;
    }

    public BigDecimal getRunningSubtotal()
    {
        return mRunningSubtotal;
    }

    public BigDecimal getRunningTax()
    {
        return mRunningTax;
    }

    /**
     * Returns the total amount.
     * @return The total amount.
     */
    public BigDecimal getRunningTotal()
    {
        return mRunningTotal;
    }

    public void setRunningGratuity(BigDecimal runningGratuity) {
        mRunningGratuity = runningGratuity;
    }

    public void setRunningSubtotal(BigDecimal runningSubtotal) {
        mRunningSubtotal = runningSubtotal;
    }

    public void setRunningTax(BigDecimal runningTax) {
        mRunningTax = runningTax;
    }

    public void setRunningTotal(BigDecimal runningTotal) {
        mRunningTotal = runningTotal;
    }
}
