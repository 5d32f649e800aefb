package com.fensaro.ctfclient.tools.devices.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The card-read reply is read at fixed offsets; a reply that cannot be read flags the card as in error.
 */
public class SaidaLeitorCartaoEMVTest {

    @Test
    public void respostaCurtaMarcaCartaoComErro() {
        // card type 01, status 0, then the reply stops before the application type
        SaidaLeitorCartaoEMV saida = new SaidaLeitorCartaoEMV(0, "010".toCharArray());
        assertEquals(1, saida.getTipoCartao());
        assertTrue(saida.getCartaoComErro());
    }
}
