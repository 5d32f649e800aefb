package com.solralio.commerce.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.CPBaseParcel;
import com.solralio.utilities.ConversionUtility;
import com.solralio.utilities.Log;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity representing the data required for a card.
 */
public class CardInformation extends CPBaseParcel
  implements Parcelable {
  private static final String TAG = CardInformation.class.getSimpleName();

  /**
   * Card status for PCI card data
   */
  public static final String PCI_CARD = "PCI_CARD";

  /**
   * Card status for encrypted card data
   */
  public static final String NON_PCI_CARD_STATUS = "NON_PCI_CARD";

  /**
   * Card status for user cancel
   */
  public static final String USER_CANCEL_STATUS = "USER_CANCEL";

  /**
   * Payment brand is not set
   */
  public static final String UNSET_PAYMENT_BRAND = "";

  /**
   * Payment brand is not known
   */
  public static final String UNKNOWN_PAYMENT_BRAND = "Unknown";

  /**
   * Visa payment brand
   */
  public static final String VISA = "Visa";

  /**
   * MasterCard payment brand
   */
  public static final String MASTER_CARD = "MasterCard";

  /**
   * AMEX payment brand
   */
  public static final String AMEX = "American Express";

  /**
   * Discover payment brand
   */
  public static final String DISCOVER = "Discover";

  /**
   * JCB payment brand
   */
  public static final String JCB = "JCB";

  public static final String LANGUAGES_SEPARATOR = ",";

  /**
   * Card Tokenization Method
   */
  public static enum TokenizationMethod {
    PANTOKEN, FASTTOKEN, CUSTOM, DEFAULT, NONE
  }

  /**
   * Presentation methods used for card transactions.
   */
  public static enum PresentationMethod {
    /**
     * Presented method is mag stripe.
     */
    MAG_STRIPE,

    /**
     * Presented method is chip.
     */
    CHIP,

    /**
     * Presented method is contactless card.
     */
    CTLS_CARD,

    /**
     * Presented method is contactless phone.
     */
    CTLS_PHONE,

    /**
     * Presented method is contactless mag stripe.
     */
    CTLS_MAG_STRIPE,

    /**
     * Presented method is keyed.
     */
    KEYED,

    /**
     * Presented method is manual.
     */
    MANUAL,

    /**
     * Presented method is contactless RFID.
     */
    RFID,

    /**
     * Presented method is scanned.
     */
    SCANNED,

    /**
     * Presented method is file.
     */
    FILE,

    /**
     * Presented method is synchronous chip.
     */
    CHIP_SYNCHRONOUS
  }

  /**
   * Every field below is optional and may be null unless a constructor or buildFromCpJson sets it;
   * writeToJson must cope with each one being null.
   */
  private String mCardCountry;
  private String mCardCurrency;
  private String mCardPreferredLanguages; // comma separated String
  private String mPanHandle;
  private String mPanLast4;
  private String mPanFirst2;
  private PresentationMethod mPresentationMethod; // Card_Type in JSON
  private HashMap<String, String> mEmvTags; // map of tag-value pairs
  private String mBin;
  private String mEncryptedTracks;
  private String mEncryptedTracksKsn;
  private String mEncryptedPan;
  private String mEncryptedPanKsn;
  private String mCardHolderName;
  private String mCardTrack1;
  private String mCardTrack2;
  private String mCardTrack3;
  private String mCardPan;
  private String mCardToken;
  private String mCardExpiry;
  private String mCardStatus;
  private String mPaymentBrand;
  private BigDecimal mAvailableBalance;
  private TokenizationMethod mCardTokenizationMethod;
  private String mBankUserData;
  private String mAccountReference;

  /**
   * Required empty constructor
   */
  public CardInformation() {
    // Defaults for a new card: an empty EMV tag map, an empty payment brand, PCI_CARD status and
    // tokenization method NONE. The parcel constructor sets these from the stream instead.
    mEmvTags = new HashMap<>(0);
    mPaymentBrand = UNSET_PAYMENT_BRAND;
    mCardStatus = CardInformation.PCI_CARD;
    mCardTokenizationMethod = CardInformation.TokenizationMethod.NONE;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering a
   * read without the matching write shifts every later field.
   */
  public CardInformation(Parcel in, int parcelVersion) {
    super(in, parcelVersion);

    mPresentationMethod = ConversionUtility.readEnumFromParcel(in, PresentationMethod.class);
    mCardCurrency = in.readString();
    mCardCountry = in.readString();
    mCardPreferredLanguages = in.readString();
    mPanHandle = in.readString();
    mPanLast4 = in.readString();
    mPanFirst2 = in.readString();

    // A fresh map is needed because readMap fills an existing map rather than returning one.
    mEmvTags = new HashMap<String, String>();
    in.readMap(mEmvTags, String.class.getClassLoader());

    mBin = in.readString();
    mEncryptedTracks = in.readString();
    mEncryptedTracksKsn = in.readString();
    mEncryptedPan = in.readString();
    mEncryptedPanKsn = in.readString();
    mCardHolderName = in.readString();
    mCardTrack1 = in.readString();
    mCardTrack2 = in.readString();
    mCardTrack3 = in.readString();
    mCardPan = in.readString();
    mCardExpiry = in.readString();
    mCardStatus = in.readString();
    mPaymentBrand = in.readString();

    mCardToken = in.readString();

    // Bank user data is only in the stream when the parcel version is above 0, which matches the
    // same check in writeToParcel.
    if (getParcelVersion() > 0) {
      mBankUserData = in.readString();
    }
    // The tokenization method and the balance are read at every version, after the optional bank
    // user data.
    mCardTokenizationMethod = ConversionUtility.readEnumFromParcel(in, TokenizationMethod.class);
    mAvailableBalance = ConversionUtility.readBigDecimalFromParcel(in);

    // Account reference is only present from parcel version 9 on. It stays null when older parcels
    // are read.
    if (getParcelVersion() >= 9) {
      mAccountReference = in.readString();
    }
  }

  /*
   * Deserialize from the internal device (non-cloud) JSON model
   */
  @SuppressWarnings("unchecked")
  @Override
  protected <CPEntityType extends CPBaseParcel> CPEntityType buildFromCpJson(
      JSONObject json, CPEntityType entity) {

    // Fills the given entity when one is passed, otherwise fills this object. Fields missing from
    // the JSON keep their current values.
    CardInformation card;
    if (entity != null) {
      /* Populate the given entity */
      card = (CardInformation) entity;
    } else {
      /* Populate this object */
      card = this;
    }

    JSONArray cardLangsJson = json.optJSONArray("Card_Preferred_Languages");
    String panHandle = json.optString("PAN_Handle", null);
    String panLast4 = json.optString("PAN_Last4", null);
    String cardPan = json.optString("Card_PAN", null);
    String cardCurrency = json.optString("Card_Currency", null);
    String cardCountry = json.optString("Card_Country", null);

    // Card_Type is only looked at when at least one of these card-identity keys is present. A JSON
    // holding only Card_Type leaves the presentation method unchanged.
    if (cardLangsJson != null || panHandle != null || panLast4 != null || cardPan != null
        || cardCurrency != null || cardCountry != null) {

      if (panHandle != null) {
        card.setPanHandle(panHandle);
      }

      if (panLast4 != null) {
        card.setPanLast4(panLast4);
      }

      if (cardPan != null) {
        card.setCardPan(cardPan);
      }

      if (cardCurrency != null) {
        card.setCardCurrency(cardCurrency);
      }

      if (cardCountry != null) {
        card.setCardCountry(cardCountry);
      }

      // An empty language array is ignored, so an earlier value stays. ["en","fr"] is stored as
      // "en,fr".
      if (cardLangsJson != null && cardLangsJson.length() > 0) {
        try {
          int nLangs = cardLangsJson.length();
          String[] langsList = new String[nLangs];
          for (int i = 0; i < nLangs; i++) {
            langsList[i] = cardLangsJson.getString(i);
          }
          card.setCardPreferredLanguages(TextUtils.join(CardInformation.LANGUAGES_SEPARATOR, langsList));
        } catch (JSONException e) {
          // A bad entry drops the whole language list; the other fields are still applied.
          Log.w(TAG, "Exception parsing preferred languages. " + e.getMessage());
        }
      }

      String cardType = json.optString("Card_Type", null);
      if (cardType != null) {
        // JSON uses "CTLS" for a contactless card. writeToJson maps CTLS_CARD back to "CTLS", so
        // the round trip keeps the value.
        if ("CTLS".equals(cardType)) {
          card.setPresentationMethod(PresentationMethod.CTLS_CARD);
        } else {
          // Other names must match an enum constant exactly, including case. An unknown Card_Type
          // leaves the presentation method unchanged.
          for (PresentationMethod method : PresentationMethod.values()) {
            if (method.name().equals(cardType)) {
              card.setPresentationMethod(method);
            }
          }
        }
      }
    }

    String bin = json.optString("BIN", null);
    if (bin != null) {
      card.setBin(bin);
    }

    String cardHolderName = json.optString("Card_Holder_Name", null);
    if (cardHolderName != null) {
      card.setCardHolderName(cardHolderName);
    }

    String cardTrack1 = json.optString("Card_Track1", null);
    if (cardTrack1 != null) {
      card.setCardTrack1(cardTrack1);
    }

    String cardTrack2 = json.optString("Card_Track2", null);
    if (cardTrack2 != null) {
      card.setCardTrack2(cardTrack2);
    }

    String cardTrack3 = json.optString("Card_Track3", null);
    if (cardTrack3 != null) {
      card.setCardTrack3(cardTrack3);
    }

    String expiry = json.optString("Card_Expiry", null);
    if (expiry != null) {
      card.setCardExpiry(expiry);
    }

    String cardStatus = json.optString("Card_Status", null);
    if (cardStatus != null) {
      card.setCardStatus(cardStatus);
    }

    String encryptedPan = json.optString("Encrypted_PAN", null);
    if (encryptedPan != null) {
      card.setEncryptedPan(encryptedPan);
    }

    String encryptedPanKsn = json.optString("Encrypted_PAN_KSN", null);
    if (encryptedPanKsn != null) {
      card.setEncryptedPanKsn(encryptedPanKsn);
    }

    // Unchecked cast: the caller must pass a CardInformation or null as entity.
    return (CPEntityType) card;
  }

  /**
   * Populates data from this card information to the JSON object. Handles mapping slightly different values like
   * Json list vs in-memory items separated by commas.
   */
  public void writeToJson(JSONObject json) throws JSONException {
    /* Map Card-Preferred Languages */
    String cardPreferredLanguages = getCardPreferredLanguages();
    // Splitting "en,fr" on the separator gives the array ["en","fr"], the reverse of
    // buildFromCpJson.
    if (cardPreferredLanguages != null) {
      String[] list = TextUtils.split(cardPreferredLanguages, CardInformation.LANGUAGES_SEPARATOR);
      JSONArray array = new JSONArray(list);
      json.put("Card_Preferred_Languages", array);
    }

    // putOpt skips null values. The plain put calls on the KSN, status, expiry and PAN remove the
    // key when the value is null.
    json.putOpt("PAN_Handle", getPanHandle());
    json.putOpt("PAN_Last4", getPanLast4());
    json.putOpt("Card_Currency", getCardCurrency());
    json.putOpt("Card_Country", getCardCountry());
    json.putOpt("Encrypted_PAN", getEncryptedPan());
    json.put("Encrypted_PAN_KSN", getEncryptedPanKsn());
    json.put("Card_Status", getCardStatus());
    json.put("Card_Expiry", getCardExpiry());
    json.putOpt("Card_Track1", getCardTrack1());
    json.putOpt("Card_Track2", getCardTrack2());
    json.putOpt("Card_Track3", getCardTrack3());
    json.putOpt("Card_Holder_Name", getCardHolderName());
    json.put("Card_PAN", getCardPan());

    // A null presentation method writes no Card_Type at all.
    PresentationMethod method = getPresentationMethod();
    if (method == PresentationMethod.CTLS_CARD) {
      // the contactless card is mapped to CTLS in the JSON
      json.putOpt("Card_Type", "CTLS");
    } else if (method != null) {
      json.putOpt("Card_Type", method.name());
    }

    json.putOpt("BIN", getBin());
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order of writes here must match the parcel constructor read for read, including the
    // version checks.
    super.writeToParcel(out, flags);

    ConversionUtility.writeEnumToParcel(out, mPresentationMethod);
    out.writeString(mCardCurrency);
    out.writeString(mCardCountry);
    out.writeString(mCardPreferredLanguages);
    out.writeString(mPanHandle);
    out.writeString(mPanLast4);
    out.writeString(mPanFirst2);
    out.writeMap(mEmvTags);
    out.writeString(mBin);
    out.writeString(mEncryptedTracks);
    out.writeString(mEncryptedTracksKsn);
    out.writeString(mEncryptedPan);
    out.writeString(mEncryptedPanKsn);
    out.writeString(mCardHolderName);
    out.writeString(mCardTrack1);
    out.writeString(mCardTrack2);
    out.writeString(mCardTrack3);
    out.writeString(mCardPan);
    out.writeString(mCardExpiry);
    out.writeString(mCardStatus);
    out.writeString(mPaymentBrand);

    out.writeString(mCardToken);

    if (getParcelVersion() > 0) {
      out.writeString(mBankUserData);
    }
    ConversionUtility.writeEnumToParcel(out, mCardTokenizationMethod);
    ConversionUtility.writeBigDecimalToParcel(mAvailableBalance, out);

    // only written from parcel version 9 on
    if (getParcelVersion() >= 9) {
      out.writeString(mAccountReference);
    }
  }

  public String getAccountReference() {
    return mAccountReference;
  }

  public BigDecimal getAvailableBalance() {
    return mAvailableBalance;
  }

  public String getBankUserData() {
    return mBankUserData;
  }

  public String getBin() {
    return mBin;
  }

  /**
   * @return String representing the credit/debit card country.
   */
  public String getCardCountry() {
    return mCardCountry;
  }

  /**
   * @return String representing the credit/debit card currency.
   */
  public String getCardCurrency() {
    return mCardCurrency;
  }

  /**
   * @return String representing the credit/debit card expiration date.
   */
  public String getCardExpiry() {
    return mCardExpiry;
  }

  /**
   * @return String representing the credit/debit cardholder name.
   */
  public String getCardHolderName() {
    return mCardHolderName;
  }

  /**
   * @return String representing the credit/debit card PAN.
   */
  public String getCardPan() {
    return mCardPan;
  }

  /**
   * @return String with comma separated language codes.
   */
  public String getCardPreferredLanguages() {
    return mCardPreferredLanguages;
  }

  /**
   * @return String representing one of the following card status codes {@link #PCI_CARD}, {@link #NON_PCI_CARD_STATUS},
   * {@link #USER_CANCEL_STATUS}.
   */
  public String getCardStatus() {
    return mCardStatus;
  }

  /**
   * @return the mCardToken
   */
  public String getCardToken() {
    return mCardToken;
  }

  /**
   * @return TokenizationMethod used with token report.
   */
  public CardInformation.TokenizationMethod getCardTokenizationMethod() {
    return mCardTokenizationMethod;
  }

  /**
   * @return String representing the credit/debit raw track data for track1.
   */
  public String getCardTrack1() {
    return mCardTrack1;
  }

  /**
   * @return String representing the credit/debit raw track data for track2.
   */
  public String getCardTrack2() {
    return mCardTrack2;
  }

  /**
   * @return String representing the credit/debit raw track data for track3.
   */
  public String getCardTrack3() {
    return mCardTrack3;
  }

  /**
   * @return HashMap of emv tag names and their values.
   */
  public HashMap<String, String> getEmvTags() {
    return mEmvTags;
  }

  /**
   * @return String with the encrypted card PAN.
   */
  public String getEncryptedPan() {
    return mEncryptedPan;
  }

  /**
   * @return String with the KSN of the encrypted card PAN.
   */
  public String getEncryptedPanKsn() {
    return mEncryptedPanKsn;
  }

  /**
   * @return String with the encrypted card tracks.
   */
  public String getEncryptedTracks() {
    return mEncryptedTracks;
  }

  /**
   * @return String with the KSN of the encrypted card tracks.
   */
  public String getEncryptedTracksKsn() {
    return mEncryptedTracksKsn;
  }

  /**
   * @return String with the credit card first 2 digits of the PAN.
   */
  public String getPanFirst2() {
    return mPanFirst2;
  }

  /**
   * @return String with the credit/debit card handle.
   */
  public String getPanHandle() {
    return mPanHandle;
  }

  /**
   * @return String with the credit card last 4 digits of the PAN.
   */
  public String getPanLast4() {
    return mPanLast4;
  }

  /**
   * @return String identifying the payment brand of the card.
   */
  public String getPaymentBrand() {
    return mPaymentBrand;
  }

  public CardInformation.PresentationMethod getPresentationMethod() {
    return mPresentationMethod;
  }

  public void setAccountReference(String accountReference) {
    this.mAccountReference = accountReference;
  }

  public void setAvailableBalance(BigDecimal availableBalance) {
    this.mAvailableBalance = availableBalance;
  }

  public void setBankUserData(String bankData) {
    this.mBankUserData = bankData;
  }

  public void setBin(String bin) {
    this.mBin = bin;
  }

  /*
   * Card data setters
   */

  public void setCardCountry(String cardCountry) {
    this.mCardCountry = cardCountry;
  }

  public void setCardCurrency(String cardCurrency) {
    this.mCardCurrency = cardCurrency;
  }

  public void setCardExpiry(String cardExpiry) {
    this.mCardExpiry = cardExpiry;
  }

  public void setCardHolderName(String cardHolderName) {
    this.mCardHolderName = cardHolderName;
  }

  public void setCardPan(String cardPan) {
    this.mCardPan = cardPan;
  }

  public void setCardPreferredLanguages(String cardPreferredLanguages) {
    this.mCardPreferredLanguages = cardPreferredLanguages;
  }

  public void setCardStatus(String cardStatus) {
    this.mCardStatus = cardStatus;
  }

  /**
   * @param cardToken the Card Token from the token report to set
   */
  public void setCardToken(String cardToken) {
    this.mCardToken = cardToken;
  }

  public void setCardTokenizationMethod(CardInformation.TokenizationMethod cardTokenMethod) {
    this.mCardTokenizationMethod = cardTokenMethod;
  }

  public void setCardTrack1(String cardTrack1) {
    this.mCardTrack1 = cardTrack1;
  }

  public void setCardTrack2(String cardTrack2) {
    this.mCardTrack2 = cardTrack2;
  }

  public void setCardTrack3(String cardTrack3) {
    this.mCardTrack3 = cardTrack3;
  }

  /*
   * EMV data setters
   */

  public void setEmvTags(HashMap<String, String> emvTags) {
    this.mEmvTags = emvTags;
  }

  public void setEncryptedPan(String encryptedPan) {
    this.mEncryptedPan = encryptedPan;
  }

  public void setEncryptedPanKsn(String encryptedPanKsn) {
    this.mEncryptedPanKsn = encryptedPanKsn;
  }

  public void setEncryptedTracks(String encryptedTracks) {
    this.mEncryptedTracks = encryptedTracks;
  }

  public void setEncryptedTracksKsn(String encryptedTracksKsn) {
    this.mEncryptedTracksKsn = encryptedTracksKsn;
  }

  public void setPanFirst2(String panFirst2) {
    this.mPanFirst2 = panFirst2;
  }

  public void setPanHandle(String panHandle) {
    this.mPanHandle = panHandle;
  }

  public void setPanLast4(String panLast4) {
    this.mPanLast4 = panLast4;
  }

  public void setPaymentBrand(String paymentBrand) {
    this.mPaymentBrand = paymentBrand;
  }

  public void setPresentationMethod(PresentationMethod presentationMethod) {
    this.mPresentationMethod = presentationMethod;
  }

  public static final Parcelable.Creator<CardInformation> CREATOR =
      new ParcelCreator<CardInformation>() {
        @Override
        public CardInformation createFromParcel(Parcel in) {
          // The base creator may already return a built object. The constructor is used only when
          // it returns nothing or an object of another type.
          BaseParcel base = super.createFromParcel(in);
          if (base != null && CardInformation.class.isInstance(base)) {
            return (CardInformation) base;
          }

          // The recommended parcel version decides whether the version-gated fields are read.
          return new CardInformation(in, getRecommendedParcelVersion());
        }

        @Override
        public CardInformation[] newArray(int size) {
          return new CardInformation[size];
        }
      };

}
