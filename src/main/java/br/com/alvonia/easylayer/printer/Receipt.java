/*
 * Receipt holds the values printed on a sale receipt as plain mutable fields, and each getter and
 * setter returns or stores the reference unchanged. Xml.generateBitmapByViewID reads these getters
 * and writes each value into a view of the inflated receipt layout, so a Receipt must be filled in
 * before that call. Text and amounts are kept as preformatted strings and are never parsed. The
 * two lists are read pairwise by position when the item rows are bound.
 */
package br.com.alvonia.easylayer.printer;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

/**
 * Classe que representa os itens do recibo.
 */

public class Receipt {

    /**
     * Starts null, as do the barcode and QR code images below; Xml passes these Bitmaps to
     * ImageView.setImageBitmap exactly as they are, with no null check.
     */
    private Bitmap logoReceiptHead = null;
    private String nameFantasy = "Loja Exemplo";
    /**
     * Starts null, as do observText and numberSat; Xml passes these strings to TextView.setText
     * without a check.
     */
    private String reasonSocial = null;
    private String adressRef = "Rua Exemplo, 100 - Centro, Cidade/UF";
    private String cpfCnpjLocal = "00.123.400/0000-90";
    private String paymentType = "Debito";
    private String cardNumber = "0234002435";
    private String IENumber = "IE Number";
    private String IMNumer = " IM Number";
    private String numberExtract = "Extrato No. 0002";
    private String headCoupon = "Cumpom Fiscal Eletrônico - Sat";
    private String nameUser = "Maria";
    private String cpfCnpjUser = "011000120-45";
    /**
     * Amounts are display strings written to the receipt verbatim, and nothing checks that
     * valueTotal, valuePay and valueReturn agree arithmetically.
     */
    private String valueTotal = "50,00";
    private String valuePay = "100.00";
    private String valueReturn = "45,00";
    private String observText = null;
    private String numberSat = null;
    /**
     * Date and time form a single free-form string, and no parsing or formatting is applied before
     * display.
     */
    private String dateHour = "22/06/2022 - 08:30: 37";
    private String codeNumber1 = "9999 9999 9999 9999 8888 7780";
    private String codeNumber2 = "9999 9999 9999 9999 9999";
    private Bitmap imageCodebar1 = null;
    private Bitmap imageCodebar2 = null;
    private Bitmap imageQrCode = null;
    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on the default list throws
     * UnsupportedOperationException; replace the whole list with setListItens instead. Its size
     * decides how many item rows Xml's adapter creates.
     */
    private List<String> listItens = Arrays.asList("01 000000023 Desodorante ");
    /**
     * Read by position alongside listItens, so row i shows listItens.get(i) and
     * listValueItens.get(i). This list needs at least as many entries: with 3 items and 2 values,
     * binding row 2 throws IndexOutOfBoundsException.
     */
    private List<String> listValueItens = Arrays.asList("7.00");


    public String getAdressRef() {
        return adressRef;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCodeNumber1() {
        return codeNumber1;
    }

    public String getCodeNumber2() {
        return codeNumber2;
    }

    public String getCpfCnpjLocal() {
        return cpfCnpjLocal;
    }

    public String getCpfCnpjUser() {
        return cpfCnpjUser;
    }

    public String getDateHour() {
        return dateHour;
    }

    public String getHeadCoupon() {
        return headCoupon;
    }

    public String getIENumber() {
        return IENumber;
    }

    public String getIMNumer() {
        return IMNumer;
    }

    public Bitmap getImageCodebar1() {
        return imageCodebar1;
    }

    public Bitmap getImageCodebar2() {
        return imageCodebar2;
    }

    public Bitmap getImageQrCode() {
        return imageQrCode;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this Receipt and by
     * the next rendering.
     */
    public List<String> getListItens() {
        return listItens;
    }

    public List<String> getListValueItens() {
        return listValueItens;
    }

    public Bitmap getLogoReceiptHead() {
        return logoReceiptHead;
    }

    public String getNameFantasy() {
        return nameFantasy;
    }

    public String getNameUser() {
        return nameUser;
    }

    public String getNumberExtract() {
        return numberExtract;
    }

    public String getNumberSat() {
        return numberSat;
    }

    public String getObservText() {
        return observText;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getReasonSocial() {
        return reasonSocial;
    }

    public String getValuePay() {
        return valuePay;
    }

    public String getValueReturn() {
        return valueReturn;
    }

    public String getValueTotal() {
        return valueTotal;
    }

    public void setAdressRef(String adressRef) {
        this.adressRef = adressRef;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCodeNumber1(String codeNumber1) {
        this.codeNumber1 = codeNumber1;
    }

    public void setCodeNumber2(String codeNumber2) {
        this.codeNumber2 = codeNumber2;
    }

    public void setCpfCnpjLocal(String cpfCnpjLocal) {
        this.cpfCnpjLocal = cpfCnpjLocal;
    }

    public void setCpfCnpjUser(String cpfCnpjUser) {
        this.cpfCnpjUser = cpfCnpjUser;
    }

    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

    public void setHeadCoupon(String headCoupon) {
        this.headCoupon = headCoupon;
    }

    public void setIENumber(String IENumber) {
        this.IENumber = IENumber;
    }

    public void setIMNumer(String IMNumer) {
        this.IMNumer = IMNumer;
    }

    public void setImageCodebar1(Bitmap imageCodebar1) {
        this.imageCodebar1 = imageCodebar1;
    }

    public void setImageCodebar2(Bitmap imageCodebar2) {
        this.imageCodebar2 = imageCodebar2;
    }

    public void setImageQrCode(Bitmap imageQrCode) {
        this.imageQrCode = imageQrCode;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up in this
     * Receipt. Any [ and ] characters in item texts are removed when Xml binds the rows.
     */
    public void setListItens(List<String> listItens) {
        this.listItens = listItens;
    }

    public void setListValueItens(List<String> listValueItens) {
        this.listValueItens = listValueItens;
    }

    public void setLogoReceiptHead(Bitmap logoReceiptHead) {
        this.logoReceiptHead = logoReceiptHead;
    }

    public void setNameFantasy(String nameFantasy) {
        this.nameFantasy = nameFantasy;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public void setNumberExtract(String numberExtract) {
        this.numberExtract = numberExtract;
    }

    public void setNumberSat(String numberSat) {
        this.numberSat = numberSat;
    }

    public void setObservText(String observText) {
        this.observText = observText;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReasonSocial(String reasonSocial) {
        this.reasonSocial = reasonSocial;
    }

    public void setValuePay(String valuePay) {
        this.valuePay = valuePay;
    }

    public void setValueReturn(String valueReturn) {
        this.valueReturn = valueReturn;
    }

    public void setValueTotal(String valueTotal) {
        this.valueTotal = valueTotal;
    }

}
