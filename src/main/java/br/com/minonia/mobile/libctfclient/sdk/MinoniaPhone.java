/*
 * Mutable Parcelable holding DDD, number and operator as strings. All three are null until their
 * setters run, and null strings come back as null after a parcel round trip.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telefone informado ou devolvido nas transações de recarga (DDD, número e operadora).
 *
 */
public class MinoniaPhone implements Parcelable {

    private String ddd;
    private String number;
    private String operator;

    public MinoniaPhone() {
        super();
    }

    /**
     * Reads ddd, then number, then operator, the order writeToParcel writes; the two methods must
     * change together.
     */
    protected MinoniaPhone(Parcel in) {
        ddd = in.readString();
        number = in.readString();
        operator = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ddd);
        dest.writeString(number);
        dest.writeString(operator);
    }

    /**
     * The Parcelable framework finds this field by name to recreate objects.
     */
    public static final Creator<MinoniaPhone> CREATOR = new Creator<MinoniaPhone>() {
        public MinoniaPhone createFromParcel(Parcel source) {
            return new MinoniaPhone(source);
        }

        public MinoniaPhone[] newArray(int size) {
            return new MinoniaPhone[size];
        }
    };

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
