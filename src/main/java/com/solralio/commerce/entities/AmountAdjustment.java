/*
 * Holds one adjustment that is either a percentage or a fixed value, plus a description, and moves
 * it through both Parcel and JSON. The flag mShouldUsePercentageForAdjustment selects which of the
 * two amounts is live. The setters keep the two exclusive by clearing the other amount when a
 * non-null one is set. The parcel carries the flag, then only the selected amount, then the
 * description; JSON carries the percentage as a number or the value as a string.
 */
package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents adjustment for amount calculation.
 *
 */
public class AmountAdjustment extends CPBaseParcel implements Parcelable,ICpToJson {

     /** The adjustment percentage. */
    private BigDecimal mAdjustmentPercentage;

    /** The adjustment value. */
    private BigDecimal mAdjustmentValue;

    /** The merchants description. */
    private String mDescription;
    /**
     * False by default, so a fresh instance is in fixed-value mode with no amount set.
     */
    private boolean mShouldUsePercentageForAdjustment = false;

    private static final String TAG = AmountAdjustment.class.getSimpleName();

    /**
     * Falls back to the parcel constructor when the inherited creator does not return an
     * AmountAdjustment.
     */
    public static final Parcelable.Creator<AmountAdjustment> CREATOR =
            new BaseParcel.ParcelCreator<AmountAdjustment>() {

                @Override
                public AmountAdjustment createFromParcel(Parcel in) {
                    final BaseParcel result = super.createFromParcel(in);
                    if ((result != null) && (result instanceof AmountAdjustment)) {
                        return (AmountAdjustment) result;
                    }

                    return new AmountAdjustment(in, getRecommendedParcelVersion());
                }

                @Override
                public AmountAdjustment[] newArray(int size) {
                    return new AmountAdjustment[size];
                }
            };


    public AmountAdjustment() {

    }

    /**
     * Reads in the order writeToParcel writes: the mode flag as 1 or 0, one BigDecimal for
     * whichever amount that flag selects, then the description.
     */
    public AmountAdjustment(Parcel in, int PARCEL_VERSION) {
        super(in, PARCEL_VERSION);

        mShouldUsePercentageForAdjustment = in.readInt() == 1;
        final BigDecimal adjustment = ConversionUtility.readBigDecimalFromParcel(in);
        if (mShouldUsePercentageForAdjustment) {
            mAdjustmentPercentage = adjustment;
        }else{
            mAdjustmentValue = adjustment;
        }
        mDescription = in.readString();

    }
    @Override
    public <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(JSONObject jsonObject,
                                                                            CPEntityType baseParcel) {
        AmountAdjustment amountAdjustment = this;
        if (baseParcel != null) {
            amountAdjustment = (AmountAdjustment)baseParcel;
        }

        if (jsonObject.has("Adjustment_Percentage")) {
            // new BigDecimal(double) keeps the double's exact binary expansion, so a JSON 0.1
            // becomes 0.1000000000000000055511151231257827...
            BigDecimal percentageValue = new BigDecimal(jsonObject.optDouble("Adjustment_Percentage"));
            amountAdjustment.setAdjustmentPercentage(percentageValue);
        }

        // For a missing key, optString returns an empty string, Double.valueOf("") throws
        // NumberFormatException, and the catch leaves any percentage set above in place.
        String adjustmentValueString = jsonObject.optString("Adjustment_Value");
        if (adjustmentValueString != null) {
            try {
                // When both keys are present the value is applied last and its setter clears the
                // percentage, so fixed-value mode wins; for example Adjustment_Value "2.5" yields
                // 2.5 with the flag false.
                BigDecimal adjustmentValue = new BigDecimal(Double.valueOf(adjustmentValueString));
                amountAdjustment.setAdjustmentValue(adjustmentValue);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        // A missing Description becomes an empty string, replacing any earlier description.
        amountAdjustment.setDescription(jsonObject.optString("Description"));
        return (CPEntityType)amountAdjustment;
    }



    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        // The flag is written first so the reader knows which of the two amounts the single
        // BigDecimal that follows belongs to.
        out.writeInt(mShouldUsePercentageForAdjustment ? 1 : 0);

        if (mShouldUsePercentageForAdjustment) {
            ConversionUtility.writeBigDecimalToParcel(mAdjustmentPercentage, out);
        }else{
            ConversionUtility.writeBigDecimalToParcel(mAdjustmentValue, out);
        }
        out.writeString(mDescription);

    }
    @Override
    public JSONObject buildToCpJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            // If the selected amount is null, for example on a new instance with nothing set,
            // it is left out of the JSON.
            if(shouldUsePercentageForAdjustment()){
                if (getAdjustmentPercentage() != null) {
                    jsonObject.put("Adjustment_Percentage", getAdjustmentPercentage().doubleValue());
                }
            } else{
                if (getAdjustmentValue() != null) {
                    // The value travels as the string form of its double, so a BigDecimal of 12.50
                    // is sent as "12.5".
                    jsonObject.put("Adjustment_Value", String.valueOf(getAdjustmentValue().doubleValue()));
                }
            }
            jsonObject.put("Description", getDescription());
        } catch (JSONException e) {
            Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
        }
        return jsonObject;
    }
    /**
     * Gets the adjustment percentage.
     *
     * @return the adjustment percentage
     */
    public BigDecimal getAdjustmentPercentage() {
        return mAdjustmentPercentage;
    }

    /**
     * Gets the adjustment value.
     *
     * @return the adjustment value
     */
    public BigDecimal getAdjustmentValue() {
        return mAdjustmentValue;
    }

    /**
     * Gets the merchants description.
     *
     * @return the merchants description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the adjustment percentage.
     *
     * @param adjustmentPercentage the new adjustment percentage
     */
    public void setAdjustmentPercentage(BigDecimal adjustmentPercentage) {
        // Setting the percentage to null switches to fixed-value mode but does not restore a value
        // cleared earlier, so both amounts can end up null.
        mAdjustmentPercentage = adjustmentPercentage;
        if ( mAdjustmentPercentage != null) {
            mShouldUsePercentageForAdjustment = true;
            mAdjustmentValue = null;
        }else{
            mShouldUsePercentageForAdjustment = false;
        }
    }

    /**
     * Sets the adjustment value.
     *
     * @param adjustmentValue the new adjustment value
     */
    public void setAdjustmentValue(BigDecimal adjustmentValue) {
        // A null value changes only the value field: the mode and any percentage stay as they
        // were, so in percentage mode the percentage remains in effect.
        mAdjustmentValue = adjustmentValue;
        if (mAdjustmentValue != null) {
            mShouldUsePercentageForAdjustment = false;
            mAdjustmentPercentage = null;
        }
    }

    /**
     * Sets the merchants description.
     *
     * @param description the new merchants description
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean shouldUsePercentageForAdjustment() {
        return mShouldUsePercentageForAdjustment;
    }
}
