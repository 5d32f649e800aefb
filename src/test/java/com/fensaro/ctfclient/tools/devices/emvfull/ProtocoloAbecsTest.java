package com.fensaro.ctfclient.tools.devices.emvfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.minonia.util.emv.abecs.TagBuilder;

import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

import org.junit.Test;

/**
 * ABECS tag framing: tag id, 2-byte big-endian length, value; as the pinpad answers GetCard and as
 * the commands are built.
 */
public class ProtocoloAbecsTest {

    @Test
    public void respostaGetCardLidaPelasTags() {
        String trilha1 = "B4111111111111111^PORTADOR/TESTE^2512101" + StringUtil.copia('0', 260);
        char[] resposta = ProtocoloAbecs.montaCmdBlk(
                new ParamAbecs<>(ConstantesAbecs.PP_CARDTYPE, "00"),
                new ParamAbecs<>(ConstantesAbecs.PP_TRK1INC, trilha1),
                new ParamAbecs<>(ConstantesAbecs.PP_TRK2INC, "4111111111111111=2512101"),
                new ParamAbecs<>(ConstantesAbecs.PP_PAN, "4111111111111111"));

        SaidaGetCardEMV saida = new SaidaGetCardEMV();
        saida.setRespostaDLLAbecs(StringUtil.stringToByteArray(new String(resposta)));

        assertEquals(0, saida.getTipoCartao());
        // a value longer than 255 bytes uses the high length byte
        assertEquals(trilha1, saida.getTrilha1());
        assertEquals("4111111111111111=2512101", saida.getTrilha2());
        assertEquals("", saida.getTrilha3());
        assertEquals("4111111111111111", saida.getPAN());
        assertNull(ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_LABEL, StringUtil.stringToByteArray(new String(resposta))));
    }

    @Test
    public void comandoComIndiceDeChave() throws Exception {
        char[] cmd = ProtocoloAbecs.montaCmdBlk(TagBuilder.buildKeyIndex(7), TagBuilder.buildOpenDigits(null));
        assertEquals(new String(ConstantesAbecs.SPE_KEYIDX) + "\u0000\u000207", new String(cmd));
    }
}
