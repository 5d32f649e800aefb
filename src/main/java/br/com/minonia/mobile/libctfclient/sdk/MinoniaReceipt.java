/*
 * Holds the customer and store receipt copies as arrays of lines and makes them Parcelable, so
 * they can travel inside Intents or Bundles. Both arrays are written and read in the same fixed
 * order, and the getters return the stored arrays themselves, so changes a caller makes through
 * them also change this object.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representa a estrutura do cupom a ser impresso.
 *
 */
public class MinoniaReceipt implements Parcelable {

    /**
     * Via cliente criada em uma transação de pagamento.
     */
    private String[] customerSalesReceipt;
    /**
     * Via interna criada em uma transação de pagamento.
     */
    private String[] storeSalesReceipt;

    /**
     * Both arrays stay null. Parcel writes a null string array and reads it back as null, so such
     * a receipt round-trips unchanged.
     */
    public MinoniaReceipt() {
        super();
    }
    
    /**
     * Construtor que recebe o cupom gerado na transação de pagamento.
     * 
     * @param storeSalesReceipt     Cupom interno
     * @param customerSalesReceipt  Cupom Cliente
     */
    public MinoniaReceipt(String[] storeSalesReceipt, String[] customerSalesReceipt) {
        this.customerSalesReceipt = customerSalesReceipt;
        this.storeSalesReceipt = storeSalesReceipt;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Customer first, then store. The Parcel constructor reads in the same order, and changing
        // one side without the other swaps the two copies.
        dest.writeStringArray(customerSalesReceipt);
        dest.writeStringArray(storeSalesReceipt);
    }

    protected MinoniaReceipt(Parcel in) {
        customerSalesReceipt = in.createStringArray();
        storeSalesReceipt = in.createStringArray();
    }

    /**
     * Parcelable requires a public static field named CREATOR; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<MinoniaReceipt> CREATOR = new Creator<MinoniaReceipt>() {
        public MinoniaReceipt createFromParcel(Parcel source) {
            return new MinoniaReceipt(source);
        }

        public MinoniaReceipt[] newArray(int size) {
            return new MinoniaReceipt[size];
        }
    };

    public String[] getCustomerSalesReceipt() {
        return customerSalesReceipt;
    }

    public String[] getStoreSalesReceipt() {
        return storeSalesReceipt;
    }
}
