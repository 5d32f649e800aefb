package com.altania.e1.Balanca;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dispositivos.BalancaSerial;

/**
 * Reading a weight from a scale on the terminal's serial port (the scale stand-in plugged at the
 * port's node), and the library's answers around it: model and protocol codes, a port opened
 * twice, a bad serial setting, commands that need the model's frames, no connection.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancaE1Test {

    @Test
    public void lePesoPelaSerial() throws Exception {
        BalancaSerial balanca = BalancaSerial.plugar("/dev/ttyUSB1");
        balanca.pesar(1250);

        assertEquals(-1, BalancaE1.ObterModeloBalanca());
        assertEquals(0, BalancaE1.ConfigurarModeloBalanca(3));
        assertEquals(3, BalancaE1.ObterModeloBalanca());
        assertEquals(-2, BalancaE1.ConfigurarModeloBalanca(4));
        assertEquals(0, BalancaE1.ConfigurarProtocoloComunicacao(7));
        assertEquals(-2, BalancaE1.ConfigurarProtocoloComunicacao(6));
        assertEquals(7, BalancaE1.ObterProtocoloComunicacao());

        assertEquals(-4, BalancaE1.TararBalanca());
        assertEquals(-815, BalancaE1.AbrirSerial(1000, 8, 'N', 1));
        assertEquals(0, BalancaE1.AbrirSerial(9600, 8, "N", 1));
        assertEquals(-6, BalancaE1.AbrirSerial(9600, 8, 'N', 1));
        assertEquals(1, BalancaE1.ObterTipoConexao());

        JSONObject r = new JSONObject(BalancaE1.DirectIO("\u0005", 1, "0000000", 7, false));
        System.out.println("e1 scale DirectIO: " + r);
        assertEquals(7, r.getInt("quantidade"));
        assertEquals("\u000201250\u0003", r.getString("dados"));

        // the models' own frames are not in the library
        assertEquals("", BalancaE1.LerPeso(0));
        assertEquals(-9999, BalancaE1.ZerarBalanca());

        assertEquals(0, BalancaE1.Fechar());
        assertEquals(0, BalancaE1.ObterTipoConexao());
        assertEquals(-4, BalancaE1.Fechar());
    }
}
