package com.solralio.commerce.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solralio.utilities.BaseParcel;

/**
 * Receipt is returned as part of a transaction and contains data related to the receipt for a
 * transaction. A {@link Receipt} has an internal {@link Bitmap} or HTML representation.
 */
public class Receipt extends BaseParcel implements Parcelable
{
    /**
     * This is the Creator that must be used to create the class from a {@link Parcel}.
     */
    public static final Creator<Receipt> CREATOR = new ParcelCreator<Receipt>()
    {
        @Override
        public Receipt createFromParcel(final Parcel in)
        {
            // The base creator may already have built the object from the parcel; use it only when
            // it is a Receipt, otherwise read the fields here.
            final BaseParcel parcel = super.createFromParcel(in);
            if (parcel != null && Receipt.class.isInstance(parcel))
            {
                return (Receipt) parcel;
            }
            return new Receipt(in, getRecommendedParcelVersion());
        }

        @Override
        public Receipt[] newArray(final int size)
        {
            return new Receipt[size];
        }
    };
    private static final int SECTION_MINIMUM = 0;
    private static final int SECTION_MAXIMUM = 6;
    private static final String HTML_DEFAULT_HEAD = "<title>Receipt</title><style>body { "
            + "background-color: white; }div { display: block; }</style>";
    private static final String HTML_BODY_FORMAT = "<!-- Business information start -->%s"
            + "<!-- Business information end --><!-- Before greeting start -->%s"
            + "<!-- Before greeting end --><!-- Greeting start -->%s<!-- Greeting end --><!-- "
            + "After greeting start -->%s<!-- After greeting end --><!-- Cashier name start "
            + "-->%s<!-- Cashier name end --><!-- Before transaction start -->%s<!-- Before"
            + " transaction end --><!-- Transaction information start -->%s<!-- Transaction "
            + "information end --><!-- After transaction start -->%s<!-- After transaction end"
            + " --><!-- Online URL start -->%s<!-- Online URL end --><!-- Before custom footer"
            + " start -->%s<!-- Before custom footer end --><!-- Custom footer start -->%s"
            + "<!-- Custom footer end --><!-- After custom footer start -->%s"
            + "<!-- After custom footer end --><!-- Footer start -->%s"
            + "<!-- Footer end -->";
    private static final String HTML_DOCUMENT_FORMAT =
            "<!DOCTYPE html><html><head>%s</head><body>%s</body></html>";
    /**
     * Delivery method unknown or not applicable
     */
    public static final int DELIVERY_METHOD_NONE = 0;
    /**
     * Delivery method to device's internal printer
     */
    public static final int DELIVERY_METHOD_PRINT = 1;
    /**
     * Delivery method to email.
     */
    public static final int DELIVERY_METHOD_EMAIL = 2;
    /**
     * Delivery method to text.
     */
    public static final int DELIVERY_METHOD_SMS = 3;
    /**
     * The beginning of the HTML document, including head.
     */
    public static final int SECTION_HTML_HEAD = 0;
    /**
     * The section immediately before a greeting, usually the business name and address info.
     */
    public static final int SECTION_BEFORE_GREETING = 1;
    /**
     * The section immediately after a greeting.
     */
    public static final int SECTION_AFTER_GREETING = 2;
    /**
     * The section immediately before transaction information.
     */
    public static final int SECTION_BEFORE_TRANSACTION = 3;
    /**
     * The section immediately after transaction information.
     */
    public static final int SECTION_AFTER_TRANSACTION = 4;
    /**
     * The section immediately before a supplied custom footer.
     */
    public static final int SECTION_BEFORE_CUSTOM_FOOTER = 5;
    /**
     * The section immediately after a supplied custom footer.
     */
    public static final int SECTION_AFTER_CUSTOM_FOOTER = 6;
    /**
     * A receipt for the customer.  This is the default.
     */
    public static final int TYPE_CUSTOMER = 0;
    /**
     * A receipt for the merchant.
     */
    public static final int TYPE_MERCHANT = 1;
    /* Maximum value allowed for receipt type. */
    static final int TYPE_MAXIMUM = TYPE_MERCHANT;

    private Bitmap mOriginalImage;
    private String mOriginalHtml;
    private boolean mIsLogoIncluded = false;
    private boolean mHasCustomHeader = false;
    private boolean mIsCashierNameIncluded = false;
    private boolean mHasCustomFooter = false;
    private boolean mIsOnlineUrlIncluded = false;
    private boolean mIsQrCodeIncluded = false;
    private int mReceiptType = TYPE_CUSTOMER;
    private String[] mSectionText;
    private String mBusinessInfo;
    private String mCustomGreeting;
    private String mCustomFooter;
    private String mCashierName;
    private String mTransactionInformation;
    private String mPaymentInformation;
    private String mOnlineUrl;
    private String mQrCodeImage;
    private String mFooter;

    Receipt()
    {
        // initialize base class, very important
        super();

        // One slot per section index, 0 through SECTION_MAXIMUM, so 7 entries; a null slot means
        // no text was inserted for that section.
        mSectionText = new String[SECTION_MAXIMUM + 1];
    }

    /**
     * Creates a new {@link Receipt} instance based on the supplied parameters, but leaves some
     * contents null.
     *
     * @param isLogoIncluded            {@code true} to indicate that the logo is included
     * @param hasCustomHeader           {@code true} to indicate that the header is included
     * @param isCashierNameIncluded     {@code true} to indicate that the cashier name is included
     * @param hasCustomFooter           {@code true} to indicate that the footer is included
     * @param isOnlineUrlIncluded       {@code true} to indicate that the online URL is included
     * @param isQrCodeIncluded            {@code true} to indicate that the QR code is included
     * @param businessInfo
     * @param customGreeting
     * @param customFooter
     * @param cashierName
     * @param transactionInformation
     * @param paymentInformation
     * @param footer
     * @param originalHtml              the original HTML
     * @param originalImage             the original image
     */
    Receipt(boolean isLogoIncluded, boolean hasCustomHeader, boolean isCashierNameIncluded,
            boolean hasCustomFooter, boolean isOnlineUrlIncluded, boolean isQrCodeIncluded,
            String businessInfo, String customGreeting, String customFooter, String cashierName,
            String transactionInformation, String paymentInformation, String footer,
            String originalHtml, Bitmap originalImage)
    {
        // Runs the no-argument constructor first so the section array exists before any field is
        // set.
        this();

        this.mIsLogoIncluded = isLogoIncluded;
        this.mHasCustomHeader = hasCustomHeader;
        this.mIsCashierNameIncluded = isCashierNameIncluded;
        this.mHasCustomFooter = hasCustomFooter;
        this.mIsOnlineUrlIncluded = isOnlineUrlIncluded;
        this.mIsQrCodeIncluded = isQrCodeIncluded;

        this.mBusinessInfo = businessInfo;
        this.mCustomGreeting = customGreeting;
        this.mCustomFooter = customFooter;
        this.mCashierName = cashierName;
        this.mTransactionInformation = transactionInformation;
        this.mPaymentInformation = paymentInformation;
        this.mFooter = footer;
        this.mOriginalHtml = originalHtml;
        this.mOriginalImage = originalImage;
    }

    /**
     * Create object from parcel
     *
     * @param in    The parcel from which to read the values.
     */
    public Receipt(Parcel in, int version)
    {
        // call parent constructor, very important
        super(in, version);

        // recreate members from Parcel
        mSectionText = in.createStringArray();
        // The reads below must match writeToParcel field for field and in the same order; adding,
        // removing or reordering a field on one side only shifts every later read.
        mIsLogoIncluded = in.readInt() != 0;
        mHasCustomHeader = in.readInt() != 0;
        mIsCashierNameIncluded = in.readInt() != 0;
        mHasCustomFooter = in.readInt() != 0;
        mIsOnlineUrlIncluded = in.readInt() != 0;
        mIsQrCodeIncluded = in.readInt() != 0;
        // The type is taken as written, without the check that setReceiptType applies.
        mReceiptType = in.readInt();
        mBusinessInfo = in.readString();
        mCustomGreeting = in.readString();
        mCustomFooter = in.readString();
        mCashierName = in.readString();
        mTransactionInformation = in.readString();
        mPaymentInformation = in.readString();
        mOnlineUrl = in.readString();
        mQrCodeImage = in.readString();
        mFooter = in.readString();
        mOriginalHtml = in.readString();
        // Bitmap's class loader is passed so the parcelable bitmap can be unmarshalled.
        mOriginalImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // must call parent writeToParcel, very important
        super.writeToParcel(out, flags);

        // write actual members to Parcel
        out.writeStringArray(this.mSectionText);
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        out.writeInt(this.mIsLogoIncluded ? 1 : 0);
        out.writeInt(this.mHasCustomHeader ? 1 : 0);
        out.writeInt(this.mIsCashierNameIncluded ? 1 : 0);
        out.writeInt(this.mHasCustomFooter ? 1 : 0);
        out.writeInt(this.mIsOnlineUrlIncluded ? 1 : 0);
        out.writeInt(this.mIsQrCodeIncluded ? 1 : 0);
        out.writeInt(this.mReceiptType);
        out.writeString(mBusinessInfo);
        out.writeString(mCustomGreeting);
        out.writeString(mCustomFooter);
        out.writeString(mCashierName);
        out.writeString(mTransactionInformation);
        out.writeString(mPaymentInformation);
        out.writeString(mOnlineUrl);
        out.writeString(mQrCodeImage);
        out.writeString(mFooter);
        out.writeString(mOriginalHtml);
        // The bitmap must stay last because the parcel constructor reads it last.
        out.writeParcelable(mOriginalImage, 0);
    }

    /**
     * Sets a {@link Receipt} type.
     *
     * @param type                  the receipt type; one of {@link #TYPE_CUSTOMER} or
     *                              {@link #TYPE_MERCHANT}
     * @throws IllegalArgumentException if {@code type} is not a valid {@link Receipt} type
     */
    protected void setReceiptType(final int type)
    {
        // Only the two defined types are accepted; any other value leaves the current type
        // unchanged and throws.
        if (type == TYPE_CUSTOMER || type == TYPE_MERCHANT)
        {
            this.mReceiptType = type;
        }
        else
        {
            throw new IllegalArgumentException("Invalid receipt type.");
        }
    }

    /**
     * Inserts a {@link String} at a specified section, {@code 0 <= section <= 6}.
     *
     * @param insert                the text to insert
     * @param section               the receipt section
     * @return {@code true} if the text was successfully added.
     * @throws IllegalArgumentException if {@code section < 0} or {@code section > 6}.
     */
    public boolean insertTextAtSection(final String insert, final int section)
    {
        validateReceiptSection(section);
        // Repeated inserts into a section append instead of replacing; for example "A" then "B"
        // yields "AB".
        if (this.mSectionText[section] != null)
        {
            // An insert of null on an existing slot appends the text "null", because Java string
            // concatenation does that.
            this.mSectionText[section] += insert;
        }
        else
        {
            this.mSectionText[section] = insert;
        }
        return true;
    }

    /**
     * Prints the {@link Receipt} by creating a print job using the supplied {@link Context}.
     *
     * @param context               the {@code Context}
     * @return a {@link PrintJob} object to handle the print job
     */
    public PrintJob print(Context context)
    {
        final WebView webView = new WebView(context);
        final String html = getAsHtml();
        // A null encoding is passed to loadData, so the markup is read as plain, not base64, data.
        webView.loadData(html, "text/html", null);

        // Get a print adapter instance
        final PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Receipt");

        // Create a print job with name and adapter instance
        final PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The job is queued under the name "Receipt"; a null attribute set leaves the print
        // options to the print dialog.
        return printManager.print("Receipt", printAdapter, null);
    }

    // ---------------------- Public methods --------------------------------------
    /**
     * Gets the receipt as HTML.
     *
     * @return the {@link Receipt} as HTML
     */
    public String getAsHtml()
    {
        // The custom footer slot is built from getCustomFooter; when none is set it renders as the
        // empty marker.
        String footer = getHtmlStringOrEmptyComment("customFooter", null, getCustomFooter());
        // Section 0 replaces the whole head, so text inserted there must carry its own title and
        // style; with none, the default head is used.
        String head = getTextAtSection(SECTION_HTML_HEAD);
        if (head == null)
        {
            head = HTML_DEFAULT_HEAD;
        }
        // The arguments fill the thirteen %s slots of HTML_BODY_FORMAT in order, from business
        // info to footer; keep their order matched to the marker comments.
        return String.format(HTML_DOCUMENT_FORMAT, head, String.format(HTML_BODY_FORMAT,
                getHtmlStringOrEmptyComment("businessInfo", null, getBusinessInfo()),
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_BEFORE_GREETING)),
                getHtmlStringOrEmptyComment("customGreeting", null, getCustomGreeting()),
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_AFTER_GREETING)),
                getHtmlStringOrEmptyComment("cashierName", null, getCashierName()),
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_BEFORE_TRANSACTION)),
                getHtmlStringOrEmptyComment("transactionInformation", null,
                        getHtmlStringOrEmptyComment(getTransactionInformation()) +
                                getHtmlStringOrEmptyComment(getPaymentInformation())),
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_AFTER_TRANSACTION)),
                getHtmlStringOrEmptyComment("onlineUrl", null, getOnlineUrl()),
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_BEFORE_CUSTOM_FOOTER)),
                footer,
                getHtmlStringOrEmptyComment(null, null, getTextAtSection(
                        SECTION_AFTER_CUSTOM_FOOTER)),
                getHtmlStringOrEmptyComment("footer", null, getFooter())));
    }

    /**
     * Gets the text at a specified section.
     *
     * @param section               the receipt section
     * @return the text
     * @throws IllegalArgumentException if {@code section < 0} or {@code section > 6}.
     */
    public String getTextAtSection(final int section)
    {
        validateReceiptSection(section);
        return this.mSectionText[section];
    }
    // ---------------------- Public methods --------------------------------------

    private static String getHtmlStringOrEmptyComment(String data)
    {
        return getHtmlStringOrEmptyComment(null, null, data);
    }

    /**
     * Gets the receipt as an image.
     *
     * @return always {@code null}
     */
    public Bitmap getAsImage()
    {
        return null;
    }

    /**
     * Gets the business information.
     *
     * @return the business information
     */
    public String getBusinessInfo()
    {
        return mBusinessInfo;
    }

    /**
     * Gets the cashier name.
     *
     * @return the cashier name
     */
    public String getCashierName()
    {
        return mCashierName;
    }

    /**
     * Gets the custom footer.
     *
     * @return the custom footer
     */
    public String getCustomFooter()
    {
        return mCustomFooter;
    }

    /**
     * Gets the custom greeting.
     *
     * @return the custom greeting
     */
    public String getCustomGreeting()
    {
        return mCustomGreeting;
    }

    /**
     * Gets a default footer.
     *
     * @return a default footer
     */
    public String getFooter()
    {
        return mFooter;
    }

    protected void setBusinessInfo(String businessInfo)
    {
        mBusinessInfo = businessInfo;
    }

    protected void setCashierName(String cashierName)
    {
        mCashierName = cashierName;
    }

    protected void setCustomFooter(String customFooter)
    {
        mCustomFooter = customFooter;
    }

    protected void setCustomGreeting(String customGreeting)
    {
        mCustomGreeting = customGreeting;
    }

    protected void setFooter(String footer)
    {
        mFooter = footer;
    }

    /**
     * Gets the original HTML.
     *
     * @return the original HTML
     */
    public String getOriginalHtml()
    {
        return mOriginalHtml;
    }

    protected void setOriginalHtml(final String html)
    {
        mOriginalHtml = html;
    }

    /**
     * Gets the original image.
     *
     * @return the original image
     */
    public Bitmap getOriginalImage()
    {
        return mOriginalImage;
    }

    protected void setOriginalImage(final Bitmap image)
    {
        mOriginalImage = image;
    }

    /**
     * Gets the payment information.
     *
     * @return the payment information
     */
    public String getPaymentInformation()
    {
        return mPaymentInformation;
    }

    protected void setPaymentInformation(String paymentInformation)
    {
        mPaymentInformation = paymentInformation;
    }

    /**
     * Gets the receipt type.
     *
     * @return the receipt type
     */
    public int getReceiptType()
    {
        return mReceiptType;
    }

    /**
     * Gets the online URL. This returns an HTML image tag if the machine returns a QR Code image
     * for the online URL. Otherwise, this returns the online URL as {@link String} data.
     *
     * @return the online URL or HTML image tag
     */
    public String getOnlineUrl()
    {
        // The alt text falls back to "Online URL" when no URL is set, so the image tag still
        // carries an alt value.
        final String qrCode =
                getHtmlStringForBase64Image("onlineUrlQrCode",
                        TextUtils.isEmpty(mOnlineUrl) ? "Online URL" : mOnlineUrl, mQrCodeImage);
        // The result is null only when both the URL and the QR image are absent; with both
        // present, the URL text comes first and the image follows.
        if (TextUtils.isEmpty(qrCode))
        {
            return mOnlineUrl;
        }
        else if (TextUtils.isEmpty(mOnlineUrl))
        {
            return qrCode;
        }
        else
        {
            return mOnlineUrl + qrCode;
        }
    }

    /**
     * Gets the transaction information.
     *
     * @return the transaction information
     */
    public String getTransactionInformation()
    {
        return mTransactionInformation;
    }

    protected void setTransactionInformation(String transactionInformation)
    {
        mTransactionInformation = transactionInformation;
    }

    /**
     * Does the {@link Receipt} include a custom footer?
     *
     * @return {@code true} if the {@link Receipt} includes a custom footer.
     */
    public boolean hasCustomFooter()
    {
        return mHasCustomFooter;
    }

    protected void setHasCustomFooter(boolean hasCustomFooter)
    {
        mHasCustomFooter = hasCustomFooter;
    }

    /**
     * Does the {@link Receipt} include a custom header?
     *
     * @return {@code true} if the {@link Receipt} includes a custom header.
     */
    public boolean hasCustomHeader()
    {
        return mHasCustomHeader;
    }

    protected void setHasCustomHeader(boolean hasCustomHeader)
    {
        mHasCustomHeader = hasCustomHeader;
    }

    /**
     * Is the cashier name included in the {@link Receipt}?
     *
     * @return {@code true} if the cashier name is included
     */
    public boolean isCashierNameIncluded()
    {
        return mIsCashierNameIncluded;
    }

    protected void setIsCashierNameIncluded(boolean cashierNameIncluded)
    {
        mIsCashierNameIncluded = cashierNameIncluded;
    }

    /**
     * Is the logo included in the {@link Receipt}?
     *
     * @return {@code true} if the logo is included
     */
    public boolean isLogoIncluded()
    {
        return mIsLogoIncluded;
    }

    protected void setIsLogoIncluded(final boolean isLogoIncluded)
    {
        mIsLogoIncluded = isLogoIncluded;
    }

    /**
     * Is the online URL included in the {@link Receipt}?
     *
     * @return {@code true} if the online URL is included
     */
    public boolean isOnlineUrlIncluded()
    {
        return mIsOnlineUrlIncluded;
    }

    protected void setIsOnlineUrlIncluded(boolean isOnlineUrlIncluded)
    {
        mIsOnlineUrlIncluded = isOnlineUrlIncluded;
    }

    /**
     * Is a QR Code image included in the {@link Receipt}?
     *
     * @return {@code true} if a QR Code image is included
     */
    public boolean isQrCodeIncluded()
    {
        return mIsQrCodeIncluded;
    }

    protected void setIsQrCodeIncluded(boolean isQrCodeIncluded)
    {
        mIsQrCodeIncluded = isQrCodeIncluded;
    }

    /**
     * Returns an empty string, never null, when there is no image data. The data is always
     * labelled as JPEG, and the prefix, when given, becomes the class attribute.
     */
    static String getHtmlStringForBase64Image(String imagePrefix, String alternateText,
            String base64Data)
    {
        String image = "";
        final String classTag;
        if (TextUtils.isEmpty(imagePrefix))
        {
            classTag = "";
        }
        else
        {
            classTag = "class=\"" + imagePrefix + "\" ";
        }
        if (!TextUtils.isEmpty(base64Data))
        {
            image = "<img " + classTag + "alt=\"" + alternateText + "\" src=\"data:image/jpeg;base64,"
                    + base64Data + "\" />";
        }
        return image;
    }

    /**
     * A null data value becomes an HTML comment so every template slot stays filled; an empty
     * string passes through unchanged. The data is wrapped in a div only when an id or tag is
     * given and the data does not already start with that same opening, so wrapping twice is
     * avoided.
     */
    static String getHtmlStringOrEmptyComment(String id, String tag, String data)
    {
        if (data != null)
        {
            if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(tag))
            {
                String start = "<div";
                if (!TextUtils.isEmpty(id))
                {
                    // An id replaces the bare "<div" start, and the class is then added after it,
                    // giving for example <div id="x" class="y">.
                    start = "<div id=\"" + id + "\"";
                }
                if (!TextUtils.isEmpty(tag))
                {
                    start += " class=\"" + tag + "\"";
                }
                if (!data.startsWith(start))
                {
                    return start + ">" + data + "</div>";
                }
            }
            return data;
        }
        else
        {
            return "<!-- Empty -->";
        }
    }

    /**
     * Validates the receipt section in the {@link Receipt}.
     *
     * @param receiptSection
     *            the section of the receipt
     * @return {@code true} if the section of the receipt is valid
     * @throws IllegalArgumentException
     *            if the section item is not a valid section
     */
    private static boolean validateReceiptSection(final int receiptSection)
    {
        // The bounds match the length of mSectionText, so any index that passes here can be used
        // on that array.
        if (receiptSection < SECTION_MINIMUM || receiptSection > SECTION_MAXIMUM)
        {
            throw new IllegalArgumentException("Invalid receipt section.");
        }
        return true;
    }
}
