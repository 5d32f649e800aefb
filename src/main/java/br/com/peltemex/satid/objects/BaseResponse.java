/*
 * Holds the common fields of a device reply already split into a string array: session number,
 * return code, message, a code and a SEFAZ message. serializeResponse fills them by position and
 * keeps the whole reply rejoined with '|'. Subclasses override it to read extra positions, and the
 * array constructor calls it after the defaults are set.
 */
package br.com.peltemex.satid.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BaseResponse {
    /**
     * Null until serializeResponse runs, because the no-arg constructor leaves it unset.
     */
    private String respostaCompleta;
    private Integer numeroSessao;
    private Integer codigoRetorno;
    private String mensagem;
    private Integer cod;

    private String mensagemSEFAZ;

    public BaseResponse(String[] str){
        // Defaults run first, so positions skipped below keep 0 or an empty string.
        this();
        this.serializeResponse(str);
    }

    public BaseResponse(){
        numeroSessao = 0;
        codigoRetorno = 0;
        mensagem = "";
        cod = 0;
        mensagemSEFAZ = "";
    }
    public void serializeResponse(String[] str) {
        // Indexes 0 to 2 are required; empty numeric positions keep their default, and non-numeric
        // text throws NumberFormatException. For example {"123","","ok"} gives session 123, return
        // code 0 and message "ok".
        if ( ! str[0].equals(""))
            numeroSessao = Integer.parseInt(str[0]);
        if ( ! str[1].equals(""))
            codigoRetorno = Integer.parseInt(str[1]);
        mensagem = str[2];
        // Positions 3 and 4 are optional and read only when the array is long enough.
        if(str.length >= 4)
            if ( ! str[3].equals(""))
                cod = Integer.parseInt(str[3]);
        if(str.length >= 5)
            mensagemSEFAZ = str[4];
        ArrayList<String> strings = new ArrayList<String>();
        Collections.addAll(strings, str);
        // Rejoins every position, empty ones included, so {"123","","ok"} becomes "123||ok".
        respostaCompleta = TextUtils.join("|",strings);
    }

    public Integer getCod() {
        return cod;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getMensagemSEFAZ() {
        return mensagemSEFAZ;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    /**
     * Accessor for codigoRetorno, read from index 1.
     */
    public Integer getEEEEE() {
        return codigoRetorno;
    }

    public void setEEEEE(Integer codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Integer getNumeroSessao() {
        return numeroSessao;
    }

    public void setNumeroSessao(Integer numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public void setMensagemSEFAZ(String mensagemSEFAZ) {
        this.mensagemSEFAZ = mensagemSEFAZ;
    }

    public String getRespostaCompleta() {
        return respostaCompleta;
    }

    public void setRespostaCompleta(String respostaCompleta) {
        this.respostaCompleta = respostaCompleta;
    }
}
