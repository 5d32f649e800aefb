/*
 * Abstract base for barcode types that holds a segment code and leaves the type code to
 * subclasses. The public constructor validates the segment through setSegmento; the protected one
 * leaves it null until a subclass sets it.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;

import java.io.Serializable;

public abstract class CodigoBarras implements Serializable {

    public static final int TIPO_CODIGO_FEBRABAN = 1;

    public static final int TIPO_CODIGO_IPTE = 2;
    
    public static final int TIPO_CODIGO_SEM_CALCULO_DIGITO = 9;

    private static final long serialVersionUID = 1L;

    private String segmento;

    protected CodigoBarras() {

    }

    public CodigoBarras(String segmento) throws ExcecaoStringInvalido {
        setSegmento(segmento);
    }

    public String getSegmento() {
        return segmento;
    }

    /**
     * Tipo do código de barras.
     */
    public abstract int getTipoCodigo();

    public void setSegmento(String segmento) throws ExcecaoStringInvalido {
        // The first check loads the default-locale segment table; a rejected value throws and
        // keeps the previous segment.
        if (segmento == null
                || SegmentosFebraban.existeConstante(segmento) == false) {
            throw new ExcecaoStringInvalido();
        }
        this.segmento = segmento;
    }
}
