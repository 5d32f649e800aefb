/*
 * Checks that GINHelper.saidaComandoGetInfoEx, given an extended info reply, fills the output's
 * SAM identification data with the bytes decoded from the hex at the end of the reply.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import static org.junit.Assert.assertArrayEquals;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;

import org.junit.Test;

/**
 * The pinpad's extended info reply turned into the get info output.
 */
public class GINHelperTest {

    @Test
    public void samDataIsTheHexOfTheReplyDecoded() {
        // Pads three fields to widths 20, 13 and 7, then appends "02" and the hex "AB12", which
        // the assertion expects back as two bytes.
        String data = String.format("%-20s%-13s%-7s", "ADQUIRENTE", "1.00", "0000000") + "02" + "AB12";
        SaidaComandoGetInfo saida = GINHelper.saidaComandoGetInfoEx(data, new SaidaComandoGetInfo());
        assertArrayEquals(new byte[] {(byte) 0xAB, 0x12}, saida.obtemDadosIdentificacaoSAM());
    }
}
