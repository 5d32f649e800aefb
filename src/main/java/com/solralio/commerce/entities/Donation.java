/*
 * Treats a donation as a basket item whose content is an amount and a description, converted to
 * and from the device JSON form under the keys Donation_Amount and Description, and to and from
 * parcels. The no-arg constructor sets the amount to DEFAULT_BIG_DECIMAL, and merge treats that
 * value as an amount never set when deciding whether to take the other item's amount. Parcels
 * below version 12 carry the amount and description after the base item's data, while from version
 * 12 on Donation adds nothing of its own.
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
 * Object representing a donation to be added to the basket.
 */
public class Donation extends BasketItem implements Parcelable, ICpToJson {
  private static final String TAG = Donation.class.getSimpleName();

  /**
   * @see BasketItem#getAmount()
   * @deprecated Use {@link BasketItem#getAmount()} instead
   */
  @Deprecated
  public BigDecimal getDonationAmount() {
    return super.getAmount();
  }

  /**
   * @see BasketItem#setAmount(BigDecimal)
   * @deprecated Use {@link BasketItem#setAmount(BigDecimal)} instead
   */
  @Deprecated
  public void setDonationAmount(BigDecimal basketItemAmount) {
    super.setAmount(basketItemAmount);
  }

  /**
   * {@inheritDoc}
   *
   * @see com.solralio.commerce.entities.BasketItem#getDescription()
   */
  @Override
  public String getDescription() {
    return super.getDescription();
  }

  /**
   * {@inheritDoc}
   *
   * @see com.solralio.commerce.entities.BasketItem#setDescription(java.lang.String)
   */
  @Override
  public void setDescription(String description) {
    super.setDescription(description);
  }

  /**
   * {@inheritDoc}
   *
   * @see BasketItem#merge(BasketItem, boolean)
   */
  @Override
  public void merge(BasketItem mergeItem, boolean merchantHasPriority) {
    // The base merge runs first, and the amount is then handled here only for items with the same
    // basket item id. For example, with a mergeItem amount of 5 and merchantHasPriority false, an
    // amount still at the default becomes 5 while an amount of 3 stays 3. A mergeItem amount equal
    // to the default never replaces anything.
    super.merge(mergeItem, merchantHasPriority);

    //merging should only be performed on items with same basketID
    if (getBasketItemId().equals(mergeItem.getBasketItemId())) {
      //update the amount if it is not a replacement item or original has never been set
      if (!mergeItem.getAmount().equals(ConversionUtility.DEFAULT_BIG_DECIMAL)
          && (merchantHasPriority || getAmount().equals(ConversionUtility.DEFAULT_BIG_DECIMAL))) {
        setAmount(mergeItem.getAmount());
      }
    } // if merging same basketID
  } // merge()

  public Donation() {
    setAmount(ConversionUtility.DEFAULT_BIG_DECIMAL);
  }

  public Donation(Parcel in, int parcelVersion) {
    super(in, parcelVersion);

    // Must match writeToParcel: versions below 12 store the amount and then the description after
    // the base data, so they are read back in that order.
    if (parcelVersion < 12) {
      setAmount(ConversionUtility.readBigDecimalFromParcel(in));
      setDescription(in.readString());
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);

    if (getParcelVersion() < 12) {
      ConversionUtility.writeBigDecimalToParcel(getAmount(), out);
      out.writeString(getDescription());
    }
  }

  @Override
  public JSONObject buildToCpJson() {
    JSONObject json = new JSONObject();
    try {
      // The amount goes out as a string, and buildFromCpJson reads it back through parseAmount.
      json.put("Donation_Amount", ConversionUtility.convertToString(getAmount()));
      json.put("Description", getDescription());
    } catch (JSONException e) {
      Log.w(TAG, "SDK Unable to put value into this object. " + e.getMessage());
    }
    return json;
  }

  @Override
  protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(
      JSONObject json, CPEntityType entity) {

    Donation donation;
    if (entity != null) {
      /* Populate the given entity */
      donation = (Donation) entity;
    } else {
      /* Populate this object */
      donation = this;
    }

    // optString with a null default leaves the amount unchanged when the key is absent, so a
    // partial JSON object only updates the keys it contains.
    String donationAmount = json.optString("Donation_Amount", null);
    if (donationAmount != null) {
      donation.setAmount(ConversionUtility.parseAmount(donationAmount));
    }

    String description = json.optString("Description", null);
    if (description != null) {
      donation.setDescription(description);
    }

    return (CPEntityType) donation;
  }

  public static final Parcelable.Creator<Donation> CREATOR =
      new ParcelCreator<Donation>() {
        @Override
        public Donation createFromParcel(Parcel in) {
          BaseParcel parcel = super.createFromParcel(in);
          if (parcel != null && Donation.class.isInstance(parcel)) {
            return (Donation) parcel;
          }

          return new Donation(in, getRecommendedParcelVersion());
        }

        @Override
        public Donation[] newArray(int size) {
          return new Donation[size];
        }
      };
}
