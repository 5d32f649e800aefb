/*
 * Describes one scale model: an enum identity, a display name, the serial settings it accepts
 * (baud rates, data lengths, parities, stop bits), fixed Config combinations and compatible
 * protocols. The constructor starts every list empty and the id at SemBalanca. The setters and
 * getters pass list references directly, so this object and its callers share the same lists.
 */
package com.altania.e1.Balanca;

import java.util.ArrayList;

class Balanca {

    /**
     * Each constant carries its numeric code in valor, which differs from ordinal(): SemBalanca
     * has ordinal 0 but valor -1, and DP3005 has ordinal 1 but valor 0, so conversions must go
     * through valor.
     */
    enum ModeloBalanca {
        SemBalanca(-1),
        DP3005(0),
        SA110(1),
        DPSC(2),
        DP30CK(3);

        int valor;

        ModeloBalanca(int valor) {
            this.valor = valor;
        }
    }

    /**
     * valor holds the protocol code, and the codes skip 6, so a lookup by code must search valor
     * rather than index values(): values()[5] is Protocolo4, not Protocolo5.
     */
    enum ProtocoloComunicacao {
        SemProtocolo(-1),

        Protocolo0(0),
        Protocolo1(1),
        Protocolo2(2),
        Protocolo3(3),
        Protocolo4(4),
        Protocolo5(5),
        Protocolo7(7);

        int valor;

        ProtocoloComunicacao(int valor) {
            this.valor = valor;
        }
    }

    /**
     * Mixes two sentinels with parity codes: Nenhum (-2) and Qualquer (-1) sit below the parity
     * range 0..2, so a negative valor is a sentinel rather than a parity.
     */
    enum ConfigAltValues {
        Nenhum(-2),                 //  configuração não alterável
        Qualquer(-1),               //  qualquer valor

        NoParity(0),                //  sem paridade
        EvenParity(1),              //  com paridade par
        OddParity(2);               //  com paridade ímpar

        int valor;

        ConfigAltValues(int valor) {
            this.valor = valor;
        }
    }

    /**
     * One accepted combination of serial settings, held as raw ints; nothing here checks them
     * against the baudrates, lengths, parities or stopbits lists.
     */
    static class Config {

        int baudrate;
        int length;
        int parity;
        int stopbits;

        Config(int baudrate, int length, int parity, int stopbits) {
            this.baudrate = baudrate;
            this.length = length;
            this.parity = parity;
            this.stopbits = stopbits;
        }

    }

    /**
     * Modelo de Balança
     */
    private ModeloBalanca id;

    /**
     * Nome do Modelo de Balança
     */
    private String modelo;

    /**
     * Lista de baudrates suportados, inteiros
     */
    private ArrayList<Integer> baudrates;

    /**
     * Lista de lengths suportados, inteiros
     */
    private ArrayList<Integer> lengths;

    /**
     * Lista de parities suportados, inteiros
     */
    private ArrayList<Integer> parities;

    /**
     * Lista de stopbits suportados, inteiros
     */
    private ArrayList<Integer> stopbits;

    /**
     * Lista de configurações da balança
     */
    private ArrayList<Config> configs;

    /**
     * Lista de protocolos de comunicação compatíveis com a balança
     */
    private ArrayList<ProtocoloComunicacao> protocolos;

    // Construtor padrão
    Balanca() {

        // Initialising every field means no getter returns null on a fresh object.
        this.setId(ModeloBalanca.SemBalanca);
        this.setModelo("");

        this.setBaudrates(new ArrayList<Integer>());
        this.setLengths(new ArrayList<Integer>());
        this.setParities(new ArrayList<Integer>());
        this.setStopbits(new ArrayList<Integer>());
        this.setConfigs(new ArrayList<Config>());
        this.setProtocolos(new ArrayList<ProtocoloComunicacao>());

    }

    void setId(ModeloBalanca id) {
        this.id = id;
    }

    void setModelo(String modelo) {
        this.modelo = modelo;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show through this object; the other list setters behave the same way.
     */
    void setBaudrates(ArrayList<Integer> baudrates) {
        this.baudrates = baudrates;
    }

    void setLengths(ArrayList<Integer> lengths) {
        this.lengths = lengths;
    }

    void setParities(ArrayList<Integer> parities) {
        this.parities = parities;
    }

    void setStopbits(ArrayList<Integer> stopbits) {
        this.stopbits = stopbits;
    }

    void setConfigs(ArrayList<Config> configs) {
        this.configs = configs;
    }

    void setProtocolos(ArrayList<ProtocoloComunicacao> protocolos) {
        this.protocolos = protocolos;
    }

    ModeloBalanca getId() {
        return this.id;
    }

    String getModelo() {
        return this.modelo;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this Balanca's supported
     * values.
     */
    ArrayList<Integer> getBaudrates() {
        return this.baudrates;
    }

    ArrayList<Integer> getLengths() {
        return this.lengths;
    }

    ArrayList<Integer> getParities() {
        return this.parities;
    }

    ArrayList<Integer> getStopbits() {
        return this.stopbits;
    }

    ArrayList<Config> getConfigs() {
        return this.configs;
    }

    ArrayList<ProtocoloComunicacao> getProtocolos() {
        return this.protocolos;
    }

}
