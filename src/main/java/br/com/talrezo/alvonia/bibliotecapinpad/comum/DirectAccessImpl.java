/*
 * Forwards the direct-access calls to an AcessoDiretoImplementacao that runs over a ConexaoPPComp
 * built around the given connection, except the virtual keyboard, which goes to the connection
 * itself. The only added behaviour is in the overridden PP_ExecSerialization, which blanks the
 * output of a cancelled command unless cancelled returns are enabled.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import java.util.Arrays;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.tasks.ConexaoPPComp;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.AcessoDiretoImplementacao;

/**
 * Acesso direto: entrega os quadros ABECS ao acesso direto da outra cópia desta biblioteca, que trabalha sobre a
 * conexão (ConexaoPPComp, como as tarefas de comum.tasks). Um quadro de comando cancelado só é entregue com
 * HabilitaRetornoCancelado(true).
 */
public class DirectAccessImpl extends AcessoDiretoPinpad {

    /**
     * Return code of PP_ExecSerialization that marks a cancelled command.
     */
    private static final int PP_CANCEL = 13;

    private final PinpadConnection connection;
    private final AcessoDiretoImplementacao acessoDireto;
    /**
     * Read on each serialization call, not when the wrapper is built; it starts false, and
     * volatile makes a change from another thread visible to the next call.
     */
    private volatile boolean retornaCancelado;

    public DirectAccessImpl(InterfaceUsuarioPinpad interfaceUsuarioPinpad, PinpadConnection pinpadConnection) {
        super(interfaceUsuarioPinpad);
        this.connection = pinpadConnection;
        this.acessoDireto = new AcessoDiretoImplementacao(interfaceUsuarioPinpad, new ConexaoPPComp(pinpadConnection) {
            @Override
            public int PP_ExecSerialization(byte[] BufOut) {
                int ret = super.PP_ExecSerialization(BufOut);
                // The buffer is zeroed only after super has filled it, and ret is still returned,
                // so the caller still sees code 13.
                if (ret == PP_CANCEL && !retornaCancelado) {
                    Arrays.fill(BufOut, (byte) 0);   // sem quadro: a resposta do comando cancelado não é entregue
                }
                return ret;
            }
        });
    }

    @Override
    public void HabilitaRetornoCancelado(boolean retornaCancelado) {
        this.retornaCancelado = retornaCancelado;
    }

    @Override
    public boolean InformaTecladoPINVirtual(TecladoPINVirtual tecladoVirtual) {
        return connection.setVirtualKeyboard(tecladoVirtual);
    }

    @Override
    public int enviaComando(byte[] buffer, int bufferLen) {
        return acessoDireto.enviaComando(buffer, bufferLen);
    }

    @Override
    public int recebeResposta(byte[] buffer, long timeoutMiliseg) {
        return acessoDireto.recebeResposta(buffer, timeoutMiliseg);
    }
}
