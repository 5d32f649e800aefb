/*
 * Bridges raw ABECS bytes to PPCompAndroid. enviaComando checks each frame with
 * PP_CheckSerialization and runs PP_ExecSerialization on a new thread, while recebeResposta drains
 * one reply per call from a shared blocking queue. For an accepted command the queue gets ACK
 * first and then, once the worker finishes, the response frame. A rejected command gets NAK, and a
 * lone CAN gets EOT. The worker starts only after ACK is queued, so a reader always sees ACK
 * before the frame of the same command.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import br.com.talrezo.sunmi.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Protocolo;

/**
 * Acesso direto: os quadros ABECS recebidos vão ao PPComp (PP_CheckSerialization, executado por
 * PP_ExecSerialization numa thread), e os bytes de resposta (ACK/NAK, quadro de resposta, EOT) ficam na fila
 * lida por recebeResposta.
 */
public class AcessoDiretoImplementacao extends AcessoDiretoPinpad {

    /**
     * Success code; a failure code from PP_CheckSerialization is returned negated.
     */
    private static final int PP_OK = 0;

    private final PPCompAndroid ppCompAndroid;
    /**
     * Written by the caller thread and by the worker threads and read by recebeResposta;
     * LinkedBlockingQueue hands replies across threads in first-in, first-out order.
     */
    private final LinkedBlockingQueue<byte[]> respostas = new LinkedBlockingQueue<>();

    public AcessoDiretoImplementacao(InterfaceUsuarioPinpad interfaceUsuarioPinpad, PPCompAndroid ppCompAndroid) {
        super(interfaceUsuarioPinpad);
        this.ppCompAndroid = ppCompAndroid;
        ppCompAndroid.setInterfacePinpad(interfaceUsuarioPinpad);
    }

    @Override
    public int enviaComando(byte[] buffer, int bufferLen) {
        // Only the first bufferLen bytes count as the command.
        byte[] comando = Arrays.copyOf(buffer, bufferLen);

        // A one-byte CAN aborts the serialized command and is answered at once with EOT, skipping
        // the serialization check.
        if (bufferLen == 1 && comando[0] == Protocolo._CAN) {
            ppCompAndroid.PP_AbortSerializedCmd();
            respostas.add(new byte[]{Protocolo._EOT});
            return PP_OK;
        }

        int ret = ppCompAndroid.PP_CheckSerialization(comando);
        if (ret != PP_OK) {
            respostas.add(new byte[]{Protocolo._NAK});
            return -ret;
        }
        respostas.add(new byte[]{Protocolo._ACK});

        // The command runs off the caller's thread, so recebeResposta can already return the ACK;
        // only the measured frame from the 4096-byte buffer is queued, and nothing is queued when
        // tamanhoQuadro returns 0.
        new Thread(() -> {
            byte[] saida = new byte[4096];
            ppCompAndroid.PP_ExecSerialization(saida);
            int tamanho = tamanhoQuadro(saida);
            if (tamanho > 0) {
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
            // Copies at most buffer.length bytes of one queued reply and returns that count; 0
            // means a timeout or an interruption.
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
        // EOT in the first byte is a complete one-byte reply.
        if (saida[0] == Protocolo._EOT) {
            return 1;
        }
        // The search starts after the first byte, and the bound length - 2 keeps ETB and its two
        // CRC bytes inside the buffer. For example, ETB at index 10 gives 13 bytes; with no ETB
        // the result is 0.
        for (int i = 1; i < saida.length - 2; i++) {
            if (saida[i] == Protocolo._ETB) {
                return i + 3;
            }
        }
        return 0;
    }
}
