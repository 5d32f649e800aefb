/*
 * Immutable value passed between Android components as a Parcelable: four strings set once in the
 * constructor and read through getters. writeToParcel writes them in the fixed order
 * estabelecimento, loja, descricao, identificador. The Parcel constructor reads them in that same
 * order, so the two must always change together.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Estabelecimento de um grupo Multi-EC: estabelecimento, loja, descrição e identificador.
 *
 */
public class MinoniaMerchantMultiEC implements Parcelable {

    private String estabelecimento;
    private String loja;
    private String descricao;
    private String identificador;

    public MinoniaMerchantMultiEC(String estabelecimento, String loja, String descricao, String identificador) {
        this.estabelecimento = estabelecimento;
        this.loja = loja;
        this.descricao = descricao;
        this.identificador = identificador;
    }

    /**
     * A Parcel keeps no field names, so this order must mirror writeToParcel exactly; swapping two
     * lines would silently swap two values.
     */
    protected MinoniaMerchantMultiEC(Parcel in) {
        estabelecimento = in.readString();
        loja = in.readString();
        descricao = in.readString();
        identificador = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(estabelecimento);
        dest.writeString(loja);
        dest.writeString(descricao);
        dest.writeString(identificador);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances, so it must stay
     * public, static and named so.
     */
    public static final Creator<MinoniaMerchantMultiEC> CREATOR = new Creator<MinoniaMerchantMultiEC>() {
        public MinoniaMerchantMultiEC createFromParcel(Parcel source) {
            return new MinoniaMerchantMultiEC(source);
        }

        public MinoniaMerchantMultiEC[] newArray(int size) {
            return new MinoniaMerchantMultiEC[size];
        }
    };

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public String getLoja() {
        return loja;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getIdentificador() {
        return identificador;
    }
}
