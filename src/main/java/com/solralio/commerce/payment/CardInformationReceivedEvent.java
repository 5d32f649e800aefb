package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.utilities.BaseParcel;

/**
 * This class contains the card information received
 * when performing a {@link IPayment#getTokenQuery(com.solralio.commerce.entities.TransactionParameters, java.math.BigDecimal)},
 * {@link ICard#getTokenQuery(com.solralio.commerce.entities.TransactionParameters)} or
 * {@link ICard#getData(com.solralio.commerce.entities.TransactionParameters)}
 * calls.
 * <p>Its type is either {@link #TYPE_TOKEN_QUERY} or {@link #TYPE_CARD_DATA}.</p>
 * <br/>Use the public method {@link #getType()} to determine
 * which type of event you are handling. The common method {@link #getCardInformation()}
 * returns the received card's data.
 */

public class CardInformationReceivedEvent extends TransactionEvent {

  /**
   * Result codes passed as diagnosticID. Zero means success, negative values are failures, and
   * REMOVE_CARD and CARD_REMOVED are positive values used to track card removal.
   */
  public static final int TIMEOUT_NO_CARD_DETECTED = -1;
  public static final int SUCCESS = 0;
  public static final int PLEASE_TRY_AGAIN = -2;
  public static final int USE_CHIP_INSTEAD = -3;
  public static final int USE_MSR_INSTEAD = -4;
  public static final String TYPE_CARD_DATA = "CARD_DATA_EVENT";
  public static final String TYPE_TOKEN_QUERY = "TOKEN_QUERY_EVENT";

  /**
   * Card removal operation is pending.
   * x/Stream will send the event upon detection of card removal.
   */
  public static final int REMOVE_CARD = 1;
  /**
   * Card has been removed.
   */
  public static final int CARD_REMOVED = 2;

  private static final String TAG = "CardInformationReceivedEvent";
  @Deprecated
  public static final String TYPE = "TOKEN_QUERY_EVENT";
  public static final Parcelable.Creator<CardInformationReceivedEvent> CREATOR = new BaseParcel.ParcelCreator<CardInformationReceivedEvent>();

  private CardInformation mCardInformation;

  /**
   * @param sessionID     this is the string used to link multiple transaction events to a single x/Stream interaction.
   * @param diagnosticID  response code
   * @param message       the message
   * @param cardInfo      the card information
   */
  public CardInformationReceivedEvent(String sessionID, int diagnosticID, String message, CardInformation cardInfo) {
    // This constructor does no type check, and the type it sets is always the token-query type.
    super(sessionID, diagnosticID, TYPE, message);
    this.mCardInformation = cardInfo;
  }

  /**
   * Only valid for the following event types <li> {@link #TYPE_TOKEN_QUERY} or <li> {@link #TYPE_CARD_DATA}
   *
   * @param sessionID     this is the string used to link multiple transaction events to a single x/Stream interaction.
   * @param diagnosticID  response code
   * @param eventType     type of the event
   * @param message       the message
   * @param cardInfo      the card information
   * @throws IllegalArgumentException if invalid event type provided
   */
  public CardInformationReceivedEvent(String sessionID, int diagnosticID, String eventType, String message, CardInformation cardInfo) {
    super(sessionID, diagnosticID, eventType, message);
    // Runs after super so that getType() returns the type that was just set. An invalid type
    // throws before the card information is stored.
    checkEventType();
    this.mCardInformation = cardInfo;
  }

  /**
   * Check the type of constructed event
   *
   * @throws IllegalArgumentException if invalid event type
   */
  private void checkEventType() {
    // The type must be one of the two constants. A null eventType also fails this check.
    if (!TYPE_TOKEN_QUERY.equals(getType()) && !TYPE_CARD_DATA.equals(getType())) {
      throw new IllegalArgumentException("wrong eventType parameter");
    }
  }

  /**
   * This class implements the method from the {@link android.os.Parcelable} interface.
   *
   * @param in A Parcel containing the payload for this object.
   * @param currentVersion version of the parcel
   */
  public CardInformationReceivedEvent(Parcel in, int currentVersion) {
    super(in, currentVersion);
    // Must read in the same order writeToParcel writes: first the base fields, then the card
    // information.
    this.mCardInformation = in.readParcelable(CardInformation.class.getClassLoader());
  }

  /**
   * Set the version of this object and the mCardInformation object to the appropriate parcelVersion.
   *
   * @param version version of parcel
   */
  public void setParcelVersion(int version) {
    // Passes the version down so the nested card information is written with the same parcel
    // layout as this event.
    super.setParcelVersion(version);
    if (getCardInformation() != null) {
      getCardInformation().setParcelVersion(version);
    }
  }

  /**
   * This class implements the method from the {@link android.os.Parcelable} interface.
   *
   * <p>A Parcel is already open. Flatten this object into that. The {@link android.os.Parcelable.Creator Parcel.Creator}
   * contract defines the constructor the must be implemented by
   * classes that can write themselves and reconstruct themselves
   * from a Parcel. The constructed object has to initialized in the same order he existing object is written in {@link #writeToParcel(Parcel, int)}.
   *
   * @param out        The {@link android.os.Parcel Parcel} in which the object should be written.
   * @param flags      Additional flags about how the object should be written.
   *                   May be {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE 0} or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE 1}.
   */
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    // Written after the base event fields, in the order the Parcel constructor reads them.
    out.writeParcelable(this.mCardInformation, flags);
  }

  /**
   *
   * @return the object containing the received card information
   */
  public CardInformation getCardInformation() {
    return mCardInformation;
  }
}
