/*
 * Pairs a transaction number (nsu) with the IdentTerminal it belongs to. equals compares the
 * terminal through IdentTerminal.equals, and both equals and hashCode use the terminal and nsu
 * together, so two instances match only when nsu and all three terminal strings agree.
 * Constructors that omit an argument leave nsu at 0 or the terminal null, and a null terminal
 * equals only another null terminal.
 */
package com.fensaro.ctfclient.servicos;

public class IdentTransacoes {
    private IdentTerminal identTerminal;
    private int nsu;

    public IdentTransacoes() {

    }

    public IdentTransacoes(int nsu) {
        this.nsu = nsu;
    }
    
    public IdentTransacoes(IdentTerminal identTerminal) {
        this.identTerminal = identTerminal;
    }
    
    public IdentTransacoes(int nsu, IdentTerminal identTerminal) {
        this.nsu = nsu;
        this.identTerminal = identTerminal;
    }

    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.identTerminal == null) ? 0 : this.identTerminal.hashCode());
        // nsu is added directly to the hash, so for a null terminal and nsu 5 the result is 31*31
        // + 5 = 966.
        result = PRIME * result + this.nsu;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final IdentTransacoes other = (IdentTransacoes) obj;
        if (this.identTerminal == null) {
            if (other.identTerminal != null) return false;
        } else if (!this.identTerminal.equals(other.identTerminal)) {
            return false;
        }
        if (this.nsu != other.nsu) return false;
        return true;
    }

    public IdentTerminal getIdentTerminal() {
        return identTerminal;
    }

    public int getNsu() {
        return nsu;
    }

    public void setIdentTerminal(IdentTerminal it) {
        this.identTerminal = it;
    }

    public void setNsu(int i) {
        this.nsu = i;
    }
}
