package com.fensaro.ctfclient.servicos.tef;

import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.pinpad.AbecsPinpad;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends TefTestBase {
    @Test
    public void chip() throws Exception {
        inicia();
        AbecsPinpad.Cartao c = new AbecsPinpad.Cartao();
        c.tipo = AbecsPinpad.TipoCartao.CHIP;
        c.dadosEMV = "9F2608AABBCCDDEEFF0011";
        pinpad.insereCartao(c);
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00"));
        System.out.println("RET " + venda.getCodigoRetorno() + " " + venda.getCodigoErro() + " " + java.util.Arrays.toString(venda.getMensagemCTF()));
        System.out.println("CMDS " + pinpad.comandosRecebidos());
    }
}
