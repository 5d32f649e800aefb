/*
 * Carries the configuration flags and results gathered for one start of day, so callers can read
 * each setting through a getter once the object has been filled through setters. Every field
 * starts at the Java default (false, 0 or null) until its setter runs, and nothing here validates
 * or derives any value. equalsData lets a caller test whether the stored day matches a given date
 * by delegating to DateUtil. Because the class is Serializable with a fixed serialVersionUID,
 * stored instances stay readable only while the field layout stays compatible.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DadosInicioDia implements Serializable {

    /**
     * Fixed at 2; changing it makes instances serialized before the change fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Day this start-of-day data belongs to; it is exposed through getDataInicioDia and
     * setDataInicioDia rather than under the field's own name.
     */
    private Date data;

    private boolean resgateFidelidadeMilhas;

    private TerminalSeguro terminalSeguro;

    /**
     * Stored and returned as a raw int; no range is checked here, and it reads 0 until set.
     */
    private int cargaTabelaGetCard;

    /**
     * Kept as the exact list reference passed to the setter, so later changes the caller makes to
     * that list are visible through the getter.
     */
    private List<String> errosCargaTabelaGetcard;

    private int tipoBibliotecaPinpad;

    private boolean ignorarAusenciaDadosCodigoBarras;

    private boolean wkMinoniaHabilitada;

    private boolean permiteCancSemCartao;

    private boolean habilitaContactless;

    private boolean habilitaQrCode;

    private boolean habilitaPreConsutaCartao;

    private boolean aptoTratarDcc;

    private boolean consultaOperadorasCD;

    private boolean estatisticaRedecard;

    /**
     * Passed through unchanged as a string; null until set.
     */
    private String parametrosLtmCampanha;

    private boolean resgateFacil;

    /**
     * Compares the stored day with the argument through DateUtil.equalsData, so the outcome,
     * including when either date is null, is whatever that helper decides.
     */
    public boolean equalsData(final Date data) {

        return DateUtil.equalsData(this.data, data);
    }

    public int getCargaTabelaGetCard() {

        return this.cargaTabelaGetCard;
    }

    public Date getDataInicioDia() {

        return this.data;
    }

    public List<String> getErrosCargaTabelaGetcard() {

        return this.errosCargaTabelaGetcard;
    }

    public String getParametrosLtmCampanha() {

        return parametrosLtmCampanha;
    }

    public TerminalSeguro getTerminalSeguro() {

        return this.terminalSeguro;
    }

    public int getTipoBibliotecaPinpad() {

        return this.tipoBibliotecaPinpad;
    }

    public boolean isAptoTratarDcc() {

        return this.aptoTratarDcc;
    }

    public boolean isConsultaOperadorasCD() {

        return this.consultaOperadorasCD;
    }

    public boolean isEstatisticaRedecard() {

        return estatisticaRedecard;
    }

    public boolean isHabilitaContactless() {

        return this.habilitaContactless;
    }

    public boolean isHabilitaPreConsutaCartao() {

        return this.habilitaPreConsutaCartao;
    }

    public boolean isIgnorarAusenciaDadosCodigoBarras() {

        return this.ignorarAusenciaDadosCodigoBarras;
    }

    /**
     * Reads the permiteCancSemCartao field; the accessor and field names differ.
     */
    public boolean isPermiteCancelamentoSemCartao() {

        return this.permiteCancSemCartao;
    }

    /**
     * Backed by habilitaQrCode, though this getter drops the habilita prefix its setter keeps.
     */
    public boolean isQrCode() {

        return this.habilitaQrCode;
    }

    public boolean isResgateFacil() {

        return this.resgateFacil;
    }

    public boolean isResgateFidelidadeMilhas() {

        return this.resgateFidelidadeMilhas;
    }

    public boolean isWkMinoniaHabilitada() {

        return this.wkMinoniaHabilitada;
    }

    public void setAptoTratarDcc(final boolean aptoTratarDcc) {

        this.aptoTratarDcc = aptoTratarDcc;
    }

    public void setCargaTabelaGetCard(final int cargaTabelaGetCard) {

        this.cargaTabelaGetCard = cargaTabelaGetCard;
    }

    public void setConsultaOperadorasCD(final boolean consultaOperadorasCD) {

        this.consultaOperadorasCD = consultaOperadorasCD;
    }

    public void setDataInicioDia(final Date data) {

        this.data = data;
    }

    public void setErrosCargaTabelaGetcard(final List<String> errosCargaTabelaGetcard) {

        this.errosCargaTabelaGetcard = errosCargaTabelaGetcard;
    }

    public void setEstatisticaRedecard(final boolean estatisticaRedecard) {

        this.estatisticaRedecard = estatisticaRedecard;
    }

    public void setHabilitaContactless(final boolean habilitaContactless) {

        this.habilitaContactless = habilitaContactless;
    }

    /**
     * The parameter name differs from the field, but the value is stored in
     * habilitaPreConsutaCartao.
     */
    public void setHabilitaPreConsutaCartao(final boolean habilitaSmartCard) {

        this.habilitaPreConsutaCartao = habilitaSmartCard;
    }

    public void setHabilitaQrCode(final boolean habilitaQrCode) {

        this.habilitaQrCode = habilitaQrCode;
    }

    public void setIgnorarAusenciaDadosCodigoBarras(final boolean ignorarAusenciaDadosCodigoBarras) {

        this.ignorarAusenciaDadosCodigoBarras = ignorarAusenciaDadosCodigoBarras;
    }

    public void setParametrosLtmCampanha(String parametrosLtmCampanha) {

        this.parametrosLtmCampanha = parametrosLtmCampanha;
    }

    public void setPermiteCancelamentoSemCartao(final boolean permiteCancSemCartao) {

        this.permiteCancSemCartao = permiteCancSemCartao;
    }

    public void setResgateFacil(boolean resgateFacil) {

        this.resgateFacil = resgateFacil;
    }

    public void setResgateFidelidadeMilhas(final boolean resgateFidelidadeMilhas) {

        this.resgateFidelidadeMilhas = resgateFidelidadeMilhas;
    }

    public void setTerminalSeguro(final TerminalSeguro terminalSeguro) {

        this.terminalSeguro = terminalSeguro;
    }

    public void setTipoBibliotecaPinpad(final int tipoBibliotecaPinpad) {

        this.tipoBibliotecaPinpad = tipoBibliotecaPinpad;
    }

    public void setWkMinoniaHabilitada(final boolean wkMinoniaHabilitada) {

        this.wkMinoniaHabilitada = wkMinoniaHabilitada;
    }
}
