package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.tools.util.CSIBigDecimal;

import java.io.Serializable;

/** Retângulo posicionado em um ponto. */
public class Retangulo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Unlike the other fields, height has no zero default, but every constructor overwrites all
     * four fields anyway.
     */
    private CSIBigDecimal altura;
    private CSIBigDecimal largura = CSIBigDecimal.getZero();
    
    private CSIBigDecimal x = CSIBigDecimal.getZero();
    private CSIBigDecimal y = CSIBigDecimal.getZero();
    
    /** Cria o retângulo para um ponto.
     * @param x CSIBigDecimal posição x
     * @param y CSIBigDecimal posição y
     * @param largura CSIBigDecimal
     * @param altura CSIBigDecimal */
    public Retangulo(CSIBigDecimal x, CSIBigDecimal y, CSIBigDecimal largura, CSIBigDecimal altura){
        // The result is thrown away and the fields are not changed by this call.
        CSIBigDecimal.getZero();
        // Arguments are stored without null checks, so a getter may return null.
        this.x = x;
        this.y = y;
        this.largura = largura;
        this.altura = altura;
    }
    
    public static void main(String[] args) {
        
    }
    
    /** @return CSIBigDecimal da altura do retângulo */
    public CSIBigDecimal getAltura() {
        return altura;
    }

    /**@return CSIBigDecimal da largura do retângulo */
    public CSIBigDecimal getLargura() {return largura;}
    /**@return valor do x do retângulo */
    public CSIBigDecimal getX() {
        return x;
    }

    /** @return valor do y do retângulo */
    public CSIBigDecimal getY() {return y;}

    /**@param altura */
    public void setAltura(final CSIBigDecimal altura) {
        this.altura = altura;
    }

    /**@param largura */
    public void setLargura(final CSIBigDecimal largura) {
        this.largura = largura;
    }

    /**@param x */
    public void setX(final CSIBigDecimal x) {
        this.x = x;
    }

    /**@param y */
    public void setY(final CSIBigDecimal y) {
        this.y = y;
    }
}
