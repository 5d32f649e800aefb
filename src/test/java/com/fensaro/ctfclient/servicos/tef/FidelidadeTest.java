package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FidelidadeTest extends TefTestBase {

    /**
     * Dotz by CPF: an accrual ("6S") is final and shows in the balance ("2B"); a declined accrual comes back
     * declined and adds nothing. A Premmia cash payment ("GW") is final too.
     */
    @Test
    public void dotzEPremmia() throws Exception {
        inicia();
        SaidaCTFClient acumulo = dotz(OperationEnum.OP_DOTZ_ACUMULO, "10.00");
        assertEquals(0, acumulo.getCodigoRetorno());
        assertTrue(acumulo.getNsuCTF() > 0);
        SaidaCTFClient negado = dotz(OperationEnum.OP_DOTZ_ACUMULO, "10.51");
        assertEquals(5, negado.getCodigoRetorno());
        assertEquals("SALDO INSUFICIENTE", negado.getMensagemCTF()[0]);
        assertEquals("SALDO DZ 10.00", dotz(OperationEnum.OP_DOTZ_CONSULTA_SALDO, null).getMensagemCTF()[0]);

        responde("12345678909");
        SaidaCTFClient premmia = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey(), "10.00"));
        assertEquals(0, premmia.getCodigoRetorno());
        assertEquals(acumulo.getNsuCTF() + 1, premmia.getNsuCTF());
    }

    /** Answers the identification menu (CPF), the CPF, the promotion code and the item count. */
    static SaidaCTFClient dotz(OperationEnum op, String valor) {
        responde("1", "12345678909", "1", "1");
        return core.efetuarTransacao(terminal(), entrada(op.getKey(), valor));
    }
}
