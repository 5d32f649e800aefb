/*
 * Carries the return code of a card-removal call and its notification message. Every constructor
 * and setter other than setRetorno stores that message in msgNotify, taking it from either a
 * String or a char array.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaRemoveCardEMV {
    
    private int retorno;
    private String msgNotify;

    public SaidaRemoveCardEMV(int retorno, String respostaDLL) {
        this.retorno = retorno;
        this.msgNotify = respostaDLL;
    }

    public SaidaRemoveCardEMV() {
        
    }
 
    public SaidaRemoveCardEMV(int retorno, char[] msgNotify) {
        setRetorno(retorno);
        setMsgNotify(msgNotify);
    }
    
    public void setMsgNotify(char[] mensagem) {
        // A null array makes new String throw NullPointerException, while the String setter and
        // constructor store null as given.
        msgNotify = new String(mensagem);
    }
    
    @Override
    public String toString() {
        return String.format("retorno=%s, msgNotify=%s",retorno, msgNotify);
    }

    public String getMsgNotify() {
        return msgNotify;
    }

    public int getRetorno() {
        return retorno;
    }
    
    public void setRespostaDLL(String resposta) {
        this.msgNotify = resposta;
    }
    
    public void setRetorno(int retorno) {
        this.retorno = retorno;
    }
}
