/*
 * Bundles five data sets, namely operator lists for prepaid digital, telephony, gas voucher and
 * top-up, plus a String-keyed map of Aid lists, each wrapped in a DadoPersistencia so they can be
 * passed and stored together. Each field is null until its setter is called, and getters return
 * the wrapper exactly as it was stored.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DadosPersistencia implements Serializable {

    /**
     * Java serialization of this object also serializes every wrapper and its contents, so each of
     * them must be Serializable or writing throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private DadoPersistencia<List<Operadora>> listOperadorasPrepagoDigital;

    private DadoPersistencia<List<Operadora>> listOperadorasTelefonia;

    private DadoPersistencia<List<Operadora>> listOperadorasValeGas;

    /**
     * Unlike the three lists above, this one holds OperadoraTelefonia elements rather than
     * Operadora.
     */
    private DadoPersistencia<List<OperadoraTelefonia>> listaOperadorasRecarga;

    /**
     * Map from a String key to the Aid entries grouped under it; null until set.
     */
    private DadoPersistencia<Map<String, List<Aid>>> mapAIDsGetCard;

    public DadoPersistencia<List<Operadora>> getListOperadorasPrepagoDigital() {

        return this.listOperadorasPrepagoDigital;
    }

    public DadoPersistencia<List<Operadora>> getListOperadorasTelefonia() {

        return this.listOperadorasTelefonia;
    }

    public DadoPersistencia<List<Operadora>> getListOperadorasValeGas() {

        return this.listOperadorasValeGas;
    }

    public DadoPersistencia<List<OperadoraTelefonia>> getListaOperadorasRecarga() {

        return this.listaOperadorasRecarga;
    }

    public DadoPersistencia<Map<String, List<Aid>>> getMapAIDsGetCard() {

        return this.mapAIDsGetCard;
    }

    public void setListOperadorasPrepagoDigital(final DadoPersistencia<List<Operadora>> listOperadorasPrepagoDigital) {

        this.listOperadorasPrepagoDigital = listOperadorasPrepagoDigital;
    }

    public void setListOperadorasTelefonia(final DadoPersistencia<List<Operadora>> listOperadorasTelefonia) {

        this.listOperadorasTelefonia = listOperadorasTelefonia;
    }

    public void setListOperadorasValeGas(final DadoPersistencia<List<Operadora>> listOperadorasValeGas) {

        this.listOperadorasValeGas = listOperadorasValeGas;
    }

    public void setListaOperadorasRecarga(final DadoPersistencia<List<OperadoraTelefonia>> listaOperadorasRecarga) {

        this.listaOperadorasRecarga = listaOperadorasRecarga;
    }

    public void setMapAIDsGetCard(final DadoPersistencia<Map<String, List<Aid>>> mapAIDsGetCard) {

        this.mapAIDsGetCard = mapAIDsGetCard;
    }


}
