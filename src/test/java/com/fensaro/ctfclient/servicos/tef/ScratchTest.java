package com.fensaro.ctfclient.servicos.tef;

import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.pinpad.AbecsPinpad;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends TefTestBase {
    static void mostra(String n, SaidaCTFClient venda) {
        System.out.println("RET " + n + " " + venda.getCodigoRetorno() + " " + venda.getCodigoErro() + " nsu=" + venda.getNsuCTF() + " " + java.util.Arrays.toString(venda.getMensagemCTF()));
        System.out.println("CMDS " + n + " " + pinpad.comandosRecebidos());
        pinpad.comandosRecebidos().clear();
        core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CONFIRMACAO.getKey(), null));
    }
    @Test
    public void a_ctls() throws Exception {
        inicia();
        AbecsPinpad.Cartao c = new AbecsPinpad.Cartao();
        c.tipo = AbecsPinpad.TipoCartao.CONTACTLESS;
        c.dadosEMV = "9F2608AABBCCDDEEFF0011";
        pinpad.insereCartao(c);
        responde();
        mostra("ctls", core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00")));
    }
    @Test
    public void b_parc() throws Exception {
        inicia();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        responde("3");
        EntradaCTFClient e = entrada(OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey(), "300.00");
        e.setNumeroParcelas(3);
        mostra("parc", core.efetuarTransacao(terminal(), e));
    }
    @Test
    public void c_voucher() throws Exception {
        inicia();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        responde();
        mostra("voucher", core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_VOUCHER.getKey(), "12.00")));
    }
    @Test
    public void d_pix() throws Exception {
        inicia();
        responde();
        mostra("pix", core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PIX_PAYMENT.getKey(), "9.00")));
        responde();
        mostra("pixq", core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PIX_QUERY.getKey(), null)));
    }
    @Test
    public void e_erro() throws Exception {
        inicia();
        AbecsPinpad.Cartao c = new AbecsPinpad.Cartao();
        c.tipo = AbecsPinpad.TipoCartao.CHIP;
        pinpad.insereCartao(c);
        pinpad.respondeProximoComandoComErro(12);
        responde();
        mostra("erro", core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00")));
    }
}
