/*
 * Gives Comm a TCP link with the same method shapes as the serial one. Open, write, read, close
 * and exchange each return -9999 without touching the socket, so only the read time holds state.
 */
package com.altania.e1.Balanca;

import java.net.Socket;

final class CommTCP {

    private Socket socket;

    private int continuousReadTime;

    int abrir(String ip, int porta) {

        // not implemented
        return -9999;
    }

    int escrever(byte[] bytes, int qtdBytes) {

        // not implemented
        return -9999;
    }

    int ler(byte[] out, int nBytes) {

        // not implemented
        return -9999;
    }

    int fechar() {

        // not implemented
        return -9999;
    }

    int directIO(byte[] inputBytes, int qtdEntrada, byte[] outBytes, int qtdSaida) {

        // not implemented
        return -9999;
    }

    /**
     * Timeout values held in valor: 250 for writes, 500 for reads.
     */
    enum Timeouts {

        TCPWriteTimeout(250),
        TCPReadTimeout(500);

        int valor;

        Timeouts(int valor) {
            this.valor = valor;
        }

    }

    int getContinuousReadTime() {
        return continuousReadTime;
    }

    void setContinuousReadTime(int continuousReadTime) {
        this.continuousReadTime = continuousReadTime;
    }

}
