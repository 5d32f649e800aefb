/*
 * Holds one record of card application parameters for the terminal. It is filled through the
 * nested Builder and then read through the obtem accessors. Callers chain the Builder's informa
 * methods in any order, each storing one value and returning the same Builder, and finish with
 * build(). build() hands the Builder to the private constructor, which assigns every field across.
 * The built object has no setters, so its fields are fixed after build(). The contents of its byte
 * arrays can still change, because those arrays are shared, not copied. No value is checked,
 * converted or padded anywhere on this path.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Name: AID_Table
 * Business rule: Table of card AIDs available in the terminal
 */
public class TabelaAID {

    /**
     * Like every int field here, this is 0 when the Builder never sets it, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int identificadorRedeCredenciadora;
    private int indiceRegistroTabela;
    /**
     * This holds the very array the caller passed to the Builder. Like every byte[] field here, it
     * is null when never set. No length is enforced, so an array of any size, even empty, is kept
     * as given.
     */
    private byte[] applicationIdentifier;
    private int tipoAplicacaoCartao;
    /**
     * This is null when never set; the same holds for the other String fields, merchantIdentifier
     * and terminalIdentification.
     */
    private String etiquetaDefaultAplicacao;
    private byte[] terminalApplicationVer1;
    private byte[] terminalApplicationVer2;
    private byte[] terminalApplicationVer3;
    /**
     * Kept as a plain int, so the leading zeros of a three-digit code are lost: a code written as
     * 076 ends up as the int 76. Any padding back to three digits must be done by whoever reads
     * it.
     */
    private int terminalCountryCode;
    private int transactionCurrencyCode;
    /**
     * Any int is accepted, including negative values; nothing here limits the range.
     */
    private int transactionCurrencyExponent;
    private String merchantIdentifier;
    private int merchantCategoryCode;
    private String terminalIdentification;
    private byte[] terminalCapababilities;
    private byte[] additionalTerminalCapabilities;
    private int terminalType;
    private byte[] terminalDefaultActionCode;
    private byte[] terminalDenialActionCode;
    private byte[] terminalOnlineActionCode;
    private byte[] terminalFloorLimit;
    /**
     * Like every Character field here, this is boxed and is null when unset rather than a default
     * char. Unboxing it into a char without a null check throws NullPointerException.
     */
    private Character transactionCategoryCode;
    private Character contactlessZeroAction;
    private Character contactlessMode;
    private byte[] contactlessTransactionLimit;
    private byte[] contactlessFloorLimit;
    private byte[] contactlessCvmRequiredLimit;
    private byte[] magStripeApplicationVersionNumber;
    private byte[] defaultTransactionCertificateDataObjectList;
    private byte[] defaultDynamicDataAuthenticationDataObjectList;
    private byte[] terminalDefaultActionCodeContactless;
    private byte[] terminalDenialActionCodeContactless;
    private byte[] terminalOnlineActionCodeContactless;
    private byte[] terminalCapababilitiesContactless;
    private Character mobileCVMSupport;
    private byte[] additionalTerminalCapabilitiesContactless;
    private byte[] contactlessTransactionLimitMobile;
    private Character contactlessIssuerScriptsSupport;

    /**
     * Copies each Builder field by plain assignment. After this, the arrays are shared by this
     * object, the Builder and the original caller, and a write into one of those arrays through
     * any of them shows up in the others. Being private, in this code it is reached only through
     * Builder.build().
     */
    private TabelaAID(Builder builder) {
        identificadorRedeCredenciadora = builder.identificadorRedeCredenciadora;
        indiceRegistroTabela = builder.indiceRegistroTabela;
        applicationIdentifier = builder.applicationIdentifier;
        tipoAplicacaoCartao = builder.tipoAplicacaoCartao;
        etiquetaDefaultAplicacao = builder.etiquetaDefaultAplicacao;
        terminalApplicationVer1 = builder.terminalApplicationVer1;
        terminalApplicationVer2 = builder.terminalApplicationVer2;
        terminalApplicationVer3 = builder.terminalApplicationVer3;
        terminalCountryCode = builder.terminalCountryCode;
        transactionCurrencyCode = builder.transactionCurrencyCode;
        transactionCurrencyExponent = builder.transactionCurrencyExponent;
        merchantIdentifier = builder.merchantIdentifier;
        merchantCategoryCode = builder.merchantCategoryCode;
        terminalIdentification = builder.terminalIdentification;
        terminalCapababilities = builder.terminalCapababilities;
        additionalTerminalCapabilities = builder.additionalTerminalCapabilities;
        terminalType = builder.terminalType;
        terminalDefaultActionCode = builder.terminalDefaultActionCode;
        terminalDenialActionCode = builder.terminalDenialActionCode;
        terminalOnlineActionCode = builder.terminalOnlineActionCode;
        terminalFloorLimit = builder.terminalFloorLimit;
        transactionCategoryCode = builder.transactionCategoryCode;
        contactlessZeroAction = builder.contactlessZeroAction;
        contactlessMode = builder.contactlessMode;
        contactlessTransactionLimit = builder.contactlessTransactionLimit;
        contactlessFloorLimit = builder.contactlessFloorLimit;
        contactlessCvmRequiredLimit = builder.contactlessCvmRequiredLimit;
        magStripeApplicationVersionNumber = builder.magStripeApplicationVersionNumber;
        defaultTransactionCertificateDataObjectList = builder.defaultTransactionCertificateDataObjectList;
        defaultDynamicDataAuthenticationDataObjectList = builder.defaultDynamicDataAuthenticationDataObjectList;
        terminalDefaultActionCodeContactless = builder.terminalDefaultActionCodeContactless;
        terminalDenialActionCodeContactless = builder.terminalDenialActionCodeContactless;
        terminalOnlineActionCodeContactless = builder.terminalOnlineActionCodeContactless;
        terminalCapababilitiesContactless = builder.terminalCapababilitiesContactless;
        mobileCVMSupport = builder.mobileCVMSupport;
        additionalTerminalCapabilitiesContactless = builder.additionalTerminalCapabilitiesContactless;
        contactlessTransactionLimitMobile = builder.contactlessTransactionLimitMobile;
        contactlessIssuerScriptsSupport = builder.contactlessIssuerScriptsSupport;
    }

    /**
     * Returns the stored array itself, not a copy, and so do all the byte[] accessors below.
     * Writing into the returned array changes this record, and any other record built from the
     * same Builder array.
     */
    public byte[] obtemAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public byte[] obtemAdditionalTerminalCapabilitiesContactless() {
        return additionalTerminalCapabilitiesContactless;
    }

    /**
     * Returns null if informaApplicationIdentifier was never called on the Builder, so callers
     * that index into the result need a null check.
     */
    public byte[] obtemApplicationIdentifier() {
        return applicationIdentifier;
    }

    public byte[] obtemContactlessCvmRequiredLimit() {
        return contactlessCvmRequiredLimit;
    }

    public byte[] obtemContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    /**
     * May return null, as may every Character accessor here, when the matching informa method was
     * not called or was given null.
     */
    public Character obtemContactlessIssuerScriptsSupport() {
        return contactlessIssuerScriptsSupport;
    }

    public Character obtemContactlessMode() {
        return contactlessMode;
    }

    public byte[] obtemContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public byte[] obtemContactlessTransactionLimitMobile() {
        return contactlessTransactionLimitMobile;
    }

    public Character obtemContactlessZeroAction() {
        return contactlessZeroAction;
    }

    public byte[] obtemDefaultDynamicDataAuthenticationDataObjectList() {
        return defaultDynamicDataAuthenticationDataObjectList;
    }

    public byte[] obtemDefaultTransactionCertificateDataObjectList() {
        return defaultTransactionCertificateDataObjectList;
    }

    /**
     * May return null when no label was set.
     */
    public String obtemEtiquetaDefaultAplicacao() {
        return etiquetaDefaultAplicacao;
    }

    /**
     * Returns 0 both when it was set to 0 and when it was never set, as do the other int
     * accessors.
     */
    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    /**
     * The index is returned as the caller gave it; nothing here checks that it is unique among
     * records.
     */
    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    public byte[] obtemMagStripeApplicationVersionNumber() {
        return magStripeApplicationVersionNumber;
    }

    public int obtemMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String obtemMerchantIdentifier() {
        return merchantIdentifier;
    }

    public Character obtemMobileCVMSupport() {
        return mobileCVMSupport;
    }

    public byte[] obtemTerminalApplicationVer1() {
        return terminalApplicationVer1;
    }

    public byte[] obtemTerminalApplicationVer2() {
        return terminalApplicationVer2;
    }

    public byte[] obtemTerminalApplicationVer3() {
        return terminalApplicationVer3;
    }

    public byte[] obtemTerminalCapababilities() {
        return terminalCapababilities;
    }

    public byte[] obtemTerminalCapababilitiesContactless() {
        return terminalCapababilitiesContactless;
    }

    /**
     * Returns the int as stored, without leading zeros, so a reader needing three digits must pad
     * it, for example turning 76 back into 076.
     */
    public int obtemTerminalCountryCode() {
        return terminalCountryCode;
    }

    public byte[] obtemTerminalDefaultActionCode() {
        return terminalDefaultActionCode;
    }

    public byte[] obtemTerminalDefaultActionCodeContactless() {
        return terminalDefaultActionCodeContactless;
    }

    public byte[] obtemTerminalDenialActionCode() {
        return terminalDenialActionCode;
    }

    public byte[] obtemTerminalDenialActionCodeContactless() {
        return terminalDenialActionCodeContactless;
    }

    /**
     * The limit comes back as the raw bytes handed to the Builder; no decoding into a numeric
     * amount happens here.
     */
    public byte[] obtemTerminalFloorLimit() {
        return terminalFloorLimit;
    }

    public String obtemTerminalIdentification() {
        return terminalIdentification;
    }

    public byte[] obtemTerminalOnlineActionCode() {
        return terminalOnlineActionCode;
    }

    public byte[] obtemTerminalOnlineActionCodeContactless() {
        return terminalOnlineActionCodeContactless;
    }

    public int obtemTerminalType() {
        return terminalType;
    }

    public int obtemTipoAplicacaoCartao() {
        return tipoAplicacaoCartao;
    }

    public Character obtemTransactionCategoryCode() {
        return transactionCategoryCode;
    }

    public int obtemTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    /**
     * Returned unchanged; a value outside the usual minor-unit range comes back just as it went
     * in.
     */
    public int obtemTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    /**
     * Collects values one field at a time. No field is required, and calling the same informa
     * method twice keeps only the last value. build() does not reset the Builder, so one Builder
     * can produce several records. Each of those records shares whatever arrays the Builder held
     * when build() was called.
     */
    public static class Builder {

        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] applicationIdentifier;
        private int tipoAplicacaoCartao;
        private String etiquetaDefaultAplicacao;
        private byte[] terminalApplicationVer1;
        private byte[] terminalApplicationVer2;
        private byte[] terminalApplicationVer3;
        private int terminalCountryCode;
        private int transactionCurrencyCode;
        private int transactionCurrencyExponent;
        private String merchantIdentifier;
        private int merchantCategoryCode;
        private String terminalIdentification;
        private byte[] terminalCapababilities;
        private byte[] additionalTerminalCapabilities;
        private int terminalType;
        private byte[] terminalDefaultActionCode;
        private byte[] terminalDenialActionCode;
        private byte[] terminalOnlineActionCode;
        private byte[] terminalFloorLimit;
        private Character transactionCategoryCode;
        private Character contactlessZeroAction;
        private Character contactlessMode;
        private byte[] contactlessTransactionLimit;
        private byte[] contactlessFloorLimit;
        private byte[] contactlessCvmRequiredLimit;
        private byte[] magStripeApplicationVersionNumber;
        private byte[] defaultTransactionCertificateDataObjectList;
        private byte[] defaultDynamicDataAuthenticationDataObjectList;
        private byte[] terminalDefaultActionCodeContactless;
        private byte[] terminalDenialActionCodeContactless;
        private byte[] terminalOnlineActionCodeContactless;
        private byte[] terminalCapababilitiesContactless;
        private Character mobileCVMSupport;
        private byte[] additionalTerminalCapabilitiesContactless;
        private byte[] contactlessTransactionLimitMobile;
        private Character contactlessIssuerScriptsSupport;

        /**
         * Performs no validation. Calling build() before any informa method yields a record whose
         * int fields are all 0 and whose array, String and Character fields are all null.
         */
        public TabelaAID build() {
            return new TabelaAID(this);
        }

        public Builder informaIdentificadorRedeCredenciadora(int identificadorRedeCredenciadora){
            // Returns this same Builder so calls can be chained; every informa method follows this
            // pattern.
            this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
            return this;
        }

        public Builder informaIndiceRegistroTabela(int indiceRegistroTabela){
            // Stored as given; nothing ties this index to the position of the record in any list.
            this.indiceRegistroTabela = indiceRegistroTabela;
            return this;
        }
        /**
         * Application identifier (AID).
         */
        public Builder informaApplicationIdentifier(byte[] applicationIdentifier) {
            // Stores the reference, not a copy. Passing null clears a value set earlier.
            this.applicationIdentifier = applicationIdentifier;
            return this;
        }

        public Builder informaTipoAplicacaoCartao(int tipoAplicacaoCartao){
            // Any int is accepted; nothing here maps it to a fixed set of application types.
            this.tipoAplicacaoCartao = tipoAplicacaoCartao;
            return this;
        }

        public Builder informaEtiquetaDefaultAplicacao(String etiquetaDefaultAplicacao){
            // Any String, including null or empty, is stored unchanged.
            this.etiquetaDefaultAplicacao = etiquetaDefaultAplicacao;
            return this;
        }

        /**
         * First terminal application version number.
         */
        public Builder informaTerminalApplicationVer1(byte[] terminalApplicationVer1) {
            // The three version slots are independent. Any of them may be left null, and nothing
            // here requires them to differ or to be set in order.
            this.terminalApplicationVer1 = terminalApplicationVer1;
            return this;
        }

        /**
         * Second terminal application version number.
         */
        public Builder informaTerminalApplicationVer2(byte[] terminalApplicationVer2) {
            this.terminalApplicationVer2 = terminalApplicationVer2;
            return this;
        }

        /**
         * Third terminal application version number.
         */
        public Builder informaTerminalApplicationVer3(byte[] terminalApplicationVer3) {
            this.terminalApplicationVer3 = terminalApplicationVer3;
            return this;
        }

        /**
         * Country code reference to ISO 3166, 3 digits
         */
        public Builder informaTerminalCountryCode(int terminalCountryCode) {
            // Nothing here checks the three-digit range, so a value such as 1000 is stored as is.
            this.terminalCountryCode = terminalCountryCode;
            return this;
        }

        /**
         * Defines the transaction's currency code reference to ISO 4217, 3 digits
         */
        public Builder informaTransactionCurrencyCode(int transactionCurrencyCode){
            // As with the country code, leading zeros are lost in the int, and no range check is
            // made.
            this.transactionCurrencyCode = transactionCurrencyCode;
            return this;
        }

        /**
         * Defines the transaction's currency exponent, reference to ISO 4217 minor units
         */
        public Builder informaTransactionCurrencyExponent(int transactionCurrencyExponent){
            // Stored as given; the Builder applies no minor-unit lookup of its own.
            this.transactionCurrencyExponent = transactionCurrencyExponent;
            return this;
        }

        /**
         * Merchant Identifier <9F16>, defines the merchant ID. (15 Bytes)
         */
        public Builder informaMerchantIdentifier(String merchantIdentifier) {
            // A String of any length, including null, is stored unchanged; the 15-byte size is not
            // applied here.
            this.merchantIdentifier = merchantIdentifier;
            return this;
        }

        /**
         * Merchant Category Code. (ISO 18245)
         */
        public Builder informaMerchantCategoryCode(int merchantCategoryCode) {
            // Kept as an int, so a code with a leading zero loses it, just as with the country
            // code.
            this.merchantCategoryCode = merchantCategoryCode;
            return this;
        }

        /**
         * Tag 9F1C. Alphanumeric identifier assigned to the terminal by the merchant, unique in its group. (8 Bytes)
         */
        public Builder informaTerminalIdentification(String terminalIdentification) {
            // Stored as given; the 8-byte size is not applied here.
            this.terminalIdentification = terminalIdentification;
            return this;
        }

        /**
         * Defines the capabilities of the terminal, tag <9F33> (3 Bytes)
         */
        public Builder informaTerminalCapababilities(byte[] terminalCapababilities){
            // The array reference is kept; the three-byte size noted above is not checked.
            this.terminalCapababilities = terminalCapababilities;
            return this;
        }

        /**
         * Defines the Additional capabilities of the terminal, tag <9F40> (5 Bytes)
         */
        public Builder informaAdditionalTerminalCapabilities(byte[] additionalTerminalCapabilities) {
            this.additionalTerminalCapabilities = additionalTerminalCapabilities;
            return this;
        }

        /**
         * Indicates the environment of the terminal, its communications capability, and its operational control,
         * tag <9F35>. (1 Byte)
         */
        public Builder informaTerminalType(int terminalType) {
            // Kept as an int; no narrowing to one byte happens here, so any int value reaches the
            // record.
            this.terminalType = terminalType;
            return this;
        }

        /**
         * Defines the default terminal action, as dictated by the discretionary decision of the Acquirer. (5 Bytes).
         */
        public Builder informaTerminalDefaultActionCode(byte[] terminalDefaultActionCode){
            // The default, denial and online action codes are three separate arrays. Setting one
            // leaves the others untouched and null until set.
            this.terminalDefaultActionCode = terminalDefaultActionCode;
            return this;
        }

        /**
         * Defines the Denial terminal action, as dictated by the discretionary decision of the Acquirer. (5 Bytes)
         */
        public Builder informaTerminalDenialActionCode(byte[] terminalDenialActionCode) {
            this.terminalDenialActionCode = terminalDenialActionCode;
            return this;
        }

        /**
         * Defines the Online terminal action, as dictated by the discretionary decision of the Acquirer. (5 Bytes)
         */
        public Builder informaTerminalOnlineActionCode(byte[] terminalOnlineActionCode) {
            this.terminalOnlineActionCode = terminalOnlineActionCode;
            return this;
        }

        /**
         * Defines the terminal floor limit, tag <9F1B>, above which a transaction is sent online
         * for authorization. (4 Bytes)
         */
        public Builder informaTerminalFloorLimit(byte[] terminalFloorLimit) {
            // The raw bytes are stored without conversion into an amount.
            this.terminalFloorLimit = terminalFloorLimit;
            return this;
        }

        /**
         * Transaction Category Code, tag 9F53. Defines the category of the transaction.
         */
        public Builder informaTransactionCategoryCode(Character transactionCategoryCode){
            // A Character holds a single UTF-16 unit. Passing null leaves the field in its unset
            // state.
            this.transactionCategoryCode = transactionCategoryCode;
            return this;
        }

        /**
         * Indicates the action of the reader for contactless transactions with zero amount. (1 Byte)
         */
        public Builder informaContactlessZeroAction(Character contactlessZeroAction) {
            // Stored as given; nothing limits which character may be passed.
            this.contactlessZeroAction = contactlessZeroAction;
            return this;
        }

        /**
         * Indicates the mode in which the reader works with the card on the contactless interface. (1 Byte)
         */
        public Builder informaContactlessMode(Character contactlessMode){
            this.contactlessMode = contactlessMode;
            return this;
        }

        /**
         * Defines the contactless transaction limit of the application on the terminal.
         */
        public Builder informaContactlessTransactionLimit(byte[] contactlessTransactionLimit){
            // Kept separate from the contactless floor limit and the CVM limit below, and from the
            // mobile limit set by informaContactlessTransactionLimitMobile. Each can be set or
            // left null on its own.
            this.contactlessTransactionLimit = contactlessTransactionLimit;
            return this;
        }

        /**
         * Defines the contactless offline floor limit parameter specific to the application on the terminal above
         * which a transaction is sent online for authorization (4 Bytes)
         */
        public Builder informaContactlessFloorLimit(byte[] contactlessFloorLimit) {
            this.contactlessFloorLimit = contactlessFloorLimit;
            return this;
        }

        /**
         * Defines the amount from which a cardholder verification method (CVM) is required on the
         * contactless interface.
         */
        public Builder informaContactlessCvmRequiredLimit(byte[] contactlessCvmRequiredLimit) {
            this.contactlessCvmRequiredLimit = contactlessCvmRequiredLimit;
            return this;
        }

        /**
         * Tag 9F6D. Mag-stripe application version number of the terminal. (2 Bytes)
         */
        public Builder informaMagStripeApplicationVersionNumber(byte[] magStripeApplicationVersionNumber){
            // The reference is stored; the two-byte size is not checked here.
            this.magStripeApplicationVersionNumber = magStripeApplicationVersionNumber;
            return this;
        }

        /**
         * Default Transaction Certificate Data Object List (TDOL).
         */
        public Builder informaDefaultTransactionCertificateDataObjectList(byte[] defaultTransactionCertificateDataObjectList) {
            // The data object list is stored as an opaque byte array and is not parsed here.
            this.defaultTransactionCertificateDataObjectList = defaultTransactionCertificateDataObjectList;
            return this;
        }

        /**
         * Default Dynamic Data Authentication Data Object List (DDOL).
         */
        public Builder informaDefaultDynamicDataAuthenticationDataObjectList(byte[] defaultDynamicDataAuthenticationDataObjectList) {
            // Stored without parsing, just like the TDOL above.
            this.defaultDynamicDataAuthenticationDataObjectList = defaultDynamicDataAuthenticationDataObjectList;
            return this;
        }

        /**
         * Defines the Default action code for the contactless interface, as dictated by the discretionary
         * decision of the Acquirer. (5 Bytes)
         */
        public Builder informaTerminalDefaultActionCodeContactless(byte[] terminalDefaultActionCodeContactless) {
            // These contactless action codes are independent of the contact ones set earlier.
            // Leaving them unset does not copy the contact values into them.
            this.terminalDefaultActionCodeContactless = terminalDefaultActionCodeContactless;
            return this;
        }

        /**
         * Defines the Denial Action Code for the contactless interface, as dictated by the discretionary
         * decision of the Acquirer. (5 Bytes)
         */
        public Builder informaTerminalDenialActionCodeContactless(byte[] terminalDenialActionCodeContactless) {
            this.terminalDenialActionCodeContactless = terminalDenialActionCodeContactless;
            return this;
        }

        /**
         * Defines the Online Action Code for the contactless interface, as dictated by the discretionary
         * decision of the Acquirer. (5 Bytes)
         */
        public Builder informaTerminalOnlineActionCodeContactless(byte[] terminalOnlineActionCodeContactless) {
            this.terminalOnlineActionCodeContactless = terminalOnlineActionCodeContactless;
            return this;
        }

        /**
         * Defines the capabilities of the terminal on the contactless interface.
         */
        public Builder informaTerminalCapababilitiesContactless(byte[] terminalCapababilitiesContactless){
            // Kept apart from the contact terminal capabilities, so the two interfaces can carry
            // different values.
            this.terminalCapababilitiesContactless = terminalCapababilitiesContactless;
            return this;
        }

        /**
         * Indicates whether cardholder verification on the mobile device is supported for transactions
         * on the contactless interface.
         */
        public Builder informaMobileCVMSupport(Character mobileCVMSupport){
            // Stored as given; null leaves the field unset.
            this.mobileCVMSupport = mobileCVMSupport;
            return this;
        }

        public Builder informaAdditionalTerminalCapabilitiesContactless(byte[] additionalTerminalCapabilitiesContactless) {
            // The contactless counterpart of informaAdditionalTerminalCapabilities, kept in its
            // own field. Setting one does not fill the other.
            this.additionalTerminalCapabilitiesContactless = additionalTerminalCapabilitiesContactless;
            return this;
        }

        /**
         * Defines the contactless transaction limit for mobile devices.
         */
        public Builder informaContactlessTransactionLimitMobile(byte[] contactlessTransactionLimitMobile) {
            // Independent of the general contactless transaction limit; either may be set without
            // the other.
            this.contactlessTransactionLimitMobile = contactlessTransactionLimitMobile;
            return this;
        }

        public Builder informaContactlessIssuerScriptsSupport(Character contactlessIssuerScriptsSupport) {
            // The last setter; like the others it can be called at any point before build(), and
            // calls made after build() do not affect records already built.
            this.contactlessIssuerScriptsSupport = contactlessIssuerScriptsSupport;
            return this;
        }
    }
}
