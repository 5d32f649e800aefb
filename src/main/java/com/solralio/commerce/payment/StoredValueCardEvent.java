/*
 * Reports the outcome of a stored-value card operation, with one of the STORED_VALUE_CARD_
 * constants as its event type. It holds the Payment. Accessors derive card information, balance
 * and cashback from that payment and return null when the payment or the card information is
 * missing. Parcelling writes the payment after the base fields, and version updates are passed
 * down to it.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.StoredValueCardInformation;
import com.solralio.utilities.BaseParcel;

import java.math.BigDecimal;

/**
 * Event with details about actions performed with cards, that store value,
 * such as:
 *  - reload
 *  - unload
 *  - balance check
 *  - activate
 *
 */
public class StoredValueCardEvent extends TransactionEvent {
  /**
   * Event type values come in pairs, a success and a failure for each of activation, balance
   * retrieval, reload and unload.
   */
  public static final String STORED_VALUE_CARD_ACTIVATED = "STORED_VALUE_CARD_ACTIVATED";
  public static final String STORED_VALUE_CARD_ACTIVATION_FAILED = "STORED_VALUE_CARD_ACTIVATION_FAILED";
  public static final String STORED_VALUE_CARD_BALANCE_RETRIEVAL_FAILED = "STORED_VALUE_CARD_BALANCE_RETRIEVAL_FAILED";
  public static final String STORED_VALUE_CARD_BALANCE_RETRIEVED = "STORED_VALUE_CARD_BALANCE_RETRIEVED";
  public static final String STORED_VALUE_CARD_RELOADED = "STORED_VALUE_CARD_RELOADED";
  public static final String STORED_VALUE_CARD_RELOAD_FAILED = "STORED_VALUE_CARD_RELOAD_FAILED";
  public static final String STORED_VALUE_CARD_UNLOADED = "STORED_VALUE_CARD_UNLOADED";
  public static final String STORED_VALUE_CARD_UNLOAD_FAILED = "STORED_VALUE_CARD_UNLOAD_FAILED";
  private static final String TAG = "StoredValueCardEvent";
  public static final Parcelable.Creator<StoredValueCardEvent> CREATOR = new BaseParcel.ParcelCreator<>();
  private Payment mPayment;

  public StoredValueCardInformation getStoredValueCardInformation(){
    // Returns the card information only when it is a StoredValueCardInformation; any other card
    // information type yields null instead of failing the cast.
    if(getPayment() != null && getPayment().getCardInformation() != null && StoredValueCardInformation.class.isInstance(getPayment().getCardInformation())) {
      return (StoredValueCardInformation) getPayment().getCardInformation();
    } else{
      return null;
    }
  }

  public BigDecimal getAvailableBalance(){
    // Unlike getStoredValueCardInformation, this reads the balance from card information of any
    // type.
    if(getPayment() != null && getPayment().getCardInformation() != null) {
      return getPayment().getCardInformation().getAvailableBalance();
    } else{
      return null;
    }
  }

  public BigDecimal getCashbackAmount(){
    if(getPayment() != null) {
      return getPayment().getCashbackAmount();
    } else{
      return null;
    }
  }

  protected StoredValueCardEvent(String terminalId, int parcelVersion, String eventType, String applicationId, Payment payment) {
    // eventType is passed through unchecked; nothing restricts it to the constants above.
    super(terminalId, parcelVersion, eventType, applicationId);
    this.mPayment = payment;
  }

  public StoredValueCardEvent(Parcel parcel, int parcelVersion) {
    super(parcel, parcelVersion);

    // Read after the base fields with Payment's class loader; the order must match writeToParcel.
    this.mPayment = parcel.readParcelable(Payment.class.getClassLoader());
  }


  @Override
  public void setParcelVersion(int parcelVersion) {
    super.setParcelVersion(parcelVersion);

    // The payment may be null, so the version is passed down only when one is present.
    if(getPayment() != null) {
      getPayment().setParcelVersion(parcelVersion);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The debug logs bracket the write, marking both its start and its completion.
    Log.d(TAG, "Writing to parcel");
    super.writeToParcel(dest, flags);

    dest.writeParcelable(getPayment(), flags);
    Log.d(TAG, "Written to parcel");
  }

  public Payment getPayment() {
    return mPayment;
  }

  protected void setPayment(Payment payment) {
    this.mPayment = payment;
  }
}
