package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Protocolo;

/**
 * Acesso direto: os quadros ABECS recebidos vão à conexão (checkSerialization, executado por
 * execSerialization numa thread), e os bytes de resposta (ACK/NAK, quadro de resposta, EOT) ficam na fila
 * lida por recebeResposta. Um quadro de comando cancelado só é entregue com HabilitaRetornoCancelado(true).
 */
public class DirectAccessImpl extends AcessoDiretoPinpad {

    private static final int PP_OK = 0;
    private static final int PP_CANCEL = 13;

    private final PinpadConnection connection;
    private final LinkedBlockingQueue<byte[]> respostas = new LinkedBlockingQueue<>();
    private volatile boolean retornaCancelado;

    public DirectAccessImpl(InterfaceUsuarioPinpad interfaceUsuarioPinpad, PinpadConnection pinpadConnection) {
        super(interfaceUsuarioPinpad);
        this.connection = pinpadConnection;
        pinpadConnection.setPinpadInterface(interfaceUsuarioPinpad);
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
        byte[] comando = Arrays.copyOf(buffer, bufferLen);

        if (bufferLen == 1 && comando[0] == Protocolo._CAN) {
            connection.abortSerializedCmd();
            respostas.add(new byte[]{Protocolo._EOT});
            return PP_OK;
        }

        int ret = connection.checkSerialization(comando);
        if (ret != PP_OK) {
            respostas.add(new byte[]{Protocolo._NAK});
            return -ret;
        }
        respostas.add(new byte[]{Protocolo._ACK});

        new Thread(() -> {
            byte[] saida = new byte[4096];
            int retExec = connection.execSerialization(saida);
            int tamanho = tamanhoQuadro(saida);
            if (tamanho > 0 && (retExec != PP_CANCEL || retornaCancelado)) {
                respostas.add(Arrays.copyOf(saida, tamanho));
            }
        }).start();
        return PP_OK;
    }

    @Override
    public int recebeResposta(byte[] buffer, long timeoutMiliseg) {
        try {
            byte[] resposta = respostas.poll(timeoutMiliseg, TimeUnit.MILLISECONDS);
            if (resposta == null) {
                return 0;
            }
            int tamanho = Math.min(resposta.length, buffer.length);
            System.arraycopy(resposta, 0, buffer, 0, tamanho);
            return tamanho;
        } catch (InterruptedException e) {
            return 0;
        }
    }

    /**
     * Um quadro de resposta termina dois bytes (CRC) depois do ETB.
     */
    private static int tamanhoQuadro(byte[] saida) {
        if (saida[0] == Protocolo._EOT) {
            return 1;
        }
        for (int i = 1; i < saida.length - 2; i++) {
            if (saida[i] == Protocolo._ETB) {
                return i + 3;
            }
        }
        return 0;
    }
}
