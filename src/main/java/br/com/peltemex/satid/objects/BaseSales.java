/*
 * Parses a sale-related reply, given as a pipe-split string array, into fixed positions: session,
 * return code, SEFAZ return code, message, code, SEFAZ message, CF-e file in Base64, timestamp,
 * query key, total value, CPF/CNPJ value and QR code signature. Positions 0 to 3 are required, and
 * each later one is read only when the array reaches it. The whole reply is also kept rejoined
 * with '|'. Unlike BaseResponse, the array constructor does not run the no-arg defaults first.
 */
package br.com.peltemex.satid.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BaseSales {

    private Integer numeroSessao;
    private Integer codigoRetorno;
    private Integer codigoRetornoSefaz;
    private String mensagem;
    private Integer cod;
    private String mensagemSEFAZ;
    private String respostaCompleta;
    private String arquivoCFeBase64;
    private String timeStamp;
    private String chaveConsulta;
    private String valorTotalCFe;
    private String CPFCNPJValue;
    private String assinaturaQRCODE;

    public BaseSales(String[] str){
        // Fields start as null here, not 0 or empty: an empty numeric position, or an array
        // shorter than twelve, leaves the matching getter returning null.
        this.serializeResponse(str);
    }

    /**
     * Every field gets 0 or an empty string on this path, so no getter returns null until
     * serializeResponse overwrites a value.
     */
    public BaseSales(){
        numeroSessao = 0;
        codigoRetorno = 0;
        codigoRetornoSefaz = 0;
        mensagem = "";
        cod = 0;
        mensagemSEFAZ = "";
        respostaCompleta = "";
        arquivoCFeBase64 = "";
        timeStamp = "";
        chaveConsulta = "";
        valorTotalCFe = "";
        CPFCNPJValue = "";
        assinaturaQRCODE = "";
    }
    public void serializeResponse(String[] str) {
        // The layout is shifted one slot from BaseResponse: the SEFAZ return code sits at index 2,
        // pushing message to 3 and code to 4. For example {"5","06000","","ok"} gives session 5,
        // return code 6000, a null SEFAZ code and message "ok". Non-numeric text in these
        // positions throws NumberFormatException.
        if ( ! str[0].equals(""))
            numeroSessao = Integer.parseInt(str[0]);
        if ( ! str[1].equals(""))
            codigoRetorno = Integer.parseInt(str[1]);
        if ( ! str[2].equals(""))
            codigoRetornoSefaz = Integer.parseInt(str[2]);
        mensagem = str[3];
        // Each optional position is guarded by length, so a four-element array is accepted and the
        // later fields keep whatever the constructor left.
        if(str.length >= 5)
            if ( ! str[4].equals(""))
                cod = Integer.parseInt(str[4]);
        if(str.length >= 6)
            mensagemSEFAZ = str[5];
        // Values from index 6 onward are stored as raw strings; valorTotalCFe, for one, is not
        // parsed as a number.
        if(str.length >= 7)
            arquivoCFeBase64 = str[6];
        if(str.length >= 8)
            timeStamp = str[7];
        if(str.length >= 9)
            chaveConsulta = str[8];
        if(str.length >= 10)
            valorTotalCFe = str[9];
        if(str.length >= 11)
            CPFCNPJValue = str[10];
        if(str.length >= 12)
            assinaturaQRCODE = str[11];
        ArrayList<String> strings = new ArrayList<String>();
        Collections.addAll(strings, str);
        // Keeps the reply text with empty positions preserved: {"5","1","","x"} joins to "5|1||x".
        respostaCompleta = TextUtils.join("|",strings);
    }

    public String getArquivoCFeBase64() {
        return arquivoCFeBase64;
    }

    public String getAssinaturaQRCODE() {
        return assinaturaQRCODE;
    }

    /**
     * Accessor for codigoRetornoSefaz, read from index 2.
     */
    public Integer getCCCC() {
        return codigoRetornoSefaz;
    }

    public String getCPFCNPJValue() {
        return CPFCNPJValue;
    }

    public String getChaveConsulta() {
        return chaveConsulta;
    }

    public Integer getCod() {
        return cod;
    }

    /**
     * Accessor for codigoRetorno, read from index 1.
     */
    public Integer getEEEEE() {
        return codigoRetorno;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getMensagemSEFAZ() {
        return mensagemSEFAZ;
    }

    public Integer getNumeroSessao() {
        return numeroSessao;
    }

    public String getRespostaCompleta() {
        return respostaCompleta;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getValorTotalCFe() {
        return valorTotalCFe;
    }

    public void setArquivoCFeBase64(String arquivoCFeBase64) {
        this.arquivoCFeBase64 = arquivoCFeBase64;
    }

    public void setAssinaturaQRCODE(String assinaturaQRCODE) {
        this.assinaturaQRCODE = assinaturaQRCODE;
    }

    public void setCCCC(Integer codigoRetornoSefaz) {
        this.codigoRetornoSefaz = codigoRetornoSefaz;
    }

    public void setCPFCNPJValue(String CPFCNPJValue) {
        this.CPFCNPJValue = CPFCNPJValue;
    }

    public void setChaveConsulta(String chaveConsulta) {
        this.chaveConsulta = chaveConsulta;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public void setEEEEE(Integer codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setMensagemSEFAZ(String mensagemSEFAZ) {
        this.mensagemSEFAZ = mensagemSEFAZ;
    }

    public void setNumeroSessao(Integer numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public void setRespostaCompleta(String respostaCompleta) {
        this.respostaCompleta = respostaCompleta;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValorTotalCFe(String valorTotalCFe) {
        this.valorTotalCFe = valorTotalCFe;
    }
}
