/*
 * Routes opening, writing, reading, combined exchanges and closing to either a CommSerial or a
 * CommTCP link, chosen by tipoConexao. tipoConexao and the two link fields change together: a link
 * field stays set only after its abrir returns 0, and fechar clears it and returns the type to
 * SemConexao. Each transfer needs a prior successful abrir; without one it returns -4. The read
 * time is stored here and copied into each link as it opens.
 */
package com.altania.e1.Balanca;

final class Comm {

    enum TipoConexao {

        SemConexao(0),
        ConexaoSerial(1),
        ConexaoTCP(2);


        int valor;

        TipoConexao(int valor) {
            this.valor = valor;
        }

    }

    /**
     * Default read time of 500. It is kept even while no link is open, so a later successful abrir
     * can copy it into the new link.
     */
    private int continuousReadTime = 500;
    private TipoConexao tipoConexao;
    private CommSerial serial;
    private CommTCP TCP;


    /**
     * Setting SemConexao here keeps tipoConexao non-null. A switch on a null enum throws
     * NullPointerException, so every dispatching method depends on this.
     */
    Comm() {
        this.setTipoConexao(TipoConexao.SemConexao);
    }

    int abrir(int baudrate, int length, char parity, int stopbits) {

        // Either check blocks a second open: a live serial link, or any other connection type such
        // as TCP, gives -6 before a new CommSerial is created.
        if (this.serial != null) {
            return -6;                      //  porta já aberta
        } else if (this.getTipoConexao() != TipoConexao.SemConexao) {
            return -6;                      //  porta já aberta
        }

        // se não há conexão ativa
        this.serial = new CommSerial();

        int r;

        // tento abrir a balança pela serial
        r = this.serial.abrir(baudrate, length, parity, stopbits);

        // Only on 0 does the type switch to ConexaoSerial. The stored read time is pushed into the
        // link because it may have been set before the link existed.
        if (r == 0) {                       //  com sucesso
            this.setTipoConexao(TipoConexao.ConexaoSerial);
            this.serial.setContinuousReadTime(this.getContinuousReadTime());
        } else {
            // Dropping the failed link leaves the state as it was before the call, so abrir may be
            // retried. The link's own error code, such as CommSerial's -815 for an unlisted baud
            // rate, is returned unchanged.
            this.serial = null;
        }

        // fim
        return r;

    }

    /**
     * Mirrors the serial abrir for a TCP link, with the same -6 checks and the same cleanup when
     * CommTCP.abrir returns nonzero.
     */
    int abrir(String ip, int porta) {

        if (this.TCP != null) {
            return -6;                      //  porta já aberta
        } else if (this.getTipoConexao() != TipoConexao.SemConexao) {
            return -6;                      //  porta já aberta
        }

        // se não há conexão ativa
        this.TCP = new CommTCP();

        int r;

        // tento abrir a balança via TCP
        r = this.TCP.abrir(ip, porta);

        if (r == 0) {                       //  com sucesso
            this.setTipoConexao(TipoConexao.ConexaoTCP);
            this.TCP.setContinuousReadTime(this.getContinuousReadTime());
        } else {
            this.TCP = null;
        }

        // fim
        return r;

    }

    /**
     * Checks the matching link field as well as the type, returning -4 if either shows no link;
     * otherwise the link's own result is returned.
     */
    int escrever(byte[] bytes, int qtdBytes) {

        // de acordo com o tipo de conexação
        switch (this.getTipoConexao()) {

            case ConexaoSerial:
                if (this.serial == null) return -4;

                return this.serial.escrever(bytes, qtdBytes);

            case ConexaoTCP:
                if (this.TCP == null) return -4;

                return this.TCP.escrever(bytes, qtdBytes);

            default:
                return -4;

        }

    }

    int ler(byte[] out, int nBytes, boolean vigia) {

        // de acordo com o tipo de conexação
        switch (this.getTipoConexao()) {

            case ConexaoSerial:
                if (this.serial == null) return -4;

                return this.serial.ler(out, nBytes, vigia);

            case ConexaoTCP:
                if (this.TCP == null) return -4;

                // The TCP link takes no vigia argument, so the blocking flag only reaches the
                // serial link.
                return this.TCP.ler(out, nBytes);

            default:
                return -4;

        }

    }

    /**
     * Inputs are normalised before dispatch: a null array becomes a zero-length one and a count of
     * -3 becomes 0, so the links receive no null arrays or negative counts from this path.
     */
    int directIO(byte[] inputBytes, int qtdEntrada, byte[] outBytes, int qtdSaida, boolean vigia) {

        // troca arrays nulos por vazios e quantidades negativas por zero
        inputBytes = (inputBytes == null) ? new byte[0] : inputBytes;
        qtdEntrada = (qtdEntrada < 0) ? 0 : qtdEntrada;
        outBytes = (outBytes == null) ? new byte[0] : outBytes;
        qtdSaida = (qtdSaida < 0) ? 0 : qtdSaida;

        // de acordo com o tipo de conexação
        switch (this.getTipoConexao()) {

            case ConexaoSerial:
                if (this.serial == null) return -4;
                return this.serial.directIO(inputBytes, qtdEntrada, outBytes, qtdSaida, vigia);

            case ConexaoTCP:
                if (this.TCP == null) return -4;
                return this.TCP.directIO(inputBytes, qtdEntrada, outBytes, qtdSaida);

            default:
                return -4;

        }

    }

    int fechar() {

        // de acordo com o tipo de conexação
        switch (this.getTipoConexao()) {

            case ConexaoSerial:
                if (this.serial == null) return -4;

                // r is declared in this case but scoped to the whole switch block, so the TCP case
                // below assigns the same variable.
                int r;

                // fecho a conexão serial
                r = this.serial.fechar();

                // The link and the type are cleared whatever r holds, so the next abrir is
                // accepted even when closing reported an error.
                this.serial = null;

                this.setTipoConexao(TipoConexao.SemConexao);
                return r;

            case ConexaoTCP:
                if (this.TCP == null) return -4;

                r = this.TCP.fechar();

                this.TCP = null;

                this.setTipoConexao(TipoConexao.SemConexao);
                return r;

            default:
                return -4;                  // não conectado

        }

    }

    /**
     * Forwards the value to the open link, if any, and always stores it, so a link opened later
     * receives it too.
     */
    void setContinuousReadTime(int continuousReadTime) {

        // de acordo com o tipo de conexação
        switch (this.getTipoConexao()) {

            case ConexaoSerial:
                if (this.serial != null) this.serial.setContinuousReadTime(continuousReadTime);
                break;

            case ConexaoTCP:
                if (this.TCP != null) this.TCP.setContinuousReadTime(continuousReadTime);
                break;

            default:
                break;

        }

        this.continuousReadTime = continuousReadTime;

    }

    /**
     * Private, so only the constructor, abrir and fechar change the connection type.
     */
    private void setTipoConexao(TipoConexao tipoConexao) {
        this.tipoConexao = tipoConexao;
    }

    int getContinuousReadTime() {
        return continuousReadTime;
    }

    TipoConexao getTipoConexao() {
        return tipoConexao;
    }

}
